// Stand-in for Google Play services' GoogleAuthUtil: derives a token from the device's "com.google" accounts.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class GoogleAuthUtil {
    /** Account names whose token still needs the player's consent; filled by a run or a test. */
    public static final Set<String> consentNeeded = Collections.synchronizedSet(new HashSet<String>());

    private GoogleAuthUtil() {
    }

    /**
     * Returns "ya29." + a name-based UUID of (accountName + " " + scope) when an account of type
     * "com.google" with that name is on the device; otherwise throws "BadUsername: " + accountName.
     * An account in consentNeeded throws UserRecoverableAuthException with the consent screen's
     * Intent, which carries the name under AccountManager.KEY_ACCOUNT_NAME.
     */
    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts != null) {
            for (Account account : accounts) {
                if (account.name.equals(accountName)) {
                    if (consentNeeded.contains(accountName)) {
                        throw new UserRecoverableAuthException("NeedPermission", new Intent("com.google.android.gms.auth.CONSENT")
                                .putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName));
                    }
                    return "ya29." + UUID.nameUUIDFromBytes((accountName + " " + scope).getBytes());
                }
            }
        }
        throw new GoogleAuthException("BadUsername: " + accountName);
    }
}
