// Stand-in for the Facebook SDK's AccessToken: an in-memory token with a user id and permissions.
package com.facebook;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AccessToken {

    /** The current token (null = logged out); a test may set or reset it. */
    public static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        Set<String> copy = new LinkedHashSet<String>();
        if (permissions != null) {
            copy.addAll(permissions);
        }
        this.permissions = Collections.unmodifiableSet(copy);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
