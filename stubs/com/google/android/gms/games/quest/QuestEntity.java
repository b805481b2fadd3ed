// Stand-in for Google Play Games' QuestEntity: a plain, parcelable Quest.
package com.google.android.gms.games.quest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This stub has no static CREATOR field, so Android cannot rebuild it from a parcel, unlike the
 * library class.
 */
public class QuestEntity implements Quest, Parcelable {
    private final String questId;
    private final String name;
    private final Milestone currentMilestone;
    public int state;

    public QuestEntity(String questId, String name, int state, Milestone currentMilestone) {
        this.questId = questId;
        this.name = name;
        this.state = state;
        this.currentMilestone = currentMilestone;
    }

    @Override
    public String getQuestId() {
        return questId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public Milestone getCurrentMilestone() {
        return currentMilestone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes questId, name, state, then the milestone's id, event id, target, state and progress (if any). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questId);
        dest.writeString(name);
        dest.writeInt(state);
        dest.writeInt(currentMilestone != null ? 1 : 0);
        if (currentMilestone != null) {
            dest.writeString(currentMilestone.getMilestoneId());
            dest.writeString(currentMilestone.getEventId());
            dest.writeLong(currentMilestone.getTargetProgress());
            dest.writeInt(currentMilestone.state);
            dest.writeLong(currentMilestone.currentProgress);
        }
    }
}
