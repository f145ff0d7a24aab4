// Stand-in for the Play Games entry points under their plain names (the same objects as games.a).
package com.google.android.gms.games;

public final class Games {
    public static final a.AchievementsApi Achievements = a.h;
    public static final a.LeaderboardsApi Leaderboards = a.i;

    private Games() {
    }
}
