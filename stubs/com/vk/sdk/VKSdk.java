// Stand-in for the VK SDK's VKSdk: starts an implicit login screen and turns its result into a token.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VKSdk {

    public static final int VK_SDK_REQUEST_CODE = 10485;

    /** The current token (null = logged out). */
    public static VKAccessToken accessToken;
    public static int appId;
    /** Started trackers, told of every token change. */
    public static final List<VKAccessTokenTracker> trackers = new ArrayList<VKAccessTokenTracker>();

    private VKSdk() {
    }

    public static void customInitialize(Context context, int appId, String apiVersion) {
        VKSdk.appId = appId;
    }

    public static void login(Activity activity, String... scope) {
        Intent intent = new Intent("com.vk.sdk.LOGIN");
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, VK_SDK_REQUEST_CODE);
    }

    /**
     * RESULT_OK with a String extra "user_id" logs that user in (trackers, then callback.onResult);
     * any other result gives callback.onError(VK_CANCELED). False for other request codes.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != VK_SDK_REQUEST_CODE) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (resultCode != Activity.RESULT_OK || userId == null) {
            callback.onError(new VKError(VKError.VK_CANCELED));
            return true;
        }
        String seed = "vk|" + appId + "|" + userId;
        VKAccessToken token = new VKAccessToken(
                UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString(), userId);
        VKAccessToken old = accessToken;
        accessToken = token;
        for (VKAccessTokenTracker tracker : new ArrayList<VKAccessTokenTracker>(trackers)) {
            tracker.onVKAccessTokenChanged(old, token);
        }
        callback.onResult(token);
        return true;
    }

    public static boolean isLoggedIn() {
        return accessToken != null;
    }

    public static VKAccessToken getAccessToken() {
        return accessToken;
    }
}
