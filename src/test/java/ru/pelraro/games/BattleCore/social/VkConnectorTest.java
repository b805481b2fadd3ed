/*
 * Tests VkConnector as network 3 by dispatching SocialHelperMessages and checking the JniBridge
 * calls that follow. Login goes through a com.vk.sdk.LOGIN screen that returns user 77. User id,
 * friends, likes, shares and photos are then answered from the lists seeded on VKRequest. A
 * cancelled login must not block a later one.
 */
package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vk.sdk.api.VKRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import ru.pelraro.games.BattleCore.BattleCoreTest;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;

/** Job 16: VK sign-in and requests. */
public class VkConnectorTest extends BattleCoreTest {

    private void send(String type, String parameter) {
        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new SocialHelperMessage(type, 3, parameter));
    }

    private void login(int resultCode) {
        send(SocialHelperMessage.LOGIN_REQUEST_FROM_USER, null);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.vk.sdk.LOGIN", login.intent.getAction());
        shadowOf(activity).receiveResult(login.intent, resultCode, new Intent().putExtra("user_id", "77"));
    }

    @Test
    public void loginAndRequestsReachTheGame() {
        login(Activity.RESULT_OK);
        assertTrue(calls().contains("native JniBridge.setSocialNetState(3, 1)"));

        // Seeds friends 5 and 7, two wall posts and photo URLs for users 1 and 2. Post -100_43 is
        // not seeded, so its like is reported false.
        VKRequest.appFriendIds.add(5);
        VKRequest.appFriendIds.add(7);
        VKRequest.wallPosts.add("-100_42");
        VKRequest.wallPosts.add("-1_2");
        VKRequest.userPhotos.put(1, "url1");
        VKRequest.userPhotos.put(2, "url2");
        send(SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER, null);
        send(SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER, null);
        send(SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER, "-100_42");
        send(SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER, "-100_43");
        send(SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER, "https://vk.com/wall-1_2");
        // The parameter is a comma list of user ids. The answer joins id and URL with ',' and
        // pairs with ';', giving "1,url1;2,url2".
        send(SocialHelperMessage.LOAD_PHOTOS_FOR_USERS, "1,2");
        assertTrue(calls().contains("native JniBridge.setSocialNetUserId(3, 77, )"));
        // Here friend ids are joined without a trailing ';', which gives "5;7".
        assertTrue(calls().contains("native JniBridge.setFriendsIds(3, 5;7)"));
        assertTrue(calls().contains("native JniBridge.setPostLiked(3, -100_42, true)"));
        assertTrue(calls().contains("native JniBridge.setPostLiked(3, -100_43, false)"));
        assertTrue(calls().contains("native JniBridge.setPostShared(3, https://vk.com/wall-1_2, true)"));
        assertTrue(calls().contains("native JniBridge.loadUsersPhotosByUrls(3, 1,url1;2,url2)"));
    }

    @Test
    public void cancelledLoginCanBeStartedAgain() {
        // A cancelled result sends no state 1. A second login request still opens the screen, and
        // that login succeeds.
        login(Activity.RESULT_CANCELED);
        assertFalse(calls().contains("native JniBridge.setSocialNetState(3, 1)"));
        login(Activity.RESULT_OK);
        assertTrue(calls().contains("native JniBridge.setSocialNetState(3, 1)"));
    }
}
