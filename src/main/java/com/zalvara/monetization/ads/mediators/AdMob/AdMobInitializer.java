/*
 * Initializes the Mobile Ads SDK with the app id from resources and then the Fyber SDK, all inside
 * the constructor, so isInitialized() is true as soon as an instance exists. The other Reskinner
 * methods are empty. setListener() at once reports interstitials, banners and rewarded video as
 * initialized for this mediator, apart from the per-type query methods, which return false.
 */
package com.zalvara.monetization.ads.mediators.AdMob;

import android.util.Log;

import com.zalvara.monetization.R;
import com.zalvara.monetization.ads.AdsModule;
import com.zalvara.monetization.ads.mediators.Interfaces.InitializerInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.InitializerListenerInterface;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.ads.MobileAds;

public class AdMobInitializer implements InitializerInterface {
    /**
     * Never set to true in this class, so rewardedVideoInitialized() returns false.
     */
    private boolean rewardedVideoInitiallized = false;
    private InitializerListenerInterface mInitializationListener;
    private boolean isInitialized = false;

    /**
     * AdsModule._activity must be set beforehand, because both SDK initializations and the
     * resource lookups read it.
     */
    public AdMobInitializer() {

        MobileAds.initialize(AdsModule._activity, AdsModule._activity.getResources().
                getString(R.string.admob_app_id));

        /*
         * Reskinner
         */
            Reskinner_Flurry();
            Reskinner_Applovin();
            Reskinner_AOL();
            Reskinner_Fyber();
            Reskinner_MoPub();
            Reskinner_Smaato();


        isInitialized = true;
        Log.v("GoodGameDebug", "Admob AdMobInitializer1");
    }

    private void trackingLog(String funName, String message) {
        Log.i(TAG, funName + " : " + sMediatorName + " Init : " + message);
    }

    private static final String TAG = "ADSLOG";
    /**
     * Mediator name taken from the AdMob enum constant and used only in trackingLog messages.
     */
    private static final String sMediatorName =
            AdsModule.Mediators.AdMob.name();


    private void Reskinner_Flurry() {

    }    private void Reskinner_Applovin() {

    }    private void Reskinner_AOL() {

    }

    private void Reskinner_Fyber() {

        // Fyber app id read from string resources and passed to InneractiveAdManager.
        String FyberId = AdsModule._activity.getResources().getString(R.string.Fyber_id);

        InneractiveAdManager.initialize(AdsModule._activity, FyberId);
    }

    private void Reskinner_MoPub() {

    }

    private void Reskinner_Smaato() {

    }


    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void initRewardedVideo() {

    }

    @Override
    public void initInterstitial() {

    }

    @Override
    public void initBanner() {

    }

    @Override
    public boolean rewardedVideoInitialized() {
        return rewardedVideoInitiallized;
    }

    @Override
    public boolean bannerInitialized() {
        return false;
    }

    @Override
    public boolean interstitialInitialized() {
        return false;
    }

    /**
     * Stores the listener and fires all three initialized callbacks right away with the AdMob
     * mediator name; passing null throws a NullPointerException at the first callback.
     */
    @Override
    public void setListener(InitializerListenerInterface mInitializationListener) {
        this.mInitializationListener = mInitializationListener;

        this.mInitializationListener.interstitialInitialized(AdsModule.Mediators.AdMob.name());
        this.mInitializationListener.bannerInitialized(AdsModule.Mediators.AdMob.name());
        this.mInitializationListener.rewardedVideoInitialized(AdsModule.Mediators.AdMob.name());
    }
}
