/*
 * Tests FacebookConnector by dispatching SocialHelperMessages for network id 4 through the shared
 * dispatcher. It then checks the JniBridge calls, started intents and GraphRequest records that
 * follow. Login runs through a com.facebook.LOGIN activity started for result, which
 * answerLoginScreen answers as user 100, and a like asks for that screen a second time before
 * anything is posted. Deep links that reach either a running activity or a new one hand their host
 * to the game.
 */
package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import nativegame.NativeGame;
import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.BattleCoreTest;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;

/** Job 15: Facebook sign-in, graph requests, posts and deep links. */
public class FacebookConnectorTest extends BattleCoreTest {

    /**
     * Wraps a request for network id 4 with up to two string arguments and sends it through the
     * shared dispatcher.
     */
    private void send(String type, String first, String second) {
        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new SocialHelperMessage(type, 4, first, second));
    }

    /** Answers the login screen that the last request opened as user 100. */
    private void answerLoginScreen(int resultCode) {
        // Fails at once if the last request did not open the Facebook login screen, so every
        // caller also proves that a login was asked for.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.LOGIN", login.intent.getAction());
        shadowOf(activity).receiveResult(login.intent, resultCode, new Intent().putExtra("user_id", "100"));
    }

    @Test
    public void loginGivesStateUserIdAndFriends() {
        send(SocialHelperMessage.LOGIN_REQUEST_FROM_USER, null, null);
        answerLoginScreen(Activity.RESULT_OK);
        // Network 4 is reported in state 1 after a successful login; the cancelled test below sees
        // 0.
        assertTrue(calls().contains("native JniBridge.setSocialNetState(4, 1)"));

        send(SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER, null, null);
        // The user id comes from the login result and the token from the current AccessToken.
        assertTrue(calls().contains("native JniBridge.setSocialNetUserId(4, 100, " + AccessToken.getCurrentAccessToken().getToken() + ")"));
        GraphRequest.friendIds.add("1");
        GraphRequest.friendIds.add("2");
        send(SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER, null, null);
        // Every friend id is followed by ';', so ids 1 and 2 give "1;2;" with a trailing
        // separator.
        assertTrue(calls().contains("native JniBridge.setFriendsIds(4, 1;2;)"));

        send(SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER, "join", null);
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.APP_INVITE", invite.getAction());
        // The invite's app link is FB_DEEP_LINK_URL followed by "/100", the signed-in user's id.
        assertEquals(Configuration.FB_DEEP_LINK_URL + "/100", invite.getStringExtra("applink_url"));
    }

    @Test
    public void cancelledLoginLeavesStateZero() {
        send(SocialHelperMessage.LOGIN_REQUEST_FROM_USER, null, null);
        // Calls are cleared after the request, so the last call checked is the one the cancelled
        // result produced.
        NativeGame.calls.clear();
        answerLoginScreen(Activity.RESULT_CANCELED);
        // A cancelled login leaves no access token and reports state 0.
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("native JniBridge.setSocialNetState(4, 0)", calls().get(calls().size() - 1));
    }

    @Test
    public void publishingAsksPermissionFirstThenReachesGraph() throws Exception {
        send(SocialHelperMessage.LOGIN_REQUEST_FROM_USER, null, null);
        answerLoginScreen(Activity.RESULT_OK);
        // Object id 20 is seeded before liking post 10_20, which is then reported true. Post 10_21
        // below has no seeded object and is reported false.
        GraphRequest.objectIds.add("20");
        // The first like posts nothing and opens the login screen again. Answering that screen
        // completes the like.
        send(SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER, "10_20", null);
        assertTrue(GraphRequest.posted.isEmpty());
        answerLoginScreen(Activity.RESULT_OK);
        assertCalledOnGLThread("native JniBridge.setPostLiked(4, 10_20, true)");

        send(SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER, "10_21", null);
        send(SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER, "https://example.com/post", null);
        send(SocialHelperMessage.SEND_POST_REQUEST_FROM_USER,
                "{\"type\":\"post\",\"title\":\"t\",\"caption\":\"c\",\"description\":\"d\",\"icon\":\"i\"}", null);
        send(SocialHelperMessage.SEND_POST_REQUEST_FROM_USER,
                "{\"type\":\"og_action\",\"action\":\"win\",\"objectName\":\"battle\",\"objectUrl\":\"https://example.com/b\"}", null);
        // The picture is a real temporary file of three bytes, so the photo post can be compared
        // byte for byte.
        File picture = File.createTempFile("picture", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{1, 2, 3});
        out.close();
        send(SocialHelperMessage.SEND_PICTURE, "look", picture.getPath());
        settle();

        assertTrue(calls().contains("native JniBridge.setPostLiked(4, 10_21, false)"));
        assertTrue(calls().contains("native JniBridge.setPostShared(4, https://example.com/post, true)"));
        // Five posts are recorded in order. After the first come the share with its link, the
        // plain post with name taken from title, the og_action on me/battlecore:win with the
        // object URL under its objectName key, and the photo on me/photos.
        assertEquals(5, GraphRequest.posted.size());
        assertEquals("https://example.com/post", GraphRequest.posted.get(1).parameters.getString("link"));
        assertEquals("t", GraphRequest.posted.get(2).parameters.getString("name"));
        assertEquals("me/battlecore:win", GraphRequest.posted.get(3).graphPath);
        assertEquals("https://example.com/b", GraphRequest.posted.get(3).parameters.getString("battle"));
        assertEquals("me/photos", GraphRequest.posted.get(4).graphPath);
        assertArrayEquals(new byte[]{1, 2, 3}, GraphRequest.posted.get(4).parameters.getByteArray("picture"));
    }

    @Test
    public void deepLinksReachTheGame() {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://battle?x=1")));
        assertTrue(calls().contains("native FacebookConnector.setActionFromFacebook(battle)"));

        // A new activity launched with a deep link reports it too, so both the new-intent path and
        // the launch path are covered.
        Robolectric.buildActivity(BattleCoreActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://arena"))).setup();
        assertTrue(calls().contains("native FacebookConnector.setActionFromFacebook(arena)"));
    }
}
