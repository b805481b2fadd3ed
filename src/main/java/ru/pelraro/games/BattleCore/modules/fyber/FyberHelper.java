/*
 * Drives offer-wall and rewarded-video ads through the Fyber SDK. Once init starts the SDK and
 * registers with the shared dispatcher, ad requests are scheduled 15 seconds later, and the two
 * callback objects cache the Intents the SDK returns. Availability changes reported by the
 * callbacks are forwarded to native code on the GL thread, and the show methods launch the cached
 * Intent. Activity results arrive through the dispatcher: a closed offer wall triggers an
 * immediate new request, while a rewarded-video result is only logged.
 */
package ru.pelraro.games.BattleCore.modules.fyber;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.fyber.Fyber;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.utils.FyberLogger;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;

public class FyberHelper implements IMessageReceiver {

    private FyberOfferWallCallback offerWall;
    private FyberRewardedVideoCallback rewardedVideo;
    /**
     * Set once init succeeds. Every path that requests ads runs only after this is true, so
     * nothing is requested before the SDK has started.
     */
    private volatile boolean inited;
    /**
     * Non-null only while a delayed request is pending; it guards against scheduling a second one.
     */
    private volatile Handler handler;

    public FyberHelper(){
        inited = false;
        handler = null;
        offerWall = new FyberOfferWallCallback();
        rewardedVideo = new FyberRewardedVideoCallback();
    }

    private void requestOfferWall() {
        Log.d(BattleCoreActivity.TAG, "FyberHelper request offerwall");
        OfferWallRequester.create(offerWall).request(BattleCoreActivity.getContext());
        Log.d(BattleCoreActivity.TAG, "FyberHelper request offerwall completed");
    }
    /**
     * Implemented in native code; receives the offer-wall availability flag.
     */
    private static native void offerWallAvailabilityChanged(boolean available);

    private void requestRewardedVideo() {
        Log.d(BattleCoreActivity.TAG, "FyberHelper request rewarded video");
        RewardedVideoRequester.create(rewardedVideo).request(BattleCoreActivity.getContext());
        Log.d(BattleCoreActivity.TAG, "FyberHelper request rewarded video completed");
    }

    private static native void videoAvailabilityChanged(boolean available);

    /**
     * Native decision on whether a rewarded video should be requested in the current delayed
     * cycle.
     */
    static public native boolean needRequestVideo();

    @Override
    public boolean handleMessage(IMessage message) {
        if ( message.getType().equals(OnActivityResultMessage.MESSAGE_TYPE) ) {
            int requestCode = ((OnActivityResultMessage) message).getRequestCode();
            int resultCode = ((OnActivityResultMessage) message).getResultCode();
            // RESULT_OK with the offer-wall request code means the wall was closed. Availability
            // is cleared first, so native code stops offering the wall until the new request
            // answers.
            if (resultCode == Activity.RESULT_OK && requestCode == FyberOfferWallCallback.OFFERWALL_REQUEST_CODE) {
                Log.d(BattleCoreActivity.TAG, "FyberHelper OfferWall closed");
                offerWallAvailability(false);
                requestOfferWall();
            }
            if (resultCode == Activity.RESULT_OK && requestCode == FyberRewardedVideoCallback.REWARDED_VIDEO_REQUEST_CODE) {
                // The engagement status only changes what is logged; no reward is granted and no
                // new request is made here.
                String engagementStatus = ((OnActivityResultMessage) message).getData().getStringExtra("ENGAGEMENT_STATUS");
                if ("CLOSE_FINISHED".equals(engagementStatus)) {
                    Log.d(BattleCoreActivity.TAG, "FyberHelper RewardedVideo viewed");
                } else {
                    Log.d(BattleCoreActivity.TAG, "FyberHelper RewardedVideo aborted : " + engagementStatus);
                }
            }
        }
        // Returns false so other receivers also see the activity result.
        return false;
    }

    public void init(String appId, String securityToken, String userId) {
        // Calls after a successful init are ignored. A null appId or token skips init entirely and
        // leaves inited false.
        if (!inited && appId != null && securityToken != null) {
            try {
                Log.d(BattleCoreActivity.TAG, "FyberHelper inite started");
                FyberLogger.enableLogging(true);
                Fyber
                        .with(appId, BattleCoreActivity.getActivity())
                        .withSecurityToken(securityToken)
                        .withUserId(userId)
                        .start();
                    // Registered only after start() returns, so a start that throws never leads to
                    // activity results being received here.
                    SharedMessageDispatcher.getInstance().addReceiver( this );

                inited = true;
                Log.d(BattleCoreActivity.TAG, "FyberHelper inited successfully");
                requestAdsDelayed();

            } catch (IllegalArgumentException e) {
                // Only IllegalArgumentException is caught. inited stays false, so a later init
                // call can try again.
                Log.d(BattleCoreActivity.TAG, "FyberHelper not inited : " + e.getMessage());
            }
        }
    }


    public void offerWallAvailability(final boolean available) {
        // Posted to the GL thread so the native callback runs there instead of on the caller's
        // thread.
        BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                offerWallAvailabilityChanged(available);
            }
        });
    }

    public void onStart() {
        Log.d(BattleCoreActivity.TAG, "FyberHelper onStart");
        requestAdsDelayed();
    }

    public void requestAdsDelayed() {
        // Skipped when not inited or when a request is already pending, so several onStart calls
        // within 15 s schedule only one request.
        if ( inited && handler == null ) {
            Log.d(BattleCoreActivity.TAG, "FyberHelper requestAdsDelayed");
            // Clearing the cached Intents turns the show calls into no-ops until fresh
            // availability arrives.
            offerWall.resetAvailable();
            rewardedVideo.resetAvailable();

            // The Handler binds to the calling thread's Looper, so this has to run on a thread
            // that has one.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Cleared before the requests are posted, so a later requestAdsDelayed can
                    // schedule again.
                    handler = null;

                    BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the helper the activity holds, not this instance.
                            BattleCoreActivity.getActivity().getFyberHelper().requestOfferWall();
                            if ( needRequestVideo() ) {
                                BattleCoreActivity.getActivity().getFyberHelper().requestRewardedVideo();
                            }
                        }
                    });
                } }, 15000 );
        }
    }

    public void showOfferWall() {
        Log.d(BattleCoreActivity.TAG, "FyberHelper showOfferWall");
        offerWall.showOfferWall();
    }

    public void showRewardedVideo() {
        Log.d(BattleCoreActivity.TAG, "FyberHelper showRewardedVideo");
        rewardedVideo.showVideo();
    }

    public void videoAvailability(final boolean available) {
        BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                videoAvailabilityChanged(available);
            }
        });
    }

}
