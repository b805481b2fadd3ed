/*
 * Tests FyberHelper. After authorize starts Fyber with the player id, offer wall and video
 * availability reach the game only once the main looper has run past a delay. showOfferWall and
 * showRewardedVideo launch activities for result with request codes 2301 and 2302, and the results
 * feed back into availability and logging. An empty FYBER_APP_KEY keeps Fyber from starting, and
 * that test restores the key in finally.
 */
package ru.pelraro.games.BattleCore.modules.fyber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fyber.Fyber;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import nativegame.NativeGame;
import ru.pelraro.games.BattleCore.BattleCoreTest;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.StatisticsManager;

/** Job 13: Fyber offers and video. */
public class FyberHelperTest extends BattleCoreTest {

    @Test
    public void offersAreRequestedAfterInitAndShownForResult() throws Exception {
        NativeGame.needRequestVideo = true;
        StatisticsManager.authorize(42);
        assertEquals("42", Fyber.started.userId);
        // Right after authorize no availability has been reported. Idling the main looper for 15
        // seconds lets the delayed request run.
        assertFalse(calls().contains("native FyberHelper.offerWallAvailabilityChanged(true)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertCalledOnGLThread("native FyberHelper.offerWallAvailabilityChanged(true)");
        assertCalledOnGLThread("native FyberHelper.videoAvailabilityChanged(true)");

        FyberHelper helper = activity.getFyberHelper();
        helper.showOfferWall();
        ShadowActivity.IntentForResult offerWall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.fyber.OFFER_WALL", offerWall.intent.getAction());
        assertEquals(2301, offerWall.requestCode);
        // A second showOfferWall before any result arrives starts no new activity.
        helper.showOfferWall();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        NativeGame.calls.clear();
        // A returned offer wall result first reports the offer wall unavailable and then available
        // again, in that order.
        shadowOf(activity).receiveResult(offerWall.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("native FyberHelper.offerWallAvailabilityChanged(false)", calls().get(0));
        assertEquals("native FyberHelper.offerWallAvailabilityChanged(true)", calls().get(1));

        helper.showRewardedVideo();
        ShadowActivity.IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2302, video.requestCode);
        // A video closed with CLOSE_FINISHED is logged as viewed under the BattleCore tag.
        shadowOf(activity).receiveResult(video.intent, Activity.RESULT_OK,
                new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
        assertTrue(ShadowLog.getLogsForTag("BattleCore").toString().contains("FyberHelper RewardedVideo viewed"));
    }

    @Test
    public void emptyAppIdLeavesFyberNotStarted() throws Exception {
        String appKey = Configuration.FYBER_APP_KEY;
        Configuration.FYBER_APP_KEY = "";
        try {
            StatisticsManager.authorize(42);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            // Both the 15-second idle and settle have run, so the absence of any FyberHelper call
            // does not depend on timing.
            settle();
            assertNull(Fyber.started);
            assertFalse(calls().toString().contains("FyberHelper"));
        } finally {
            Configuration.FYBER_APP_KEY = appKey;
        }
    }
}
