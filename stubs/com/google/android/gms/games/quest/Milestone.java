// Stand-in for Google Play Games' Milestone: progress of one event toward a target (state 2 open, 3 completed, 4 claimed).
package com.google.android.gms.games.quest;

public class Milestone {
    private final String milestoneId;
    private final String eventId;
    private final long targetProgress;
    public int state = 2;
    public long currentProgress = 0;

    public Milestone(String milestoneId, String eventId, long targetProgress) {
        this.milestoneId = milestoneId;
        this.eventId = eventId;
        this.targetProgress = targetProgress;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public String getEventId() {
        return eventId;
    }

    public int getState() {
        return state;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getTargetProgress() {
        return targetProgress;
    }
}
