/*
 * Obtains a Google OAuth token for an account on the device and hands it to native game code. The
 * game lists accounts with getAccounts, then calls getToken with one address, which starts
 * GetTokenTask on the UI thread. The task fetches the token in the background and delivers it
 * through the native setGoogleAuthToken on the GL thread. When Google needs user consent, the task
 * opens the consent screen, and onActivityResult, fed by the host activity, either retries
 * getToken with the chosen account or reports the cancellation to native code. Failures deliver an
 * empty token with an error message.
 */
package ru.pelraro.games.BattleCore;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.Arrays;

import ru.pelraro.mrgservice.MRGService;

public class AuthorizationManager {	
	/**
	 * Joins the names of the Google-type accounts with ";", so two accounts give "a@x;b@y". No
	 * accounts and a failed lookup both yield an empty string.
	 */
	public static String getAccounts() {
		AccountManager manager = AccountManager.get(BattleCoreActivity.getContext());
		Account[] accounts;
		try {
			accounts = manager.getAccountsByType("com.google");
		} catch (Exception e) {
			Log.d(AccountManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
			return "";
		}
		
		// Skips the separator before the first name, so the result never starts with ";".
		boolean first = true;
		StringBuilder emails = new StringBuilder();
		for (Account account : accounts) {
			if (first) {
				first = false;
			} else {
				emails.append(";");
			}
		    emails.append(account.name);
		}

		return emails.toString();
	}
	
	/**
	 * Wraps task creation in runOnUiThread, so the AsyncTask is created and started on the UI
	 * thread whichever thread calls this.
	 */
	public static void getToken(final String account) {
		Runnable runnable = new Runnable() {
		    @Override
		    public void run() {
				new GetTokenTask(BattleCoreActivity.getActivity(), account, SCOPE_USERNAME_EMAIL).execute();
		    }
		};
		BattleCoreActivity.getActivity().runOnUiThread(runnable);
	}
	
	public static void openAddAccount() {
		BattleCoreActivity.getActivity().startActivity(new Intent(Settings.ACTION_ADD_ACCOUNT));
	}
	
	/**
	 * The host activity must forward its results here. Only the consent-screen request launched by
	 * GetTokenTask is handled; other request codes are ignored.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == AUTHORIZATION_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_CANCELED) {
				googleAuthTokenRequestCancelledByUser();
			} else if (resultCode == Activity.RESULT_OK) {
	            Bundle bundle = data.getExtras();
	            final String email = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
	            // Retries with the account name returned by the consent screen.
	            getToken(email);
			} else {
				Log.d(TAG, "Something wrong!");
			}
		}
	}
	
	public native static void setGoogleAuthToken(String email, String token, String message);
	public native static void googleAuthTokenRequestCancelledByUser();
	
	private final static String TAG = "AuthorizationManager";
	/**
	 * Must match between the startActivityForResult call in GetTokenTask and the check in
	 * onActivityResult.
	 */
	private static final int AUTHORIZATION_REQUEST_CODE = 21428;
	private final static String SCOPE_USERNAME_EMAIL = "oauth2:https://www.googleapis.com/auth/userinfo.email";
	
	static class GetTokenTask extends AsyncTask<Void, Void, Void> {
		private BattleCoreActivity activity;
		private String scope;
		private String email;
		
		GetTokenTask(BattleCoreActivity activity, String email, String scope) {
			this.activity = activity;
			this.scope = scope;
			this.email = email;
		}
		
		/**
		 * Logs any null argument, masking the token as <hidden>, together with the stack trace. It
		 * then delivers the result on the GL thread through runOnGLThread, or calls native code
		 * directly on the current thread when there is no activity.
		 */
		private void callSetGoogleAuthToken(final String email, final String token, final String message) {
			if (token == null || email == null || message == null) {
					Log.d(TAG, "email = " + email + ", token = " + (token == null ? "null" : "<hidden>") + ", message = " + message);
					Log.d(TAG, Arrays.toString(Thread.currentThread().getStackTrace()));
			}
			if (activity == null) {
				Log.e(BattleCoreActivity.TAG, "callSetGoogleAuthToken no activity");
				AuthorizationManager.setGoogleAuthToken(email, token, message);
			} else {
				activity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						AuthorizationManager.setGoogleAuthToken(email, token, message);								
					}
				});
			}
		}
		
		@Override protected Void doInBackground(Void... params) {
			try {
				// Blocking network call, which is why it runs in doInBackground.
				final String token = GoogleAuthUtil.getToken(activity, email, scope);
				// On success the message is empty.
				callSetGoogleAuthToken(email, token, "");
	        } catch (final GooglePlayServicesAvailabilityException playEx) {
	        	// The error dialog must be built and shown on the UI thread. Native code hears
	        	// back only if the user cancels it, and then gets an empty token with the message
	        	// "IOException".
	        	Runnable runnable = new Runnable() {
	        	    @Override
	        	    public void run() {
				        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
				        		playEx.getConnectionStatusCode(),
				                activity,
				                0, 
				                new OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										callSetGoogleAuthToken(email, "", "IOException");
									}
				                });
				        dialog.show();

	        	    }
	        	};
	        	activity.runOnUiThread(runnable);
	        } catch (UserRecoverableAuthException userAuthEx) {
	        	// Sends no callback here. The outcome arrives through onActivityResult, which
	        	// either calls getToken again or reports the cancellation.
	        	activity.startActivityForResult(userAuthEx.getIntent(), AUTHORIZATION_REQUEST_CODE);
	        } catch (IOException transientEx) {
	        	MRGService.sendHandleException("GetToken IOException: " + transientEx.getMessage());
	        	StatisticsManager.sendGameErrorMetric(StatisticsManager.GET_GOOGLE_TOKEN_IO_EXCEPTION);

				// ошибка ввода-вывода - передаём в игру пустой токен с текстом ошибки
				callSetGoogleAuthToken(email, "", transientEx.getMessage());
	        } catch (GoogleAuthException authEx) {
	        	MRGService.sendHandleException("GetToken GoogleAuthException: " + authEx.getMessage());
	        	StatisticsManager.sendGameErrorMetric(StatisticsManager.GET_GOOGLE_TOKEN_AUTH_EXCEPTION);

				// ошибка авторизации Google - передаём в игру пустой токен с текстом ошибки
				callSetGoogleAuthToken(email, "", authEx.getMessage());
	        }
	        // The return value is unused; results reach the game only through the callbacks above.
	        return null;
		}

	}

}
