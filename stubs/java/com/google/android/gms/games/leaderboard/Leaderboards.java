// Stand-in for the Play Games leaderboards API (Games.Leaderboards), kept by the client.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public final class Leaderboards {
    /** Submits a score; the leaderboard keeps the best. */
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        client.checkConnected();
        Long best = client.scores.get(leaderboardId);
        if (best == null || score > best) {
            client.scores.put(leaderboardId, score);
        }
    }

    /** The screen of one leaderboard. */
    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        client.checkConnected();
        return new Intent(Games.ACTION_SHOW_LEADERBOARD).putExtra(Games.EXTRA_LEADERBOARD_ID, leaderboardId);
    }
}
