/*
 * A mediator's setup for rewarded video, interstitial and banner, with a state check and listener
 * for each.
 */
package com.zalvara.monetization.ads.mediators.Interfaces;

public interface InitializerInterface {
    void initRewardedVideo();

    void initInterstitial();

    void initBanner();

    boolean rewardedVideoInitialized();

    boolean bannerInitialized();

    boolean interstitialInitialized();

    void setListener(InitializerListenerInterface listener);
}
