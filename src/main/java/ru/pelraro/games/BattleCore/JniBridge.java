package ru.pelraro.games.BattleCore;

/**
 * Calls into the native game shared by the social connectors and the ad code.
 */
public class JniBridge {

	public static native void setSocialNetState(int socialNetId, int state);

	public static native void setSocialNetUserId(int socialNetId, String userId, String token);

	public static native void setFriendsIds(int socialNetId, String friendsIds);

	public static native void setPostLiked(int socialNetId, String postId, boolean liked);

	public static native void setPostShared(int socialNetId, String postId, boolean shared);

	public static native void loadUsersPhotosByUrls(int socialNetId, String idsAndUrls);

	public static native boolean isPlayerOnDefaultLocation();
}
