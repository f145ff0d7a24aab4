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
 * Wraps the IronSource interstitial, which the SDK keeps once per app: the last wrapper that set
 * its listener receives the callbacks. IronSource has no ad unit ids, so both create calls only
 * reset the state. mIsShowing follows the opened and closed callbacks, not calls to show().
 */
public class IronSourceInterstitial implements InterstitialInterface {
	private final static String TAG = "ADSLOG";
	private static final String TAG_2 = "_INTER_";
	private static final String sMediatorName = "IronSourceInterstitial";
	InterstitialListenerInterface listenerInterface = null;
	private AtomicBoolean mIsShowing = new AtomicBoolean(false);
	private AtomicBoolean mIsLoading = new AtomicBoolean(false);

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
		mIsLoading.set(false);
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
		return mIsLoading.get();
	}

	@Override
	public boolean isShowing() {
		return mIsShowing.get();
	}

	@Override
	public void load() {
		trackingLog("Try to load.");
		// Skips the request when one is already loaded or a request is in flight.
		if (IronSource.isInterstitialReady() || mIsLoading.get()) {
			trackingLog("LoadErr - AlreadyLoaded or loading");
			return;
		}
		trackingLog("Loading...");
		mIsLoading.set(true);
		IronSource.loadInterstitial();
	}

	@Override
	public void setListener(final InterstitialListenerInterface listenerInterface) {
		trackingLog("Setting new Listener");
		this.listenerInterface = listenerInterface;
		IronSource.setInterstitialListener(new InterstitialListener() {
			@Override
			public void onInterstitialAdReady() {
				mIsLoading.set(false);
				listenerInterface.msg("IronSource Inter Listener - " + "Loaded");
				Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Interstitial ad loaded");
			}

			@Override
			public void onInterstitialAdLoadFailed(IronSourceError error) {
				mIsLoading.set(false);
				Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Interstitial ad failed to load, details: " + error);
				listenerInterface.msg("IronSource Inter Listener - " + "Failed : " + error.getErrorCode());
				listenerInterface.onAdFailedToLoad(error.getErrorMessage(), AdsModule.Mediators.IronSource);
			}

			@Override
			public void onInterstitialAdOpened() {
				// Set before the listener is told, so isShowing is already true inside adOpened.
				mIsShowing.set(true);
				listenerInterface.msg("IronSource Inter Listener - " + "Opened");
				Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Interstitial ad opened");
				listenerInterface.adOpened();
				AdsModule.sBridge.reportEventInterstitialShown("(" + sMediatorName + ")");
			}

			@Override
			public void onInterstitialAdClosed() {
				mIsShowing.set(false);
				listenerInterface.msg("IronSource Inter Listener - " + "Closed");
				Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Interstitial ad closed");
				listenerInterface.callbackAndDismiss();
			}

			@Override
			public void onInterstitialAdShowFailed(IronSourceError error) {
				mIsShowing.set(false);
				Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Interstitial ad failed to show, details: " + error);
				listenerInterface.callbackAndDismiss();
			}

			@Override
			public void onInterstitialAdClicked() {
				listenerInterface.msg("IronSource Inter Listener - " + "Clicked");
				Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Interstitial ad clicked");
				listenerInterface.adClicked();
				AdsModule.sBridge.reportEventInterstitialTap("(" + sMediatorName + ")");
			}
		});
	}

	@Override
	public void show() {
		if (IronSource.isInterstitialReady()) {
			trackingLog("Show");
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
