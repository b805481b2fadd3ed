// Stand-in for the native game's side of AuthorizationManager.
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.pelraro.games.BattleCore.AuthorizationManager;

@Implements(AuthorizationManager.class)
public class ShadowAuthorizationManager {

    @Implementation
    protected static void setGoogleAuthToken(String email, String token, String message) {
        NativeGame.call("AuthorizationManager.setGoogleAuthToken", email, token, message);
    }

    @Implementation
    protected static void googleAuthTokenRequestCancelledByUser() {
        NativeGame.call("AuthorizationManager.googleAuthTokenRequestCancelledByUser");
    }
}
