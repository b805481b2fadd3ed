/*
 * Checks AuthorizationManager against Robolectric's account store and the recorded native calls.
 * It covers account listing, token delivery to the native game on the GL thread, failure
 * reporting, the consent screen round trip and the add-account screen. Token requests finish on
 * other threads, so the tests poll with awaitCall before asserting.
 */
package ru.pelraro.games.BattleCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 2, 3 and 4: Google accounts, tokens and the add-account screen. */
public class AuthorizationManagerTest extends BattleCoreTest {

    @Test
    public void accountsAreGoogleAccountNamesJoinedBySemicolons() {
        // With no accounts the result is the empty string. The non-Google account added between
        // the two is left out, and names keep their order of addition.
        assertEquals("", AuthorizationManager.getAccounts());
        addGoogleAccount("a@x");
        shadowOf(AccountManager.get(activity)).addAccount(new Account("other", "com.example"));
        addGoogleAccount("b@y");
        assertEquals("a@x;b@y", AuthorizationManager.getAccounts());
    }

    @Test
    public void tokenOfDeviceAccountReachesGameOnGLThread() throws Exception {
        addGoogleAccount("a@x");
        AuthorizationManager.getToken("a@x");
        String call = awaitCall("native AuthorizationManager.setGoogleAuthToken(a@x, ya29.");
        // The last argument is the error text, which is empty when a token was obtained.
        assertTrue(call, call.endsWith(", )"));
        assertCalledOnGLThread(call);
    }

    @Test
    public void rejectedAccountGivesEmptyTokenWithErrorAndMetric() throws Exception {
        AuthorizationManager.getToken("nobody@x");
        awaitCall("native AuthorizationManager.setGoogleAuthToken(nobody@x, , BadUsername: nobody@x)");
        // The metric is matched as the four ints 204, 1, 1 and the exception code, in that order.
        assertTrue(hasMetric(204, 1, 1, StatisticsManager.GET_GOOGLE_TOKEN_AUTH_EXCEPTION));
    }

    /** Waits for the consent screen that getToken starts for request 21428. */
    private Intent awaitConsentScreen() throws Exception {
        // Up to 100 polls with 50 ms sleeps, about 5 s, because getToken starts the screen from
        // work on another thread.
        for (int i = 0; i < 100; i++) {
            settle();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) {
                assertEquals(21428, started.requestCode);
                return started.intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no consent screen");
    }

    @Test
    public void consentScreenCancelsOrGivesToken() throws Exception {
        addGoogleAccount("a@x");
        GoogleAuthUtil.consentNeeded.add("a@x");
        AuthorizationManager.getToken("a@x");
        awaitConsentScreen();
        // The cancel reaches AuthorizationManager through the activity's onActivityResult, which
        // tells the native game that the user cancelled.
        shadowOf(activity).callOnActivityResult(21428, Activity.RESULT_CANCELED, null);
        assertTrue(calls().contains("native AuthorizationManager.googleAuthTokenRequestCancelledByUser()"));

        AuthorizationManager.getToken("a@x");
        Intent consent = awaitConsentScreen();
        // Consent is cleared before the OK result, so the retried token request succeeds instead
        // of asking again.
        GoogleAuthUtil.consentNeeded.remove("a@x");
        shadowOf(activity).callOnActivityResult(21428, Activity.RESULT_OK, consent);
        assertCalledOnGLThread(awaitCall("native AuthorizationManager.setGoogleAuthToken(a@x, ya29."));
    }

    @Test
    public void addAccountOpensSettingsScreen() {
        AuthorizationManager.openAddAccount();
        assertEquals(Settings.ACTION_ADD_ACCOUNT, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
