// Stand-in for the Fyber SDK's Fyber: a builder whose start() makes it the started instance.
package com.fyber;

import android.app.Activity;

public class Fyber {
    /** The started instance; null until start(). A test may reset it. */
    public static Fyber started;

    public String appId;
    public String securityToken;
    public String userId;
    public Activity activity;

    private Fyber(String appId, Activity activity) {
        this.appId = appId;
        this.activity = activity;
    }

    public static Fyber with(String appId, Activity activity) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("App id cannot be null nor empty");
        }
        return new Fyber(appId, activity);
    }

    public Fyber withSecurityToken(String token) {
        securityToken = token;
        return this;
    }

    public Fyber withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void start() {
        started = this;
    }
}
