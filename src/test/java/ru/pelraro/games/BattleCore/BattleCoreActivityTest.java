/*
 * Drives BattleCoreActivity through launch, lifecycle steps and a relaunch, and checks effects
 * outside the activity. These are service setup, native social-state calls, Facebook app events,
 * Google achievements and the order of dispatched message types. Each test starts from the fresh
 * launch made in BattleCoreTest.
 */
package ru.pelraro.games.BattleCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.OnNewIntentMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;
import ru.pelraro.games.BattleCore.social.GooglePlusConnector;
import ru.pelraro.mrgservice.MRGSBilling;
import ru.pelraro.mrgservice.MRGService;

/** Job 1: the app's start and its lifecycle. Its run is the README's start command. */
public class BattleCoreActivityTest extends BattleCoreTest {

    static {
        // Sends Android log output to standard out, so the activity's logs appear in the test run.
        ShadowLog.stream = System.out;
    }

    @Test
    public void launchStartsServicesAndReportsEveryNetwork() {
        assertEquals(Configuration.MRGS_APP_ID, MRGService.instance().appId);
        assertEquals(Configuration.MRGS_SECRET, MRGService.instance().secret);
        assertTrue(MRGSBilling.instance().delegate instanceof StatisticsManager);
        assertNotNull(MRGService.instance().pushDelegate);
        // Each of the three network ids is reported to the native game with state 0 at launch.
        assertTrue(calls().containsAll(Arrays.asList("native JniBridge.setSocialNetState(4, 0)",
                "native JniBridge.setSocialNetState(3, 0)", "native JniBridge.setSocialNetState(6, 0)")));
        // Facebook's connector heard the resume.
        assertEquals("fb_mobile_activate_app", AppEventsLogger.events.get(0).getString("_eventName"));
    }

    @Test
    public void lifecycleReachesReceiversAsMessages() throws Exception {
        addGoogleAccount("a@x");
        // The pause, stop and restart, with an account present, is what lets the unlock below
        // return true. The same call returns false after the final stop.
        controller.pause().stop();
        controller.restart();
        settle();
        assertTrue(GooglePlusConnector.unlockAchievement("a"));

        // Recording starts after the restart, so the list holds only messages from the steps
        // below, and ON_START and ON_RESUME from the restart are absent.
        List<IMessage> messages = recordMessages();
        Intent result = new Intent();
        controller.saveInstanceState(new Bundle()).newIntent(new Intent());
        org.robolectric.Shadows.shadowOf(activity).callOnActivityResult(5, 1, result);
        controller.pause().stop().destroy();
        List<String> types = new ArrayList<String>();
        for (IMessage message : messages) {
            types.add(message.getType());
        }
        // The custom messages arrive in callback order, followed by the final pause, stop and
        // destroy strings. ON_DESTROY still arrives because onDestroy dispatches before
        // unregistering anything.
        assertEquals(Arrays.asList(SaveInstanceStateMessage.MESSAGE_TYPE, OnNewIntentMessage.MESSAGE_TYPE,
                OnActivityResultMessage.MESSAGE_TYPE, "CoreMessageType.ON_PAUSE", "CoreMessageType.ON_STOP",
                "CoreMessageType.ON_DESTROY"), types);
        // The third message carries the very Intent that was passed to the result callback.
        assertEquals(result, ((OnActivityResultMessage) messages.get(2)).getData());
        // Google's connector heard the stop and signed out.
        assertFalse(GooglePlusConnector.unlockAchievement("a"));
    }

    @Test
    public void launchAfterDestroyBehavesLikeTheFirst() throws Exception {
        // A one-slot array lets the anonymous Runnable hand the GL thread back to the test.
        final Thread[] glThread = new Thread[1];
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                glThread[0] = Thread.currentThread();
            }
        });
        settle();
        controller.pause().stop().destroy();
        // Destroy quits the GL looper, so the thread should end within the 5 s join.
        glThread[0].join(5000);
        assertFalse(glThread[0].isAlive());
        // The dispatcher is not reset here. One app event for one tutorial message therefore means
        // the first activity's receivers were removed on destroy.
        controller = Robolectric.buildActivity(BattleCoreActivity.class).setup();
        activity = controller.get();
        settle();
        AppEventsLogger.events.clear();
        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new TutorialCompleteMessage());
        assertEquals(1, AppEventsLogger.events.size());
    }
}
