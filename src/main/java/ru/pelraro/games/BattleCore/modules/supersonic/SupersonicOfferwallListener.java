/*
 * Records from SDK callbacks whether the Supersonic offerwall finished initialising, and
 * SuperSonicHelper reads that flag before showing the offerwall. The other callbacks only log.
 */
package ru.pelraro.games.BattleCore.modules.supersonic;

import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.OfferwallListener;

import ru.pelraro.games.BattleCore.BattleCoreActivity;

public class SupersonicOfferwallListener implements OfferwallListener {
	/**
	 * Starts false and changes only in the two init callbacks, so it reflects the latest init
	 * outcome.
	 */
	private boolean inited = false;

	boolean isInited() {
		return inited;
	}

	@Override
	public void onGetOfferwallCreditsFail(SupersonicError error) {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onGetOfferwallCreditsFail : " + error.getErrorCode() + " - " + error.getErrorMessage());
	}

	@Override
	public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onOfferwallAdCredited");
		return false;
	}

	@Override
	public void onOfferwallClosed() {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onOfferwallClosed");

	}

	@Override
	public void onOfferwallInitFail(SupersonicError error) {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onOfferwallInitFail : " + error.getErrorCode() + " - " + error.getErrorMessage());
		// Clearing the flag makes showOfferWall skip the show call after a failed init, even one
		// that follows an earlier success.
		inited = false;
	}

	@Override
	public void onOfferwallInitSuccess() {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onOfferwallInitSuccess");
		inited = true;
	}

	@Override
	public void onOfferwallOpened() {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onOfferwallOpened");

	}

	@Override
	public void onOfferwallShowFail(SupersonicError error) {
		Log.d(BattleCoreActivity.TAG, "SuperSonic onOfferwallShowFail : " + error.getErrorCode() + " - " + error.getErrorMessage());
	}
}
