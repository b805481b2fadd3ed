// Stand-in for the SponsorPay SDK's InstallReferrerReceiver: keeps the install referrer it receives.
package com.sponsorpay.advertiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver extends BroadcastReceiver {
    /** The last "referrer" extra received; a test may reset it. */
    public static String referrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        referrer = intent.getStringExtra("referrer");
    }
}
