// Stand-in for the native game's side of FacebookConnector.
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.pelraro.games.BattleCore.social.FacebookConnector;

@Implements(FacebookConnector.class)
public class ShadowFacebookConnector {

    @Implementation
    protected static void setActionFromFacebook(String type) {
        NativeGame.call("FacebookConnector.setActionFromFacebook", type);
    }
}
