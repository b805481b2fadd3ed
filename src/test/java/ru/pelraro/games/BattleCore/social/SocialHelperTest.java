/*
 * Checks the dispatcher rules the social tests rely on: a throwing receiver does not stop
 * delivery, and the first receiver to return true ends it. It also shows how a network that is not
 * logged in treats requests. A like is dropped without opening login, while a post opens the login
 * screen and is sent once login succeeds.
 */
package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.GraphRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.games.BattleCore.BattleCoreTest;
import ru.pelraro.games.BattleCore.messages.GameMessage;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;

/** The rules the social jobs rest on: message delivery and requests to a network that is logged out. */
public class SocialHelperTest extends BattleCoreTest {

    @Test
    public void deliveryStopsAtHandlingReceiverAndSurvivesThrowingOne() {
        // A new dispatcher keeps these receivers apart from the shared instance returned by
        // getInstance.
        SharedMessageDispatcher dispatcher = new SharedMessageDispatcher();
        final List<String> seen = new ArrayList<String>();
        dispatcher.addReceiver(new IMessageReceiver() {
            @Override
            public boolean handleMessage(IMessage message) {
                seen.add("throws");
                throw new IllegalStateException("receiver failed");
            }
        });
        dispatcher.addReceiver(new IMessageReceiver() {
            @Override
            public boolean handleMessage(IMessage message) {
                seen.add("handles");
                return true;
            }
        });
        dispatcher.addReceiver(new IMessageReceiver() {
            @Override
            public boolean handleMessage(IMessage message) {
                seen.add("never");
                return false;
            }
        });
        // The throwing receiver records its entry, and the next one handles the message and
        // returns true, so the third is never asked: two entries, with "handles" second.
        dispatcher.dispatchCustomMessage(new GameMessage("any"));
        assertEquals(2, seen.size());
        assertEquals("handles", seen.get(1));
    }

    @Test
    public void loggedOutNetworkDropsRequestsButLogsInToPost() {
        GraphRequest.objectIds.add("20");
        SharedMessageDispatcher.getInstance().dispatchCustomMessage(
                new SocialHelperMessage(SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER, 4, "10_20"));
        // A like while logged out starts no login screen and is dropped.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new SocialHelperMessage(
                SocialHelperMessage.SEND_POST_REQUEST_FROM_USER, 4,
                "{\"type\":\"post\",\"title\":\"t\",\"caption\":\"c\",\"description\":\"d\",\"icon\":\"i\"}"));
        assertTrue(GraphRequest.posted.isEmpty());
        // The post waits for login and is sent to me/feed as soon as the result arrives.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("user_id", "100"));
        assertEquals("me/feed", GraphRequest.posted.get(0).graphPath);
        assertTrue(calls().contains("native JniBridge.setSocialNetState(4, 1)"));
    }
}
