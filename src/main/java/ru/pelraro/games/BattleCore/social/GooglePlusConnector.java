/*
 * Connects the game's native code to Google Play Games and the Google+ people API for the
 * signed-in player. It pushes achievements and leaderboard scores, opens the achievements,
 * leaderboard and quest screens, reports friend and user IDs, and loads, claims and advances
 * quests. The static methods forward to the most recently constructed instance, and each one
 * returns false or does nothing while no instance exists. Nothing works until onCreate has built
 * the GameHelper and captured the activity. After that, onStart, onStop and onActivityResult must
 * be passed through to it. Results go back through JniBridge and the native methods declared here,
 * and quest lists are handed over on the GL thread.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.GameHelper;
import ru.pelraro.games.BattleCore.JniBridge;

public class GooglePlusConnector implements ISocialConnector, GoogleApiClient.ConnectionCallbacks, ResultCallback<People.LoadPeopleResult> {
    /**
     * Set by every constructor call, so the static entry points always reach the newest connector.
     * It stays null until one is built.
     */
    private static GooglePlusConnector instance = null;
    /**
     * Created in onCreate only on API level 9 or higher. While it is null, every call that needs
     * sign-in returns false or does nothing.
     */
    private GameHelper gameHelper;
    private BattleCoreActivity activity;
    /**
     * Used by innerSubmitRating. LEADERBOARD_ID_EXP is used both by innerSubmitScore and by the
     * leaderboard screen.
     */
    private String LEADERBOARD_ID_RATING;
    private String LEADERBOARD_ID_EXP;
    /**
     * Request codes passed to startActivityForResult. onActivityResult tests only
     * REQUEST_CODE_QUEST_UI, which is also used when a quest is opened from a connection hint.
     */
    final int REQUEST_CODE_ACHIEVEMENTS_UI = 101;
    final int REQUEST_CODE_LEADERBOARD_UI = 102;
    final int REQUEST_CODE_QUEST_UI = 103;
    /**
     * Set when login is called while the helper is still connecting. A failed sign-in then retries
     * login once instead of reporting the logged-out state to the native side.
     */
    private boolean loginRequested;

    public GooglePlusConnector(String LEADERBOARD_ID_EXP, String LEADERBOARD_ID_RATING) {
        instance = this;
        this.LEADERBOARD_ID_EXP = LEADERBOARD_ID_EXP;
        this.LEADERBOARD_ID_RATING = LEADERBOARD_ID_RATING;

        loginRequested = false;
    }

    /**
     * Returns true only if an instance exists and its client was connected when called. True does
     * not mean the server accepted the unlock.
     */
    public static boolean unlockAchievement(String achievementId) {
        return instance != null && instance.innerUnlockAchievement(achievementId);
    }

    public static boolean submitRating(int rating) {
        return instance != null && instance.innerSubmitRating(rating);
    }

    public static boolean submitScore(int score) {
        return instance != null && instance.innerSubmitScore(score);
    }

    public static boolean setAchievementSteps(String achievementId, int steps) {
        return instance != null && instance.innerSetAchievementSteps(achievementId, steps);
    }

    /**
     * Without an instance this does nothing. Otherwise it may start sign-in or reconnect instead
     * of opening the screen, as innerOpenAchievements describes.
     */
    public static void openAchievements() {
        if (instance != null) {
            instance.innerOpenAchievements();
        }
    }

    public static void openLeaderboard() {
        if (instance != null) {
            instance.innerOpenLeaderBoard();
        }
    }

    private boolean innerUnlockAchievement(String achievementId) {
        Log.d(BattleCoreActivity.TAG, "GPC innerUnlockAchievement");

        // All three checks are needed, because a signed-in helper can still have a disconnected
        // client. An exception from the unlock call is logged, and the method still returns true.
        if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected()) {

            try {
                Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
            } catch (Exception e) {
                Log.e(BattleCoreActivity.TAG, (e.getMessage() == null) ? "null" : e.getMessage());
            }

            return true;
        }
        return false;
    }

    private boolean innerSetAchievementSteps(String achievementId, int steps) {
        Log.d(BattleCoreActivity.TAG, "GPC innerSetAchievementSteps");

        if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected()) {

            // Non-positive step counts are skipped but still count as success. For example, steps
            // 0 returns true and sends no request.
            if (steps <= 0) {
                return true;
            }

            try {
                Games.Achievements.setSteps(gameHelper.getApiClient(), achievementId, steps);
            } catch (Exception e) {
                Log.e(BattleCoreActivity.TAG, (e.getMessage() == null) ? "null" : e.getMessage());
            }
            return true;
        }
        return false;
    }

    private boolean innerSubmitRating(int rating) {
        Log.d(BattleCoreActivity.TAG, "GPC innerSubmitScore");

        // Same guard and error handling as innerSubmitScore, but the value goes to
        // LEADERBOARD_ID_RATING.
        if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected()) {
            try {
                Games.Leaderboards.submitScore(gameHelper.getApiClient(), LEADERBOARD_ID_RATING, rating);
            } catch (Exception e) {
                Log.e(BattleCoreActivity.TAG, (e.getMessage() == null) ? "null" : e.getMessage());
            }

            return true;
        }
        return false;
    }

    private boolean innerSubmitScore(int score) {
        Log.d(BattleCoreActivity.TAG, "GPC innerSubmitScore");

        if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected()) {
            try {
                Games.Leaderboards.submitScore(gameHelper.getApiClient(), LEADERBOARD_ID_EXP, score);
            } catch (Exception e) {
                Log.e(BattleCoreActivity.TAG, (e.getMessage() == null) ? "null" : e.getMessage());
            }

            return true;
        }
        return false;
    }

    /**
     * Each call takes at most one step: it starts sign-in, or reconnects the client, or opens the
     * achievements screen. Nothing here reopens the screen once sign-in or connection completes,
     * so the caller must call it again.
     */
    private void innerOpenAchievements() {
        try {

            // Passing true lets the player see the Play Services error dialog when services are
            // unusable. If services are unusable, nothing else happens.
            if (gameHelper != null && isGooglePlayServicesAvailable(true)) {
                if (gameHelper.isSignedIn() == false) {
                    gameHelper.beginUserInitiatedSignIn();
                } else if (gameHelper.getApiClient().isConnected() == false) {
                    gameHelper.getApiClient().connect();
                } else {
                    activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), REQUEST_CODE_ACHIEVEMENTS_UI);
                }
            }
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, (e.getMessage() == null) ? "null" : e.getMessage());
        }
    }

    /**
     * Same three-way flow as innerOpenAchievements, but it shows the LEADERBOARD_ID_EXP board.
     */
    private void innerOpenLeaderBoard() {
        try {

            if (gameHelper != null && isGooglePlayServicesAvailable(true)) {
                if (gameHelper.isSignedIn() == false) {
                    gameHelper.beginUserInitiatedSignIn();
                } else if (gameHelper.getApiClient().isConnected() == false) {
                    gameHelper.getApiClient().connect();
                } else {
                    activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), LEADERBOARD_ID_EXP), REQUEST_CODE_LEADERBOARD_UI);
                }
            }
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, (e.getMessage() == null) ? "null" : e.getMessage());
        }
    }

    /**
     * Returns false on API levels below 9, on any non-success status and on any exception. With
     * showErrorDialog set, the dialog is posted to the UI thread, so the method still returns
     * false at once without waiting for it.
     */
    private boolean isGooglePlayServicesAvailable(boolean showErrorDialog) {
        boolean available = false;
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            try {
                final int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity.getApplicationContext());
                Log.d(BattleCoreActivity.TAG, "isGooglePlayServicesAvailable = " + result);
                if (result != ConnectionResult.SUCCESS) {
                    if (showErrorDialog) {
                        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result, activity, 1);
                                Log.d(BattleCoreActivity.TAG, "isGooglePlayServicesAvailable dialog is " + (dialog != null));
                                // The null check covers statuses for which no dialog is returned.
                                if (dialog != null) {
                                    dialog.show();
                                }
                            }
                        });
                    }
                } else {
                    available = true;
                }
            } catch (Exception e) {
            }
        }
        return available;
    }

    /**
     * Native callbacks into the game. They report a quest completion by ID, the hash of the
     * upcoming quest list with a flag saying whether to store it, and the list of quests with
     * progress.
     */
    private native void onQuestCompleted(String id);

    private native void newQuestsAvailable(long hash, boolean create);

    private native void loadGoogleQuests(List<GoogleQuest> quests);

    public static void openQuestUI() {
        Log.d(BattleCoreActivity.TAG, "GQ openQuestUI");
        if (instance != null) {
            instance.openQuestUIImpl();
        }
    }

    /**
     * Same sign-in, connect and open flow as innerOpenAchievements. The selector array matches the
     * one retrieveQuestsImpl loads, so the screen and the loaded list cover the same quests.
     */
    private void openQuestUIImpl() {
        try {

            if (gameHelper != null && isGooglePlayServicesAvailable(true)) {
                Log.d(BattleCoreActivity.TAG, "GQ openQuestUIImpl");
                if (gameHelper.isSignedIn() == false) {
                    gameHelper.beginUserInitiatedSignIn();
                } else if (gameHelper.getApiClient().isConnected() == false) {
                    gameHelper.getApiClient().connect();
                } else {
                    final Intent questsIntent = Games.Quests.getQuestsIntent(gameHelper.getApiClient(),
                            new int[]{2, 3, 101});
                    activity.startActivityForResult(questsIntent, REQUEST_CODE_QUEST_UI);
                }
            }
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, (e.getMessage() == null) ? "null" : e.getMessage());
        }
    }

    @Override
    public void login() {
        Log.e(BattleCoreActivity.TAG, "GPC login");
        if (gameHelper != null) {

            if (gameHelper.isConnecting()) {
                loginRequested = true;
            } else {
                try {
                    gameHelper.beginUserInitiatedSignIn();
                } catch (Exception e) {
                    JniBridge.setSocialNetState(SocialNetId.GOOGLEPLUS.getId(), 0);
                }
            }
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Checks only the helper's signed-in flag, not whether the API client is connected right
        // now.
        return gameHelper != null && gameHelper.isSignedIn();
    }

    @Override
    public void getFriendsIds() {

        if (gameHelper == null) {
            Log.e(BattleCoreActivity.TAG, "GPC getFriendsIds no game helper");
            return;
        }

        if (!isLoggedIn()) {
            Log.e(BattleCoreActivity.TAG, "GPC getFriendsIds not logged in");
            return;
        }

        PendingResult<People.LoadPeopleResult> peopleData;

        peopleData = Plus.PeopleApi.loadVisible(gameHelper.getApiClient(), null);

        peopleData.setResultCallback(this);

    }

    @Override
    public void onResult(People.LoadPeopleResult people) {
        // Builds a list in which every ID ends with a semicolon. For example, people with IDs a
        // and b give "a;b;". A successful empty result gives "" and is still sent, while a failed
        // status leaves friends null and sends nothing.
        String friends = null;
        if (people.getStatus().getStatusCode() == ConnectionResult.SUCCESS) {
            Log.d(BattleCoreActivity.TAG, "GPC onResult success");
            PersonBuffer personBuffer = people.getPersonBuffer();
            StringBuilder ids = new StringBuilder();
            try {
                int count = personBuffer.getCount();
                for (int i = 0; i < count; i++) {
                    ids.append(personBuffer.get(i).getId()).append(";");
                }
            } finally {
                // Released in finally, so the buffer is freed even if reading an entry throws.
                personBuffer.release();
            }
            friends = ids.toString();
        } else {
            Log.e(BattleCoreActivity.TAG, "GPC onResult not success");
        }
        if (friends != null) {
            Log.d(BattleCoreActivity.TAG, "GPC settings friends " + friends);
            JniBridge.setFriendsIds(getSocialNetId().getId(), friends);
        } else {
            Log.e(BattleCoreActivity.TAG, "GPC friends is null");
        }
    }

    @Override
    public SocialNetId getSocialNetId() {
        return SocialNetId.GOOGLEPLUS;
    }

    @Override
    public void getUserId() {
        try {
            if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected() && Plus.PeopleApi.getCurrentPerson(gameHelper.getApiClient()) != null) {
                Person currentPerson = Plus.PeopleApi.getCurrentPerson(gameHelper.getApiClient());
                JniBridge.setSocialNetUserId(getSocialNetId().getId(), currentPerson.getId(), "");
            }
        } catch (Exception e) {

        }
    }

    /**
     * This and the sharing, liking, photo, permission and invite methods below are empty here, so
     * calling them has no effect and produces no callback.
     */
    @Override
    public void sharePost(String postId) {

    }

    @Override
    public void checkShareForPost(String postId) {

    }

    @Override
    public void sendPicture(String message, String filepath) {

    }

    @Override
    public void sendPost(String post) {

    }

    @Override
    public void checkLikeForPost(String postId) {

    }

    @Override
    public void likePost(String postId) {

    }

    @Override
    public void loadPhotosForUsers(String usersIds) {

    }

    @Override
    public void checkFriendsPermissions() {

    }

    @Override
    public void inviteFriends(String text) {

    }

    /**
     * Must run before any other instance method. It captures the activity and, on API 9 or higher,
     * builds the helper and registers this object for connection callbacks, which is what delivers
     * onConnected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        activity = BattleCoreActivity.getActivity();
        if (android.os.Build.VERSION.SDK_INT >= 9) {

            gameHelper = new GameHelper(activity, 7);

            gameHelper.setup(new GameHelper.GameHelperListener() {
                @Override
                public void onSignInFailed() {
                    Log.w(BattleCoreActivity.TAG, "GPC sign in failed");
                    // A login queued during connection is retried once. The flag is cleared after
                    // login() returns, so a retry that again finds the helper connecting is not
                    // queued a second time.
                    if (loginRequested) {
                        login();
                        loginRequested = false;
                    } else {
                        JniBridge.setSocialNetState(SocialNetId.GOOGLEPLUS.getId(), 0);
                    }
                }

                @Override
                public void onSignInSucceeded() {
                    loginRequested = false;

                    // The native state update and then synchronizeRating and
                    // synchronizeAchievements run in that order on the GL thread.
                    BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(BattleCoreActivity.TAG, "GPC sign in ok");

                            JniBridge.setSocialNetState(SocialNetId.GOOGLEPLUS.getId(), 1);

                            Log.d(BattleCoreActivity.TAG, "GPC sign synchronizeRating");

                            synchronizeRating();

                            Log.d(BattleCoreActivity.TAG, "GPC sign synchronizeAchievements");

                            synchronizeAchievements();

                        }
                    });

                    // Registered on the calling thread, only when services are usable and without
                    // showing a dialog. Completions pass through questCompleted to the native
                    // onQuestCompleted.
                    if (isGooglePlayServicesAvailable(false)) {
                        Games.Quests.registerQuestUpdateListener(gameHelper.getApiClient(), new QuestUpdateListener() {
                            @Override
                            public void onQuestCompleted(Quest quest) {
                                Log.d(BattleCoreActivity.TAG, "GQ onQuestCompleted");
                                questCompleted(quest.getQuestId());
                            }
                        });
                    }
                }
            });

            gameHelper.getApiClient().registerConnectionCallbacks(this);
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Open the quest passed in the connection hint, if any.
        if (connectionHint != null) {
            QuestEntity quest = connectionHint.getParcelable(Quests.EXTRA_QUEST);
            if (quest != null) {
                activity.startActivityForResult(Games.Quests.getQuestIntent(gameHelper.getApiClient(), quest.getQuestId()), REQUEST_CODE_QUEST_UI);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onStart() {
        // Needs onCreate to have set both fields; before that, the call is ignored.
        if (gameHelper != null && activity != null) {
            gameHelper.onStart(activity);
        }
    }

    @Override
    public void onResume() {


    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {
        if (gameHelper != null) {
            gameHelper.onStop();
        }
    }

    @Override
    public void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {
        Log.d(BattleCoreActivity.TAG, "GooglePlus onActivityResult");
        if (gameHelper != null) {
            gameHelper.onActivityResult(requestCode, resultCode, data);
            // The launched screen may return no intent, so the extra is read only from a non-null
            // one.
            Quest quest = data != null ? data.getParcelableExtra(Quests.EXTRA_QUEST) : null;
            if (quest != null && quest.getState() == 3) {
                // Quest completed
                Games.Quests.showStateChangedPopup(gameHelper.getApiClient(), quest.getQuestId());
            }
        }

        if (requestCode == REQUEST_CODE_QUEST_UI && isLoggedIn()) {
            retrieveQuestsImpl(true);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public static native void synchronizeAchievements();

    public static native void synchronizeRating();

    /**
     * Routes a completed quest ID to the native onQuestCompleted of the current instance.
     * Exceptions from that call are logged, not propagated.
     */
    public static void questCompleted(String id) {
        try {

            Log.d(BattleCoreActivity.TAG, "GQ onQuestCompleted");
            if (instance != null) {
                instance.onQuestCompleted(id);
            }
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, (e.getMessage() == null) ? "null" : e.getMessage());
        }
    }

    public static boolean retrieveQuests() {
        Log.d(BattleCoreActivity.TAG, "GQ retrieveQuests");
        // Returns false when there is no instance, the player is signed out or services are
        // unusable. True means only that a load was attempted.
        return instance != null && instance.retrieveQuestsImpl(false);

    }

    /**
     * No result reaches the caller; any failure is only logged.
     */
    public static void claimReward(String id) {
        Log.d(BattleCoreActivity.TAG, "GQ claimReward");
        if (instance != null) {
            instance.claimRewardImpl(id);

        }

    }

    /**
     * The list is passed through unchanged, and each entry must carry an event ID and a progress
     * amount.
     */
    public static void incrementQuestsProgress(List<GoogleQuest> collect) {
        Log.d(BattleCoreActivity.TAG, "GQ incrementQuestsProgress");
        if (instance != null) {
            instance.incrementQuestsProgressImpl(collect);

        }
    }

    /**
     * Loads quests for the fixed selectors with the last argument true, then sorts them on the GL
     * thread. Returns true once the preconditions pass, even if issuing the load throws, because
     * the real work happens in the callback.
     */
    public boolean retrieveQuestsImpl(final boolean saveNewhash) {
        try {
            Log.d(BattleCoreActivity.TAG, "GQ retrieveQuestsImpl");
            if (!isLoggedIn() || !isGooglePlayServicesAvailable(false)) {
                Log.e(BattleCoreActivity.TAG, "GQ retrieveQuestsImpl not logged in or no GPS");
                return false;
            }
            int[] questSelectors = new int[]{2, 3, 101};

            Games.Quests.load(gameHelper.getApiClient(), questSelectors, 0,
                    true).setResultCallback(
                    new ResultCallback<Quests.LoadQuestsResult>() {
                        @Override
                        public void onResult(final Quests.LoadQuestsResult result) {
                            // Posted to the GL thread, so every native call below runs there.
                            BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(BattleCoreActivity.TAG, "GQ LoadQuestsResult");

                                    List<GoogleQuest> upcoming = new ArrayList<>();
                                    List<GoogleQuest> quests = new ArrayList<>();
                                    QuestBuffer buffer = result.getQuests();
                                    for (Quest quest : buffer) {
                                        Log.d(BattleCoreActivity.TAG, "GQ LoadQuestsResult result : id=" + quest.getQuestId() + ", name=" + quest.getName() + ", state=" + quest.getState() + ", progress=" + quest.getCurrentMilestone().getCurrentProgress() + "/" + quest.getCurrentMilestone().getTargetProgress());
                                        // Quests in state 2 carry only quest and event IDs and
                                        // feed the hash. A quest whose current milestone is in
                                        // state 3 is reported through onQuestCompleted and not
                                        // listed. All others are sent with their current progress
                                        // narrowed to int.
                                        if (quest.getState() == 2) {
                                            GoogleQuest googleQuest = new GoogleQuest();
                                            googleQuest.setQuestId(quest.getQuestId());
                                            googleQuest.setEventId(quest.getCurrentMilestone().getEventId());
                                            upcoming.add(googleQuest);
                                        } else if (quest.getCurrentMilestone().getState() == 3) {
                                            onQuestCompleted(quest.getQuestId());
                                        } else {
                                            GoogleQuest googleQuest = new GoogleQuest();
                                            googleQuest.setQuestId(quest.getQuestId());
                                            googleQuest.setEventId(quest.getCurrentMilestone().getEventId());
                                            googleQuest.setGoogleProgress((int) quest.getCurrentMilestone().getCurrentProgress());
                                            quests.add(googleQuest);
                                        }
                                    }
                                    // Released only after the loop, once the needed values have
                                    // been copied into GoogleQuest objects.
                                    buffer.release();
                                    // Stays 0 when there are no upcoming quests. Otherwise the IDs
                                    // are sorted first, so the same set gives the same hash in any
                                    // server order. For example, (q2,e2) and (q1,e1) sort to q1,
                                    // q2 and give hashData "q1e1q2e2", whose CRC32 is sent.
                                    long hash = 0;
                                    if (!upcoming.isEmpty()) {
                                        Collections.sort(upcoming, new Comparator<GoogleQuest>() {
                                            @Override
                                            public int compare(GoogleQuest lhs, GoogleQuest rhs) {
                                                return lhs.getQuestId().compareTo(rhs.getQuestId());
                                            }
                                        });
                                        String hashData = "";
                                        for (GoogleQuest gq : upcoming) {
                                            hashData = hashData + (gq.getQuestId() + gq.getEventId());
                                        }
                                        CRC32 crc32 = new CRC32();
                                        // getBytes uses the platform default charset, so for
                                        // non-ASCII IDs the hash depends on that charset.
                                        crc32.update(hashData.getBytes());
                                        hash = crc32.getValue();
                                        Log.d(BattleCoreActivity.TAG, "GQ LoadQuestsResult result hashData=" + hashData + " -> " + hash);
                                    }

                                    // Called on every load, even with hash 0. loadGoogleQuests, by
                                    // contrast, is skipped when no quests with progress were
                                    // found.
                                    newQuestsAvailable(hash, saveNewhash);

                                    if (!quests.isEmpty()) {
                                        loadGoogleQuests(quests);
                                    }
                                }
                            });
                        }

                    }
            );
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, (e.getMessage() == null) ? "null" : e.getMessage());
        }
        return true;
    }

    /**
     * Reloads the given quest and claims the current milestone of each quest returned. This
     * callback is not posted to the GL thread, and an unknown ID simply leads to no claim.
     */
    private void claimRewardImpl(final String questId) {
        try {
            if (!isLoggedIn() || !isGooglePlayServicesAvailable(false)) {
                Log.e(BattleCoreActivity.TAG, "GQ isLoggedIn not logged in or no GPS");
                return;
            }
            Games.Quests.loadByIds(gameHelper.getApiClient(), true, questId).setResultCallback(new ResultCallback<Quests.LoadQuestsResult>() {
                @Override
                public void onResult(Quests.LoadQuestsResult loadQuestsResult) {
                    Log.d(BattleCoreActivity.TAG, "GQ claimRewardImpl");
                    QuestBuffer buffer = loadQuestsResult.getQuests();
                    for (Quest quest : buffer) {
                        Log.d(BattleCoreActivity.TAG, "GQ claimRewardImpl result : id=" + quest.getQuestId() + ", name=" + quest.getName() + ", milestone=" + quest.getCurrentMilestone().getMilestoneId() + ", progress=" + quest.getCurrentMilestone().getCurrentProgress() + "/" + quest.getCurrentMilestone().getTargetProgress());
                        Games.Quests.claim(gameHelper.getApiClient(), quest.getQuestId(), quest.getCurrentMilestone().getMilestoneId());
                    }
                    buffer.release();
                }
            });
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, (e.getMessage() == null) ? "null" : e.getMessage());
        }
    }

    /**
     * Increments each quest's event by its stored progress. An exception stops the remaining
     * increments, because the whole loop sits inside the try.
     */
    private void incrementQuestsProgressImpl(List<GoogleQuest> quests) {
        try {
            Log.d(BattleCoreActivity.TAG, "GQ incrementQuestsProgressImpl");
            if (!isLoggedIn() || !isGooglePlayServicesAvailable(false)) {
                Log.e(BattleCoreActivity.TAG, "GQ incrementQuestsProgressImpl not logged in or no GPS");
                return;
            }
            for (GoogleQuest quest : quests) {
                Log.d(BattleCoreActivity.TAG, "GQ increment event : " + quest.getEventId() + " by " + quest.getGoogleProgress());
                Games.Events.increment(gameHelper.getApiClient(), quest.getEventId(), quest.getGoogleProgress());
            }
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, (e.getMessage() == null) ? "null" : e.getMessage());
        }
    }

}
