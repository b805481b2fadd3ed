// Stand-in for the VK SDK's VKApiUser: a user id and its 100px photo URL.
package com.vk.sdk.api.model;

public class VKApiUser {

    public int id;
    public String photo_100;

    public VKApiUser(int id, String photo_100) {
        this.id = id;
        this.photo_100 = photo_100;
    }
}
