// Stand-in for the Play Games achievements API (Games.Achievements), kept by the client.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public final class Achievements {
    /** Unlocks an achievement. */
    public void unlock(GoogleApiClient client, String id) {
        client.checkConnected();
        client.unlocked.add(id);
    }

    /** Adds steps to an incremental achievement. */
    public void increment(GoogleApiClient client, String id, int numSteps) {
        client.checkConnected();
        Integer now = client.steps.get(id);
        client.steps.put(id, (now == null ? 0 : now) + numSteps);
    }

    /** The achievements screen. */
    public Intent getAchievementsIntent(GoogleApiClient client) {
        client.checkConnected();
        return new Intent(Games.ACTION_SHOW_ACHIEVEMENTS);
    }
}
