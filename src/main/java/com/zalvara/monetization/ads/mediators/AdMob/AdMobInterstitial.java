/*
 * Wraps a Mobile Ads `InterstitialAd` behind `InterstitialInterface`, using `AdsModule._activity`
 * for the ad and its ad unit id resource. A `create` variant must run first. `setListener`
 * attaches an `AdListener` to the ad that exists at that moment, `load` requests an ad, and `show`
 * displays it or tells the listener to dismiss. The `AdListener` forwards SDK events to the
 * `InterstitialListenerInterface`, logs them, reports shown and tapped events through
 * `AdsModule.sBridge`, and keeps `mIsShowing` true between open and close.
 */
package com.zalvara.monetization.ads.mediators.AdMob;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.util.Log;

import com.zalvara.global_module.Logger;
import com.zalvara.monetization.R;
import com.zalvara.monetization.ads.AdMobMetaDataManager;
import com.zalvara.monetization.ads.AdsModule;
import com.zalvara.monetization.ads.AppConfig;
import com.zalvara.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdMobInterstitial implements InterstitialInterface {
	private final static String TAG = "ADSLOG";
	private static final String TAG_2 = "_INTER_";
	private InterstitialAd interstitialAd;
	InterstitialListenerInterface listenerInterface = null;
	private static final String sMediatorName = "AdMobInterstitial";
	/**
	 * Set in `onAdOpened` and cleared in `onAdClosed`; `isShowing` only reads it, so it reflects
	 * SDK callbacks rather than calls to `show`.
	 */
	private AtomicBoolean mIsShowing = new AtomicBoolean(false);
	
	
	public AdMobInterstitial(){
		trackingLog("C'tor");
	}
	@Override
	public void create(int adUnit) {
		// `adUnit` is a string resource id resolved to the unit id. Each `create` replaces the
		// previous ad, so a listener set earlier is not carried over and `setListener` has to be
		// called again.
		interstitialAd = new InterstitialAd(AdsModule._activity);
		interstitialAd.setAdUnitId(AdsModule._activity.getResources().getString(adUnit));
	}
	@Override
	public void create() {
		trackingLog("Create");
		interstitialAd = new InterstitialAd(AdsModule._activity);
		String adUnitId = AdsModule._activity.getResources().getString(R.string.admob_interstitial_ad_unit_id);
		interstitialAd.setAdUnitId(adUnitId);

	}

	@Override
	public void destroy() {
		trackingLog("Destroy");
		// Only drops the reference: afterwards `isLoaded` and `isLoading` return false, `load`
		// logs the null case and returns, and `show` goes straight to `callbackAndDismiss`.
		interstitialAd = null;
	}

	@Override
	public boolean isLoaded() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	@Override
	public boolean isLoading() {
		return interstitialAd != null && interstitialAd.isLoading();
	}

	@Override
	public boolean isShowing() {
		return mIsShowing.get();
	}

	@Override
	public void load() {
		try {
			trackingLog("Try to load.");
			// Skips when there is no ad, one is already loaded, or a request is in flight; the
			// in-flight case returns without a log line.
			if (interstitialAd == null || interstitialAd.isLoaded() || interstitialAd.isLoading()) {
				if (interstitialAd == null) {
					trackingLog("LoadErr - null");
				} else if (interstitialAd.isLoaded()) {
					trackingLog("LoadErr - AlreadyLoaded");
				}
				return;
			}
			trackingLog("Loading...");
			AdRequest adRequest;
			// With `GDPR_ACTIVE_V3` the request carries the npa extra built by `getAdRequest`;
			// otherwise a plain request is sent.
			if (AppConfig.GDPR_ACTIVE_V3) {
				adRequest = getAdRequest();
				interstitialAd.loadAd(adRequest);
			} else {
				adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}
		} catch (Exception | OutOfMemoryError e) {
			return;
		}
	}

    private AdRequest getAdRequest() {
        // The stored npa preference defaults to false; for example, true becomes the string "1"
        // under key "npa", passed as `AdMobAdapter` network extras.
        boolean npa = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("npa", false);
        String npaStr = npa ? "1" : "0";
        Bundle b = new Bundle();
        b.putString("npa", npaStr);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, b).build();
        Logger.logmsg("new_gdpr", "AdRequest for interstitial use npa = [%s]", npa);
        return adRequest;
    }


	@Override
	public void setListener(final InterstitialListenerInterface listenerInterface) {
		trackingLog("Setting new Listener");
		this.listenerInterface = listenerInterface;
		// Dereferences `interstitialAd`, so `create` must come first. The callbacks use the final
		// parameter `listenerInterface`, which here is the same object as the field.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				String mediator;
                String adUnitId;
                // The mediator label has the form "(adapterClassName) (adUnitId)", and is built
                // the same way for the shown and tap reports.
                String adapterClassName = interstitialAd.getMediationAdapterClassName();
                mediator = "(" + adapterClassName + ")";
                adUnitId = interstitialAd.getAdUnitId();
                mediator += " (" + adUnitId + ")";
                listenerInterface.msg("AdMob Inter Listener - " + "Loaded : " + mediator);
				Logger.logmsg("AdMobAds", sMediatorName + " Interstitial ad loaded , adapter class name is "+ adapterClassName + " ad unit id is " + adUnitId);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
                Logger.logmsg("AdMobAds", sMediatorName + " Interstitial ad failed to load, details: "
                        + AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode));
				listenerInterface.msg("AdMob Inter Listener - " + "Failed : " + errorCode);
                listenerInterface.onAdFailedToLoad(AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode), AdsModule.Mediators.AdMob);
			}

			@Override
			public void onAdOpened() {
				// The flag is set before the listener is notified, so `isShowing` already returns
				// true inside `adOpened`.
				mIsShowing.set(true);
				super.onAdOpened();
				listenerInterface.msg("AdMob Inter Listener - " + "Opened");
				Logger.logmsg("AdMobAds", sMediatorName + " Interstitial ad opened");
				listenerInterface.adOpened();
				String mediator;
				String adapterClassName = interstitialAd.getMediationAdapterClassName();
				mediator = "(" + adapterClassName + ")";
				String adUnitID = interstitialAd.getAdUnitId();
				mediator += " (" + adUnitID + ")";
				AdsModule.sBridge.reportEventInterstitialShown(mediator);
			}

			@Override
			public void onAdLeftApplication() {
				// Leaving the app is reported to the listener as a click too, through the same
				// `adClicked` that `onAdClicked` calls.
				super.onAdLeftApplication();
				listenerInterface.msg("AdMob Inter Listener - " + "LeftApp");
				listenerInterface.adClicked();
				Logger.logmsg("AdMobAds", sMediatorName + " Interstitial ad left application");
			}

			@Override
			public void onAdClicked() {
				super.onAdClicked();
				listenerInterface.msg("AdMob Inter Listener - " + "Clicked");
				Logger.logmsg("AdMobAds", sMediatorName + " Interstitial ad clicked");
				listenerInterface.adClicked();
                String mediator;
                String adapterClassName = interstitialAd.getMediationAdapterClassName();
                mediator = "(" + adapterClassName + ")";
                String adUnitID = interstitialAd.getAdUnitId();
                mediator += " (" + adUnitID + ")";
                AdsModule.sBridge.reportEventInterstitialTap(mediator);
			}

			@Override
			public void onAdClosed() {
				// The flag is cleared before `callbackAndDismiss`, so the listener sees the ad as
				// no longer showing.
				mIsShowing.set(false);
				super.onAdClosed();
				listenerInterface.msg("AdMob Inter Listener - " + "Closed");
				Logger.logmsg("AdMobAds", sMediatorName + " Interstitial ad closed");
				listenerInterface.callbackAndDismiss();
			}
			
			@Override
			public void onAdImpression() {
				super.onAdImpression();
				listenerInterface.msg("AdMob Inter Listener - " + "Impression");
			}
		});
	}

	@Override
	public void show() {
		// Shows only a loaded ad; in every other case the listener, when set, still gets
		// `callbackAndDismiss` so the caller's flow continues.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			trackingLog("Show");
			try{
			interstitialAd.show();
			} catch (ActivityNotFoundException e) {
				listenerInterface.callbackAndDismiss();
			}
		} else {
			if(interstitialAd == null)
				trackingLog("Show Error - NULL");
			else if(!interstitialAd.isLoaded())
				trackingLog("Show Error - NotLoaded");
			
			if (listenerInterface != null) {
				listenerInterface.callbackAndDismiss();
			}
		}
	}
	
	/**
	 * Writes to the Android log under tag ADSLOG, with each message prefixed "_INTER_ : AdMobInter
	 * : ".
	 */
	private void trackingLog(String msg){
		Log.i(TAG,TAG_2+" : AdMobInter : " + msg);
	}
}
