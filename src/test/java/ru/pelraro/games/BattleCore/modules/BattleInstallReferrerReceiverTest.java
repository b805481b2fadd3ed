/*
 * Sends one INSTALL_REFERRER broadcast through the activity and checks that its referrer extra
 * reaches both the sponsorpay and the MRGS receiver.
 */
package ru.pelraro.games.BattleCore.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sponsorpay.advertiser.InstallReferrerReceiver;

import org.junit.Test;

import ru.pelraro.games.BattleCore.BattleCoreTest;
import ru.pelraro.mrgservice.MRGSBroadcastReceiver;

/** Job 11: the install referrer broadcast. */
public class BattleInstallReferrerReceiverTest extends BattleCoreTest {

    @Test
    public void referrerReachesBothSdkReceivers() {
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=test"));
        // Broadcasts are delivered on the main looper, so it must be idled before the receivers'
        // static fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=test", InstallReferrerReceiver.referrer);
        assertEquals("utm_source=test", MRGSBroadcastReceiver.referrer);
    }
}
