/*
 * Rewarded-video counterpart of the offer-wall callback. Each SDK answer stores or clears the
 * video Intent and tells the helper, which passes the availability on to native code. showVideo
 * starts the cached Intent with its own request code and then clears it, so one availability
 * report allows at most one launch.
 */
package ru.pelraro.games.BattleCore.modules.fyber;

import android.content.Intent;
import android.util.Log;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;

import ru.pelraro.games.BattleCore.BattleCoreActivity;

/**
 * Same pattern as the offer-wall callback: the cached Intent means a video is ready.
 */
public class FyberRewardedVideoCallback implements RequestCallback {
    /**
     * Differs from the offer wall's 2301, which lets FyberHelper.handleMessage tell the two
     * activity results apart.
     */
    static final int REWARDED_VIDEO_REQUEST_CODE = 2302;

    private Intent videoIntent;

    public FyberRewardedVideoCallback() {
        videoIntent = null;
    }

    public boolean isAvailable() {
        return videoIntent != null;
    }

    @Override
    public void onAdAvailable(Intent intent) {
        Log.d(BattleCoreActivity.TAG, "FyberRewardedVideo available ads");
        this.videoIntent = intent;
        BattleCoreActivity.getActivity().getFyberHelper().videoAvailability(true);
    }

    @Override
    public void onAdNotAvailable(AdFormat adFormat) {
        Log.d(BattleCoreActivity.TAG, "FyberRewardedVideo no available ads");
        this.videoIntent = null;
        BattleCoreActivity.getActivity().getFyberHelper().videoAvailability(false);
    }

    @Override
    public void onRequestError(RequestError requestError) {
        Log.d(BattleCoreActivity.TAG, "FyberRewardedVideo request error : " + requestError.getDescription());
        // An error is handled like no fill: the cache is cleared and native code is told that no
        // video is available.
        this.videoIntent = null;
        BattleCoreActivity.getActivity().getFyberHelper().videoAvailability(false);
    }

    public void resetAvailable() { this.videoIntent = null; }

    public void showVideo() {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( isAvailable() ) {
                    BattleCoreActivity.getActivity().startActivityForResult(videoIntent, REWARDED_VIDEO_REQUEST_CODE);
                    // Cleared right after the launch, so a second showVideo does nothing until the
                    // next onAdAvailable.
                    resetAvailable();
                }
            }});
    }
}
