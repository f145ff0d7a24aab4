// Stand-in for the Play Games quests API: loads the client's quests by state, later on the main looper.
package com.google.android.gms.games.quest;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.j_2;

import java.util.ArrayList;
import java.util.List;

public class c {
    public static final String ACTION_SHOW_QUESTS = "com.google.android.gms.games.SHOW_QUESTS";
    public static final String EXTRA_QUEST_STATES = "quest_states";

    /** Loads the quests in the given states. */
    public Pending b(d_2 client, int[] states, int sortOrder, boolean forceReload) {
        client.checkConnected();
        List<Integer> found = new ArrayList<Integer>();
        for (int state : client.questStates) {
            for (int wanted : states) {
                if (state == wanted) {
                    found.add(state);
                }
            }
        }
        return new Pending(new a(new Buffer(found)));
    }

    /** The quests screen for the given states. */
    public Intent c(d_2 client, int[] states) {
        client.checkConnected();
        return new Intent(ACTION_SHOW_QUESTS).putExtra(EXTRA_QUEST_STATES, states);
    }

    /** A load whose result is handed to the callback on the main looper. */
    public static class Pending {
        private final a result;

        Pending(a result) {
            this.result = result;
        }

        public void g(final j_2<a> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    /** The result of a load. */
    public static class a {
        private final Buffer quests;

        a(Buffer quests) {
            this.quests = quests;
        }

        public Buffer g() {
            return quests;
        }
    }

    public static class Buffer {
        private List<Integer> quests;

        Buffer(List<Integer> quests) {
            this.quests = quests;
        }

        public int getCount() {
            return quests.size();
        }

        public void close() {
            quests = new ArrayList<Integer>();
        }
    }
}
