package ru.pelraro.games.BattleCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;

/** Jobs 2, 3 and 4: Google accounts, tokens and the add-account screen. */
public class AuthorizationManagerTest extends BattleCoreTest {

    @Test
    public void accountsAreGoogleAccountNamesJoinedBySemicolons() {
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
        assertTrue(call, call.endsWith(", )"));
        assertCalledOnGLThread(call);
    }

    @Test
    public void rejectedAccountGivesEmptyTokenWithErrorAndMetric() throws Exception {
        AuthorizationManager.getToken("nobody@x");
        awaitCall("native AuthorizationManager.setGoogleAuthToken(nobody@x, , BadUsername: nobody@x)");
        assertTrue(hasMetric(204, 1, 1, StatisticsManager.GET_GOOGLE_TOKEN_AUTH_EXCEPTION));
    }

    @Test
    public void consentResultCancelsOrAsksAgain() throws Exception {
        shadowOf(activity).callOnActivityResult(21428, Activity.RESULT_CANCELED, null);
        assertTrue(calls().contains("native AuthorizationManager.googleAuthTokenRequestCancelledByUser()"));

        addGoogleAccount("a@x");
        shadowOf(activity).callOnActivityResult(21428, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a@x"));
        awaitCall("native AuthorizationManager.setGoogleAuthToken(a@x, ya29.");
    }

    @Test
    public void addAccountOpensSettingsScreen() {
        AuthorizationManager.openAddAccount();
        assertEquals(Settings.ACTION_ADD_ACCOUNT, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
