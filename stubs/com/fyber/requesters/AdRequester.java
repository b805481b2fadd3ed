// Stand-in helper shared by the Fyber SDK's requesters: answers from the started Fyber instance.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;

abstract class AdRequester {
    private final RequestCallback callback;
    private final String action;

    AdRequester(RequestCallback callback, String action) {
        this.callback = callback;
        this.action = action;
    }

    /** Started -> onAdAvailable with an Intent carrying "app_id" and "user_id"; else SDK_NOT_STARTED. */
    public void request(Context context) {
        Fyber fyber = Fyber.started;
        if (fyber == null) {
            callback.onRequestError(RequestError.SDK_NOT_STARTED);
            return;
        }
        Intent intent = new Intent(action);
        intent.putExtra("app_id", fyber.appId);
        intent.putExtra("user_id", fyber.userId);
        callback.onAdAvailable(intent);
    }
}
