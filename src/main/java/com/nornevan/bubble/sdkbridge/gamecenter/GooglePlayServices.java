/*
 * Static bridge through which the game reaches Google Play Games, with callBackLoadQuests as the
 * native callback. The constructor stores the single instance and the shared GameProgress, and the
 * static entry points forward to instance methods on it, so an instance must exist before any of
 * them is called. UI actions are posted to the activity's UI thread. Showing achievements or
 * quests opens the platform screen when the activity's client is connected; otherwise it sets a
 * flag on the activity and starts a connection. checkQuests tells native code whether any quests
 * were loaded.
 */
package com.nornevan.bubble.sdkbridge.gamecenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.zalvara.crosspromotion.CrossPromotion;
import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quests;

public class GooglePlayServices 
{
	/**
	 * Set by the constructor; the static forwarders dereference it, so calling them before
	 * construction throws a NullPointerException.
	 */
	static private GooglePlayServices googlePlay;
	public static GameProgress progress;
	
	public GooglePlayServices()
	{
		progress =			new GameProgress();
		googlePlay = 		this;		
	}
	
	/**
	 * Any status code other than success returns false, for example a missing or outdated install.
	 */
	public static boolean isGooglePlayServicesAvailable() 
	{
		// 0 means success
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(BubbleShooterOriginal._activity)
				== 0) {
			return true;
		}

		return false;
	}
	
	public native static void callBackLoadQuests(boolean value);

	static void checkQuests() 
	{
		GoogleApiClient gApi = BubbleShooterOriginal._activity.mGoogleApiClient;
		if (gApi != null && gApi.isConnected()) 
		{
			int[] select = { 2 };
			// Loads asynchronously with forceReload true, skipping cached data; the callback later
			// reports whether any quest matched the selectors.
			Games.Quests.load(BubbleShooterOriginal._activity.mGoogleApiClient, select, 0, true).setResultCallback(new ResultCallback<Quests.LoadQuestsResult>() 
			{
				@Override
				public void onResult(Quests.LoadQuestsResult result) 
				{
					callBackLoadQuests(result.getQuests().getCount() > 0);
					// Closes the quest buffer after counting so its data is released.
					result.getQuests().close();
				}
			});
		} 
		else 
		{
			// Without a connection native code is answered false right away, so the native side
			// gets an answer in both branches.
			callBackLoadQuests(false);
		}
	}

	public static void submitLvl(int lvl) {
		googlePlay._submitLvl(lvl);

	}

	public static void submitEvent(int lvl, int cnt) {
		googlePlay._submitEvent(lvl, cnt);

	}

	public static void submitAchieveProgress(int aid, int cnt) {
		googlePlay._submitAchieveProgress(aid, cnt);

	}

	public static void showAchievements() {
		googlePlay._showAchievements();
	}
	
	public static void showQuests() {
		googlePlay._showQuests();
	}

	public static void connect() {
		googlePlay._connect();

	}

	/**
	 * Reads and resets the stored coin count, so a second call returns 0 until coins are stored
	 * again; e.g. 30 stored gives 30, then 0.
	 */
	static int getPrizeCount() {
		Context context = BubbleShooterOriginal._activity;
		SharedPreferences games = PreferenceManager.getDefaultSharedPreferences(context);
		int coins = games.getInt("coins", 0);

		Editor editor = games.edit();
		editor.putInt("coins", 0);
		editor.commit();
		return coins;
	}

	public static void _showLeaderBoard() {
	}

	public static void _submitLevel(int lvl) {
	}

	public void _connect() {
		// Posted to the UI thread, so the connection attempt starts only after this method has
		// returned.
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				CrossPromotion.nativeOpened();

				if (BubbleShooterOriginal._activity.mGoogleApiClient != null)
					BubbleShooterOriginal._activity.mGoogleApiClient.connect();
			}
		});
	}

	public void _showAchievements() {

		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() {
				CrossPromotion.nativeOpened();

				GoogleApiClient gApi = BubbleShooterOriginal._activity.mGoogleApiClient;
				if (gApi != null && gApi.isConnected()) {
					
					// Request code 100 identifies the achievements screen's result in the
					// activity's onActivityResult.
					BubbleShooterOriginal._activity.startActivityForResult(
							Games.Achievements.getAchievementsIntent(BubbleShooterOriginal._activity.mGoogleApiClient),
							100);
					
				} else {
					// Connect first; the achievements are shown once connected
					BubbleShooterOriginal._activity.mShowAchievements = true;
					if (gApi != null)
						gApi.connect();

				}

			}
		});
	}

	public void _showQuests() {

		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				CrossPromotion.nativeOpened();
				
				GoogleApiClient gApi = BubbleShooterOriginal._activity.mGoogleApiClient;
				if (gApi != null && gApi.isConnected()) {
					
					int[] quest_state = 
						    { 
							3,
							102,
							5,
							6,
							2,
							1
					        };
					// Request code 0 is used for the quests screen's result.
					BubbleShooterOriginal._activity.startActivityForResult(
							Games.Quests.getQuestsIntent(BubbleShooterOriginal._activity.mGoogleApiClient, quest_state),
						    0);
					
					
				} else {
					// Connect first; the quests are shown once connected
					BubbleShooterOriginal._activity.mShowQuests = true;
					if (gApi != null)
						gApi.connect();

				}

			}
		});
	}
	
	public void _submitLvl(int lvl) {

	}

	public void _submitEvent(int lvl, int cnt) {

	}

	public void _submitAchieveProgress(int progressId, final int inc) {
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}
}
