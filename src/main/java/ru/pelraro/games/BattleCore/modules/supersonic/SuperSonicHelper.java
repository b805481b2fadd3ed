/*
 * Wraps the Supersonic mediation SDK for offerwall and rewarded video, keeping one agent and the
 * user it was last initialised for. The show methods act only after init has created the agent and
 * the listeners' callbacks have set their init flags. Lifecycle calls pass through once the agent
 * exists.
 */
package ru.pelraro.games.BattleCore.modules.supersonic;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import ru.pelraro.games.BattleCore.BattleCoreActivity;

public final class SuperSonicHelper {
	/**
	 * The user ID the agent was last initialised with. init compares against it so that repeated
	 * calls for the same user do no work.
	 */
	String user = null;
	private Supersonic mMediationAgent;
	/**
	 * Built up front so their flags read false until the SDK reports success, which keeps the show
	 * methods as no-ops.
	 */
	private SupersonicOfferwallListener offerwallListener = new SupersonicOfferwallListener();
	private SupersonicRewardedVideoListener rewardedVideoListener = new SupersonicRewardedVideoListener();

	public SuperSonicHelper() {
	}

	public void init(String key, String userName) {
		// Runs only on API level 11 or higher with a non-null key. Otherwise nothing happens and
		// the agent stays null.
		if (Build.VERSION.SDK_INT > 10 && key != null) {
			if (mMediationAgent != null){
				// TextUtils.equals treats two nulls as equal. For example, init("k","a") twice
				// initialises once, and a later init("k","b") initialises again for "b".
				if (!TextUtils.equals(userName, user)) {
					mMediationAgent.initOfferwall(BattleCoreActivity.getActivity(), key, userName);
					mMediationAgent.initRewardedVideo(BattleCoreActivity.getActivity(), key, userName);
					user = userName;
				}
			} else {
				// On the first call, the listeners are attached before any init so that its
				// results reach them.
				mMediationAgent = SupersonicFactory.getInstance();
				mMediationAgent.setOfferwallListener(offerwallListener);
				mMediationAgent.setRewardedVideoListener(rewardedVideoListener);
				SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
				
				// Initialize the Supersonic with Offerwall & Rewarded video Ads and user ID
				mMediationAgent.initOfferwall(BattleCoreActivity.getActivity(), key, userName);
				mMediationAgent.initRewardedVideo(BattleCoreActivity.getActivity(), key, userName);
				user = userName;
			}
		}
	}
	
	public boolean isVideoAvailable() {
		Log.d(BattleCoreActivity.TAG, "SuperSonic isVideoAvailable");
		return rewardedVideoListener.isInited() && rewardedVideoListener.isVideoAvailable();
	}
	
	public void onPause() {
		if (mMediationAgent != null)
			mMediationAgent.onPause(BattleCoreActivity.getActivity());
	}
	public void onResume() {
		if (mMediationAgent != null)
			mMediationAgent.onResume(BattleCoreActivity.getActivity());
	}
	
	public void showOfferWall() {
		Log.d(BattleCoreActivity.TAG, "SuperSonic showOfferWall");
		if (mMediationAgent != null && offerwallListener.isInited())
			mMediationAgent.showOfferwall();
	}
	public void showRewardedVideo() {
		Log.d(BattleCoreActivity.TAG, "SuperSonic showRewardedVideo");
		// The same checks as isVideoAvailable plus a non-null agent, so a call before init or
		// while no video is ready is ignored.
		if (mMediationAgent != null && rewardedVideoListener.isInited() && rewardedVideoListener.isVideoAvailable())
			mMediationAgent.showRewardedVideo();
	}
	
	/**
	 * Implemented in native code and called from the rewarded video listener.
	 */
	public static native void videoAvailabilityChanged(boolean available);
	public static native void videoViewed();
}
