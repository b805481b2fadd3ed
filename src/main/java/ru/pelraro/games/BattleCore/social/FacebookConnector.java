/*
 * Connects the game to Facebook through the Facebook Android SDK: login, friend and user id
 * lookups, feed posts, photo uploads, likes, shares, Open Graph actions, app invites and deep
 * links. Every publishing call goes through executeWithPublishPermissions, which either runs its
 * Graph request at once or queues it in loginCallbacks until a publish-permission login finishes;
 * mainLoginCallback then notifies and clears that queue. Results go back to native code through
 * JniBridge, and like and share results are posted to the GL thread first. onCreate must run
 * before login or onActivityResult, because it creates the callback manager and registers the
 * login callback.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.JniBridge;

public class FacebookConnector implements ISocialConnector
{

	private static final boolean ASK_FOR_PERMISSIONS = false;
	private static final String APPLINK_NATIVE_URL_KEY = "com.facebook.platform.APPLINK_NATIVE_URL";
	private String applicationName;

	private static final String facebookTag = "facebook";
	private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
	private static final List<String> READ_PERMISSIONS = Arrays.asList("user_friends");

	/**
	 * Created in onCreate; onActivityResult dereferences it, so onCreate has to come first.
	 */
	private CallbackManager callbackManager;
	/**
	 * Pending work waiting for a login result; mainLoginCallback calls each entry once with the
	 * outcome and then empties the list, so an entry never fires twice.
	 */
	private ArrayList<FacebookCallback<LoginResult>> loginCallbacks;

	/**
	 * Set by login and cleared by every branch of mainLoginCallback, so a second login call made
	 * while the first dialog is open is ignored.
	 */
	boolean isLoggingIn = false;
	boolean requestFriendsAfterLoggedIn = false;

	public FacebookConnector(String applicationName)
	{
		loginCallbacks = new ArrayList<FacebookCallback<LoginResult>>();

		this.applicationName = applicationName;
	}

	void addLoginCallback(FacebookCallback<LoginResult> callback)
	{
		loginCallbacks.add(callback);
	}

	@Override
	public void checkFriendsPermissions()
	{
		requestFriendsAfterLoggedIn = true;
	}

	@Override
	public void checkLikeForPost(String post)
	{
	}

	@Override
	public void checkShareForPost(String post)
	{
	}

	/**
	 * Shared by all instances, as a static field; it counts failed friend requests in the current
	 * lookup so that retryGetFriendsIds can stop.
	 */
	static int GET_FRIENDS_IDS_FAILURE_COUNT = 0;
	
	@Override
	public void getFriendsIds()
	{
		// Reset here so each new lookup gets its own retry budget; the retry path does not reset
		// it.
		GET_FRIENDS_IDS_FAILURE_COUNT = 0;
		
		retryGetFriendsIds();
		
	}

	@Override
	public SocialNetId getSocialNetId()
	{
		return SocialNetId.FACEBOOK;
	}

	/**
	 * Failure counter for the user-id lookup; it is reset by getUserId and incremented on each
	 * error response.
	 */
	static int GET_USER_ID_FAILURE_COUNT = 0;
	
	@Override
	public void getUserId()
	{
		GET_USER_ID_FAILURE_COUNT = 0;
		
		retryGetUserId();

	}

	@Override
	public void inviteFriends(String text)
	{
		if (!AppInviteDialog.canShow())
		{
			Log.e(facebookTag, "can't show app invites dialog");
			return;
		}
		// Reads the user id from the current token, so the user must be logged in; the invite link
		// is the deep-link base plus "/" and that id.
		AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl(Configuration.FB_DEEP_LINK_URL + "/" + AccessToken.getCurrentAccessToken().getUserId())
				.build();
		AppInviteDialog.show(BattleCoreActivity.getActivity(), content);
	}

	@Override
	public boolean isLoggedIn()
	{
		return AccessToken.getCurrentAccessToken() != null;
	}

	@Override
	public void likePost(String postId)
	{
		// Expects an underscore-separated id and uses the part after the first underscore, e.g.
		// "123_456" gives object id "456"; an id without an underscore throws here.
		final String objectId = postId.split("_")[1];

		executeWithPublishPermissions(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + objectId + "/likes", null, HttpMethod.POST, new GraphRequest.Callback()
				{
					@Override
					public void onCompleted(GraphResponse response)
					{
						FacebookRequestError error = response.getError();

						// Only an error not caused by an EOFException counts as failure; no error,
						// or an EOF-caused one, is reported to native code as liked.
						if (error != null && isUnrecoverableError(error))
						{
							Log.e(facebookTag, "liking post failed: " + error.getErrorMessage());
							// JniBridge calls are made on the GL thread, while the Graph callback
							// arrives on another thread.
							BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
							{
								public void run()
								{
									JniBridge.setPostLiked(getSocialNetId().getId(), postId, false);
								}
							});
						}
						else
						{
							BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
							{
								public void run()
								{
									JniBridge.setPostLiked(getSocialNetId().getId(), postId, true);
								}
							});
						}
					}
				});
				request.executeAsync();

				return null;
			}
		});

	}

	@Override
	public void loadPhotosForUsers(String usersIdsStr)
	{
	}

	@Override
	public void login()
	{
		Log.d(facebookTag, "login start");
		// Does nothing when a token already exists or a login is in flight; the result reaches
		// mainLoginCallback via the callback manager.
		if (isLoggedIn() || isLoggingIn)
			return;
		isLoggingIn = true;
		LoginManager.getInstance().logInWithReadPermissions(BattleCoreActivity.getActivity(), READ_PERMISSIONS);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (Configuration.FB_DEEP_LINK_URL == null)
			Log.e(facebookTag, "Configuration.FB_DEEP_LINK_URL is null!");

		// The SDK is initialised before the callback manager is created and the login callback
		// registered, which both depend on it.
		FacebookSdk.sdkInitialize(BattleCoreActivity.getContext());

		callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(callbackManager, mainLoginCallback);

		// A launch intent carrying a URI is handled at once; otherwise a deferred app link, e.g.
		// from an install through an invite, is fetched and its native URL is parsed the same way.
		Uri targetUri = BattleCoreActivity.getActivity().getIntent().getData();
		if (targetUri != null)
		{
			processUri(targetUri.toString());
		}
		else
		{
			AppLinkData.fetchDeferredAppLinkData(BattleCoreActivity.getActivity(), new AppLinkData.CompletionHandler()
			{
				@Override
				public void onDeferredAppLinkDataFetched(AppLinkData appLinkData)
				{
					// The handler may get null data or a bundle without the native URL key; in
					// either case nothing happens.
					if (appLinkData != null && appLinkData.getArgumentBundle() != null)
					{
						String url = appLinkData.getArgumentBundle().getString(APPLINK_NATIVE_URL_KEY);
						if (url != null)
							processUri(url);
					}
				}
			});
		}
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		// Handles links that arrive while the activity is already running, the same way onCreate
		// handles them at launch.
		Uri targetUri = intent.getData();
		if (targetUri != null)
		{
			processUri(targetUri.toString());
		}

	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onResume()
	{
		// Logs an app activation event each time the activity resumes.
		AppEventsLogger.activateApp(BattleCoreActivity.getActivity().getApplication());
	}

	@Override
	public void onSaveInstanceState(Bundle savedInfo)
	{
	}

	@Override
	public void onStart()
	{
		// Reports the login state to native code as 1 or 0 for this network's id.
		JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn() ? 1 : 0);
	}

	@Override
	public void onStop()
	{
	}

	@Override
	public void sendPicture(final String message, final String filepath)
	{
		Log.d(facebookTag, "(java sendPicture) try to send picture");

		executeWithPublishPermissions(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				Bundle params = new Bundle();
				params.putString("message", message);

				File f = new File(filepath);

				// The whole file is read into memory; a missing or unreadable file prints the
				// stack trace and skips the upload with no result sent back.
				byte[] bytes = new byte[(int) f.length()];

				BufferedInputStream buf;
				try
				{
					buf = new BufferedInputStream(new FileInputStream(f));
					buf.read(bytes, 0, bytes.length);
					buf.close();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					return null;
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return null;
				}

				params.putByteArray("picture", bytes);

				GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/photos", params, HttpMethod.POST, new GraphRequest.Callback()
				{
					@Override
					public void onCompleted(GraphResponse response)
					{
						Log.d(facebookTag, "(java sendPictureCallback) response received:");
						Log.d(facebookTag, response.toString());
						FacebookRequestError error = response.getError();
						// isUnrecoverableError is false for a null error, so a successful response
						// only logs.
						if (isUnrecoverableError(error))
							Log.e(facebookTag, "uploading photo failed: " + error.getErrorMessage());
					}
				});
				request.executeAsync();
				return null;
			}
		});
	}

	@Override
	public void sendPost(String post)
	{
		try
		{
			// JSON errors from a malformed post, such as a missing required field, are caught here
			// and logged, so callers never see them.
			sendPostUnsafe(post);
		}
		catch (JSONException e)
		{
			Log.d(facebookTag, "failed sending post: " + post);
			e.printStackTrace();
		}
	}
	
	public void sendPostUnsafe(String post) throws JSONException
	{
		JSONObject obj = new JSONObject(post);
		
		// A post whose "type" is "og_action" is sent as an Open Graph action; any other type is
		// published to the feed.
		if (obj.getString("type").equals("og_action"))
		{
			Log.d(facebookTag, "(java sendPost) post is og action");
			sendAction(obj);
			return;
		}
		// These fields are read before any permission check, so a post missing one fails before a
		// login prompt can appear; only "link" is optional.
		final String title = obj.getString("title");
		final String caption = obj.getString("caption");
		final String description = obj.getString("description");
		final String icon = obj.getString("icon");
		final String link = obj.has("link") ? obj.getString("link") : null;

		
		executeWithPublishPermissions(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				Bundle params = new Bundle();
				params.putString("name", title);
				params.putString("caption", caption);
				params.putString("description", description);
				params.putString("picture", icon);
				// An empty link is left out instead of sent as an empty parameter.
				if (link != null && link.length() > 0)
					params.putString("link", link);

				GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/feed", params, HttpMethod.POST, new GraphRequest.Callback()
				{
					@Override
					public void onCompleted(GraphResponse response)
					{
						Log.d(facebookTag, "(java sendPostCallback) response received:");
						Log.d(facebookTag, response.toString());
						FacebookRequestError error = response.getError();
						if (isUnrecoverableError(error))
							Log.e(facebookTag, "sending post failed: " + error.getErrorMessage());
					}
				});
				request.executeAsync();
				return null;
			}
		});
	}

	private LinkedList<String> delayedPosts = new LinkedList<String>();


	@Override
	public void sharePost(final String postId)
	{
		executeWithPublishPermissions(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				Bundle params = new Bundle();
				// The postId value is posted as the link of a new feed entry.
				params.putString("link", postId);

				GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/feed", params, HttpMethod.POST, new GraphRequest.Callback()
				{
					@Override
					public void onCompleted(GraphResponse response)
					{
						FacebookRequestError error = response.getError();

						// Same rule as for likes: an EOF-caused error is reported to native code
						// as shared.
						if (error != null && isUnrecoverableError(error))
						{
							Log.e(facebookTag, "sharing post failed: " + error.getErrorMessage());
							BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
							{
								public void run()
								{
									JniBridge.setPostShared(getSocialNetId().getId(), postId, false);
								}
							});
						}
						else
						{
							BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
							{
								public void run()
								{
									JniBridge.setPostShared(getSocialNetId().getId(), postId, true);
								}
							});
						}
					}
				});

				request.executeAsync();

				return null;
			}
		});
	}


	/**
	 * The three outcomes follow one pattern: clear the in-flight flag, report the new login state
	 * to native code, pass the result to each queued callback, then empty the queue.
	 */
	private FacebookCallback<LoginResult> mainLoginCallback = new FacebookCallback<LoginResult>()
	{
		@Override
		public void onCancel()
		{
			isLoggingIn = false;
			JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn() ? 1 : 0);
			for (FacebookCallback<LoginResult> callback : loginCallbacks)
			{
				callback.onCancel();
			}
			loginCallbacks.clear();
		}

		@Override
		public void onError(FacebookException e)
		{
			isLoggingIn = false;
			JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn() ? 1 : 0);
			for (FacebookCallback<LoginResult> callback : loginCallbacks)
			{
				callback.onError(e);
			}
			loginCallbacks.clear();
		}

		@Override
		public void onSuccess(LoginResult loginResult)
		{
			isLoggingIn = false;
			JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn() ? 1 : 0);
			for (FacebookCallback<LoginResult> callback : loginCallbacks)
			{
				callback.onSuccess(loginResult);
			}
			loginCallbacks.clear();
		}
	};

	private static boolean isSubsetOf(Collection<String> subset, Collection<String> superset)
	{
		for (String string : subset)
		{
			if (!superset.contains(string))
			{
				return false;
			}
		}
		return true;
	}
	
	// errors caused by an EOFException are treated as transient and may be retried
	private boolean isUnrecoverableError(FacebookRequestError error)
	{
		// Returns false for a null error; a non-null error is unrecoverable unless its exception
		// exists and has an EOFException cause.
		return error != null && (error.getException() == null || error.getException().getCause() == null || !(error.getException().getCause() instanceof EOFException));
	}

	private void processUri(String uriString)
	{
		try
		{
			// consider all links as deep links
			String deepLink = uriString.split(Pattern.quote("://"))[1].split(Pattern.quote("?"))[0];
			
			Log.d(facebookTag, "url from facebook: " + uriString);
			setActionFromFacebook(deepLink);
		}
		catch (Exception e)
		{
			Log.e(facebookTag, "failed to parse url: " + uriString);
		}
	}

	/**
	 * With publish permission the callable runs at once on the calling thread; otherwise it is
	 * queued and a publish-permission login starts. Exceptions from the callable are printed, not
	 * rethrown.
	 */
	private void executeWithPublishPermissions(final Callable<Void> onSuccess)
	{
		if (hasPublishPermissions())
		{
			try
			{
				onSuccess.call();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// On cancel or error the queued action is dropped with only a log line, so the request
			// is lost.
			addLoginCallback(new FacebookCallback<LoginResult>()
			{
				@Override
				public void onCancel()
				{
					Log.d(facebookTag, "publish permissions request canceled");
				}

				@Override
				public void onError(FacebookException e)
				{
					Log.d(facebookTag, "publish permissions request failed!");
					e.printStackTrace();
				}

				@Override
				public void onSuccess(LoginResult loginResult)
				{
					try
					{
						onSuccess.call();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			LoginManager.getInstance().logInWithPublishPermissions(BattleCoreActivity.getActivity(), PUBLISH_PERMISSIONS);
		}
	}

	private boolean hasPublishPermissions()
	{
		AccessToken token = AccessToken.getCurrentAccessToken();
		// True only when a token exists and grants every permission in PUBLISH_PERMISSIONS.
		return token != null && token.getPermissions().containsAll(PUBLISH_PERMISSIONS);
	}

	/**
	 * Any error bumps the shared counter; an EOF-caused error is retried while the count is at
	 * most 3, so a lookup makes at most 4 requests (counts 1, 2 and 3 retry, 4 stops).
	 */
	private void retryGetFriendsIds()
	{
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/friends", null, HttpMethod.GET, new GraphRequest.Callback()
		{
			@Override
			public void onCompleted(GraphResponse response)
			{
				FacebookRequestError error = response.getError();
				if (error != null)
				{
					GET_FRIENDS_IDS_FAILURE_COUNT++;
					
					if (isUnrecoverableError(error) || GET_FRIENDS_IDS_FAILURE_COUNT > 3)
						Log.e(facebookTag, "requesting friends failed: " + error.getErrorMessage());
					else
						retryGetFriendsIds();
				}
				else
				{
					try
					{
						// Builds a semicolon-terminated list, e.g. ids 1 and 2 give "1;2;"; an
						// empty "data" array sends an empty string, and a bad format sends
						// nothing.
						JSONArray data = response.getJSONObject().getJSONArray("data");
						StringBuilder friendsIdsBuf = new StringBuilder();
						for (int i = 0; i < data.length(); ++i)
						{
							friendsIdsBuf.append(data.getJSONObject(i).getString("id")).append(";");
						}
						String friendsIds = friendsIdsBuf.toString();
						JniBridge.setFriendsIds(getSocialNetId().getId(), friendsIds);
						Log.d(facebookTag, "getFriendsIds: " + friendsIds);
					}
					catch (JSONException e)
					{
						Log.d(facebookTag, "getFriendsIds: bad response format");
					}
				}
			}
		});
		request.executeAsync();
	}

	/**
	 * Same retry rule as retryGetFriendsIds, with its own counter; only the "id" field is
	 * requested.
	 */
	private void retryGetUserId()
	{
		Bundle params = new Bundle();
		params.putString("fields", "id");
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me", params, HttpMethod.GET, new GraphRequest.Callback()
		{
			@Override
			public void onCompleted(GraphResponse response)
			{
				FacebookRequestError error = response.getError();
				if (error != null)
				{
					GET_USER_ID_FAILURE_COUNT++;
					
					if (isUnrecoverableError(error) || GET_USER_ID_FAILURE_COUNT > 3)
						Log.e(facebookTag, "requesting user profile failed: " + error.getErrorMessage());
					else
						retryGetUserId();
				}
				else
				{
					try
					{
						JSONObject data = response.getJSONObject();
						String userId = data.getString("id");
						// Passes both the user id and the current access token string to native
						// code.
						JniBridge.setSocialNetUserId(getSocialNetId().getId(), userId, AccessToken.getCurrentAccessToken().getToken());
						Log.d(facebookTag, "getUserId: " + userId);
					}
					catch (JSONException e)
					{

						Log.e(facebookTag, "getUserId: bad response format");
					}
				}
			}
		});
		request.executeAsync();
	}

	/**
	 * Receives the deep-link text parsed by processUri.
	 */
	private static native void setActionFromFacebook(String type);
	/**
	 * Reads action, objectName and objectUrl before the permission check, so a missing field
	 * throws JSONException to sendPostUnsafe.
	 */
	private void sendAction(final JSONObject actionObj) throws JSONException
	{
		Log.d(facebookTag, "(java sendAction) try to send og action");

		final String action = actionObj.getString("action");
		final String objectName = actionObj.getString("objectName");
		final String objectUrl = actionObj.getString("objectUrl");
		
		executeWithPublishPermissions(new Callable<Void>()
		{

			@Override
			public Void call()
			{
				// Builds the action path from the application name given to the constructor, e.g.
				// "battlecore" and "win" give "me/battlecore:win".
				String url = "me/" + applicationName + ":" + action;
				
				
				Bundle params = new Bundle();
				// The object name is used as the parameter key and the object URL as its value.
				params.putString(objectName, objectUrl);

				GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), url, params, HttpMethod.POST, new GraphRequest.Callback()
				{
					@Override
					public void onCompleted(GraphResponse response)
					{
						// The response is only logged; no result is reported back to native code.
						Log.d(facebookTag, "(java sendActionCallback) response received:");
						Log.d(facebookTag, response.toString());
					}
				});
				request.executeAsync();
				
				Log.d(facebookTag, "(java sendAction) send action.");
				
				
				return null;
			}
			
		});
		
	}


}
