// Stand-in for the native game's side of FyberHelper.
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.pelraro.games.BattleCore.modules.fyber.FyberHelper;

@Implements(FyberHelper.class)
public class ShadowFyberHelper {

    @Implementation
    protected static void offerWallAvailabilityChanged(boolean available) {
        NativeGame.call("FyberHelper.offerWallAvailabilityChanged", available);
    }

    @Implementation
    protected static void videoAvailabilityChanged(boolean available) {
        NativeGame.call("FyberHelper.videoAvailabilityChanged", available);
    }

    @Implementation
    protected static boolean needRequestVideo() {
        NativeGame.call("FyberHelper.needRequestVideo");
        return NativeGame.needRequestVideo;
    }
}
