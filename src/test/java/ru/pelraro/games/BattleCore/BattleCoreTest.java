/*
 * Gives each test a freshly launched BattleCoreActivity and helpers that wait for its work. launch
 * empties static state that tests sharing one sandbox would otherwise carry over, then starts the
 * activity fully and settles both threads. settle, awaitCall and assertCalledOnGLThread read the
 * recorded native calls together with the name of the thread each call ran on. recordMessages adds
 * a receiver that keeps every later message.
 */
package ru.pelraro.games.BattleCore;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.fyber.Fyber;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.plus.People;
import com.sponsorpay.advertiser.InstallReferrerReceiver;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKRequest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nativegame.NativeGame;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.mrgservice.MRGSBilling;
import ru.pelraro.mrgservice.MRGSBroadcastReceiver;
import ru.pelraro.mrgservice.MRGSMetrics;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.MRGService;

/**
 * Launches BattleCoreActivity as Android does, after clearing what earlier tests left in the
 * statics that one sandbox shares: the project's singletons, the stand-ins' stores and the
 * native game's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BattleCoreTest {

    /**
     * Kept so tests can drive later lifecycle steps. A test may replace it with a new launch, as
     * the relaunch test does.
     */
    protected ActivityController<BattleCoreActivity> controller;
    protected BattleCoreActivity activity;

    @Before
    public void launch() throws Exception {
        // Nulling the private singleton by reflection means the next getInstance cannot hand back
        // receivers registered by an earlier test's activity.
        Field dispatcher = SharedMessageDispatcher.class.getDeclaredField("instance");
        dispatcher.setAccessible(true);
        dispatcher.set(null, null);
        StatisticsManager.admanShowcase = null;
        StatisticsManager.admanOfferwall = null;

        // Native game state goes back to its starting values: the recorded calls and their thread
        // names start empty, and the character level starts at 1.
        NativeGame.calls.clear();
        NativeGame.threads.clear();
        NativeGame.playerOnDefaultLocation = true;
        NativeGame.needRequestVideo = false;
        NativeGame.registrationTimestamp = 0;
        NativeGame.characterLevel = 1;

        // Service, billing, metrics and user records are emptied, so checks such as hasMetric see
        // only this test's sends.
        MRGService.current = null;
        MRGService.handledExceptions.clear();
        MRGService.cheaterReports.clear();
        MRGSMetrics.metrics.clear();
        MRGSBilling.catalogue.clear();
        MRGSBilling.paid = false;
        MRGSUsers.instance().users.clear();
        MRGSUsers.instance().currentUserId = null;
        MRGSBroadcastReceiver.referrer = null;
        InstallReferrerReceiver.referrer = null;
        Fyber.started = null;
        SupersonicFactory.instance = null;

        // Social sessions and records are cleared, so each test begins signed out, with no
        // friends, posts or events.
        AccessToken.current = null;
        LoginManager.getInstance().callbacks.clear();
        GraphRequest.friendIds.clear();
        GraphRequest.objectIds.clear();
        GraphRequest.posted.clear();
        AppEventsLogger.events.clear();
        VKSdk.accessToken = null;
        VKSdk.trackers.clear();
        VKRequest.appFriendIds.clear();
        VKRequest.userPhotos.clear();
        VKRequest.wallPosts.clear();
        VKRequest.done.clear();

        // The consent set decides whether a token request shows the consent screen. Achievements,
        // scores, event totals, quests and visible people start empty.
        GoogleAuthUtil.consentNeeded.clear();
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
        Games.Leaderboards.scores.clear();
        Games.Events.totals.clear();
        Quests.store.clear();
        Quests.listener = null;
        Quests.popups.clear();
        People.visible.clear();

        // Robolectric's setup runs create, start, postCreate, resume and visible, so the activity
        // is resumed before any test body runs.
        controller = Robolectric.buildActivity(BattleCoreActivity.class).setup();
        activity = controller.get();
        // Lets the work posted during launch, including GL tasks, finish before tests read the
        // recorded calls.
        settle();
    }

    /** Runs what is posted to the main thread, then waits for the GL thread to finish its queue. */
    protected void settle() throws InterruptedException {
        // The main looper runs first because its tasks may post to the GL thread. The marker
        // posted next runs only after everything queued ahead of it.
        shadowOf(Looper.getMainLooper()).idle();
        final CountDownLatch done = new CountDownLatch(1);
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // Fails the test if the GL queue does not reach the marker within 5 s.
        assertTrue("GL thread stuck", done.await(5, TimeUnit.SECONDS));
    }

    protected List<String> calls() {
        // Copied while holding the list's lock, so the test gets a snapshot it can iterate while
        // other threads keep making native calls.
        synchronized (NativeGame.calls) {
            return new ArrayList<String>(NativeGame.calls);
        }
    }

    /** Waits up to 5 s for a native call starting with prefix, for work done on other threads. */
    protected String awaitCall(String prefix) throws InterruptedException {
        // Up to 100 rounds of settle plus a 50 ms sleep bound the wait to about 5 s. The first
        // matching call is returned whole so callers can check its tail.
        for (int i = 0; i < 100; i++) {
            settle();
            for (String call : calls()) {
                if (call.startsWith(prefix)) {
                    return call;
                }
            }
            Thread.sleep(50);
        }
        fail("no " + prefix + " in " + calls());
        // fail throws, so this return is never reached; Java still requires it.
        return null;
    }

    /** Asserts the native call was made on the GL thread. */
    protected void assertCalledOnGLThread(String call) throws InterruptedException {
        settle();
        // The calls and threads lists are indexed together, so the thread name at a call's index
        // is where that call ran. If a call appears twice, only the first is checked.
        int index = calls().indexOf(call);
        assertTrue("no " + call + " in " + calls(), index >= 0);
        assertTrue(call + " ran on " + NativeGame.threads.get(index), "GLThread".equals(NativeGame.threads.get(index)));
    }

    protected boolean hasMetric(int... metric) {
        // Each sent metric is compared as a whole int array, so every value and its position must
        // match.
        for (int[] sent : MRGSMetrics.metrics) {
            if (Arrays.equals(sent, metric)) {
                return true;
            }
        }
        return false;
    }

    protected void addGoogleAccount(String name) {
        // Only accounts of type com.google count as Google accounts, as the accounts test shows.
        shadowOf(AccountManager.get(activity)).addAccount(new Account(name, "com.google"));
    }

    /** Records the type of every message dispatched from now on. */
    protected List<IMessage> recordMessages() {
        // Returning false keeps every later receiver in line for each message. The returned list
        // grows as later messages are dispatched.
        final List<IMessage> messages = new ArrayList<IMessage>();
        SharedMessageDispatcher.getInstance().addReceiver(new IMessageReceiver() {
            @Override
            public boolean handleMessage(IMessage message) {
                messages.add(message);
                return false;
            }
        });
        return messages;
    }
}
