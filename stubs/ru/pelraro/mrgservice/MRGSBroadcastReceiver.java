// Stand-in for the MRGS SDK's MRGSBroadcastReceiver: keeps the install referrer it receives.
package ru.pelraro.mrgservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MRGSBroadcastReceiver extends BroadcastReceiver {
    /** The last "referrer" extra received; a test may reset it. */
    public static String referrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        referrer = intent.getStringExtra("referrer");
    }
}
