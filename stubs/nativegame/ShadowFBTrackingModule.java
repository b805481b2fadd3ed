// Stand-in for the native game's side of FBTrackingModule: answers from NativeGame's state.
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.pelraro.games.BattleCore.modules.FBTrackingModule;

@Implements(FBTrackingModule.class)
public class ShadowFBTrackingModule {

    @Implementation
    protected static int getRegistrationTimestamp() {
        NativeGame.call("FBTrackingModule.getRegistrationTimestamp");
        return NativeGame.registrationTimestamp;
    }

    @Implementation
    protected static int getCharacterLevel() {
        NativeGame.call("FBTrackingModule.getCharacterLevel");
        return NativeGame.characterLevel;
    }
}
