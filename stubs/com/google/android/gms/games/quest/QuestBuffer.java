// Stand-in for Google Play Games' QuestBuffer: an iterable list of quests.
package com.google.android.gms.games.quest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestBuffer implements Iterable<Quest> {
    private List<Quest> quests;

    public QuestBuffer(List<Quest> quests) {
        this.quests = quests;
    }

    @Override
    public Iterator<Quest> iterator() {
        return quests != null ? quests.iterator() : new ArrayList<Quest>().iterator();
    }

    public void release() {
        quests = null;
    }
}
