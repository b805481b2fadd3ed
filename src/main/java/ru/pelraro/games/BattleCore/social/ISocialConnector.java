/*
 * Declares what a social network connector offers the game: login state, user and friend IDs,
 * posting, likes, photos and invites, plus hooks named after activity lifecycle callbacks. Most
 * methods return nothing, so an implementation must report results by other means. Only isLoggedIn
 * and getSocialNetId return values.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ISocialConnector {

	    public void login();
	    
	    public boolean isLoggedIn();
	    
	    public void getFriendsIds();

	    public SocialNetId getSocialNetId();

	    public void getUserId();

	    public void sharePost(String postId);
	    
	    public void checkShareForPost(String postId);
	    
	    public void sendPicture(String message, String filepath);
	    
	    public void sendPost(String post);
	    
	    public void checkLikeForPost(String postId);
	    
	    public void likePost(String postId);
	    
	    public void loadPhotosForUsers(String usersIds);
	    
	    public void checkFriendsPermissions();
	    
	    public void inviteFriends(String text);
	    
	    void onCreate(Bundle savedInstanceState);

        void onStart();

        void onResume();

        void onPause();

        void onDestroy();

        void onStop();

        /**
         * Takes the activity along with the request and result codes, so a connector can act on
         * results of screens it launched.
         */
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        void onNewIntent(Intent intent);

        void onSaveInstanceState(Bundle outState);
}
