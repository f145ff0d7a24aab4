/*
 * Interstitial callbacks; InterstitialInsteadVideoManager answers callbackAndDismiss by reporting
 * the video as finished.
 */
package com.zalvara.monetization.ads.mediators.Interfaces;

import com.zalvara.monetization.ads.AdsModule;

public interface InterstitialListenerInterface {
    void adClicked();

    void onAdFailedToLoad(String errorMsg, AdsModule.Mediators mediators);

    void callbackAndDismiss();

    void adOpened();

    void msg(String msg);
}
