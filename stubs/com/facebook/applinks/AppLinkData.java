// Stand-in for the Facebook SDK's AppLinkData: hands out the deferred app link a test stored.
package com.facebook.applinks;

import android.content.Context;
import android.os.Bundle;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    /** The deferred link's argument bundle; null = no deferred link. */
    public static Bundle deferredArgumentBundle;

    private final Bundle argumentBundle;

    private AppLinkData(Bundle argumentBundle) {
        this.argumentBundle = argumentBundle;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        Bundle stored = deferredArgumentBundle;
        handler.onDeferredAppLinkDataFetched(stored == null ? null : new AppLinkData(stored));
    }

    public Bundle getArgumentBundle() {
        return argumentBundle;
    }
}
