/*
 * Implements the social connector for VK on top of the VK SDK. It turns requests into SDK API
 * calls whose asynchronous listeners report results to native code through JniBridge, keyed by the
 * VK network id. onCreate starts an access-token tracker, which reports the logged-in state on
 * every token change, and then initialises the SDK with the app id. Login launches the SDK's login
 * flow with a fixed permission scope. A flag set at launch and cleared in the onActivityResult
 * callbacks stops a second flow from starting while one is pending.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;

import org.json.JSONArray;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.CustomApplication;
import ru.pelraro.games.BattleCore.JniBridge;

public class VkConnector implements ISocialConnector {

	/**
	 * The VK application id passed to VKSdk.customInitialize in onCreate.
	 */
	private int appId = 0;

	/**
	 * The permission scope requested on every login launch.
	 */
	private static String[] VK_SCOPE = new String[] { "wall", "friends",
			"messages", "offline" };
	private static final String TAG = "VkConnector";
	/**
	 * True from launching the login flow until the SDK delivers a result or an error in
	 * onActivityResult; while it is true, login() does nothing.
	 */
	private boolean loginActivityStarted = false;
	/**
	 * Reports 1 or 0 to native code whenever the SDK's access token changes. The value comes from
	 * isLoggedIn at that moment, not from the new token.
	 */
	private VKAccessTokenTracker vkAccessTokenTracker = new VKAccessTokenTracker() {
		@Override
		public void onVKAccessTokenChanged(VKAccessToken oldToken,
				VKAccessToken newToken) {
			JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn()?1:0);
		}
	};

	public VkConnector(int appId) {
		super();
		this.appId = appId;
	}

	/**
	 * The flag is set only if VKSdk.login returns without throwing. After an exception it stays
	 * false, so a later login() can try again.
	 */
	private void forceLogin() {
		try {
			VKSdk.login(BattleCoreActivity.getActivity(), VK_SCOPE);
			loginActivityStarted = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void checkFriendsPermissions() {

	}

	@Override
	public void checkLikeForPost(String postId) {

	}

	@Override
	public void checkShareForPost(String postId) {

	}

	@Override
	public void getFriendsIds() {
		// Requests the friends who use this app; the listener runs when the SDK completes the
		// request.
		VKApi.friends().getAppUsers(null)
				.executeWithListener(new VKRequest.VKRequestListener() {
					@Override
					public void onComplete(VKResponse response) {
						JSONArray array = response.json
								.optJSONArray("response");
						StringBuilder str = new StringBuilder();
						// Joins the entries with ';' and no trailing separator, e.g. [12, 34, 56]
						// becomes "12;34;56". An empty array yields an empty string.
						for (int i = 0; i < array.length(); i++) {
							str.append(array.optString(i));
							if (i < array.length() - 1)
								str.append(";");
						}
						JniBridge.setFriendsIds(getSocialNetId().getId(),
								str.toString());
					}

					@Override
					public void onError(VKError error) {
					}

					@Override
					public void attemptFailed(VKRequest request,
							int attemptNumber, int totalAttempts) {
					}
				});
	}

	@Override
	public SocialNetId getSocialNetId() {
		return SocialNetId.VK;
	}

	@Override
	public void getUserId() {
		// Reads the user id from the current access token; the third argument is sent as an empty
		// string.
		JniBridge.setSocialNetUserId(getSocialNetId().getId(),
				VKSdk.getAccessToken().userId, "");
	}

	@Override
	public void inviteFriends(String sender_text) {
	}

	@Override
	public boolean isLoggedIn() {
		return VKSdk.isLoggedIn();
	}

	@Override
	public void likePost(final String _postId) {
		// Expects "owner_item". For example, "-100_42" gives owner_id -100 and item_id 42 for
		// likes.add with type post.
		String[] p = _postId.split("_");
		final Long ownerId = Long.parseLong(p[0]);
		final Long postId = Long.parseLong(p[1]);
		VKRequest r = new VKRequest(
				"likes.add",
				VKParameters.from("owner_id", ownerId.toString(), "item_id",
						postId.toString(), "type", "post"));
		r.executeWithListener(new VKRequest.VKRequestListener() {

			@Override
			public void onComplete(VKResponse response) {
				// Reports against the original combined string, so native code can match it to the
				// request; errors report false.
				JniBridge.setPostLiked(getSocialNetId().getId(),
						_postId,
						true);
			}

			@Override
			public void onError(VKError error) {
				JniBridge.setPostLiked(getSocialNetId().getId(),
						_postId,
						false);
			}

			public void attemptFailed(VKRequest request, int attemptNumber,
					int totalAttempts) {
			};
		});
	}

	@Override
	public void loadPhotosForUsers(String ids) {
		// Asks for the photo_100 field of each user in the given id list.
		VKParameters userIds = VKParameters.from("user_ids", ids, "fields",
				"photo_100");
		VKRequest r = VKApi.users().get(userIds);
		r.executeWithListener(new VKRequest.VKRequestListener() {

			@Override
			public void onComplete(VKResponse response) {
				VKList<VKApiUser> list = (VKList<VKApiUser>) response.parsedModel;
				StringBuilder result = new StringBuilder();
				// Builds "id,url" pairs joined by ';', e.g. two users give "1,urlA;2,urlB".
				for (int i = 0; i < list.size(); i++) {
					VKApiUser user = list.get(i);
					result.append(user.id);
					result.append(",");
					result.append(user.photo_100);
					if (i < list.size() - 1)
						result.append(";");
				}
				JniBridge.loadUsersPhotosByUrls(getSocialNetId().getId(),
						result.toString());
			}

			@Override
			public void onError(VKError error) {

			}
		});
	}

	@Override
	public void login() {
		// Ignored while a login flow is already pending. If the SDK already holds a session,
		// native code is only told the state is 1.
		if (!loginActivityStarted) {
			if ( isLoggedIn()) {
				JniBridge.setSocialNetState(getSocialNetId().getId(), 1);
			} else {
				forceLogin();
			}
		}
	}

	@Override
	public void onActivityResult(final Activity mainActivity, int requestCode,
			int resultCode, Intent data) {
		// The SDK decides whether the result belongs to its login flow. Both callbacks clear the
		// pending flag, so login can start again.
		if (VKSdk.onActivityResult(requestCode, resultCode, data,
				new VKCallback<VKAccessToken>() {
					@Override
					public void onResult(VKAccessToken result) {

						loginActivityStarted = false;
					}

					@Override
					public void onError(VKError error) {
						loginActivityStarted = false;
					}
				})) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		vkAccessTokenTracker.startTracking();
		VKSdk.customInitialize(CustomApplication.getAppContext(), appId, null);
	}

	/**
	 * The remaining lifecycle hooks do no VK-specific work.
	 */
	@Override
	public void onDestroy() {
	}

	@Override
	public void onNewIntent(Intent onNewIntent) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void sendPicture(String text, String filepath) {
	}

	@Override
	public void sendPost(String post) {

	}

	@Override
	public void sharePost(final String _postUrl) {
		// Takes the last '/'-separated segment as the repost object, e.g. an input ending in
		// "/wall-1_2" gives "wall-1_2". Input without '/' is used whole.
		String[] u = _postUrl.split("/");
		final String objectId = u[u.length - 1];
		VKRequest post = VKApi.wall()
				.repost(VKParameters.from("object", objectId));
		post.executeWithListener(new VKRequest.VKRequestListener() {

			@Override
			public void onComplete(VKResponse response) {
				// The result is reported against the full input string: true on completion, false
				// on error.
				JniBridge.setPostShared(getSocialNetId().getId(),
						_postUrl,
						true);
			}

			@Override
			public void onError(VKError error) {
				JniBridge.setPostShared(getSocialNetId().getId(),
						_postUrl,
						false);
			}

			public void attemptFailed(VKRequest request, int attemptNumber,
					int totalAttempts) {
			};
		});

	}

}
