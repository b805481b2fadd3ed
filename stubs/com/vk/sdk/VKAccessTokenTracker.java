// Stand-in for the VK SDK's VKAccessTokenTracker: told by VKSdk whenever the token changes.
package com.vk.sdk;

public abstract class VKAccessTokenTracker {

    public abstract void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken);

    /** Adds this tracker to VKSdk.trackers (once). */
    public void startTracking() {
        if (!VKSdk.trackers.contains(this)) {
            VKSdk.trackers.add(this);
        }
    }
}
