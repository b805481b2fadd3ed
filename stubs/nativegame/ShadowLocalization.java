// Stand-in for the native game's texts: answers a localization id with the id itself.
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.pelraro.games.BattleCore.Localization;

@Implements(Localization.class)
public class ShadowLocalization {

    @Implementation
    protected static String tr(String id) {
        NativeGame.call("Localization.tr", id);
        return id;
    }
}
