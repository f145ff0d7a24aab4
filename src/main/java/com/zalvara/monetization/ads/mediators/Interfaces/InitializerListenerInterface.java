/*
 * Told, with the mediator's name, when each ad format finishes initializing.
 */
package com.zalvara.monetization.ads.mediators.Interfaces;

public interface InitializerListenerInterface {
    void rewardedVideoInitialized(String mediatorName);

    void bannerInitialized(String mediatorName);

    void interstitialInitialized(String mediatorName);
}
