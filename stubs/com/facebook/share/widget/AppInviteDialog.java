// Stand-in for the Facebook SDK's AppInviteDialog: starts an implicit app-invite screen.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    private AppInviteDialog() {
    }

    /** True once FacebookSdk.sdkInitialize has run (FacebookSdk.applicationContext is set). */
    public static boolean canShow() {
        return FacebookSdk.applicationContext != null;
    }

    public static void show(Activity activity, AppInviteContent content) {
        Intent intent = new Intent("com.facebook.APP_INVITE");
        intent.putExtra("applink_url", content.getApplinkUrl());
        activity.startActivity(intent);
    }
}
