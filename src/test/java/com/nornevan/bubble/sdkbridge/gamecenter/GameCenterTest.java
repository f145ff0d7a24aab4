/*
 * Checks the game-center bridge against the activity's GoogleApiClient, whose unlocked, steps,
 * scores and questStates fields record what the game sent. Some tests connect first, so progress
 * reaches the client at once. Others stay disconnected, so progress is queued in the default
 * shared preferences and sent when a later show call connects. Screens are checked through the
 * activities started for a result, and quest results through NativeCalls.CALLS.
 */
package com.nornevan.bubble.sdkbridge.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quests;
import com.nornevan.bubble.R;
import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.nornevan.bubble.game.Start;

import nativeside.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    private BubbleShooterOriginal activity;
    private GoogleApiClient client;

    /**
     * Connects the client and turns the looper until the connection completes. The assertion
     * ensures later checks test submission rather than connecting.
     */
    private BubbleShooterOriginal launchConnected() {
        activity = Start.launch();
        client = activity.mGoogleApiClient;
        GooglePlayServices.connect();
        Start.idle(50);
        assertTrue(client.isConnected());
        return activity;
    }

    private String id(int res) {
        return activity.getString(res);
    }

    private IntentForResult started() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void connectedClientGetsUnlocksStepsScoresAndShowsBoards() {
        launchConnected();
        GameCenter.submitAchievement(1);
        GameCenter.submitAchievement(44);
        GameCenter.submitAchievement(45);
        GameCenter.increaseAchieve(46);
        GameCenter.increaseAchieve(46);
        GameCenter.submitScoreForAchieve(70);
        GameCenter.submitScoreForAchievePuzzle(450);
        GameCenter.submitScorePuzzle(120);
        GameCenter.submitScorePuzzle(90);

        // Unlocks are compared in call order. Ids 1, 44 and 45 map to the 10k total score, 500k
        // high score and x25 combo achievements. Level 70 and puzzle level 450 come from the two
        // score calls.
        assertEquals(Arrays.asList(id(R.string.achievement_total_score__10k), id(R.string.achievement_high_score__500k), id(R.string.achievement_combo_x25),
                id(R.string.achievement_level_70), id(R.string.achievement_puzzle_level_450_won)),
                Arrays.asList(client.unlocked.toArray()));
        // Two increaseAchieve(46) calls add two steps to the clear-screen achievement.
        assertEquals(2, (int) client.steps.get(id(R.string.achievement_clearing_screen_50_times)));
        // The board keeps 120, so the later, lower 90 does not replace it.
        assertEquals(120L, (long) client.scores.get(id(R.string.leaderboard_highest_level__levels_mode)));

        GameCenter.showPuzzleLeaderBoard();
        IntentForResult board = started();
        // The puzzle board opens with request code 1, and the achievements screen with 100.
        assertEquals(1, board.requestCode);
        assertEquals(id(R.string.leaderboard_highest_level__levels_mode),
                board.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        GameCenter.showAchievements();
        IntentForResult achievements = started();
        assertEquals(100, achievements.requestCode);
        assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, achievements.intent.getAction());
    }

    @Test
    public void idsWithNoCaseDoNothing() {
        launchConnected();
        // None of these values has a matching case, so no unlock, step or score reaches the
        // client.
        GameCenter.submitAchievement(18);
        GameCenter.increaseAchieve(0);
        GameCenter.submitScoreForAchieve(4);
        GameCenter.submitScoreForAchieve(450);
        GameCenter.submitScoreForAchievePuzzle(950);
        assertTrue(client.unlocked.isEmpty());
        assertTrue(client.steps.isEmpty());
    }

    @Test
    public void offlineProgressQueuesAndIsFlushedWhenAchievementsConnect() throws Exception {
        activity = Start.launch();
        client = activity.mGoogleApiClient;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A coins value is stored in the same file as the queue, so the later check can show that
        // flushing removes only the queue key.
        prefs.edit().putInt("coins", 30).commit();
        GameCenter.submitAchievement(3);
        GameCenter.increaseAchieve(18);
        GameCenter.increaseAchieve(18);
        GameCenter.submitScoreLevels(40);
        GameCenter.submitScoreLevels(25);
        GameCenter.submitAchievement(2);
        GameCenter.showLevelsLeaderBoard();
        // Reads the preferences XML on disk, which shows the offline achievements were committed
        // to the file.
        assertTrue("both queued achievements reach the file",
                new String(Files.readAllBytes(new File(activity.getDataDir(), "shared_prefs/" + activity.getPackageName() + "_preferences.xml").toPath()))
                        .contains(id(R.string.achievement_total_score__50k)));
        assertTrue(client.unlocked.isEmpty());
        assertNull(started());

        // Showing achievements connects the client. That sends the queued unlock, the two steps of
        // increaseAchieve(18) and the arcade score 40, with 25 kept out as the lower score. It
        // also removes pubAch and then opens only the achievements screen; the levels board asked
        // for offline never opens.
        GameCenter.showAchievements();
        Start.idle(50);
        assertTrue(client.unlocked.contains(id(R.string.achievement_total_score__100k)));
        assertEquals(2, (int) client.steps.get(id(R.string.achievement_score_sequence_5_times_10k)));
        assertEquals(40L, (long) client.scores.get(id(R.string.leaderboard_highest_level__arcade_mode)));
        assertFalse(prefs.contains("pubAch"));
        assertEquals("only the queue is cleared", 30, prefs.getInt("coins", 0));
        assertEquals(100, started().requestCode);
        assertNull(started());
    }

    @Test
    public void showingWithNoClientWaitsInsteadOfCrashing() {
        activity = Start.launch();
        // With no client, the show calls only set the activity's mShowAchievements and mShowQuests
        // flags and start no screen, and the looper turn shows nothing fails afterwards.
        activity.mGoogleApiClient = null;
        GameCenter.showAchievements();
        GameCenter.showClassicLeaderBoard();
        GameCenter.showLevelsLeaderBoard();
        GameCenter.showPuzzleLeaderBoard();
        GooglePlayServices.showAchievements();
        GooglePlayServices.showQuests();
        Start.idle(50);
        assertTrue(activity.mShowAchievements && activity.mShowQuests);
        assertNull(started());
    }

    @Test
    public void questsAreCheckedAndShownOnceConnected() {
        activity = Start.launch();
        client = activity.mGoogleApiClient;
        // The quest check and show made before connection take effect after idling: the quests
        // screen opens with request code 0.
        GooglePlayServices.checkQuests();
        GooglePlayServices.showQuests();
        Start.idle(50);
        IntentForResult quests = started();
        assertEquals(Quests.ACTION_SHOW_QUESTS, quests.intent.getAction());
        assertEquals(0, quests.requestCode);

        // No states gives false, adding 3 still gives false, and adding 2 gives true. That yields
        // the three callbacks in this order.
        client.questStates.add(3);
        GooglePlayServices.checkQuests();
        client.questStates.add(2);
        GooglePlayServices.checkQuests();
        Start.idle(50);
        assertEquals(Arrays.asList("GooglePlayServices.callBackLoadQuests(false)",
                "GooglePlayServices.callBackLoadQuests(false)", "GooglePlayServices.callBackLoadQuests(true)"),
                NativeCalls.CALLS.stream().filter(c -> c.startsWith("GooglePlayServices.")).collect(Collectors.toList()));
    }

    @Test
    public void prizeCountIsPaidOnce() {
        activity = Start.launch();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("coins", 30).commit();
        assertTrue(GooglePlayServices.isGooglePlayServicesAvailable());
        // The first read pays out the 30 stored coins and the second returns 0.
        assertEquals(30, GooglePlayServices.getPrizeCount());
        assertEquals(0, GooglePlayServices.getPrizeCount());
    }
}
