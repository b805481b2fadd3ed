// Stand-in for Google Play Games' Games entry point: achievements, leaderboards and events kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.QuestEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final com.google.android.gms.games.quest.Quests Quests = new com.google.android.gms.games.quest.Quests();

    private Games() {
    }

    public static final class Achievements {
        public static final Set<String> unlocked = new HashSet<String>();
        public static final Map<String, Integer> steps = new HashMap<String, Integer>();

        private Achievements() {
        }

        public static void unlock(GoogleApiClient c, String id) {
            checkConnected(c);
            unlocked.add(id);
        }

        public static void setSteps(GoogleApiClient c, String id, int numSteps) {
            checkConnected(c);
            steps.put(id, numSteps);
        }

        public static Intent getAchievementsIntent(GoogleApiClient c) {
            checkConnected(c);
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {
        /** Best (largest) score per leaderboard id. */
        public static final Map<String, Long> scores = new HashMap<String, Long>();

        private Leaderboards() {
        }

        public static void submitScore(GoogleApiClient c, String leaderboardId, long score) {
            checkConnected(c);
            // The larger score is always kept, although a Play Games leaderboard can be set up so
            // that lower scores rank higher.
            Long best = scores.get(leaderboardId);
            if (best == null || score > best) {
                scores.put(leaderboardId, score);
            }
        }

        public static Intent getLeaderboardIntent(GoogleApiClient c, String leaderboardId) {
            checkConnected(c);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboard_id", leaderboardId);
        }
    }

    public static final class Events {
        /** Sum of increments per event id. */
        public static final Map<String, Long> totals = new HashMap<String, Long>();

        private Events() {
        }

        /**
         * Adds to totals and advances every stored quest whose open (state 2) current milestone tracks
         * this event; on reaching the target the milestone becomes 3, the quest 4, and the listener is told.
         */
        public static void increment(GoogleApiClient c, String eventId, int incrementAmount) {
            // Quest progress and the onQuestCompleted call both happen synchronously inside this
            // call, whereas Play Games reports events to its servers and notifies the listener
            // later.
            checkConnected(c);
            Long total = totals.get(eventId);
            totals.put(eventId, (total == null ? 0L : total) + incrementAmount);
            for (QuestEntity quest : com.google.android.gms.games.quest.Quests.store) {
                Milestone milestone = quest.getCurrentMilestone();
                if (milestone == null || milestone.state != 2 || !eventId.equals(milestone.getEventId())) {
                    continue;
                }
                milestone.currentProgress += incrementAmount;
                if (milestone.currentProgress >= milestone.getTargetProgress()) {
                    milestone.state = 3;
                    quest.state = 4;
                    if (com.google.android.gms.games.quest.Quests.listener != null) {
                        com.google.android.gms.games.quest.Quests.listener.onQuestCompleted(quest);
                    }
                }
            }
        }
    }

    private static void checkConnected(GoogleApiClient c) {
        if (c == null || !c.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
