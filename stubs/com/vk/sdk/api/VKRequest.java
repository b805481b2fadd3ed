// Stand-in for the VK SDK's VKRequest: answers at once from an in-memory VK server.
package com.vk.sdk.api;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VKRequest {

    public static abstract class VKRequestListener {

        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }

        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }
    }

    /** Ids of the user's friends who use the app. */
    public static final List<Integer> appFriendIds = new ArrayList<Integer>();
    /** User id -> photo_100 URL; only these users are known to users.get. */
    public static final Map<Integer, String> userPhotos = new HashMap<Integer, String>();
    /** Existing wall posts as "ownerId_postId", e.g. "-100_42". */
    public static final Set<String> wallPosts = new HashSet<String>();
    /** Every request that succeeded, in order. */
    public static final List<VKRequest> done = new ArrayList<VKRequest>();

    public final String methodName;
    public final VKParameters parameters;

    public VKRequest(String methodName, VKParameters parameters) {
        this.methodName = methodName;
        this.parameters = parameters != null ? parameters : new VKParameters();
    }

    /** Calls listener.onComplete or listener.onError before returning. */
    public void executeWithListener(VKRequestListener listener) {
        // Every outcome reaches the listener on the caller's thread before this returns, whereas
        // the VK SDK sends the request over the network and calls the listener later.
        if (VKSdk.accessToken == null) {
            listener.onError(new VKError(VKError.VK_API_ERROR, "User authorization failed"));
            return;
        }
        VKResponse response = new VKResponse();
        if ("friends.getAppUsers".equals(methodName)) {
            JSONArray ids = new JSONArray();
            for (Integer id : appFriendIds) {
                ids.put(id);
            }
            response.json = put(new JSONObject(), "response", ids);
        } else if ("users.get".equals(methodName)) {
            VKList<VKApiUser> users = new VKList<VKApiUser>();
            JSONArray array = new JSONArray();
            // Ids that are not numeric or have no entry in userPhotos are silently dropped, and
            // only photo_100 is returned, whatever fields were asked for.
            for (String part : param("user_ids").split(",")) {
                Integer id = parseId(part);
                if (id != null && userPhotos.containsKey(id)) {
                    VKApiUser user = new VKApiUser(id, userPhotos.get(id));
                    users.add(user);
                    JSONObject item = put(new JSONObject(), "id", user.id);
                    array.put(put(item, "photo_100", user.photo_100));
                }
            }
            response.json = put(new JSONObject(), "response", array);
            response.parsedModel = users;
        } else if ("likes.add".equals(methodName)) {
            String post = param("owner_id") + "_" + param("item_id");
            if (!"post".equals(param("type")) || !wallPosts.contains(post)) {
                listener.onError(new VKError(VKError.VK_API_ERROR, "Access denied"));
                return;
            }
            response.json = put(new JSONObject(), "response", put(new JSONObject(), "likes", 1));
        } else if ("wall.repost".equals(methodName)) {
            String object = param("object");
            String post = object.startsWith("wall") ? object.substring(4) : "";
            if (!wallPosts.contains(post)) {
                listener.onError(new VKError(VKError.VK_API_ERROR, "Access denied"));
                return;
            }
            JSONObject result = put(new JSONObject(), "success", 1);
            // post_id is a running number: the count of successful requests including this one
            response.json = put(new JSONObject(), "response", put(result, "post_id", done.size() + 1));
        } else {
            // Any other method fails locally instead of being sent to the VK API.
            listener.onError(new VKError(VKError.VK_API_ERROR, "Unknown method passed: " + methodName));
            return;
        }
        done.add(this);
        listener.onComplete(response);
    }

    private String param(String key) {
        Object value = parameters.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static Integer parseId(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
