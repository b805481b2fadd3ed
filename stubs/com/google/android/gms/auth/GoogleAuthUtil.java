// Stand-in for Google Play services' GoogleAuthUtil: derives a token from the device's "com.google" accounts.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    /**
     * Returns "ya29." + a name-based UUID of (accountName + " " + scope) when an account of type
     * "com.google" with that name is on the device; otherwise throws "BadUsername: " + accountName.
     */
    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts != null) {
            for (Account account : accounts) {
                if (account.name.equals(accountName)) {
                    return "ya29." + UUID.nameUUIDFromBytes((accountName + " " + scope).getBytes());
                }
            }
        }
        throw new GoogleAuthException("BadUsername: " + accountName);
    }
}
