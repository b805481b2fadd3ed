/*
 * Tests SuperSonicHelper. authorize creates the Supersonic agent with the player id and the
 * configured app key, video availability and views reach the game, and the offer wall starts its
 * activity. The agent also follows the activity's pause and resume.
 */
package ru.pelraro.games.BattleCore.modules.supersonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import org.junit.Test;

import ru.pelraro.games.BattleCore.BattleCoreTest;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.StatisticsManager;

/** Job 14: Supersonic offers and video. */
public class SuperSonicHelperTest extends BattleCoreTest {

    @Test
    public void authorizedPlayerGetsOffersAndVideo() {
        StatisticsManager.authorize(42);
        Supersonic agent = SupersonicFactory.instance;
        assertEquals("42", agent.userId);
        assertEquals(Configuration.SUPERSONIC_APP_KEY, agent.appKey);
        assertTrue(calls().contains("native SuperSonicHelper.videoAvailabilityChanged(true)"));

        SuperSonicHelper helper = activity.getSuperSonicHelper();
        assertTrue(helper.isVideoAvailable());
        helper.showRewardedVideo();
        assertTrue(calls().contains("native SuperSonicHelper.videoViewed()"));
        helper.showOfferWall();
        assertEquals("com.supersonic.OFFERWALL", shadowOf(activity).getNextStartedActivity().getAction());

        // Pausing and resuming the activity are forwarded to the agent's paused flag.
        controller.pause();
        assertTrue(agent.paused);
        controller.resume();
        assertFalse(agent.paused);
    }

    @Test
    public void initWithoutKeyDoesNothing() {
        // With a null key, init creates no agent through SupersonicFactory, and video stays
        // unavailable.
        SuperSonicHelper helper = new SuperSonicHelper();
        helper.init(null, "42");
        assertNull(SupersonicFactory.instance);
        assertFalse(helper.isVideoAvailable());
    }
}
