package com.zalvara.monetization.ads.mediators.IronSource;

import android.util.Log;

import com.zalvara.global_module.Logger;
import com.zalvara.monetization.ads.AdsModule;
import com.zalvara.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the IronSource interstitial, which the SDK keeps once per app: its callbacks go to the
 * wrapper that last set its listener, loaded or showed (AdsModule's and the one that stands in for
 * a video can both exist). IronSource has no ad unit ids, so both create calls only reset the
 * state. mIsShowing follows the opened and closed callbacks, not calls to show().
 */
public class IronSourceInterstitial implements InterstitialInterface {
	private final static String TAG = "ADSLOG";
	private static final String TAG_2 = "_INTER_";
	private static final String sMediatorName = "IronSourceInterstitial";
	InterstitialListenerInterface listenerInterface = null;
	private AtomicBoolean mIsShowing = new AtomicBoolean(false);
	/** The SDK loads one interstitial for all wrappers. */
	private static final AtomicBoolean sIsLoading = new AtomicBoolean(false);
	private static IronSourceInterstitial sActiveInterstitial;

	public IronSourceInterstitial() {
		trackingLog("C'tor");
	}

	@Override
	public void create(int adUnit) {
		create();
	}

	@Override
	public void create() {
		trackingLog("Create");
		mIsShowing.set(false);
	}

	@Override
	public void destroy() {
		trackingLog("Destroy");
	}

	@Override
	public boolean isLoaded() {
		return IronSource.isInterstitialReady();
	}

	@Override
	public boolean isLoading() {
		return sIsLoading.get();
	}

	@Override
	public boolean isShowing() {
		return mIsShowing.get();
	}

	@Override
	public void load() {
		trackingLog("Try to load.");
		// Skips the request when one is already loaded or a request is in flight.
		if (IronSource.isInterstitialReady() || sIsLoading.get()) {
			trackingLog("LoadErr - AlreadyLoaded or loading");
			return;
		}
		trackingLog("Loading...");
		sActiveInterstitial = this;
		sIsLoading.set(true);
		IronSource.loadInterstitial();
	}

	@Override
	public void setListener(final InterstitialListenerInterface listenerInterface) {
		trackingLog("Setting new Listener");
		this.listenerInterface = listenerInterface;
		sActiveInterstitial = this;
		IronSource.setInterstitialListener(SDK_LISTENER);
	}

	/**
	 * Hands each SDK callback on to the active wrapper.
	 */
	private static final InterstitialListener SDK_LISTENER = new InterstitialListener() {
		@Override
		public void onInterstitialAdReady() {
			IronSourceInterstitial active = sActiveInterstitial;
			sIsLoading.set(false);
			active.listenerInterface.msg("IronSource Inter Listener - " + "Loaded");
			Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Interstitial ad loaded");
		}

		@Override
		public void onInterstitialAdLoadFailed(IronSourceError error) {
			IronSourceInterstitial active = sActiveInterstitial;
			sIsLoading.set(false);
			Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Interstitial ad failed to load, details: " + error);
			active.listenerInterface.msg("IronSource Inter Listener - " + "Failed : " + error.getErrorCode());
			active.listenerInterface.onAdFailedToLoad(error.getErrorMessage(), AdsModule.Mediators.IronSource);
		}

		@Override
		public void onInterstitialAdOpened() {
			IronSourceInterstitial active = sActiveInterstitial;
			// Set before the listener is told, so isShowing is already true inside adOpened.
			active.mIsShowing.set(true);
			active.listenerInterface.msg("IronSource Inter Listener - " + "Opened");
			Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Interstitial ad opened");
			active.listenerInterface.adOpened();
			AdsModule.sBridge.reportEventInterstitialShown("(" + sMediatorName + ")");
		}

		@Override
		public void onInterstitialAdClosed() {
			IronSourceInterstitial active = sActiveInterstitial;
			active.mIsShowing.set(false);
			active.listenerInterface.msg("IronSource Inter Listener - " + "Closed");
			Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Interstitial ad closed");
			active.listenerInterface.callbackAndDismiss();
		}

		@Override
		public void onInterstitialAdShowFailed(IronSourceError error) {
			IronSourceInterstitial active = sActiveInterstitial;
			active.mIsShowing.set(false);
			Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Interstitial ad failed to show, details: " + error);
			active.listenerInterface.callbackAndDismiss();
		}

		@Override
		public void onInterstitialAdClicked() {
			IronSourceInterstitial active = sActiveInterstitial;
			active.listenerInterface.msg("IronSource Inter Listener - " + "Clicked");
			Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Interstitial ad clicked");
			active.listenerInterface.adClicked();
			AdsModule.sBridge.reportEventInterstitialTap("(" + sMediatorName + ")");
		}
	};

	@Override
	public void show() {
		if (IronSource.isInterstitialReady()) {
			trackingLog("Show");
			sActiveInterstitial = this;
			IronSource.showInterstitial();
		} else {
			trackingLog("Show Error - NotLoaded");
			// The caller waiting on close is released as AdMobInterstitial does.
			if (listenerInterface != null) {
				listenerInterface.callbackAndDismiss();
			}
		}
	}

	private void trackingLog(String msg) {
		Log.i(TAG, TAG_2 + " : IronSourceInter : " + msg);
	}
}
