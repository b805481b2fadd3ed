// Stand-in for the Facebook SDK's FacebookSdk: remembers the application context it was initialised with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /** Null until sdkInitialize runs; a test may reset it. */
    public static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }
}
