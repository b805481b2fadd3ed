/*
 * Tests GooglePlusConnector as network 6. Login runs through a Google sign-in screen, after which
 * state, rating sync and achievement sync reach the game. Games achievements and leaderboards
 * record what is submitted, and Play screens open with request codes 101, 102 and 103. Quests are
 * loaded, advanced and claimed, and the connector's service calls return false before sign-in.
 */
package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.model.people.Person;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.zip.CRC32;

import ru.pelraro.games.BattleCore.BattleCoreTest;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;

/** Job 17: Google Play Games and Plus. */
public class GooglePlusConnectorTest extends BattleCoreTest {

    /**
     * Only a type and network 6 are sent; the null is the request's single parameter.
     */
    private void send(String type) {
        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new SocialHelperMessage(type, 6, null));
    }

    /** Logs in through the sign-in screen, which the player answers once an account exists. */
    private void login() throws Exception {
        send(SocialHelperMessage.LOGIN_REQUEST_FROM_USER);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.SIGN_IN", signIn.intent.getAction());
        addGoogleAccount("a@x");
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        settle();
    }

    @Test
    public void signInSynchronizesAndServicesGetResults() throws Exception {
        // Before login the connector refuses the unlock and returns false.
        assertFalse(GooglePlusConnector.unlockAchievement("first_win"));
        login();
        assertCalledOnGLThread("native JniBridge.setSocialNetState(6, 1)");
        assertCalledOnGLThread("native GooglePlusConnector.synchronizeRating()");
        assertCalledOnGLThread("native GooglePlusConnector.synchronizeAchievements()");

        assertTrue(GooglePlusConnector.unlockAchievement("first_win"));
        assertTrue(GooglePlusConnector.setAchievementSteps("ten_wins", 3));
        assertTrue(GooglePlusConnector.submitRating(1500));
        assertTrue(GooglePlusConnector.submitScore(99));
        assertTrue(Games.Achievements.unlocked.contains("first_win"));
        assertEquals(Integer.valueOf(3), Games.Achievements.steps.get("ten_wins"));
        // Rating and score go to two leaderboards, leaderboard-rating and leaderboard-exp, stored
        // as longs.
        assertEquals(Long.valueOf(1500), Games.Leaderboards.scores.get("leaderboard-rating"));
        assertEquals(Long.valueOf(99), Games.Leaderboards.scores.get("leaderboard-exp"));

        GooglePlusConnector.openAchievements();
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        GooglePlusConnector.openLeaderboard();
        assertEquals(102, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        People.visible.add(new Person("p1"));
        People.visible.add(new Person("p2"));
        send(SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER);
        send(SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER);
        assertTrue(calls().contains("native JniBridge.setFriendsIds(6, p1;p2;)"));
        // The user id is the account name, and the token part of the call is empty.
        assertTrue(calls().contains("native JniBridge.setSocialNetUserId(6, a@x, )"));
    }

    @Test
    public void questsAreLoadedAdvancedAndClaimed() throws Exception {
        login();
        // q2 is Open with milestone m2 on event e2; q1 is Accepted with milestone m1 on e1, at
        // progress 2 of 5.
        Quests.store.add(new QuestEntity("q2", "Open", 2, new Milestone("m2", "e2", 5)));
        Milestone running = new Milestone("m1", "e1", 5);
        running.currentProgress = 2;
        Quests.store.add(new QuestEntity("q1", "Accepted", 3, running));
        assertTrue(GooglePlusConnector.retrieveQuests());
        // The new-quests key is the CRC32 of the open quest's id followed by its event id, here
        // "q2e2". Only the accepted quest is loaded, listed as [id:event:progress].
        CRC32 hash = new CRC32();
        hash.update("q2e2".getBytes());
        assertCalledOnGLThread("native GooglePlusConnector.newQuestsAvailable(" + hash.getValue() + ", false)");
        assertCalledOnGLThread("native GooglePlusConnector.loadGoogleQuests([q1:e1:2])");

        GoogleQuest progress = new GoogleQuest();
        progress.setQuestId("q1");
        progress.setEventId("e1");
        // With 2 of 5 already done, reported progress 3 completes the milestone, so the game hears
        // onQuestCompleted for q1.
        progress.setGoogleProgress(3);
        GooglePlusConnector.incrementQuestsProgress(Arrays.asList(progress));
        assertTrue(calls().contains("native GooglePlusConnector.onQuestCompleted(q1)"));
        GooglePlusConnector.claimReward("q1");
        // Claiming the reward moves the milestone to state 4.
        assertEquals(4, running.getState());

        GooglePlusConnector.openQuestUI();
        ShadowActivity.IntentForResult questScreen = shadowOf(activity).getNextStartedActivityForResult();
        // A result from the quest screen reports the same new-quests key again, now with true.
        assertEquals(103, questScreen.requestCode);
        shadowOf(activity).receiveResult(questScreen.intent, Activity.RESULT_OK, null);
        assertCalledOnGLThread("native GooglePlusConnector.newQuestsAvailable(" + hash.getValue() + ", true)");
    }
}
