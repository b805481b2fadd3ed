// Stand-in for the native game's side of SuperSonicHelper.
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.pelraro.games.BattleCore.modules.supersonic.SuperSonicHelper;

@Implements(SuperSonicHelper.class)
public class ShadowSuperSonicHelper {

    @Implementation
    protected static void videoAvailabilityChanged(boolean available) {
        NativeGame.call("SuperSonicHelper.videoAvailabilityChanged", available);
    }

    @Implementation
    protected static void videoViewed() {
        NativeGame.call("SuperSonicHelper.videoViewed");
    }
}
