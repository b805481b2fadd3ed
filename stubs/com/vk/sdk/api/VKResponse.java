// Stand-in for the VK SDK's VKResponse: the JSON answer and an optional parsed model.
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {

    public JSONObject json;
    public Object parsedModel;
}
