/*
 * Chooses and builds ad providers for each ad type. startInitialization first turns a
 * remote-config priority code for banner, interstitial and rewarded video into the static
 * BannerMediator, InterstitialMediator and RewardedVideoMediator fields, then initializes
 * providers: both mediators for every type in waterfall mode, or only the chosen one per type
 * otherwise. Initializers are created lazily, one per mediator, and their listener tells AdsModule
 * to create rewarded video when a rewarded initialization completes. The getBanner,
 * getInterstitial and getRewardedVideo factories return a new object on each call, or null for a
 * mediator they lack. The constructor writes the current static choices into the remote-config
 * defaults before any priority is read.
 */
package com.zalvara.monetization.ads.mediators;

import android.util.Log;

import com.zalvara.global_module.Logger;
import com.zalvara.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;
import com.zalvara.monetization.ads.AdsModule;
import com.zalvara.monetization.ads.AdsModule.Mediators;
import com.zalvara.monetization.ads.AdsModule.SelectorAdType;
import com.zalvara.monetization.ads.AppConfig;
import com.zalvara.monetization.ads.mediators.AdMob.AdMobBanner;
import com.zalvara.monetization.ads.mediators.AdMob.AdMobInitializer;
import com.zalvara.monetization.ads.mediators.AdMob.AdMobInterstitial;
import com.zalvara.monetization.ads.mediators.AdMob.AdMob_RewardedVideo;
import com.zalvara.monetization.ads.mediators.Interfaces.BannerInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.InitializerInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.InitializerListenerInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.zalvara.monetization.ads.mediators.IronSource.IronSourceBanner;
import com.zalvara.monetization.ads.mediators.IronSource.IronSourceInitializer;
import com.zalvara.monetization.ads.mediators.IronSource.IronSourceInterstitial;
import com.zalvara.monetization.ads.mediators.IronSource.IronSource_RewardedVideo;

public class MediationSelector {
    /**
     * Built on first request by getInitializer and then reused, so each mediator gets one
     * initializer and one listener.
     */
    private IronSourceInitializer ironSourceInitializer;
    private AdMobInitializer adMobInitializer;

    /**
     * Current choice per ad type, static and shared: VideoAds reads RewardedVideoMediator. Each
     * starts as AdMob and changes only in SetMediatorPriority.
     */
    public static Mediators BannerMediator = Mediators.AdMob;
    public static AdsModule.Mediators InterstitialMediator = Mediators.AdMob;
    public static Mediators RewardedVideoMediator = Mediators.AdMob;

    private boolean alreadyInit_Banner = false;
    private boolean alreadyInit_Inter = false;
    private boolean alreadyInit_RV = false;


    private int mNumberOfRvMediatorsInitialized = 0;

    private AdsModule mAdsModule;

    public MediationSelector(AdsModule adsModule) {

        mAdsModule = adsModule;

        // setting default values
        RemoteConfigDefaultValues.Ads.MEDIATOR_BANER_PREORITY = getDefaultMediatorPraiorityAsInt(BannerMediator);
        // Defaults follow the code table of getDefaultMediatorPraiorityAsInt, so with no remote
        // value each type keeps its current mediator.
        RemoteConfigDefaultValues.Ads.MEDIATOR_INTERSTITIAL_PREORITY = getDefaultMediatorPraiorityAsInt(InterstitialMediator);
        RemoteConfigDefaultValues.Ads.MEDIATOR_RV_PREORITY = getDefaultMediatorPraiorityAsInt(RewardedVideoMediator);

    }

    /**
     * Codes are 1 for AdMob, 2 for IronSource and 3 for MoPub, matching the cases in
     * SetMediatorPriority. Any other mediator gives 1.
     */
    private int getDefaultMediatorPraiorityAsInt(Mediators mediator) {
        if (mediator == Mediators.AdMob) {
            return 1;
        } else if (mediator == Mediators.IronSource) {
            return 2;
        } else if (mediator == Mediators.MoPub) {
            return 3;
        }
        return 1;
    }



    /**
     * Returns null for any mediator other than AdMob and IronSource, so initMediation skips that
     * mediator.
     */
    private InitializerInterface getInitializer(Mediators mediator) {

        if (AdsModule.Mediators.AdMob == mediator) {
            if (adMobInitializer == null) {
                adMobInitializer = new AdMobInitializer();
                adMobInitializer.setListener(getInitilizerListener());
            }

            return adMobInitializer;
        } else if (AdsModule.Mediators.IronSource == mediator) {
            if (ironSourceInitializer == null) {
                ironSourceInitializer = new IronSourceInitializer();
                ironSourceInitializer.setListener(getInitilizerListener());

            }
            return ironSourceInitializer;
        }
        return null;
    }

    private InitializerListenerInterface getInitilizerListener() {
        return new InitializerListenerInterface() {
            @Override
            public void rewardedVideoInitialized(String mediatorName) {
                // Each reported rewarded initialization calls createRewardedVideo, so with two
                // rewarded initializers it can run more than once.
                mAdsModule.createRewardedVideo();
            }

            @Override
            public void bannerInitialized(String mediatorName) {
            }

            @Override
            public void interstitialInitialized(String mediatorName) {

            }
        };

    }

    private void initMediation(SelectorAdType adType, Mediators mediator) {

        InitializerInterface initializer = getInitializer(mediator);
        if (initializer != null) {
            // Ad types outside these three cases do nothing.
            switch (adType) {
                case Banner:
                    initializer.initBanner();
                    break;
                case Interstitial:
                    initializer.initInterstitial();
                    break;
                case RewardedVideo:
                    initializer.initRewardedVideo();
                    break;
            }
        }
    }

    /**
     * Maps a remote priority code to a mediator for one ad type: 1 AdMob, 2 IronSource, 3 MoPub.
     * Any other code, or an unmatched selector, leaves the current choice unchanged. Example: code
     * 2 for RewardedVideo sets RewardedVideoMediator to IronSource, which VideoAds then prefers.
     */
    public void SetMediatorPriority(final RemoteConfigManger.Selectors selector) {
        Logger.logmsg("mediator_priority", "Setting mediator priority for ad of type [%s]", selector.name());
        int priority = RemoteConfigManger.getInstance().getMediatorPriority(selector);
        Logger.logmsg("mediator_priority", "Priority received from firebase for ad of type [%s] is [%d]", selector.name(), priority);
        switch (priority) {
            case 1: {
                if (RemoteConfigManger.Selectors.Banner == selector) {
                    BannerMediator = Mediators.AdMob;
                    Logger.logmsg("mediator_priority", "Setting mediator of banner to [%s]", BannerMediator.name());
                } else if (RemoteConfigManger.Selectors.Interstitial == selector) {
                    InterstitialMediator = Mediators.AdMob;
                    Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", InterstitialMediator.name());
                } else if (RemoteConfigManger.Selectors.RewardedVideo == selector) {
                    RewardedVideoMediator = Mediators.AdMob;
                    Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", RewardedVideoMediator.name());
                }
                break;
            }
            case 2: {
                if (RemoteConfigManger.Selectors.Banner == selector) {
                    BannerMediator = Mediators.IronSource;
                    Logger.logmsg("mediator_priority", "Setting mediator of Banner to [%s]", BannerMediator.name());
                } else if (RemoteConfigManger.Selectors.Interstitial == selector) {
                    InterstitialMediator = Mediators.IronSource;
                    Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", InterstitialMediator.name());
                } else if (RemoteConfigManger.Selectors.RewardedVideo == selector) {
                    RewardedVideoMediator = Mediators.IronSource;
                    Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", RewardedVideoMediator.name());
                }
                break;
            }
            // MoPub can be chosen here, but neither the factories below nor getInitializer has a
            // MoPub case, so this choice gives null providers and no initialization.
            case 3: {
                if (RemoteConfigManger.Selectors.Banner == selector) {
                    BannerMediator = Mediators.MoPub;
                    Logger.logmsg("mediator_priority", "Setting mediator of Banner to [%s]", BannerMediator.name());
                } else if (RemoteConfigManger.Selectors.Interstitial == selector) {
                    InterstitialMediator = Mediators.MoPub;
                    Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", InterstitialMediator.name());
                } else if (RemoteConfigManger.Selectors.RewardedVideo == selector) {
                    RewardedVideoMediator = Mediators.MoPub;
                    Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", RewardedVideoMediator.name());
                }
                break;
            }

        }

    }

    /**
     * Returns a new object on each call; the caller owns it and gets null for any mediator without
     * a case.
     */
    public BannerInterface getBanner(Mediators mediator) {
        BannerInterface mBanner;
        switch (mediator) {

            case AdMob:
                mBanner = new AdMobBanner();
                break;
            case IronSource:
                mBanner = new IronSourceBanner();
                break;
            default:
                mBanner = null;
                break;
        }

        return mBanner;
    }

    public InterstitialInterface getInterstitial(Mediators mediator) {
        InterstitialInterface mInterstitial;
        switch (mediator) {

            case AdMob:
                mInterstitial = new AdMobInterstitial();
                break;
            case IronSource:
                mInterstitial = new IronSourceInterstitial();
                break;
            default:
                mInterstitial = null;
                break;
        }

        return mInterstitial;
    }

    /**
     * VideoAds calls this once for each provider it keeps; in waterfall mode, a null result there
     * turns waterfall off.
     */
    public RewardedVideoInterface getRewardedVideo(Mediators mediator) {
        RewardedVideoInterface mRewardedVideo;
        switch (mediator) {

            case AdMob:
                mRewardedVideo = new AdMob_RewardedVideo();
                break;
            case IronSource:
                mRewardedVideo = new IronSource_RewardedVideo();
                break;
            default:
                mRewardedVideo = null;
                break;
        }

        return mRewardedVideo;
    }

    /**
     * Only logs; no provider is changed here.
     */
    public void handleGDPR() {
        Log.i("_GDPR_", "GDPR OK PRESSED : MediationSelector");
    }

    /**
     * Priorities are read before any initialization, so the non-waterfall branch initializes the
     * remotely chosen mediators.
     */
    public void startInitialization(){

        SetMediatorPriority(RemoteConfigManger.Selectors.Banner);
        SetMediatorPriority(RemoteConfigManger.Selectors.Interstitial);
        SetMediatorPriority(RemoteConfigManger.Selectors.RewardedVideo);

        // Waterfall initializes both mediators for all three types whatever the priorities say;
        // the priorities still decide which provider VideoAds prefers.
        if (AppConfig.ENABLE_WATER_FALL) {
            initMediation(SelectorAdType.Banner, Mediators.AdMob);
            initMediation(SelectorAdType.Banner, Mediators.IronSource);
            initMediation(SelectorAdType.Interstitial, Mediators.AdMob);
            initMediation(SelectorAdType.Interstitial, Mediators.IronSource);
            initMediation(SelectorAdType.RewardedVideo, Mediators.AdMob);
            initMediation(SelectorAdType.RewardedVideo, Mediators.IronSource);
        } else {
            // Only the three chosen mediators are initialized, and a choice without an initializer
            // is skipped.
            initMediation(SelectorAdType.Interstitial, InterstitialMediator);
            initMediation(SelectorAdType.RewardedVideo, RewardedVideoMediator);
            initMediation(SelectorAdType.Banner, BannerMediator);
        }
    }
}
