// Stand-in for the Supersonic SDK's mediation agent: inits from the key and user, shows ads as implicit-Intent screens, calls listeners synchronously.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public class Supersonic {
    private static final int INIT_ERROR_CODE = 501;
    private static final int SHOW_ERROR_CODE = 520;

    public Activity activity;
    public String appKey;
    public String userId;
    public boolean paused;
    public boolean offerwallInited;
    public boolean videoInited;

    private OfferwallListener offerwallListener;
    private RewardedVideoListener rewardedVideoListener;

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * Only a non-empty key and user are checked, and the listener is called before this returns,
     * whereas the SDK reports the init outcome asynchronously.
     */
    public void initOfferwall(Activity activity, String appKey, String userId) {
        offerwallInited = remember(activity, appKey, userId);
        if (offerwallInited) {
            offerwallListener.onOfferwallInitSuccess();
        } else {
            offerwallListener.onOfferwallInitFail(initError());
        }
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        videoInited = remember(activity, appKey, userId);
        if (videoInited) {
            rewardedVideoListener.onRewardedVideoInitSuccess();
            rewardedVideoListener.onVideoAvailabilityChanged(true);
        } else {
            rewardedVideoListener.onRewardedVideoInitFail(initError());
        }
    }

    public void showOfferwall() {
        if (!offerwallInited) {
            offerwallListener.onOfferwallShowFail(new SupersonicError(SHOW_ERROR_CODE, "Offerwall was not initialized"));
            return;
        }
        // An implicit Intent with a custom action is started instead of the SDK's own screen, so
        // startActivity throws ActivityNotFoundException when no activity handles that action.
        activity.startActivity(new Intent("com.supersonic.OFFERWALL"));
        offerwallListener.onOfferwallOpened();
    }

    /** Plays the whole video at once: opened, start, end, rewarded, closed, then the next video is available. */
    public void showRewardedVideo() {
        if (!videoInited) {
            rewardedVideoListener.onRewardedVideoShowFail(new SupersonicError(SHOW_ERROR_CODE, "Rewarded video was not initialized"));
            return;
        }
        activity.startActivity(new Intent("com.supersonic.REWARDED_VIDEO"));
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onVideoStart();
        rewardedVideoListener.onVideoEnd();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo", "Virtual Item", 1));
        rewardedVideoListener.onRewardedVideoAdClosed();
        rewardedVideoListener.onVideoAvailabilityChanged(true);
    }

    /**
     * Only the public paused flag changes, and no playback or listener is affected.
     */
    public void onPause(Activity activity) {
        paused = true;
    }

    public void onResume(Activity activity) {
        paused = false;
    }

    /** Keeps the init arguments and tells whether both key and user are present. */
    private boolean remember(Activity activity, String appKey, String userId) {
        this.activity = activity;
        this.appKey = appKey;
        this.userId = userId;
        return appKey != null && !appKey.isEmpty() && userId != null && !userId.isEmpty();
    }

    private static SupersonicError initError() {
        return new SupersonicError(INIT_ERROR_CODE, "Init failed: app key and user id must not be empty");
    }
}
