package com.zalvara.monetization.ads.mediators.IronSource;

import com.zalvara.global_module.Logger;
import com.zalvara.monetization.ads.AdsModule;
import com.zalvara.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Locale;

/**
 * Wraps the IronSource rewarded video. The SDK loads videos by itself once its rewarded-video unit
 * is initialized and again after each show, and reports every change of availability, which is
 * handed on to the listener as it comes.
 */
public class IronSource_RewardedVideo implements RewardedVideoInterface, RewardedVideoListener {

	private static String sZone = "";
	private static boolean isSkiped = true;
	private RewardedVideoListenerInterfce sListener;

	public IronSource_RewardedVideo() {
		IronSource.setRewardedVideoListener(this);
	}

	@Override
	public CharSequence getMediatorName() {
		return AdsModule.Mediators.IronSource.name();
	}

	@Override
	public boolean canShow() {
		return IronSource.isRewardedVideoAvailable();
	}

	@Override
	public void hide() {
	}

	/**
	 * Nothing to request: a video that is already available is reported at once, otherwise the
	 * SDK reports one when it has loaded.
	 */
	@Override
	public void load() {
		if (IronSource.isRewardedVideoAvailable() && sListener != null) {
			sListener.videoAvailable(true);
		}
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void setListener(RewardedVideoListenerInterfce listener) {
		sListener = listener;
	}

	@Override
	public void show(final String zone) {
		// Stored before showing so the reward and close callbacks report this zone.
		sZone = zone;
		AdsModule._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IronSource.showRewardedVideo();
				Logger.logmsg(Logger.REWARDED_VIDEOS, "IronSource Rewarded video showing ad");
			}
		});
	}

	@Override
	public void onRewardedVideoAvailabilityChanged(boolean available) {
		Logger.logmsg(Logger.REWARDED_VIDEOS, String.format(Locale.getDefault(),
				"IronSource Rewarded video availability changed --> [%b]", available));
		if (sListener != null) {
			sListener.videoAvailable(available);
		}
	}

	@Override
	public void onRewardedVideoAdOpened() {
		Logger.logmsg(Logger.REWARDED_VIDEOS, "IronSource Rewarded video ad opened");
	}

	@Override
	public void onRewardedVideoAdStarted() {
		AdsModule.sBridge.reportVideoStarted("IronSourceRV");
		// Each start assumes a skip until the reward clears the flag.
		isSkiped = true;
		Logger.logmsg(Logger.REWARDED_VIDEOS, "IronSource Rewarded video ad started");
	}

	@Override
	public void onRewardedVideoAdEnded() {
		AdsModule.sBridge.reportVideoEnded("IronSourceRV");
		Logger.logmsg(Logger.REWARDED_VIDEOS, "IronSource Rewarded video ad ended");
	}

	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {
		isSkiped = false;
		Logger.logmsg(Logger.REWARDED_VIDEOS, String.format(Locale.getDefault(),
				"IronSource Rewarded video ad rewarded user, reward is %d %s", placement.getRewardAmount(), placement.getRewardName()));
	}

	/**
	 * The game hears once per show, on close, with the skip flag the reward left.
	 */
	@Override
	public void onRewardedVideoAdClosed() {
		Logger.logmsg(Logger.REWARDED_VIDEOS, "IronSource Rewarded video ad closed");
		sListener.videoFinished(sZone, isSkiped);
	}

	@Override
	public void onRewardedVideoAdShowFailed(IronSourceError error) {
		Logger.logmsg(Logger.REWARDED_VIDEOS, "IronSource Rewarded video ad failed to show, details: " + error);
		sListener.videoFinished(sZone, true);
	}
}
