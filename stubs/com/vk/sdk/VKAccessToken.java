// Stand-in for the VK SDK's VKAccessToken: a token string and the user id it belongs to.
package com.vk.sdk;

public class VKAccessToken {

    public String accessToken;
    public String userId;

    public VKAccessToken(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }
}
