// Stand-in for the Play Games entry points: achievements (h), leaderboards (i) and quests (j) kept by the client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.d_2;
import com.google.android.gms.games.quest.c;

public final class a {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    public static final AchievementsApi h = new AchievementsApi();
    public static final LeaderboardsApi i = new LeaderboardsApi();
    public static final c j = new c();

    private a() {
    }

    public static final class AchievementsApi {
        /** Unlocks an achievement. */
        public void c(d_2 client, String id) {
            client.checkConnected();
            client.unlocked.add(id);
        }

        /** Adds steps to an incremental achievement. */
        public void a(d_2 client, String id, int numSteps) {
            client.checkConnected();
            Integer now = client.steps.get(id);
            client.steps.put(id, (now == null ? 0 : now) + numSteps);
        }

        /** The achievements screen. */
        public Intent b(d_2 client) {
            client.checkConnected();
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }

        public Intent getAchievementsIntent(d_2 client) {
            return b(client);
        }
    }

    public static final class LeaderboardsApi {
        /** Submits a score; the leaderboard keeps the best. */
        public void a(d_2 client, String leaderboardId, long score) {
            client.checkConnected();
            Long best = client.scores.get(leaderboardId);
            if (best == null || score > best) {
                client.scores.put(leaderboardId, score);
            }
        }

        /** The screen of one leaderboard. */
        public Intent getLeaderboardIntent(d_2 client, String leaderboardId) {
            client.checkConnected();
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }
    }
}
