/*
 * Tracks the rewarded video init state and the SDK's latest availability report, which
 * SuperSonicHelper checks before showing a video. Availability changes and earned rewards are also
 * forwarded to native code through SuperSonicHelper's static native methods, while the other
 * callbacks only log.
 */
package ru.pelraro.games.BattleCore.modules.supersonic;

import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;

import ru.pelraro.games.BattleCore.BattleCoreActivity;

public class SupersonicRewardedVideoListener implements RewardedVideoListener {
	private boolean inited = false;
	/**
	 * Holds the last value from onVideoAvailabilityChanged and stays false until the SDK first
	 * reports.
	 */
	private boolean videoAvailable = false;
	boolean isInited() {
		return inited;
	}
	
	boolean isVideoAvailable() {
		return videoAvailable;
	}

	@Override
	public void onRewardedVideoAdClosed() {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoAdClosed");
	}

	/**
	 * Invoked when the video ad opens.
	 */
	@Override
	public void onRewardedVideoAdOpened() {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoAdOpened");
	}

	/**
	 * Invoked when user completed the video and should be rewarded.
	 * @param placement the placement the video was played for.
	 */
	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoAdRewarded");
		// Tells native code that the reward was earned. Nothing is recorded on the Java side.
		SuperSonicHelper.videoViewed();
		
	}

	@Override
	public void onRewardedVideoInitFail(SupersonicError error) {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoInitFail : " + error.getErrorCode() + " - " + error.getErrorMessage());
		// Resetting here makes isVideoAvailable return false and showRewardedVideo do nothing,
		// whatever videoAvailable holds.
		inited = false;
	}

	@Override
	public void onRewardedVideoInitSuccess() {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoInitSuccess");
		inited = true;
	}

	@Override
	public void onRewardedVideoShowFail(SupersonicError error) {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoShowFail : " + error.getErrorCode() + " - " + error.getErrorMessage());
	}

	@Override
	public void onVideoAvailabilityChanged(boolean available) {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onVideoAvailabilityChanged : " + available);
		// Stored before the native call, so a query made from the native handler already sees the
		// new value.
		videoAvailable = available;
		SuperSonicHelper.videoAvailabilityChanged(available);
	}

	@Override
	public void onVideoEnd() {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onVideoEnd");
	}

	@Override
	public void onVideoStart() {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onVideoStart");
	}
}
