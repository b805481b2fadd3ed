// Stand-in for the VK SDK's VKParameters: request parameters by name.
package com.vk.sdk.api;

import java.util.HashMap;

public class VKParameters extends HashMap<String, Object> {

    /** Builds parameters from key, value pairs, e.g. from("owner_id", "-100", "item_id", "42"). */
    public static VKParameters from(Object... args) {
        if (args.length % 2 != 0) {
            throw new IllegalArgumentException("from() needs key, value pairs");
        }
        VKParameters parameters = new VKParameters();
        for (int i = 0; i < args.length; i += 2) {
            parameters.put(String.valueOf(args[i]), args[i + 1]);
        }
        return parameters;
    }
}
