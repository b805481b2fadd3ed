// Stand-in for the native game's side of JniBridge.
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.pelraro.games.BattleCore.JniBridge;

@Implements(JniBridge.class)
public class ShadowJniBridge {

    @Implementation
    protected static void setSocialNetState(int socialNetId, int state) {
        NativeGame.call("JniBridge.setSocialNetState", socialNetId, state);
    }

    @Implementation
    protected static void setSocialNetUserId(int socialNetId, String userId, String token) {
        NativeGame.call("JniBridge.setSocialNetUserId", socialNetId, userId, token);
    }

    @Implementation
    protected static void setFriendsIds(int socialNetId, String friendsIds) {
        NativeGame.call("JniBridge.setFriendsIds", socialNetId, friendsIds);
    }

    @Implementation
    protected static void setPostLiked(int socialNetId, String postId, boolean liked) {
        NativeGame.call("JniBridge.setPostLiked", socialNetId, postId, liked);
    }

    @Implementation
    protected static void setPostShared(int socialNetId, String postId, boolean shared) {
        NativeGame.call("JniBridge.setPostShared", socialNetId, postId, shared);
    }

    @Implementation
    protected static void loadUsersPhotosByUrls(int socialNetId, String idsAndUrls) {
        NativeGame.call("JniBridge.loadUsersPhotosByUrls", socialNetId, idsAndUrls);
    }

    @Implementation
    protected static boolean isPlayerOnDefaultLocation() {
        NativeGame.call("JniBridge.isPlayerOnDefaultLocation");
        return NativeGame.playerOnDefaultLocation;
    }
}
