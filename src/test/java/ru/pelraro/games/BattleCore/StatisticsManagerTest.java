/*
 * Checks StatisticsManager's static entry points for the shop, purchases, player sign-in, metrics,
 * ads and support. Each test first seeds static state on the libraries and the game: the
 * MRGSBilling catalogue, NativeGame flags and Configuration slots. It then reads what came out as
 * recorded native calls, dispatched messages, started intents, dialogs and log lines, using
 * helpers inherited from BattleCoreTest. A test that overwrites a Configuration value puts it back
 * in a finally block, so later tests see the original.
 */
package ru.pelraro.games.BattleCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.appevents.AppEventsLogger;
import com.fyber.Fyber;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import nativegame.NativeGame;
import ru.pelraro.games.BattleCore.messages.AuthorizationMessage;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.PurchaseCompleteMessage;
import ru.pelraro.mrgservice.MRGSBilling;
import ru.pelraro.mrgservice.MRGSMyComSupportDialog;
import ru.pelraro.mrgservice.MRGSPurchaseItem;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.MRGService;

/** Jobs 6 to 10: shop, purchases, player sign-in, metrics, ads and support. */
public class StatisticsManagerTest extends BattleCoreTest {

    @Test
    public void productsOfTheShopReachGameOnGLThread() throws Exception {
        // Two catalogue items make billing available, and their prices are what updateProducts
        // later receives.
        MRGSBilling.catalogue.put("a", new MRGSPurchaseItem("a", "0.99"));
        MRGSBilling.catalogue.put("b", new MRGSPurchaseItem("b", "4.99"));
        assertTrue(StatisticsManager.isBillingAvailable());

        // The unknown SKU is dropped and the rest keep their request order as sku;price pairs, so
        // "a;unknown;b" becomes a;0.99;b;4.99.
        StatisticsManager.getProductsInfo("a;unknown;b");
        assertCalledOnGLThread("native StatisticsManager.updateProducts(a;0.99;b;4.99)");

        // Clearing the record first means the empty check below shows that a request naming only
        // unknown SKUs sends no updateProducts of its own.
        NativeGame.calls.clear();
        StatisticsManager.getProductsInfo("unknown");
        settle();
        assertTrue(calls().isEmpty());
    }

    @Test
    public void unpaidPurchaseFailsWithMetric() {
        MRGSBilling.catalogue.put("a", new MRGSPurchaseItem("a", "0.99"));
        // MRGSBilling.paid is still false here, so buying a known item fails: metric 204/1/1
        // carries BILLING_ERROR_GOOGLE and the game gets onPurchaseFail with the SKU.
        StatisticsManager.buy("a");
        assertTrue(hasMetric(204, 1, 1, StatisticsManager.BILLING_ERROR_GOOGLE));
        assertTrue(calls().contains("native StatisticsManager.onPurchaseFail(a)"));

        // An SKU outside the catalogue fails with PURCHASE_FAILED_ITEM_ZERO instead, and the game
        // is not told onPurchaseFail for it.
        StatisticsManager.buy("unknown");
        assertTrue(hasMetric(204, 1, 1, StatisticsManager.PURCHASE_FAILED_ITEM_ZERO));
        assertFalse(calls().contains("native StatisticsManager.onPurchaseFail(unknown)"));
    }

    @Test
    public void paidPurchaseCompletes() {
        MRGSBilling.catalogue.put("gold_1", new MRGSPurchaseItem("gold_1", "0.99"));
        // With paid set the purchase completes: a PurchaseCompleteMessage carries the item, the
        // game gets setFastExchange and the Facebook logger records fb_mobile_purchase.
        MRGSBilling.paid = true;
        List<IMessage> messages = recordMessages();
        StatisticsManager.buy("gold_1");
        assertEquals("gold_1", ((PurchaseCompleteMessage) messages.get(0)).getItem().sku);
        assertTrue(calls().contains("native StatisticsManager.setFastExchange()"));
        // Index 1 is checked because one other event already sits before the purchase in the
        // logger's list.
        assertEquals("fb_mobile_purchase", AppEventsLogger.events.get(1).getString("_eventName"));
    }

    @Test
    public void authorizeRegistersOnceAndLoadsAdsAndOffers() throws Exception {
        List<IMessage> messages = recordMessages();
        // Authorizing twice with the same id yields three messages: USER_REGISTERED once, then one
        // AuthorizationMessage per call.
        StatisticsManager.authorize(42);
        StatisticsManager.authorize(42);
        assertEquals(3, messages.size());
        assertEquals("CoreMessageType.USER_REGISTERED", messages.get(0).getType());
        assertEquals(42, ((AuthorizationMessage) messages.get(1)).getPlayerId());
        assertEquals(AuthorizationMessage.MESSAGE_TYPE, messages.get(2).getType());
        // The id reaches MRGSUsers and Fyber as the string "42", and both the Adman showcase and
        // the offerwall are enabled on the GL thread.
        assertEquals("42", MRGSUsers.instance().currentUserId);
        assertCalledOnGLThread("native StatisticsManager.enableAdmanShowcase(true)");
        assertCalledOnGLThread("native StatisticsManager.enableAdmanOfferwall(true)");
        assertEquals("42", Fyber.started.userId);

        // logout is an instance method reached through the activity's manager, and it clears the
        // MRGS current user.
        BattleCoreActivity.getActivity().getStatisticsManager().logout();
        assertNull(MRGSUsers.instance().currentUserId);
    }

    @Test
    public void metricsReachTheService() {
        // Each call reaches a different sink: sendMetric passes its four numbers straight through,
        // sendGameErrorMetric becomes metric 204/1/1/600, sendPlayerStatistics becomes the cheater
        // report {42, 7}, and logMessage writes under BattleCoreActivity.TAG.
        StatisticsManager.sendMetric(1, 2, 3, 4);
        StatisticsManager.sendGameErrorMetric(600);
        StatisticsManager.sendPlayerStatistics(42, 7);
        StatisticsManager.logMessage("hello");
        assertTrue(hasMetric(1, 2, 3, 4));
        assertTrue(hasMetric(204, 1, 1, 600));
        assertTrue(Arrays.equals(new int[]{42, 7}, MRGService.cheaterReports.get(0)));
        // Only the last entry under the tag is checked, since other entries may come before it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(BattleCoreActivity.TAG);
        assertEquals("hello", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void fullscreenAdOpensOnDefaultLocationOnly() throws Exception {
        // Off the default location openFullscreen starts no activity.
        NativeGame.playerOnDefaultLocation = false;
        StatisticsManager.openFullscreen();
        assertNull(shadowOf(activity).getNextStartedActivity());

        NativeGame.playerOnDefaultLocation = true;
        StatisticsManager.openFullscreen();
        // Starting the fullscreen activity resets fullscreenLoaded, and pausing the activity
        // clears fullscreenOpen.
        assertEquals("ru.pelraro.mrgservice.FULLSCREEN", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(StatisticsManager.admanShowcase.fullscreenLoaded);
        controller.pause();
        assertFalse(StatisticsManager.admanShowcase.fullscreenOpen);

        // With no slot id and no showcase object, openFullscreen reports hasNoFullscreenAds to the
        // game. The slot is restored in finally.
        Integer slot = Configuration.ADMAN_FULLSCREEN_SLOT_ID;
        Configuration.ADMAN_FULLSCREEN_SLOT_ID = null;
        try {
            StatisticsManager.admanShowcase = null;
            StatisticsManager.openFullscreen();
            assertCalledOnGLThread("native StatisticsManager.hasNoFullscreenAds()");
        } finally {
            Configuration.ADMAN_FULLSCREEN_SLOT_ID = slot;
        }
    }

    @Test
    public void showcasesAndSupportOpen() {
        // Authorizing first enables the Adman showcase and offerwall, as the authorize test shows.
        // Both launches below pass their Configuration slot id in the "slot" extra.
        StatisticsManager.authorize(42);
        StatisticsManager.showAdmanOffers();
        Intent offers = shadowOf(activity).getNextStartedActivity();
        assertEquals("ru.pelraro.mrgservice.SHOWCASE", offers.getAction());
        // The cast unboxes Configuration's Integer slot. getIntExtra's default of 0 is what a
        // missing extra would show.
        assertEquals((int) Configuration.ADMAN_OFFERWALL_SLOT_ID, offers.getIntExtra("slot", 0));
        StatisticsManager.openMoreGames();
        assertEquals((int) Configuration.ADMAN_SHOWCASE_SLOT_ID, shadowOf(activity).getNextStartedActivity().getIntExtra("slot", 0));

        StatisticsManager.openSupport();
        // openSupport shows the support dialog with the support app key, and with its two
        // permission rationale strings exactly as their "LID ..." keys.
        MRGSMyComSupportDialog dialog = (MRGSMyComSupportDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Configuration.SUPPORT_APP_KEY, dialog.appKey);
        assertEquals("LID Android permissions header", dialog.rationaleTitle);
        assertEquals("LID Android permissions get files", dialog.rationaleText);
    }
}
