/*
 * Game code reports scores, level milestones and achievement events to Google Play Games through
 * this class, and opens its leaderboard and achievement screens. The static methods fetch the
 * single instance stored at BubbleShooterOriginal._activity.gameCenter and pass the call to the
 * matching underscore method. Each underscore method posts a Runnable with Activity.runOnUiThread,
 * so the work runs on the UI thread. Inside it, an int code is mapped to a string resource ID, and
 * that ID is passed with the activity's mGoogleApiClient to BubbleShooterOriginal.progress
 * (SubmitScore, PublishAchievement, IncreamentAchievement) or to a Games intent. All methods share
 * the static _activity, its mGoogleApiClient and its mShowAchievements flag, so _activity and its
 * gameCenter must be set before any static method is called.
 */
package com.nornevan.bubble.sdkbridge.gamecenter;

import com.zalvara.crosspromotion.CrossPromotion;
import com.zalvara.global_module.Logger;
import com.nornevan.bubble.R;
import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.google.android.gms.games.Games;

/**
 * Holds no fields of its own; all state it uses lives on the static
 * BubbleShooterOriginal._activity and BubbleShooterOriginal.progress. Callers use the static
 * methods, and the instance methods are their targets.
 */
public class GameCenter {

	/**
	 * Safe to call from any thread because the real work is posted to the UI thread. _activity and
	 * its gameCenter are dereferenced on the caller's thread, so if either is null a
	 * NullPointerException is thrown there and nothing is posted.
	 */
	public static void submitScoreClassic(int score)
	{
		BubbleShooterOriginal._activity.gameCenter._submitScoreClassic(score);
	};
	
	/**
	 * Forwards to _submitScoreLevels, which files the value on the arcade-mode leaderboard
	 * resource, not a leaderboard named for levels.
	 */
	public static void submitScoreLevels(int score)
	{
		BubbleShooterOriginal._activity.gameCenter._submitScoreLevels(score);
	};
	
	/**
	 * Forwards to _submitScorePuzzle, which files the value on the leaderboard resource named for
	 * levels mode.
	 */
	public static void submitScorePuzzle(int score)
	{
		BubbleShooterOriginal._activity.gameCenter._submitScorePuzzle(score);
	};
	
	/**
	 * Forwards to _showClassicLeaderBoard. If the client is not connected, that call only starts
	 * connecting and shows nothing.
	 */
	public static void showClassicLeaderBoard()
	{
		BubbleShooterOriginal._activity.gameCenter._showClassicLeaderBoard();
	};
	
	/**
	 * Forwards to _showLevelsLeaderBoard, which opens the arcade-mode leaderboard resource.
	 */
	public static void showLevelsLeaderBoard()
	{
		BubbleShooterOriginal._activity.gameCenter._showLevelsLeaderBoard();
	};
	
	/**
	 * Forwards to _showPuzzleLeaderBoard, which opens the levels-mode leaderboard resource.
	 */
	public static void showPuzzleLeaderBoard()
	{
		BubbleShooterOriginal._activity.gameCenter._showPuzzleLeaderBoard();
	};
	
	/**
	 * Forwards to _showAchievements, the only show path that records a pending request in
	 * mShowAchievements when the client is not connected.
	 */
	public static void showAchievements()
	{
		BubbleShooterOriginal._activity.gameCenter._showAchievements();
	};
	
	/**
	 * The achieve code uses the same numbering as increaseAchieve, but the two methods accept
	 * different codes; 34 is the only code both handle.
	 */
	public static void submitAchievement(int achieve)
	{
		BubbleShooterOriginal._activity.gameCenter._submitAchievement(achieve);
	};
	
	/**
	 * Forwards to _increaseAchieve, which adds one step to an incremental achievement rather than
	 * unlocking it outright.
	 */
	public static void increaseAchieve(int achieve)
	{
		BubbleShooterOriginal._activity.gameCenter._increaseAchieve(achieve);
	};
	
	/**
	 * The score argument here is a level number, and it only has an effect when it equals one of
	 * the milestone values in _submitScoreForAchieve.
	 */
	public static void	submitScoreForAchieve(int score)
	{
		BubbleShooterOriginal._activity.gameCenter._submitScoreForAchieve(score);
	}

	/**
	 * Same as submitScoreForAchieve but uses the puzzle milestone ladder, which runs further, up
	 * to 900.
	 */
	public static void	submitScoreForAchievePuzzle(int score)
	{
		BubbleShooterOriginal._activity.gameCenter._submitScoreForAchievePuzzle(score);
	}
	
	/**
	 * The parameter is final because the anonymous Runnable captures it. Each matched code calls
	 * IncreamentAchievement with a step of exactly 1. Codes with no case do nothing, because the
	 * switch has no default.
	 */
	public void _increaseAchieve(final int achieve)
	{
		// Activity.runOnUiThread runs the Runnable at once when already on the UI thread and
		// queues it otherwise. The resource lookup and the progress call therefore always happen
		// on the UI thread.
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
					// Codes 18 to 22 step the five score-sequence achievements, and 34 to 39 plus
					// 46 step the screen-clearing ladder. For example, increaseAchieve(20) adds 1
					// to the 100k sequence achievement, and increaseAchieve(17) matches nothing.
					switch(achieve)
					{
				// The achievement ID is read from resources inside run(), so it is looked up at
				// execution time through _activity as it is then, not when the call was made.
				case 18:
					BubbleShooterOriginal.progress.IncreamentAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_score_sequence_5_times_10k), 1);		
					break;
				case 19:
					BubbleShooterOriginal.progress.IncreamentAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_score_sequence_5_times_50k), 1);	
					break;
				case 20:
					BubbleShooterOriginal.progress.IncreamentAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_score_sequence_5_times_100k), 1);	
					break;	
				case 21:
					BubbleShooterOriginal.progress.IncreamentAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_score_sequence_5_times_1m), 1);	
					break;	
				case 22:
					BubbleShooterOriginal.progress.IncreamentAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_score_sequence_5_times_5m), 1);	
					break;	
				// Code 34 also appears in _submitAchievement, where it publishes the same
				// clearing-screen-once achievement instead of stepping it.
				case 34:
					BubbleShooterOriginal.progress.IncreamentAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_clearing_screen_1_time), 1);	
					break;	
				case 35:
					BubbleShooterOriginal.progress.IncreamentAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_clearing_screen_10_times), 1);	
					break;	
				case 36:
					BubbleShooterOriginal.progress.IncreamentAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_clearing_screen_25_times), 1);	
					break;	
				// Code 46 breaks the numeric order: it steps the 50-times achievement, which sits
				// between the 25-times (36) and 100-times (37) cases in the ladder.
				case 46:
					BubbleShooterOriginal.progress.IncreamentAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_clearing_screen_50_times), 1);	
					break;	
				case 37:
					BubbleShooterOriginal.progress.IncreamentAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_clearing_screen_100_times), 1);	
					break;	
				// Codes 38 and 39 close the clearing ladder at 500 and 1000 clears. Each call
				// still adds a single step, so the counting toward those totals is done by the
				// incremental achievement, not here.
				case 38:
					BubbleShooterOriginal.progress.IncreamentAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_clearing_screen_500_times), 1);	
					break;	
				case 39:
					BubbleShooterOriginal.progress.IncreamentAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_clearing_screen_1000_times), 1);	
					break;	
					};
			}
			
		});
		
	}
	
	/**
	 * Unlocks a level achievement only when score exactly equals a milestone: 3, 5, 10, 20, 25,
	 * 30, 50, 70, then every 50 from 100 to 400. For example, a call with 10 publishes level_10,
	 * while 11 or 401 does nothing. A caller that reports 9 and then 11 never hits the case for
	 * 10.
	 */
	public void _submitScoreForAchieve(final int score)
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
		
					// There is no default branch, so any value that is not a listed milestone,
					// including 0 and negatives, is silently dropped.
					switch(score)
					{
				case 3:
				
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_3));	
					break;
				case 5:
				
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_5));		
					break;
				case 10:
				
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_10));		
					break;
				case 20:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_20));			
					break;			
				case 25:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_25));			
					break;		
				case 30:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_30));				
					break;		
				// Between 30 and 100 the gaps are uneven (50 and 70), so the milestones cannot be
				// computed from a step size; each one needs its own case.
				case 50:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_50));				
					break;		
				case 70:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_70));				
					break;		
				// From 100 onward the milestones go up in steps of 50, ending at 400. A level
				// above 400 unlocks nothing in this method.
				case 100:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_100));				
					break;		
				case 150:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_150));				
					break;		
				case 200:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_200));				
					break;		
				case 250:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_250));				
					break;		
				case 300:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_300));				
					break;		
				case 350:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_350));				
					break;		
				case 400:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_level_400));				
					break;					
					
					};
					
					
			}
			
		});
	}

	/**
	 * Follows the same exact-match rule as _submitScoreForAchieve, but publishes the puzzle "won"
	 * achievements. Its ladder continues past 400 in steps of 50 up to 900. For example, 650
	 * unlocks puzzle_level_650_won and 675 unlocks nothing.
	 */
	public void _submitScoreForAchievePuzzle(final int score)
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
		
					// Unmatched values fall out of the switch with no effect, the same as in the
					// non-puzzle ladder.
					switch(score)
					{
				case 3:
				
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_3_won));	
					break;
				case 5:
				
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_5_won));		
					break;
				case 10:
				
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_10_won));		
					break;
				case 20:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_20_won));			
					break;			
				case 25:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_25_won));			
					break;		
				case 30:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_30_won));				
					break;		
				case 50:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_50_won));				
					break;		
				case 70:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_70_won));				
					break;		
				case 100:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_100_won));				
					break;		
				case 150:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_150_won));				
					break;		
				case 200:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_200_won));				
					break;		
				case 250:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_250_won));				
					break;		
				case 300:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_300_won));				
					break;		
				case 350:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_350_won));				
					break;		
				case 400:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_400_won));				
					break;		
				// The cases from 450 to 900 exist only for puzzle mode. The matching calls to
				// submitScoreForAchieve do nothing for these values.
				case 450:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_450_won));				
					break;		
				case 500:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_500_won));				
					break;		
				case 550:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_550_won));				
					break;		
				case 600:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_600_won));				
					break;		
				case 650:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_650_won));				
					break;		
				case 700:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_700_won));				
					break;		
				case 750:
					
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_750_won));				
					break;		
				case 800:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_800_won));				
					break;		
				case 850:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_850_won));				
					break;		
				// 900 is the highest puzzle milestone handled.
				case 900:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_puzzle_level_900_won));				
					break;					
					
					};
					
					
			}
			
		});
	}
	
	
	
	/**
	 * Opens the Play Games achievements screen when the client is connected. Otherwise it records
	 * the request in mShowAchievements and starts a connection, so the screen can be shown once
	 * connecting completes.
	 */
	public void _showAchievements()
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// This check runs inside the posted Runnable, so it covers the static reference
				// having been cleared between posting and execution.
				if(BubbleShooterOriginal._activity != null)
				{
					// Both conditions are needed: a null client cannot be queried, and Games
					// intents are only requested from a connected client.
					if(BubbleShooterOriginal._activity.mGoogleApiClient!=null && BubbleShooterOriginal._activity.mGoogleApiClient.isConnected())
					{
						// CrossPromotion.nativeOpened is called only on the path that actually
						// launches the external screen, not on the connect path.
						CrossPromotion.nativeOpened();
						// The final argument false is passed through unchanged to
						// Logger.LogMessage. Its meaning is not shown in this code.
						Logger.LogMessage("qa_achivment", "Achivments showed",
								false);
						
						// Request code 100 separates the achievements result from the leaderboard
						// screens, which all use 1. A result handler can tell achievements apart
						// from leaderboards, but not one leaderboard from another.
						BubbleShooterOriginal._activity.startActivityForResult(
								Games.Achievements.getAchievementsIntent(BubbleShooterOriginal._activity.mGoogleApiClient), 100);
					}
					else
					{
						// show the achievements once the client has connected
						BubbleShooterOriginal._activity.mShowAchievements = true;
						// The flag is set before this null check, so with a null client the
						// request stays flagged but no connection is started.
						if (BubbleShooterOriginal._activity.mGoogleApiClient != null)
							BubbleShooterOriginal._activity.mGoogleApiClient.connect();
					}
				}
				
			}
			
		});
	}
	
	
	/**
	 * Unlocks one achievement per code by calling PublishAchievement. The groups are 0–8 total
	 * score, 9–17 plus 44 high score, 23–28 plus 45 combo, 29–33 bursting sequences, 34 clearing
	 * once, and 40–43 minimal win. Codes 18–22, 35–39 and 46 are not handled here; they belong to
	 * _increaseAchieve.
	 */
	public void _submitAchievement(final int achieve)
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
		
					// There is no default, so a code outside the listed cases has no effect and no
					// error is raised.
					switch(achieve)
					{
				// Codes 0 to 8 rise with the total-score threshold, from 1k for 0 up to 10m for 8.
				case 0:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_total_score__1k));
					break;
				case 1:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_total_score__10k));		
					break;
				case 2:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_total_score__50k));		
					break;
				case 3:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_total_score__100k));		
					break;
				case 4:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_total_score__200k));		
					break;
				case 5:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_total_score__500k));		
					break;
				case 6:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_total_score__1m));		
					break;
				case 7:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_total_score__5m));		
					break;
				case 8:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_total_score__10m));		
					break;
				// Codes 9 to 17 form the high-score ladder, from 500 up to 5m. The 500k step is
				// not in this run and is handled by code 44 further down.
				case 9:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_high_score__500));		
					break;
				case 10:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_high_score__2k));		
					break;
				case 11:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_high_score__5k));		
					break;
				case 12:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_high_score__10k));		
					break;
				case 13:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_high_score__50k));		
					break;
				case 14:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_high_score__100k));		
					break;
				case 15:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_high_score__200k));		
					break;
				case 16:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_high_score__1m));		
					break;
				case 17:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_high_score__5m));		
					break;
					
				// Codes 23 to 28 cover the combo multipliers 10, 15, 20, 30, 40 and 50 in that
				// order.
				case 23:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_combo_x10));	
					break;
				case 24:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_combo_x15));		
					break;
				case 25:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_combo_x20));		
					break;
				case 26:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_combo_x30));		
					break;
				case 27:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_combo_x40));		
					break;
				case 28:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_combo_x50));		
					break;
				// Code 45 unlocks combo x25, which fits between x20 (25) and x30 (26) by threshold
				// but comes after x50 by code.
				case 45:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_combo_x25));	
					break;					
					
				// Codes 29 to 33 map to bursting-sequence counts 3, 5, 7, 10 and 20.
				case 29:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_bursting_sequences_3));		
					break;
				case 30:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_bursting_sequences_5));		
					break;
				case 31:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_bursting_sequences_7));		
					break;
				case 32:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_bursting_sequences_10));		
					break;
				case 33:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_bursting_sequences_20));		
					break;					
					
				// Only the single-clear achievement is published outright here. Its higher counts
				// are stepped through _increaseAchieve, which also handles 34.
				case 34:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_clearing_screen_1_time));		
					break;
				
				// In codes 40 to 43 the threshold shrinks as the code grows: 40 is the 25k minimal
				// win and 43 the 3k one.
				case 40:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_minimal_win_25k));		
					break;
					
				case 41:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_minimal_win_10k));		
					break;
					
				case 42:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_minimal_win_5k));		
					break;
					
				case 43:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_minimal_win_3k));		
					break;
					
				// Code 44 adds the 500k high score, which sits between 200k (15) and 1m (16) by
				// value.
				case 44:
					BubbleShooterOriginal.progress.PublishAchievement(BubbleShooterOriginal._activity.mGoogleApiClient, BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_high_score__500k));		
					break;
					
					};
		
				
			}
			
		});
	}
	
	
	/**
	 * When the client is connected, this launches the classic-mode leaderboard screen with request
	 * code 1. When it is not, it only calls connect. Unlike _showAchievements, it sets no pending
	 * flag, so nothing in this method opens the board after connecting. With a null client,
	 * nothing happens.
	 */
	public void _showClassicLeaderBoard()
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The isConnected check is reached only when the client is non-null, because &&
				// stops early on a null client.
				if (BubbleShooterOriginal._activity.mGoogleApiClient != null && BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()) {
					CrossPromotion.nativeOpened();
					Logger.LogMessage("qa_liderbord", "Classic Leader Board showed",
							false);
					// The leaderboard ID here is the same resource that _submitScoreClassic
					// submits to, so the screen shows the scores posted by that method.
					BubbleShooterOriginal._activity.startActivityForResult(
							Games.Leaderboards.getLeaderboardIntent(BubbleShooterOriginal._activity.mGoogleApiClient,
							BubbleShooterOriginal._activity.getResources().getString(R.string.leaderboard_high_scores__classic_mode)), 1);
				}
				else if (BubbleShooterOriginal._activity.mGoogleApiClient != null)
				{
					BubbleShooterOriginal._activity.mGoogleApiClient.connect();
				}
			}
		});
	};
	
	/**
	 * Uses the same connect-or-show logic as the classic board, but with the arcade-mode
	 * leaderboard resource that _submitScoreLevels writes to.
	 */
	public void _showLevelsLeaderBoard()
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// No flag is recorded when disconnected, so after connect completes the caller
				// must request the board again to see it.
				if (BubbleShooterOriginal._activity.mGoogleApiClient != null && BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()) {
					CrossPromotion.nativeOpened();
					Logger.LogMessage("qa_liderbord", "Levels Leader Board showed",
							false);
					BubbleShooterOriginal._activity.startActivityForResult(
							Games.Leaderboards.getLeaderboardIntent(BubbleShooterOriginal._activity.mGoogleApiClient,
							BubbleShooterOriginal._activity.getResources().getString(R.string.leaderboard_highest_level__arcade_mode)), 1);
				}
				else if (BubbleShooterOriginal._activity.mGoogleApiClient != null)
				{
					BubbleShooterOriginal._activity.mGoogleApiClient.connect();
				}
			}
		});
	};
	
	/**
	 * Uses the levels-mode leaderboard resource, the same one _submitScorePuzzle submits to. It
	 * wraps the launch and the connect in extra _activity null checks.
	 */
	public void _showPuzzleLeaderBoard()
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (BubbleShooterOriginal._activity.mGoogleApiClient != null && BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()) {
					CrossPromotion.nativeOpened();
					// nativeOpened runs before this check, so it is called even if the launch
					// below is skipped.
					if(BubbleShooterOriginal._activity!=null)
					{
						Logger.LogMessage("qa_liderbord", "Puzzle Leader Board showed",
								false);
						BubbleShooterOriginal._activity.startActivityForResult(
								Games.Leaderboards.getLeaderboardIntent(BubbleShooterOriginal._activity.mGoogleApiClient,
								BubbleShooterOriginal._activity.getResources().getString(R.string.leaderboard_highest_level__levels_mode)), 1);
					}
				}
				else
				{
					// The else branch runs for both a null client and a disconnected one; only a
					// non-null client gets a connect call.
					if(BubbleShooterOriginal._activity!=null && BubbleShooterOriginal._activity.mGoogleApiClient != null)
					BubbleShooterOriginal._activity.mGoogleApiClient.connect();
				}
			}
		});
	};
	
	
	/**
	 * Passes score unchanged to progress.SubmitScore along with the classic-mode leaderboard ID.
	 * Unlike the show methods, it does no connection check of its own.
	 */
	public void _submitScoreClassic(final int score)
	{
		
		
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
					// Whether a disconnected or null client is accepted depends on SubmitScore,
					// which receives mGoogleApiClient as is.
					BubbleShooterOriginal.progress.SubmitScore(BubbleShooterOriginal._activity.mGoogleApiClient, 
							BubbleShooterOriginal._activity.getResources().getString(R.string.leaderboard_high_scores__classic_mode),
							score);
			}
			
		});
		
	}
	
	//arcade
	public void _submitScoreLevels(final int score)
	{
		// Submits to the arcade-mode leaderboard, which is the board _showLevelsLeaderBoard opens.
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
					// The value is passed through without comparison, so any filtering to keep
					// only a player's best score is not done in this class.
					BubbleShooterOriginal.progress.SubmitScore(BubbleShooterOriginal._activity.mGoogleApiClient, 
							BubbleShooterOriginal._activity.getResources().getString(R.string.leaderboard_highest_level__arcade_mode),
							score);
			}
			
		});
		
	}
	
	//puzzle
	public void _submitScorePuzzle(final int score)
	{
		// Submits to the levels-mode leaderboard, which is the board _showPuzzleLeaderBoard opens.
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
					// Like the other submit methods, this makes one SubmitScore call per
					// invocation, so calling it twice posts the score twice.
					BubbleShooterOriginal.progress.SubmitScore(BubbleShooterOriginal._activity.mGoogleApiClient, 
							BubbleShooterOriginal._activity.getResources().getString(R.string.leaderboard_highest_level__levels_mode),
							score);	
			}
			
		});
		
	}
	
	
}
