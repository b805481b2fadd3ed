// Stand-in for the Facebook SDK's LoginManager: starts an implicit login screen and turns its result into a token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();

    /** Login callbacks by the callback manager they were registered on. */
    public final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks =
            new HashMap<CallbackManager, FacebookCallback<LoginResult>>();

    /** Permissions asked by the last login not yet answered. */
    public Set<String> askedPermissions = new LinkedHashSet<String>();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    /**
     * The SDK rejects publish permissions in a read login and read ones in a publish login; here
     * both methods pass any permissions straight to startLogin.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        startLogin(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        startLogin(activity, permissions);
    }

    /**
     * Called by CallbackManager.onActivityResult for LOGIN_REQUEST_CODE. Returns false when no
     * callback is registered on that manager.
     */
    public boolean handleActivityResult(CallbackManager callbackManager, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        if (callback == null) {
            return false;
        }
        Set<String> asked = askedPermissions;
        askedPermissions = new LinkedHashSet<String>();
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return true;
        }
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (userId == null) {
            callback.onError(new FacebookException("Login screen returned no user id"));
            return true;
        }
        Set<String> granted = new LinkedHashSet<String>();
        AccessToken old = AccessToken.getCurrentAccessToken();
        if (old != null && userId.equals(old.getUserId())) {
            granted.addAll(old.getPermissions());
        }
        // Every asked permission is granted, added to the old token's permissions when the same
        // user logs in again; the token string is a name-based UUID of the user id and sorted
        // permissions, so equal logins give equal tokens.
        granted.addAll(asked);
        String seed = userId + "|" + String.join(",", new TreeSet<String>(granted));
        String tokenString = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        AccessToken token = new AccessToken(tokenString, userId, granted);
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token, asked));
        return true;
    }

    private void startLogin(Activity activity, Collection<String> permissions) {
        askedPermissions = new LinkedHashSet<String>();
        if (permissions != null) {
            askedPermissions.addAll(permissions);
        }
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.putExtra("permissions", askedPermissions.toArray(new String[0]));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
