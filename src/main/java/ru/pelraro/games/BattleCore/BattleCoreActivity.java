/*
 * Starts the game: onCreate loads the native library, starts a HandlerThread named GLThread whose
 * queue runOnGLThread feeds, and builds the statistics, social, tracking and ad helpers before any
 * lifecycle callback can reach them. Each later lifecycle step goes out through
 * SharedMessageDispatcher. Plain steps travel as CoreMessageType strings, while saved state, new
 * intents and results travel as message objects, so the receivers registered in onCreate hear all
 * of them. The Fyber and SuperSonic helpers are not receivers and are called directly instead.
 * onDestroy unregisters the receivers and quits the GL looper, so a relaunch gets a new thread and
 * new receivers.
 */
package ru.pelraro.games.BattleCore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.OnNewIntentMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.modules.FBTrackingModule;
import ru.pelraro.games.BattleCore.modules.fyber.FyberHelper;
import ru.pelraro.games.BattleCore.modules.supersonic.SuperSonicHelper;
import ru.pelraro.games.BattleCore.social.FacebookConnector;
import ru.pelraro.games.BattleCore.social.GooglePlusConnector;
import ru.pelraro.games.BattleCore.social.SocialHelper;
import ru.pelraro.games.BattleCore.social.VkConnector;

/**
 * The game's activity: loads the native game, creates and joins the Java parts, and hands its
 * lifecycle on to them as messages. Native calls that must run on the game's thread go through
 * runOnGLThread.
 */
public class BattleCoreActivity extends Activity {

    public static final String TAG = "BattleCore";
    /**
     * Assigned only in onCreate and never cleared. getActivity and getContext return null before
     * the first onCreate, and after a relaunch they return the newest instance.
     */
    private static BattleCoreActivity activity;

    /**
     * Created in onCreate, so runOnGLThread called before onCreate would dereference null.
     */
    private Handler glHandler;
    private StatisticsManager statisticsManager;
    private SocialHelper socialHelper;
    private FBTrackingModule fbTrackingModule;
    private FyberHelper fyberHelper;
    private SuperSonicHelper superSonicHelper;

    public static BattleCoreActivity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // A failed load is logged and reported as a metric instead of being thrown, so the
        // activity still goes on to build its Java helpers.
        try {
            System.loadLibrary("BattleCore");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "loadLibrary: " + e.getMessage());
            StatisticsManager.sendGameErrorMetric(StatisticsManager.LOAD_LIBRARY_EXCEPTION);
        }
        // The looper runs posted Runnables one at a time in posting order on this single thread.
        // The tests' settle helper relies on that order to wait for earlier posts.
        HandlerThread glThread = new HandlerThread("GLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());

        statisticsManager = new StatisticsManager();
        statisticsManager.init(this);

        // All three connectors are added before socialHelper.onCreate receives the saved state.
        socialHelper = new SocialHelper(this);
        socialHelper.addConnector(new FacebookConnector(Configuration.FACEBOOK_APP_NAMESPACE));
        socialHelper.addConnector(new VkConnector(Configuration.VK_APP_ID));
        socialHelper.addConnector(new GooglePlusConnector(Configuration.GOOGLE_LEADERBOARD_ID_EXP,
                Configuration.GOOGLE_LEADERBOARD_ID_RATING));
        SharedMessageDispatcher.getInstance().addReceiver(socialHelper);
        socialHelper.onCreate(savedInstanceState);

        // When tracking is disabled, no tracking receiver is registered and fbTrackingModule stays
        // null.
        if (FBTrackingModule.isEnabled()) {
            fbTrackingModule = new FBTrackingModule();
            SharedMessageDispatcher.getInstance().addReceiver(fbTrackingModule);
        }
        fyberHelper = new FyberHelper();
        superSonicHelper = new SuperSonicHelper();
    }

    /**
     * Returns at once; the runnable runs later on GLThread. Once onDestroy has quit the looper,
     * post returns false and the runnable is dropped.
     */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }

    public Class<?> getNotificationsReceiverClass() {
        return NotificationsReceiver.class;
    }

    public StatisticsManager getStatisticsManager() {
        return statisticsManager;
    }

    public FyberHelper getFyberHelper() {
        return fyberHelper;
    }

    public SuperSonicHelper getSuperSonicHelper() {
        return superSonicHelper;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lifecycle steps are dispatched by type string alone and carry no payload.
        SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_START");
        fyberHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_RESUME");
        superSonicHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_PAUSE");
        statisticsManager.onPause();
        superSonicHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_STOP");
    }

    @Override
    protected void onDestroy() {
        // Receivers hear ON_DESTROY before they are removed. Removing them first would mean they
        // never receive it.
        SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_DESTROY");
        SharedMessageDispatcher.getInstance().removeReceiver(socialHelper);
        SharedMessageDispatcher.getInstance().removeReceiver(fbTrackingModule);
        // Quitting ends the GLThread, which the relaunch test checks with join. Anything posted
        // afterwards never runs.
        glHandler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dispatched after super has written the view state, so receivers add their entries to
        // that same Bundle.
        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new SaveInstanceStateMessage(outState));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which matches what receivers get in the
        // message.
        setIntent(intent);
        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new OnNewIntentMessage(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every receiver gets the result first, then AuthorizationManager, which is not a
        // receiver. The token consent tests use request code 21428 through this path.
        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new OnActivityResultMessage(requestCode, resultCode, data));
        AuthorizationManager.onActivityResult(requestCode, resultCode, data);
    }
}
