/*
 * Starts the IronSource SDK for one ad type on the first request for it and records that per type,
 * so repeat requests skip the SDK but still report to the listener. Each init reads the app key
 * from resources through AdsModule._activity, so that activity must be set before any init method
 * runs. The three boolean getters return those flags, which stay true for the life of the
 * instance.
 */
package com.zalvara.monetization.ads.mediators.IronSource;

import android.util.Log;

import com.zalvara.monetization.R;
import com.zalvara.monetization.ads.AdsModule;
import com.zalvara.monetization.ads.mediators.Interfaces.InitializerInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.InitializerListenerInterface;
import com.ironsource.mediationsdk.IronSource;

/**
 * Starts the IronSource SDK one ad unit at a time, as MediationSelector asks for each ad type. The
 * listener hears about an ad type once its unit is initialized, so setListener must come first.
 */
public class IronSourceInitializer implements InitializerInterface {
    private static final String TAG = "ADSLOG";
    /**
     * The enum's name, handed to every listener callback so the listener can tell which mediator
     * is reporting.
     */
    private static final String sMediatorName = AdsModule.Mediators.IronSource.name();
    private InitializerListenerInterface mInitializationListener;
    /**
     * Set only after IronSource.init returns and never cleared, so each ad unit is initialized at
     * most once per instance.
     */
    private boolean rewardedVideoInitiallized = false;
    private boolean interstitialInitiallized = false;
    private boolean bannerInitiallized = false;

    /**
     * Read on each init call rather than cached; throws if AdsModule._activity is still null.
     */
    private String getAppKey() {
        return AdsModule._activity.getResources().getString(R.string.ironsource_app_key);
    }

    private void trackingLog(String funName, String message) {
        Log.i(TAG, funName + " : " + sMediatorName + " Init : " + message);
    }

    @Override
    public void initRewardedVideo() {
        // A second call lands here with the flag already true, so only the listener notification
        // below runs.
        if (!rewardedVideoInitiallized) {
            IronSource.init(AdsModule._activity, getAppKey(), IronSource.AD_UNIT.REWARDED_VIDEO);
            rewardedVideoInitiallized = true;
            trackingLog("initRewardedVideo", "done");
        }
        // With no listener yet, the unit is still initialized but nothing is reported, and the
        // report is not replayed by a later setListener; only another init call reports it.
        if (mInitializationListener != null) {
            mInitializationListener.rewardedVideoInitialized(sMediatorName);
        }
    }

    @Override
    public void initInterstitial() {
        if (!interstitialInitiallized) {
            IronSource.init(AdsModule._activity, getAppKey(), IronSource.AD_UNIT.INTERSTITIAL);
            interstitialInitiallized = true;
            trackingLog("initInterstitial", "done");
        }
        if (mInitializationListener != null) {
            mInitializationListener.interstitialInitialized(sMediatorName);
        }
    }

    @Override
    public void initBanner() {
        if (!bannerInitiallized) {
            IronSource.init(AdsModule._activity, getAppKey(), IronSource.AD_UNIT.BANNER);
            bannerInitiallized = true;
            trackingLog("initBanner", "done");
        }
        if (mInitializationListener != null) {
            mInitializationListener.bannerInitialized(sMediatorName);
        }
    }

    /**
     * True once init was called for the unit, not once the SDK confirms it.
     */
    @Override
    public boolean rewardedVideoInitialized() {
        return rewardedVideoInitiallized;
    }

    @Override
    public boolean bannerInitialized() {
        return bannerInitiallized;
    }

    @Override
    public boolean interstitialInitialized() {
        return interstitialInitiallized;
    }

    @Override
    public void setListener(InitializerListenerInterface mInitializationListener) {
        this.mInitializationListener = mInitializationListener;
    }
}
