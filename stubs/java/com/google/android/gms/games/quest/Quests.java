// Stand-in for the Play Games quests API (Games.Quests): loads the client's quests by state, later on the main looper.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public class Quests {
    public static final String ACTION_SHOW_QUESTS = "com.google.android.gms.games.SHOW_QUESTS";
    public static final String EXTRA_QUEST_STATES = "quest_states";

    /** Loads the quests in the given states. */
    public PendingResult<LoadQuestsResult> load(GoogleApiClient client, int[] states, int sortOrder, boolean forceReload) {
        client.checkConnected();
        List<Integer> found = new ArrayList<Integer>();
        for (int state : client.questStates) {
            for (int wanted : states) {
                if (state == wanted) {
                    found.add(state);
                }
            }
        }
        return new PendingResult<LoadQuestsResult>(new LoadQuestsResult(new QuestBuffer(found)));
    }

    /** The quests screen for the given states. */
    public Intent getQuestsIntent(GoogleApiClient client, int[] states) {
        client.checkConnected();
        return new Intent(ACTION_SHOW_QUESTS).putExtra(EXTRA_QUEST_STATES, states);
    }

    /** The result of a load. */
    public static class LoadQuestsResult {
        private final QuestBuffer quests;

        LoadQuestsResult(QuestBuffer quests) {
            this.quests = quests;
        }

        public QuestBuffer getQuests() {
            return quests;
        }
    }
}
