// Stand-in for Google Play Games' Quests API: serves the quests held in Quests.store.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class Quests {
    public static final String EXTRA_QUEST = "quest";

    public interface LoadQuestsResult extends Result {
        QuestBuffer getQuests();
    }

    /** The player's quests on the games service; empty at start, filled by tests. */
    public static final List<QuestEntity> store = new ArrayList<QuestEntity>();
    /** The registered quest update listener. */
    public static QuestUpdateListener listener;
    /** Ids of quests passed to showStateChangedPopup, in call order. */
    public static final List<String> popups = new ArrayList<String>();

    public Intent getQuestsIntent(GoogleApiClient c, int[] questSelectors) {
        checkConnected(c);
        return new Intent("com.google.android.gms.games.SHOW_QUESTS").putExtra("selectors", questSelectors);
    }

    public Intent getQuestIntent(GoogleApiClient c, String questId) {
        checkConnected(c);
        return new Intent("com.google.android.gms.games.SHOW_QUEST").putExtra("quest_id", questId);
    }

    /** Store quests matching any selector: 101 = current milestone state 3, otherwise quest state == selector. */
    public PendingResult<LoadQuestsResult> load(GoogleApiClient c, int[] questSelectors, int sortOrder, boolean forceReload) {
        // sortOrder and forceReload are ignored, so matches come back in store order, whereas the
        // library sorts them by sortOrder.
        checkConnected(c);
        List<Quest> found = new ArrayList<Quest>();
        for (QuestEntity quest : store) {
            for (int selector : questSelectors) {
                if (matches(quest, selector)) {
                    found.add(quest);
                    break;
                }
            }
        }
        return result(found);
    }

    public PendingResult<LoadQuestsResult> loadByIds(GoogleApiClient c, boolean forceReload, String... questIds) {
        checkConnected(c);
        List<Quest> found = new ArrayList<Quest>();
        for (QuestEntity quest : store) {
            for (String id : questIds) {
                if (quest.getQuestId().equals(id)) {
                    found.add(quest);
                    break;
                }
            }
        }
        return result(found);
    }

    /** Moves the quest's current milestone from 3 (completed) to 4 (claimed) when its id matches. */
    public void claim(GoogleApiClient c, String questId, String milestoneId) {
        // Nothing is returned here, whereas the library returns a PendingResult for the claim.
        checkConnected(c);
        for (QuestEntity quest : store) {
            Milestone milestone = quest.getCurrentMilestone();
            if (quest.getQuestId().equals(questId) && milestone != null
                    && milestone.getMilestoneId().equals(milestoneId) && milestone.state == 3) {
                milestone.state = 4;
            }
        }
    }

    public void showStateChangedPopup(GoogleApiClient c, String questId) {
        checkConnected(c);
        // Only the id is recorded and no popup is shown.
        popups.add(questId);
    }

    public void registerQuestUpdateListener(GoogleApiClient c, QuestUpdateListener l) {
        checkConnected(c);
        listener = l;
    }

    private static boolean matches(Quest quest, int selector) {
        if (selector == 101) {
            return quest.getCurrentMilestone() != null && quest.getCurrentMilestone().getState() == 3;
        }
        return quest.getState() == selector;
    }

    private static PendingResult<LoadQuestsResult> result(List<Quest> quests) {
        final QuestBuffer buffer = new QuestBuffer(quests);
        return new PendingResult<LoadQuestsResult>(new LoadQuestsResult() {
            @Override
            public QuestBuffer getQuests() {
                return buffer;
            }

            @Override
            public Status getStatus() {
                // Status is always SUCCESS here, whatever was found.
                return new Status(ConnectionResult.SUCCESS);
            }
        });
    }

    private static void checkConnected(GoogleApiClient c) {
        if (c == null || !c.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
