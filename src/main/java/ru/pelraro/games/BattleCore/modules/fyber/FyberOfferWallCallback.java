/*
 * Request callback for the offer wall that caches the Intent from the SDK; a non-null cached
 * Intent is the only availability flag. Every SDK answer updates the cache and reports
 * availability through the activity's helper. showOfferWall launches the cached Intent for a
 * result, then clears it.
 */
package ru.pelraro.games.BattleCore.modules.fyber;

import android.content.Intent;
import android.util.Log;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;

import ru.pelraro.games.BattleCore.BattleCoreActivity;

public class FyberOfferWallCallback implements RequestCallback {
    /**
     * FyberHelper.handleMessage matches this code to recognize the offer wall's activity result.
     */
    static final int OFFERWALL_REQUEST_CODE = 2301;

    private Intent ofwIntent;

    public FyberOfferWallCallback() {
        ofwIntent = null;
    }

    public boolean isAvailable() {
        return ofwIntent != null;
    }

    @Override
    public void onAdAvailable(Intent intent) {
        Log.d(BattleCoreActivity.TAG, "FyberOfferWall available ads");
        this.ofwIntent = intent;
        BattleCoreActivity.getActivity().getFyberHelper().offerWallAvailability(true);
    }

    @Override
    public void onAdNotAvailable(AdFormat adFormat) {
        Log.d(BattleCoreActivity.TAG, "FyberOfferWall no available ads");
        this.ofwIntent = null;
        BattleCoreActivity.getActivity().getFyberHelper().offerWallAvailability(false);
    }

    @Override
    public void onRequestError(RequestError requestError) {
        Log.d(BattleCoreActivity.TAG, "FyberOfferWall request error : " + requestError.getDescription());
        this.ofwIntent = null;
        BattleCoreActivity.getActivity().getFyberHelper().offerWallAvailability(false);
    }

    public void resetAvailable() { this.ofwIntent = null; }

    public void showOfferWall() {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread when the runnable runs, so a reset between the call and
                // the run makes the show a no-op.
                if ( isAvailable() ) {
                    BattleCoreActivity.getActivity().startActivityForResult(ofwIntent, OFFERWALL_REQUEST_CODE);
                    resetAvailable();
                }
            }});
    }
}
