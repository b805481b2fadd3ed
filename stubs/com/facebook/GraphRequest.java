// Stand-in for the Facebook SDK's GraphRequest: answers at once from an in-memory graph.
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /** Ids of the user's friends who use the app, answered by GET me/friends. */
    public static final List<String> friendIds = new ArrayList<String>();
    /** Ids of objects that can be liked with POST <objectId>/likes. */
    public static final Set<String> objectIds = new HashSet<String>();
    /** Every POST that succeeded, in order. */
    public static final List<GraphRequest> posted = new ArrayList<GraphRequest>();

    public final String graphPath;
    public final Bundle parameters;
    public final HttpMethod method;

    private final AccessToken token;
    private final Callback callback;

    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.method = method != null ? method : HttpMethod.GET;
        this.callback = callback;
    }

    /** Computes the response and calls the callback before returning. */
    public void executeAsync() {
        // The SDK's executeAsync sends the request on a background thread, returns a task and
        // calls back later; here the answer is built from the static fields and the callback runs
        // on the caller's thread before this method returns.
        GraphResponse response = respond();
        if (callback != null) {
            callback.onCompleted(response);
        }
    }

    /**
     * No network is used: only GET me, GET me/friends, POST me/feed, me/photos, me/ plus a path
     * with a colon, and POST <id>/likes are answered, and any other path or DELETE gets error 100.
     */
    private GraphResponse respond() {
        if (token == null) {
            return error(190, "An active access token must be used");
        }
        String path = graphPath == null ? "" : graphPath;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (method == HttpMethod.GET) {
            if (path.equals("me")) {
                return json(put(new JSONObject(), "id", token.getUserId()));
            }
            if (path.equals("me/friends")) {
                JSONArray data = new JSONArray();
                for (String id : friendIds) {
                    data.put(put(new JSONObject(), "id", id));
                }
                return json(put(new JSONObject(), "data", data));
            }
        } else if (method == HttpMethod.POST) {
            if (!token.getPermissions().contains("publish_actions")) {
                return error(200, "Requires extended permission: publish_actions");
            }
            if (path.equals("me/feed") || path.equals("me/photos")
                    || (path.startsWith("me/") && path.substring(3).contains(":"))) {
                posted.add(this);
                return json(put(new JSONObject(), "id", token.getUserId() + "_" + posted.size()));
            }
            if (path.endsWith("/likes")) {
                String objectId = path.substring(0, path.length() - "/likes".length());
                if (objectIds.contains(objectId)) {
                    posted.add(this);
                    return json(put(new JSONObject(), "success", Boolean.TRUE));
                }
                return error(100, "Unsupported post request: object " + objectId + " does not exist");
            }
        }
        return error(100, "Unknown path components: " + path);
    }

    private static GraphResponse error(int code, String message) {
        return new GraphResponse(new FacebookRequestError(code, message));
    }

    private static GraphResponse json(JSONObject object) {
        return new GraphResponse(object);
    }

    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
