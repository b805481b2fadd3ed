// Stand-in for the native game's side of GooglePlusConnector.
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import ru.pelraro.games.BattleCore.social.GooglePlusConnector;
import ru.pelraro.games.BattleCore.social.GoogleQuest;

@Implements(GooglePlusConnector.class)
public class ShadowGooglePlusConnector {

    @Implementation
    protected void onQuestCompleted(String id) {
        NativeGame.call("GooglePlusConnector.onQuestCompleted", id);
    }

    @Implementation
    protected void newQuestsAvailable(long hash, boolean create) {
        NativeGame.call("GooglePlusConnector.newQuestsAvailable", hash, create);
    }

    /** Each quest is written as questId:eventId:progress. */
    @Implementation
    protected void loadGoogleQuests(List<GoogleQuest> quests) {
        StringBuilder list = new StringBuilder("[");
        for (GoogleQuest quest : quests) {
            if (list.length() > 1) {
                list.append(", ");
            }
            list.append(quest.getQuestId()).append(':').append(quest.getEventId()).append(':').append(quest.getGoogleProgress());
        }
        NativeGame.call("GooglePlusConnector.loadGoogleQuests", list.append(']'));
    }

    @Implementation
    protected static void synchronizeAchievements() {
        NativeGame.call("GooglePlusConnector.synchronizeAchievements");
    }

    @Implementation
    protected static void synchronizeRating() {
        NativeGame.call("GooglePlusConnector.synchronizeRating");
    }
}
