/*
 * Adapts the `RewardedVideoAd` obtained from `MobileAds` to `RewardedVideoInterface` and also
 * serves as its `RewardedVideoAdListener`. `load` and `show` are posted to the UI thread, and
 * `canShow` asks the UI thread for the load state and waits for the answer. The SDK callbacks
 * report availability to the `RewardedVideoListenerInterfce` and send start and end events through
 * `AdsModule.sBridge`. On close they pass the zone and a skipped flag to the listener, then load
 * the next video. When `ENABLE_WATER_FALL` is off, a failed load schedules a retry a minute later
 * through `RvRefresher`, and a successful load cancels any pending retry.
 */
package com.zalvara.monetization.ads.mediators.AdMob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalvara.global_module.Logger;
import com.zalvara.monetization.R;
import com.zalvara.monetization.ads.AdMobMetaDataManager;
import com.zalvara.monetization.ads.AdsModule;
import com.zalvara.monetization.ads.AppConfig;
import com.zalvara.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.ref.WeakReference;
import java.util.Locale;

@SuppressWarnings("SameParameterValue")
public class AdMob_RewardedVideo implements RewardedVideoInterface,RewardedVideoAdListener {

	/**
	 * Handler that performs the delayed reload. It holds the adapter through a `WeakReference`, so
	 * a queued retry message does not keep the adapter reachable.
	 */
	public static class RvRefresher extends Handler {
		static final int MESSAGE_REFRESH_RV = 0;
		private final WeakReference<AdMob_RewardedVideo> mAdMobRv;

		RvRefresher(AdMob_RewardedVideo adMobRV) {
			mAdMobRv = new WeakReference<>(adMobRV);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Ignores other message codes and returns if the adapter has been collected. It
			// reloads only when no video is loaded, so a retry that arrives after a successful
			// load does nothing.
			if (msg.what != MESSAGE_REFRESH_RV) {
				return;
			}

			AdMob_RewardedVideo adMobRV = mAdMobRv.get();
			if (adMobRV == null) {
				return;
			}

			if (!adMobRV.mRewardedVideoAd.isLoaded()) {
			    adMobRV.loadRewardedVideoAd();
			}
		}
	}

	/**
	 * Both fields are static, so they are shared by every instance. `sZone` is set by `show` and
	 * returned in `videoFinished`; `isSkiped` is set true on start and false on reward.
	 */
	private static String sZone = "";
	private static boolean isSkiped = true;
	private RewardedVideoListenerInterfce sListener;
	private RewardedVideoAd mRewardedVideoAd;
	private RvRefresher sRvRefresher;
	private boolean rvAvailability = true;
	/**
	 * Works as a tri-state: null means the UI thread has not answered yet. `volatile` makes the UI
	 * thread's write visible to the waiting loop in `canShow`.
	 */
	private volatile Boolean sIsVideoLoaded;

	public AdMob_RewardedVideo() {
		// Use an activity context to get the rewarded video instance.
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(AdsModule._activity);
		mRewardedVideoAd.setRewardedVideoAdListener(this);
	}


    private AdRequest getAdRequest() {
        boolean npa = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("npa", false);
        String npaStr = npa ? "1" : "0";
        Bundle b = new Bundle();
        b.putString("npa", npaStr);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, b).build();
        Logger.logmsg("new_gdpr", "AdRequest for videos use npa = [%s]", npa);
        return adRequest;
    }

	@Override
	public CharSequence getMediatorName() {
		return AdsModule.Mediators.AdMob.name();
	}

	/**
	 * Returns "Unknown" when there is no ad or no `ResponseInfo` yet, for example before any load
	 * has completed.
	 */
	private String getMediatorAdapterClassName() {
		String adapterClassName;
		if (mRewardedVideoAd == null) {
			adapterClassName = "Unknown";
		} else {
			ResponseInfo responseInfo = mRewardedVideoAd.getResponseInfo();
			if (responseInfo == null) {
				adapterClassName = "Unknown";
			} else {
				adapterClassName = responseInfo.getMediationAdapterClassName();
			}
		}
		return adapterClassName;
	}

	private RvRefresher getRvRefresher() {
		if (sRvRefresher == null) {
			sRvRefresher = new RvRefresher(this);
		}
		return sRvRefresher;
	}

	@Override
	public boolean canShow() {
		// The field is reset to null before posting. Called on the UI thread, `runOnUiThread` runs
		// the `Runnable` at once and the loop exits immediately; from any other thread the caller
		// spins until the UI thread has run it.
		sIsVideoLoaded = null;
		AdsModule._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sIsVideoLoaded = mRewardedVideoAd.isLoaded();
			}
		});
		// Busy-wait until the UI thread has reported the load state.
		while (sIsVideoLoaded == null) {

		}

		return sIsVideoLoaded;
	}

	@Override
	public void hide() {
	}

	@Override
	public void load() {
		AdsModule._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadRewardedVideoAd();
			}
		});
	}

	@Override
	public void onDestroy() {
		if(mRewardedVideoAd != null) {
			mRewardedVideoAd.destroy(AdsModule._activity);
			Logger.logmsg("Rewarded_Videos", "AdMob Rewarded Video Ad onDestroy");
		}
	}

	@Override
	public void onPause() {
		if(mRewardedVideoAd != null) {
			mRewardedVideoAd.pause(AdsModule._activity);
			Logger.logmsg("Rewarded_Videos", "AdMob Rewarded Video Ad onPaused");
		}
	}

	@Override
	public void onResume() {
		if(mRewardedVideoAd != null) {
			mRewardedVideoAd.resume(AdsModule._activity);
			Logger.logmsg("Rewarded_Videos", "AdMob Rewarded Video Ad onResume");
		}
	}

	@Override
	public void onRewarded(RewardItem reward) {
		// The reward arrives before close. Clearing the flag here makes the close report, the
		// only one the game hears, say not skipped.
		isSkiped = false;

		// The video is reported as ended when the reward arrives, not when the ad closes.
		AdsModule.sBridge.reportVideoEnded("AdmobRV");

		Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),
				"AdMob Rewarded video ad rewarded user mediator class name is  --> [%s]. reward is %d",
                getMediatorAdapterClassName(), reward.getAmount()));

	}

	@Override
	public void onRewardedVideoAdClosed() {
		Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),
				"AdMob Rewarded video ad closed mediator class name is  --> [%s]", getMediatorAdapterClassName()));
		// `sListener` must already be set. Loading again right after close means the next video
		// starts preparing without the caller asking.
		sListener.videoFinished(sZone, isSkiped);

		loadRewardedVideoAd();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {

		Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),
				"AdMob Rewarded video ad failed to load reason --> [%s]", AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode)));

		// `rvAvailability` starts true and is never set back, so only the first failed load
		// reports `videoAvailable(false)`. That first failure throws `NullPointerException` if
		// `setListener` has not been called.
		if (rvAvailability) {
			rvAvailability = false;
			if (sListener != null)
				sListener.videoAvailable(false);
			else {
				throw new NullPointerException("Listener not initialized. [AdMob_RewardedVideo]");
			}
		}

		if(!AppConfig.ENABLE_WATER_FALL) {
			// 60*1000 gives a retry after 60000 ms; another failure schedules another retry, so
			// retries continue once a minute until a load succeeds.
			getRvRefresher().sendEmptyMessageDelayed(RvRefresher.MESSAGE_REFRESH_RV, 60*1000);
		}

	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),
				"AdMob Rewarded video ad left app, mediator class name is  --> [%s]", getMediatorAdapterClassName()));

	}

	@Override
	public void onRewardedVideoAdLoaded() {
		Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),
				"AdMob Rewarded video ad loaded mediator class name is  --> [%s]", getMediatorAdapterClassName()));

		// Every successful load reports availability, and pending retries are dropped so a queued
		// refresh does not start a redundant request.
		sListener.videoAvailable(true);

		if(!AppConfig.ENABLE_WATER_FALL) {
			getRvRefresher().removeMessages(RvRefresher.MESSAGE_REFRESH_RV);
		}
	}

	@Override
	public void onRewardedVideoAdOpened() {
		Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),
				"AdMob Rewarded video ad opened mediator class name is  --> [%s]", getMediatorAdapterClassName()));
	}

	@Override
	public void onRewardedVideoCompleted() {
		Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),
				"AdMob Rewarded video ad completed, mediator class name is  --> [%s]", getMediatorAdapterClassName()));
	}

	@Override
	public void onRewardedVideoStarted() {
		AdsModule.sBridge.reportVideoStarted("AdmobRV");
		// Resetting at start means a video closed without `onRewarded` reaches the listener as
		// skipped.
		isSkiped = true;

		Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),
				"AdMob Rewarded video ad started mediator class name is  --> [%s]", getMediatorAdapterClassName()));
	}

	private void loadRewardedVideoAd() {
		// The unit id is read from resources on every call. The GDPR choice matches the
		// interstitial: npa extras under `GDPR_ACTIVE_V3`, otherwise a plain request.
		String adUnitId = AdsModule._activity.getResources().getString(R.string.admob_rewardedvideo_ad_unit_id);
		Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),
				"AdMob Rewarded video loading ad with unit id --> [%s]", adUnitId));
		if (AppConfig.GDPR_ACTIVE_V3) {
			mRewardedVideoAd.loadAd(adUnitId, getAdRequest());
		} else {
			mRewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
		}
	}

	@Override
	public void setListener(RewardedVideoListenerInterfce listener) {
		sListener = listener;
	}

	@Override
	public void show(final String zone) {
		// The zone is stored before `show` is posted, so `onRewardedVideoAdClosed` reports the
		// zone of the video just shown.
		sZone = zone;
		AdsModule._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRewardedVideoAd.show();
				Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),
						"AdMob Rewarded video showing ad mediator class name is  --> [%s]", getMediatorAdapterClassName()));
			}
		});
	}

}
