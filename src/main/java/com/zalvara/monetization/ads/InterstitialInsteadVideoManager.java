package com.zalvara.monetization.ads;

import com.zalvara.global_module.Logger;
import com.zalvara.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;
import com.zalvara.monetization.ads.mediators.MediationSelector;

/**
 * The interstitial VideoAds shows in place of a rewarded video when the video has no fill. Its
 * close ends in VideoAds.callBackVideoFinished(), like a watched video.
 */
public class InterstitialInsteadVideoManager {
    private static InterstitialInterface sInterstitial;

    /**
     * Builds a new interstitial of the configured interstitial mediator, replacing the previous
     * one.
     */
    public static void createVideoInterstitial(final MediationSelector mediationSelector) {
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sInterstitial = mediationSelector.getInterstitial(MediationSelector.InterstitialMediator);
                if (sInterstitial != null) {
                    sInterstitial.create();
                    sInterstitial.setListener(createListener());
                }
            }
        });
    }

    public static void loadVideoInterstitial() {
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sInterstitial != null && !sInterstitial.isLoaded() && !sInterstitial.isLoading()) {
                    sInterstitial.load();
                }
            }
        });
    }

    public static boolean hasValidInterstitial() {
        return sInterstitial != null && sInterstitial.isLoaded();
    }

    /**
     * An interstitial that is not loaded reports dismissal at once, so the game always gets its
     * callback.
     */
    public static void showInterstitial() {
        if (sInterstitial != null) {
            sInterstitial.show();
        } else {
            VideoAds.callBackVideoFinished();
        }
    }

    private static InterstitialListenerInterface createListener() {
        return new InterstitialListenerInterface() {
            @Override
            public void adClicked() {
                FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.INTERSTITIAL, AdEvents.INTERSTITIAL_TAP);
            }

            @Override
            public void onAdFailedToLoad(String errorMsg, AdsModule.Mediators mediators) {
                Logger.logmsg(Logger.INTER_INSTEAD_VIDEO, "Interstitial instead of video failed to load: %s", errorMsg);
            }

            @Override
            public void callbackAndDismiss() {
                VideoAds.callBackVideoFinished();
                // The next video request may need a stand-in again.
                loadVideoInterstitial();
            }

            @Override
            public void adOpened() {
                Logger.logmsg(Logger.INTER_INSTEAD_VIDEO, "Interstitial instead of video opened");
            }

            @Override
            public void msg(String msg) {
                Logger.logmsg(Logger.INTER_INSTEAD_VIDEO, msg);
            }
        };
    }
}
