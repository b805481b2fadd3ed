// Stand-in for Google Play Games' Quest: a quest's id, name, state and current milestone.
package com.google.android.gms.games.quest;

public interface Quest {
    String getQuestId();

    String getName();

    int getState();

    Milestone getCurrentMilestone();
}
