/*
 * Fronts rewarded video for the native game layer: the constructor builds one or two
 * RewardedVideoInterface providers from a MediationSelector, puts the active one in the static
 * mSelectedRV and starts a load. Show and canShow are static entry points that act on the current
 * provider, or on InterstitialInsteadVideoManager when the latest availability callback reported
 * no fill and remote config allows an interstitial instead. Provider callbacks flow through
 * createListener, which updates that fallback flag under mLock, may switch provider in waterfall
 * mode, and forwards availability and finish events to the native callbacks. Because the providers
 * and flags are static, each new instance overwrites the state the static calls use.
 */
package com.zalvara.monetization.ads;

import android.util.Log;

import com.zalvara.crosspromotion.CrossPromotion;
import com.zalvara.global_module.Logger;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;
import com.zalvara.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;
import com.zalvara.monetization.ads.mediators.MediationSelector;

public class VideoAds {


    /**
     * Waterfall provider; it stays null when waterfall is off or the selector yields no
     * implementation for its mediator.
     */
    private static RewardedVideoInterface mIronSourcedRV;
    private static RewardedVideoInterface mAdmobRvRV;
    private final MediationSelector mMediationSelector;

    /**
     * Provider that Show, canShow, onPause and onResume act on; in waterfall mode
     * initRewardedMediatorPriority and switchRVMediatorOnFail replace it.
     */
    private static RewardedVideoInterface mSelectedRV;
    /**
     * Zone and skip flag of the last Show, read by the no-argument callBackVideoFinished; the skip
     * flag starts true, so a finish reported before any show counts as skipped.
     */
    private static String sZone = "";
    private static boolean isSkiped = true;
    /**
     * Guards mShowInterInsteadOfRv so the choice made in Show and canShow matches the latest
     * availability callback.
     */
    private static final Object mLock = new Object();
    /**
     * Set when the latest availability callback reported no fill and remote config enables the
     * interstitial substitute; the next callback that reports a fill, or finds the option off,
     * clears it.
     */
    private static boolean mShowInterInsteadOfRv;

    public VideoAds(MediationSelector mMediator) {
        // Without waterfall, only the remotely chosen RewardedVideoMediator is built and loaded at
        // once; with waterfall, both providers are built and initRewardedMediatorPriority picks
        // and loads the preferred one.
        if (!AppConfig.ENABLE_WATER_FALL) {
            Logger.logmsg(TAG_RV, "Video Ads water fall is OFF");
            mSelectedRV = mMediator.getRewardedVideo(MediationSelector.RewardedVideoMediator);
            mSelectedRV.setListener(createListener());
            mSelectedRV.load();
        } else {
            Logger.logmsg(TAG_RV, "Video Ads water fall is ON");
            mAdmobRvRV = mMediator.getRewardedVideo(AdsModule.Mediators.AdMob);
            if (mAdmobRvRV != null) {
                mAdmobRvRV.setListener(createListener());
            }
            mIronSourcedRV = mMediator.getRewardedVideo(AdsModule.Mediators.IronSource);
            if (mIronSourcedRV != null) {
                mIronSourcedRV.setListener(createListener());
            }
            // If either provider could not be built, waterfall is turned off globally, so later
            // load failures do not try to switch to a missing provider.
            if (mIronSourcedRV == null || mAdmobRvRV == null) {
                AppConfig.ENABLE_WATER_FALL = false;
            }
            initRewardedMediatorPriority();
        }

        Logger.logmsg(TAG_RV, "Video Ads Selected RV provider is " + mSelectedRV.getMediatorName());

        Logger.logmsg(TAG_RV, "Video Ads Loading video with mediator [%s]", mSelectedRV.getMediatorName());

        // The listeners read this field only later, when a no-fill callback creates the substitute
        // interstitial.
        this.mMediationSelector = mMediator;
    }

    public static void Hide(){

    }

    public static void Show(String zone) {

        Log.d("_nornevan_debug_","videoAds_Show");
        Log.d("_nornevan_debug_",zone);

        synchronized (mLock) {
            // The substitute path sets zone and skip flag on the UI thread, so a later
            // callBackVideoFinished() reports the substitute as not skipped.
            if (mShowInterInsteadOfRv) {
                try {
                    AdsModule._activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CrossPromotion.nativeOpened();
                            sZone = zone;
                            isSkiped = false;
                            InterstitialInsteadVideoManager.showInterstitial();
                        }
                    });

                } catch (Exception e) {
                    // If posting to the UI thread throws, the game is still told this show ended
                    // skipped, so it is not left waiting and grants no reward.
                    callBackVideoFinished(zone, true);
                }
            } else {
                // A rewarded show starts as skipped; the provider's own videoFinished callback
                // carries the real outcome.
                isSkiped = true;
                sZone = zone;
                try {
                    CrossPromotion.nativeOpened();
                    // If nativeOpened or the provider's show throws, the game gets a skipped
                    // finish for this zone at once.
                    mSelectedRV.show(sZone);
                } catch (Exception e) {
                    callBackVideoFinished(sZone, true);
                }
            }
        }
    }

    /**
     * Implemented in native code; these carry show results and availability to the game engine.
     */
    public static native void callBackVideoFinished(String zone, boolean isSkiped);
    public static native void callBackVideoAvailable(boolean isAvailable);

    /**
     * Reports the stored zone and skip flag, as set by the last Show call.
     */
    public static void callBackVideoFinished() {
        callBackVideoFinished(sZone, isSkiped);
    }

    public static boolean canShow() {

        synchronized (mLock) {
            if (mShowInterInsteadOfRv) {
                Logger.logmsg("interForRv", "Video ad Asking if can show video flag for showing inter is on");
                // While the substitute is active, availability depends only on whether the
                // interstitial is ready, not on any rewarded provider.
                return InterstitialInsteadVideoManager.hasValidInterstitial();
            } else {
                boolean canShow = mSelectedRV.canShow();
                Logger.logmsg("interForRv", "Video ad Asking if can show video. flag for showing inter is off. Asking if there's an available video. Answer is %b", canShow);
                return canShow;
            }
        }
    }

    private RewardedVideoListenerInterfce createListener() {
        return new RewardedVideoListenerInterfce() {

            @Override
            public void videoAvailable(final boolean isAvailable) {
                synchronized (mLock) {
                    // Recomputed on every callback, so one successful load returns to rewarded
                    // video, while each failed load with the remote option on creates and loads a
                    // fresh substitute interstitial.
                    mShowInterInsteadOfRv = (!isAvailable && RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill());
                    Logger.logmsg("interForRv", "Video ad callback isAvailable = %b, Remote Config = %b", isAvailable, RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill());
                    if (mShowInterInsteadOfRv) {
                        InterstitialInsteadVideoManager.createVideoInterstitial(mMediationSelector);
                        Logger.logmsg("interForRv", "Video ad failed to load, marking that from now will try to show interstitial instead RV");
                        InterstitialInsteadVideoManager.loadVideoInterstitial();
                    } else {
                        Logger.logmsg("interForRv", "Video ad loaded, marking not to show interstitial");
                    }
                }
                AdsModule._activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Logger.logmsg(TAG_RV, "Video Ads provider [%s] received callback RV availaable-->%b", mSelectedRV.getMediatorName(), isAvailable);

                        // Only a failure in waterfall mode switches provider.
                        if (AppConfig.ENABLE_WATER_FALL && !isAvailable) {
                            switchRVMediatorOnFail();
                        }
                    }
                });

                // If the native side is not ready, a positive result is kept in
                // AdsModule.sShouldCallVideoAvailable and a negative one is dropped.
                if (AdsModule.sIsCocosLoaded) {
                    VideoAds.callBackVideoAvailable(isAvailable);
                } else {
                    if (isAvailable) {
                        AdsModule.sShouldCallVideoAvailable = true;
                    }
                }
            }

            @Override
            public void videoFinished(final String zone, boolean isSkiped) {

                AdsModule._activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each finish restores the preferred provider, so a waterfall switch lasts
                        // only until the next finished video; the native side gets the provider's
                        // own zone and skip flag.
                        initRewardedMediatorPriority();
                        VideoAds.callBackVideoFinished(zone, isSkiped);
                        Logger.logmsg(TAG_RV, "Rewarded video finished. Calling back to cpp. Zone is [%s], skiped [%b]", zone, isSkiped);
                    }
                });
            }
        };
    }

    /**
     * Selects the provider of the current RewardedVideoMediator when it exists and is not already
     * selected. Example: preference IronSource, mAdmobRvRV selected, mIronSourcedRV built: the
     * selection becomes mIronSourcedRV, and it loads unless it can already show. Any other
     * preference, MoPub included, takes the AdMob branch.
     */
    private void initRewardedMediatorPriority() {
        boolean initVideo = false;
        if (MediationSelector.RewardedVideoMediator == AdsModule.Mediators.IronSource) {
            if (mSelectedRV != mIronSourcedRV && mIronSourcedRV != null) {
                mSelectedRV = mIronSourcedRV;
                initVideo = true;
            }
        } else {
            if (mSelectedRV != mAdmobRvRV && mAdmobRvRV != null) {
                mSelectedRV = mAdmobRvRV;
                initVideo = true;
            }
        }
        // The preferred provider could not be built: use the one that was
        if (mSelectedRV == null) {
            mSelectedRV = mAdmobRvRV != null ? mAdmobRvRV : mIronSourcedRV;
            initVideo = true;
        }
        // A load starts only when the selection changed and the new provider has nothing ready, so
        // an ad that is already loaded is kept.
        if (initVideo && !mSelectedRV.canShow()) {
            mSelectedRV.load();
        }

    }

    /**
     * Pause and resume reach only the selected provider; destroy reaches the other waterfall
     * provider too.
     */
    public void onDestroy() {
        if (mSelectedRV != null) {
            mSelectedRV.onDestroy();
        }
        // The selected provider is skipped here because it was destroyed above.
        for (RewardedVideoInterface rv : new RewardedVideoInterface[] {mAdmobRvRV, mIronSourcedRV}) {
            if (rv != null && rv != mSelectedRV) {
                rv.onDestroy();
            }
        }
    }

    public void onPause() {
        if (mSelectedRV != null) {
            mSelectedRV.onPause();
        }
    }

    public void onResume() {
        if (mSelectedRV != null) {
            mSelectedRV.onResume();
        }
    }

    /**
     * Toggles between the providers and starts a load: from mIronSourcedRV to mAdmobRvRV when that
     * exists, otherwise to mIronSourcedRV. The switch is posted again to the UI thread, so it runs
     * after the current task finishes.
     */
    private void switchRVMediatorOnFail() {

        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSelectedRV == mIronSourcedRV && mAdmobRvRV != null) {
                    Logger.logmsg(TAG_RV, "switching to provider Admob and loading");
                    mSelectedRV = mAdmobRvRV;
                    mSelectedRV.load();
                } else {
                    Logger.logmsg(TAG_RV, "switching to provider IronSource and loading");
                    mSelectedRV = mIronSourcedRV;
                    mSelectedRV.load();
                }
            }
        });
    }


    // _________________________debug________________________
    private final String TAG_RV = "Rewarded_Videos";
}
