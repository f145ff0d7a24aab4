// Stand-in for Play Games' QuestBuffer: the quests of one load.
package com.google.android.gms.games.quest;

import java.util.ArrayList;
import java.util.List;

public class QuestBuffer {
    private List<Integer> quests;

    QuestBuffer(List<Integer> quests) {
        this.quests = quests;
    }

    public int getCount() {
        return quests.size();
    }

    public void close() {
        quests = new ArrayList<Integer>();
    }
}
