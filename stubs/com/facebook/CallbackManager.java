// Stand-in for the Facebook SDK's CallbackManager: routes the login screen's result to LoginManager.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public class CallbackManager {

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private CallbackManager() {
    }

    /**
     * Returns true when the result is LoginManager's (request code 64206) and LoginManager has a
     * callback registered on this manager; that callback then gets the outcome.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.LOGIN_REQUEST_CODE) {
            return false;
        }
        return LoginManager.getInstance().handleActivityResult(this, resultCode, data);
    }
}
