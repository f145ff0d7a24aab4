/*
 * Records Google Play Games achievements and leaderboard scores. Each one is sent at once when the
 * activity's API client is connected and is otherwise queued in default shared preferences.
 * Unlocks go to the "pubAch" set, and increments go to "pubAchInc" with a running total stored
 * under each achievement id. Scores go to "pubScore" with the best score stored under each
 * leaderboard id. Save replays all three queues on the client it is given and then removes the
 * queue keys, so it needs a connected client.
 */
package com.nornevan.bubble.sdkbridge.gamecenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.preference.PreferenceManager;

import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GameProgress {

	/**
	 * Connection is checked on the activity's own client, while the unlock is sent on the client
	 * passed in.
	 */
	void PublishAchievement(GoogleApiClient client, String aid) {

		GoogleApiClient gApi = BubbleShooterOriginal._activity.mGoogleApiClient;
		if (gApi != null && gApi.isConnected()) {
			Games.Achievements.unlock(client, aid);
		} else {
			// Not connected: remember the achievement until the next Save
			Context context = BubbleShooterOriginal._activity;
			SharedPreferences gamePreferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			// Copies the stored set before adding, since a set returned by getStringSet must not
			// be modified in place; adding an id already queued leaves the set unchanged.
			Set<String> ach = new HashSet<String>(gamePreferences.getStringSet("pubAch",
					new HashSet<String>()));
			ach.add(aid);
			Editor editor = gamePreferences.edit();
			editor.putStringSet("pubAch", ach);
			editor.commit();
		}

	}

	void IncreamentAchievement(GoogleApiClient client, String aid, final int inc) {

		GoogleApiClient gApi = BubbleShooterOriginal._activity.mGoogleApiClient;
		if (gApi != null && gApi.isConnected()) {
			Games.Achievements.increment(client, aid, inc);
		} else {
			// Not connected: accumulate the increment until the next Save
			Context context = BubbleShooterOriginal._activity;
			SharedPreferences gamePreferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			Set<String> ach = new HashSet<String>(gamePreferences.getStringSet("pubAchInc",
					new HashSet<String>()));
			ach.add(aid);
			// Totals add up across offline calls: increments of 2 and then 3 for the same id store
			// 5, which Save sends as one increment.
			int cur_inc = gamePreferences.getInt(aid, 0);

			Editor editor = gamePreferences.edit();
			editor.putStringSet("pubAchInc", ach);
			editor.putInt(aid, cur_inc + inc);
			editor.commit();
		}
	}

	void SubmitScore(GoogleApiClient client, String leaderboard, int score) {

		GoogleApiClient gApi = BubbleShooterOriginal._activity.mGoogleApiClient;
		if (gApi != null && gApi.isConnected()) {
			Games.Leaderboards.submitScore(client, leaderboard, score);
		} else {
			// getStringSet needs API 11, so on older devices an offline score is dropped.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Context context = BubbleShooterOriginal._activity;
				SharedPreferences games = PreferenceManager
						.getDefaultSharedPreferences(context);
				int savedScore = games.getInt(leaderboard, 0);
				// Only a higher score is queued: with 120 saved, 100 is ignored and 150 replaces
				// it; the default 0 means a first score must be above zero.
				if (score > savedScore) {
					// Kept per leaderboard until the next Save submits it
					Set<String> boards = new HashSet<String>(games.getStringSet("pubScore", new HashSet<String>()));
					boards.add(leaderboard);
					Editor editor = games.edit();
					editor.putStringSet("pubScore", boards);
					editor.putInt(leaderboard, score);
					editor.commit();
				}
			}
		}
	}

	void SubmitEvent(GoogleApiClient client, String event, int val) {
	}

	/**
	 * Does no connection check of its own; every queued item is sent on the client given.
	 */
	public void Save(GoogleApiClient client) {

		Context context = BubbleShooterOriginal._activity;
		SharedPreferences gamePreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		Set<String> ach = gamePreferences.getStringSet("pubAch",
				new HashSet<String>());
		Iterator<String> it;
		String id;
		it = ach.iterator();
		while (it.hasNext()) {
			id = it.next();
			Games.Achievements.unlock(client, id);
		}

		ach = gamePreferences.getStringSet("pubAchInc", new HashSet<String>());
		it = ach.iterator();
		while (it.hasNext()) {
			id = it.next();
			// Sends the accumulated total stored under the id, not the separate increments.
			Games.Achievements.increment(client, id, gamePreferences.getInt(id, 0));
		}

		Set<String> boards = gamePreferences.getStringSet("pubScore", new HashSet<String>());
		for (String board : boards) {
			Games.Leaderboards.submitScore(client, board, gamePreferences.getInt(board, 0));
		}

		// Clear the pending data only; coins, "FirstTime" and the other values stay
		Editor editor = gamePreferences.edit();
		// ach now holds the pubAchInc set, so this removes the running totals; ids in pubAch have
		// no stored values to remove.
		for (String aid : ach) {
			editor.remove(aid);
		}
		for (String board : boards) {
			editor.remove(board);
		}
		editor.remove("pubAch");
		editor.remove("pubAchInc");
		editor.remove("pubScore");
		editor.commit();

	}

}
