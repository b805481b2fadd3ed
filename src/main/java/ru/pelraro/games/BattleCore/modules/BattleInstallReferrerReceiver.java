/*
 * Install-referrer broadcast receiver that forwards the same context and intent to two imported
 * receivers in turn, creating a new instance of each per broadcast. Each call has its own try
 * block, so an exception from the first still lets the second run, and no exception leaves
 * onReceive.
 */
package ru.pelraro.games.BattleCore.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sponsorpay.advertiser.InstallReferrerReceiver;

import ru.pelraro.mrgservice.MRGSBroadcastReceiver;

public class BattleInstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

        try {
            final InstallReferrerReceiver installReferrerReceiver = new InstallReferrerReceiver();
            installReferrerReceiver.onReceive(context, intent);
        } catch(Exception ignore) {
        }

        try {
            final MRGSBroadcastReceiver mrgsBroadcastReceiver = new MRGSBroadcastReceiver();
            mrgsBroadcastReceiver.onReceive(context, intent);
        } catch(Exception ignore) {
        }

	}
}
