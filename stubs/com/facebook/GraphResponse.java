// Stand-in for the Facebook SDK's GraphResponse: either a JSON answer or a request error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        this.error = null;
    }

    GraphResponse(FacebookRequestError error) {
        this.jsonObject = null;
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /**
     * The SDK's toString lists the response code, the graph object and the error together instead.
     */
    @Override
    public String toString() {
        if (error != null) {
            return "{GraphResponse error " + error.getErrorCode() + ": " + error.getErrorMessage() + "}";
        }
        return "{GraphResponse " + jsonObject + "}";
    }
}
