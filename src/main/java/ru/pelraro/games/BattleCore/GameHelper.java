package ru.pelraro.games.BattleCore;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to Google Play Games and Plus. A sign-in at start is silent; one the player
 * asks for shows the sign-in screen when the connection needs it, and that screen's result comes
 * back through onActivityResult.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private static final String TAG = "GameHelper";
    static final int RC_RESOLVE = 9001;

    private Activity activity;
    private GoogleApiClient apiClient;
    private GameHelperListener listener;
    private boolean userInitiatedSignIn = false;

    /**
     * clientFlags name the services to sign in to (games, plus); the one client serves them all.
     */
    public GameHelper(Activity activity, int clientFlags) {
        this.activity = activity;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
        apiClient = new GoogleApiClient.Builder(activity, this, this).build();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return apiClient != null && apiClient.isConnected();
    }

    public boolean isConnecting() {
        return apiClient != null && apiClient.isConnecting();
    }

    public void onStart(Activity activity) {
        this.activity = activity;
        userInitiatedSignIn = false;
        apiClient.connect();
    }

    public void onStop() {
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    public void beginUserInitiatedSignIn() {
        userInitiatedSignIn = true;
        apiClient.connect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode != RC_RESOLVE) {
            return;
        }
        if (responseCode == Activity.RESULT_OK) {
            apiClient.connect();
        } else {
            Log.d(TAG, "sign-in screen result " + responseCode);
            listener.onSignInFailed();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        listener.onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "connection suspended " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only a sign-in the player asked for may show the sign-in screen.
        if (userInitiatedSignIn && result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, RC_RESOLVE);
                return;
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG, e.getMessage() == null ? "null" : e.getMessage());
            }
        }
        listener.onSignInFailed();
    }
}
