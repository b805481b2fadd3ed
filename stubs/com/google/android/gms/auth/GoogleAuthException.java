// Stand-in for Google Play services' GoogleAuthException: a plain checked exception for token failures.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
