/*
 * Tests FBTrackingModule's Facebook app events by reading the bundles collected in
 * AppEventsLogger.events. It covers the level and tutorial events, and the purchase events that
 * are split into buckets by how many days have passed since registration.
 */
package ru.pelraro.games.BattleCore.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nativegame.NativeGame;
import ru.pelraro.games.BattleCore.BattleCoreTest;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;

/** Job 12: Facebook analytics. */
public class FBTrackingModuleTest extends BattleCoreTest {

    /**
     * Clears the events logged while the activity starts, and fixes the character level at 12,
     * which purchase events carry as fb_level.
     */
    @Before
    public void dropStartEvents() {
        AppEventsLogger.events.clear();
        NativeGame.characterLevel = 12;
    }

    private List<String> eventNames() {
        List<String> names = new ArrayList<String>();
        for (Bundle event : AppEventsLogger.events) {
            names.add(event.getString("_eventName"));
        }
        return names;
    }

    private void purchaseDaysAfterRegistration(int days) {
        AppEventsLogger.events.clear();
        // Registration is set days*86400 seconds before the shadow clock; for example, days=3 puts
        // it 259200 seconds back. A purchase of gold_2 is then logged.
        NativeGame.registrationTimestamp = (int) (ShadowSystem.currentTimeMillis() / 1000) - days * 86400;
        FBTrackingModule.logPurchase("gold_2");
    }

    @Test
    public void levelTutorialAndPurchaseEvents() {
        FBTrackingModule.logLevel(7);
        // The tutorial event comes from a dispatched TutorialCompleteMessage, not from a direct
        // call.
        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new TutorialCompleteMessage());
        assertEquals(Arrays.asList("fb_mobile_level_achieved", "fb_mobile_tutorial_completion"), eventNames());
        assertEquals("7", AppEventsLogger.events.get(0).getString("fb_level"));

        // At age 0 every bucket applies, so fb_mobile_purchase is followed by PurchasesAll, 28D,
        // 7D and 1D. The last bucket carries 4.99 USD and level 12.
        purchaseDaysAfterRegistration(0);
        assertEquals(Arrays.asList("fb_mobile_purchase", "PurchasesAll", "Purchases28D", "Purchases7D", "Purchases1D"),
                eventNames());
        Bundle bucket = AppEventsLogger.events.get(4);
        assertEquals(4.99, bucket.getDouble("_valueToSum"), 0);
        assertEquals("USD", bucket.getString("fb_currency"));
        assertEquals("12", bucket.getString("fb_level"));
    }

    @Test
    public void purchaseBucketsFollowAgeSinceRegistration() {
        // At 3 days the 1D bucket is dropped, at 10 the 7D bucket as well, and at 29 the 28D
        // bucket too, which leaves only PurchasesAll.
        purchaseDaysAfterRegistration(3);
        assertEquals(Arrays.asList("fb_mobile_purchase", "PurchasesAll", "Purchases28D", "Purchases7D"), eventNames());
        purchaseDaysAfterRegistration(10);
        assertEquals(Arrays.asList("fb_mobile_purchase", "PurchasesAll", "Purchases28D"), eventNames());
        purchaseDaysAfterRegistration(29);
        assertEquals(Arrays.asList("fb_mobile_purchase", "PurchasesAll"), eventNames());

        AppEventsLogger.events.clear();
        // An SKU missing from the shop logs nothing, not even fb_mobile_purchase.
        FBTrackingModule.logPurchase("not_in_shop");
        assertTrue(AppEventsLogger.events.isEmpty());
    }
}
