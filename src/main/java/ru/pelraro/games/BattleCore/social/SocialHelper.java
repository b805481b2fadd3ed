/*
 * Routes messages from the game's message system to social connectors, one per network, held in an
 * enum-keyed map. handleMessage first matches Activity lifecycle message types and forwards each
 * lifecycle event to every registered connector on the calling thread. For SocialHelperMessage
 * instances it then builds a Runnable for the requested social action and posts it to the parent
 * activity's UI thread. Each action turns the raw integer network id into a SocialNetId and looks
 * up the connector; most actions go ahead only when that connector reports it is logged in.
 * Connectors must be added with addConnector before onCreate, which initialises each one and
 * reports its login state to native code.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.EnumMap;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.OnNewIntentMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;

public class SocialHelper implements IMessageReceiver {

	/**
	 * Used for runOnUiThread, and passed to connectors as the activity in onActivityResult.
	 */
	private Activity parentActivity;
	/**
	 * Holds at most one connector per network, keyed by the id the connector reports. EnumMap
	 * iterates in enum declaration order, so lifecycle events reach connectors in the order
	 * UNKNOWN, TWITTER, FACEBOOK, OK, VK, GOOGLEPLUS, whatever order they were added in.
	 */
	private EnumMap<SocialNetId, ISocialConnector> connectors;

	public SocialHelper(Activity parentActivity) {
		this.parentActivity = parentActivity;
		connectors = new EnumMap<SocialNetId, ISocialConnector>(
				SocialNetId.class);
	}

	/**
	 * Does nothing when the network has no connector or the connector is not logged in.
	 */
	private void checkLikePost(int rawSocialNetId, String postId) {
		ISocialConnector connector = getLoggedInSocialConnector(rawSocialNetId);
		if (connector != null)
			connector.checkLikeForPost(postId);
	}

	private void checkShareForPost(int rawSocialNetId, String postId) {
		ISocialConnector connector = getLoggedInSocialConnector(rawSocialNetId);
		if (connector != null)
			connector.checkShareForPost(postId);
	}

	/**
	 * Returns null when no connector was registered for the id. This includes the UNKNOWN id that
	 * getByInt yields for unrecognised integers, unless some connector reports UNKNOWN.
	 */
	private ISocialConnector getConnectorById(SocialNetId id) {
		return connectors.get(id);
	}

	/**
	 * Uses the same logged-in guard as getLoggedInSocialConnector, written inline.
	 */
	private void getFriendsIds(int rawSocialNetId) {
		ISocialConnector connector = getConnectorById(SocialNetId
				.getByInt(rawSocialNetId));
		if (connector != null && connector.isLoggedIn()) {
			connector.getFriendsIds();
		}
	}

	/**
	 * Turns both 'not registered' and 'not logged in' into a single null, so callers need only one
	 * check. For example, raw id 5 maps to UNKNOWN and yields null.
	 */
	private ISocialConnector getLoggedInSocialConnector(int rawSocialNetId) {
		ISocialConnector connector = getConnectorById(SocialNetId
				.getByInt(rawSocialNetId));
		if (connector == null || !connector.isLoggedIn())
			connector = null;
		return connector;
	}

	private void getUserId(int rawSocialNetId) {
		ISocialConnector connector = getConnectorById(SocialNetId
				.getByInt(rawSocialNetId));
		if (connector != null && connector.isLoggedIn()) {
			connector.getUserId();
		}
	}

	private void inviteFriends(int rawSocialNetId, String sender_text) {
		ISocialConnector connector = getConnectorById(SocialNetId
				.getByInt(rawSocialNetId));
		if (connector != null && connector.isLoggedIn()) {
			connector.inviteFriends(sender_text);
		}
	}

	private void likePost(int rawSocialNetId, String postId) {
		ISocialConnector connector = getLoggedInSocialConnector(rawSocialNetId);
		if (connector != null)
			connector.likePost(postId);
	}

	/**
	 * The guard is the inverse of the others: login starts only when the connector is registered
	 * and not yet logged in, so a repeat request for a logged-in network does nothing here.
	 */
	private void login(int rawSocialNetId) {
		ISocialConnector connector = getConnectorById(SocialNetId
				.getByInt(rawSocialNetId));
		if (connector != null && !connector.isLoggedIn()) {
			connector.login();
		}
	}

	/**
	 * No filtering by request code happens here, so each connector also receives results started
	 * by the other connectors.
	 */
	private void onActivityResult(Activity mainActivity, int requestCode,
			int resultCode, Intent data) {
		for (ISocialConnector connector : connectors.values()) {
			connector.onActivityResult(mainActivity, requestCode, resultCode,
					data);
		}
	}

	private void onDestroy() {
		for (ISocialConnector connector : connectors.values()) {
			connector.onDestroy();
		}
	}

	private void onNewIntent(Intent onNewIntent) {
		for (ISocialConnector connector : connectors.values()) {
			connector.onNewIntent(onNewIntent);
		}
	}

	private void onPause() {
		for (ISocialConnector connector : connectors.values()) {
			connector.onPause();
		}
	}

	private void onResume() {
		for (ISocialConnector connector : connectors.values()) {
			connector.onResume();
		}
	}

	private void onSaveInstanceState(Bundle outState) {
		for (ISocialConnector connector : connectors.values()) {
			connector.onSaveInstanceState(outState);
		}
	}

	private void onStart() {
		for (ISocialConnector connector : connectors.values()) {
			connector.onStart();
		}
	}

	private void onStop() {
		for (ISocialConnector connector : connectors.values()) {
			connector.onStop();
		}
	}

	/**
	 * Unlike the other actions, posting does not need a prior login. It starts login when needed
	 * and then calls sendPost straight away in the same call, without waiting for the login to
	 * finish.
	 */
	private void sendPost(int rawSocialNetId, String post) {
		ISocialConnector connector = getConnectorById(SocialNetId
				.getByInt(rawSocialNetId));
		if (connector != null) {
			if (!connector.isLoggedIn())
				connector.login();
			connector.sendPost(post);
		}
	}

	private void sharePost(int rawSocialNetId, String postId) {
		ISocialConnector connector = getLoggedInSocialConnector(rawSocialNetId);
		if (connector != null)
			connector.sharePost(postId);
	}

	/**
	 * Keys by the connector's own getSocialNetId, so adding a second connector for the same
	 * network replaces the first.
	 */
	public void addConnector(ISocialConnector connector) {
		connectors.put(connector.getSocialNetId(), connector);
	}

	protected void checkFriendsPermissions(int rawSocialNetId) {
		ISocialConnector connector = getLoggedInSocialConnector(rawSocialNetId);
		if (connector != null)
			connector.checkFriendsPermissions();
	}

	/**
	 * Two independent checks run on each message. The first is a lifecycle chain matched on type
	 * strings; the second, separate one is an instanceof test for SocialHelperMessage. The method
	 * returns false for every message.
	 */
	@Override
	public boolean handleMessage(IMessage message) {
		if (message.getType().equals("CoreMessageType.ON_START"))
			onStart();
		else if (message.getType().equals("CoreMessageType.ON_STOP"))
			onStop();
		else if (message.getType().equals("CoreMessageType.ON_PAUSE"))
			onPause();
		else if (message.getType().equals("CoreMessageType.ON_RESUME"))
			onResume();
		else if (message.getType().equals("CoreMessageType.ON_DESTROY"))
			onDestroy();
		else if (message.getType()
				.equals(SaveInstanceStateMessage.MESSAGE_TYPE)) {
			// The cast relies on this type string being carried only by SaveInstanceStateMessage
			// instances.
			onSaveInstanceState(((SaveInstanceStateMessage) message)
					.getOutState());
		} else if (message.getType().equals(
				OnActivityResultMessage.MESSAGE_TYPE)) {
			int requestCode = ((OnActivityResultMessage) message)
					.getRequestCode();
			int resultCode = ((OnActivityResultMessage) message).getResultCode();
			Intent data = ((OnActivityResultMessage) message).getData();
			// Connectors receive the stored parent activity, not anything carried in the message.
			onActivityResult(parentActivity, requestCode, resultCode, data);
		} else if (message.getType().equals(OnNewIntentMessage.MESSAGE_TYPE)) {
			onNewIntent(((OnNewIntentMessage) message).getIntent());
		}

		if (message instanceof SocialHelperMessage) {
			// Declared final so the anonymous Runnables below can capture it and read its
			// parameters later, when they run on the UI thread.
			final SocialHelperMessage m = (SocialHelperMessage) message;
			// Stays null for unrecognised SocialHelperMessage types, which are then ignored.
			Runnable runnable = null;

			if (m.getType().equals(
					SocialHelperMessage.LOGIN_REQUEST_FROM_USER)) {
				runnable = new Runnable() {
					@Override
					public void run() {
						login(m.getRawSocialNetId());
					}
				};
			} else if (m.getType().equals(
					SocialHelperMessage.SEND_POST_REQUEST_FROM_USER)) {
				runnable = new Runnable() {
					@Override
					public void run() {
						// The string parameter carries the post text.
						sendPost(m.getRawSocialNetId(), m.getStringParameter());
					}
				};
			} else if (m.getType().equals(
					SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER)) {
				runnable = new Runnable() {

					@Override
					public void run() {
						getFriendsIds(m.getRawSocialNetId());
					}
				};
			} else if (m.getType().equals(
					SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER)) {
				runnable = new Runnable() {

					@Override
					public void run() {
						inviteFriends(m.getRawSocialNetId(),
								m.getStringParameter());
					}
				};
			} else if (m.getType().equals(
					SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER)) {
				runnable = new Runnable() {

					@Override
					public void run() {
						getUserId(m.getRawSocialNetId());
					}
				};
			} else if (m.getType().equals(
					SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER)) {
				runnable = new Runnable() {

					@Override
					public void run() {
						likePost(m.getRawSocialNetId(), m.getStringParameter());
					}
				};
			} else if (m.getType().equals(
					SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER)) {
				runnable = new Runnable() {

					@Override
					public void run() {
						checkLikePost(m.getRawSocialNetId(),
								m.getStringParameter());
					}
				};
			} else if (m.getType().equals(
					SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER)) {
				runnable = new Runnable() {

					@Override
					public void run() {
						sharePost(m.getRawSocialNetId(), m.getStringParameter());
					}
				};
			} else if (m.getType().equals(
					SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER)) {
				runnable = new Runnable() {

					@Override
					public void run() {
						checkShareForPost(m.getRawSocialNetId(),
								m.getStringParameter());
					}
				};
			} else if (m.getType().equals(
					SocialHelperMessage.LOAD_PHOTOS_FOR_USERS)) {
				runnable = new Runnable() {

					@Override
					public void run() {
						// The string parameter is passed through unchanged as the connector's list
						// of ids.
						loadPhotosForUsers(m.getRawSocialNetId(),
								m.getStringParameter());
					}
				};
			} else if (m.getType().equals(SocialHelperMessage.SEND_PICTURE)) {
				runnable = new Runnable() {

					@Override
					public void run() {
						// The first string parameter is the accompanying text; the second is the
						// file path.
						sendPicture(m.getRawSocialNetId(),
								m.getStringParameter(),
								m.getSecondStringParameter());
					}
				};
			} else if (m.getType().equals(
					SocialHelperMessage.CHECK_FRIENDS_PERMISSIONS)) {
				runnable = new Runnable() {

					@Override
					public void run() {
						checkFriendsPermissions(m.getRawSocialNetId());
					}
				};
			}

			// Social actions are deferred to the UI thread instead of running on the caller's
			// thread. The lifecycle forwarding above is not deferred.
			if (runnable != null)
				parentActivity.runOnUiThread(runnable);
		}
		return false;
	}

	protected void loadPhotosForUsers(int rawSocialNetId, String ids) {
		ISocialConnector connector = getLoggedInSocialConnector(rawSocialNetId);
		if (connector != null)
			connector.loadPhotosForUsers(ids);
	}

	/**
	 * Not reached through handleMessage, so it must be called directly, after connectors are
	 * added; it only touches connectors present at that moment. Each connector is initialised
	 * first, and then its login state is reported to native code as 1 or 0.
	 */
	public void onCreate(Bundle savedInstanceState) {
		for (ISocialConnector connector : connectors.values()) {
			connector.onCreate(savedInstanceState);
			JniBridge.setSocialNetState(connector.getSocialNetId().getId(),
					connector.isLoggedIn() ? 1 : 0);
		}
	}

	/**
	 * Requires a logged-in connector, unlike sendPost, which logs in on demand.
	 */
	protected void sendPicture(int rawSocialNetId, String text, String filepath) {
		ISocialConnector connector = getLoggedInSocialConnector(rawSocialNetId);
		if (connector != null)
			connector.sendPicture(text, filepath);
	}

}
