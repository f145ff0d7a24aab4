// Stand-in for the IronSource SDK: a load fills with a blank ad unless switched to no fill; show opens, then closes
// (a rewarded video reports started, ended, rewarded, closed); callbacks arrive later on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumSet;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    /** Tests set this to true so that every load (interstitial, rewarded video, banner) fails with no fill. */
    public static volatile boolean noFill = false;

    private static final int ERROR_CODE_NO_FILL = 509;
    private static final int ERROR_CODE_NOT_READY = 520;
    private static final EnumSet<AD_UNIT> sInitializedUnits = EnumSet.noneOf(AD_UNIT.class);

    private static InterstitialListener sInterstitialListener;
    private static RewardedVideoListener sRewardedVideoListener;
    private static boolean sInterstitialReady;
    private static boolean sRewardedVideoAvailable;
    private static boolean sRewardedVideoLoading;

    /** A rewarded video loads by itself when its ad unit is initialized without one available, and again after each show. */
    public static synchronized void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        // The activity and app key are ignored here; each listed unit is only marked initialized,
        // with no server setup as in the SDK.
        for (AD_UNIT adUnit : adUnits) {
            sInitializedUnits.add(adUnit);
            if (adUnit == AD_UNIT.REWARDED_VIDEO && !sRewardedVideoAvailable) {
                loadRewardedVideo();
            }
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static synchronized void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static synchronized void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static synchronized void loadInterstitial() {
        // Fill is fixed here by noFill and by whether INTERSTITIAL was passed to init, whereas the
        // SDK requests an ad over the network.
        final boolean fill = !noFill && sInitializedUnits.contains(AD_UNIT.INTERSTITIAL);
        post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener;
                synchronized (IronSource.class) {
                    sInterstitialReady = fill;
                    listener = sInterstitialListener;
                }
                if (listener == null) return;
                if (fill) {
                    listener.onInterstitialAdReady();
                } else {
                    listener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_CODE_NO_FILL, "No ads to show"));
                }
            }
        });
    }

    public static synchronized boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static synchronized void showInterstitial() {
        final boolean ready = sInterstitialReady;
        sInterstitialReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = sInterstitialListener;
                if (listener == null) return;
                if (!ready) {
                    listener.onInterstitialAdShowFailed(new IronSourceError(ERROR_CODE_NOT_READY, "No ad ready to show"));
                    return;
                }
                listener.onInterstitialAdOpened();
                listener.onInterstitialAdClosed();
            }
        });
    }

    public static synchronized boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    public static synchronized void showRewardedVideo() {
        final boolean available = sRewardedVideoAvailable;
        sRewardedVideoAvailable = false;
        post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener listener = sRewardedVideoListener;
                if (listener != null) {
                    if (!available) {
                        listener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_CODE_NOT_READY, "No ad ready to show"));
                        return;
                    }
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoAdStarted();
                    listener.onRewardedVideoAdEnded();
                    // The reward is fixed here, whereas the SDK reports the reward set for the
                    // placement.
                    listener.onRewardedVideoAdRewarded(new Placement("Virtual Item", 1));
                    listener.onRewardedVideoAdClosed();
                }
                if (available) loadRewardedVideo();
            }
        });
    }

    /**
     * The size is ignored, giving a blank FrameLayout.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        final boolean fill;
        synchronized (IronSource.class) {
            fill = !noFill && sInitializedUnits.contains(AD_UNIT.BANNER);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (banner.getBannerListener() == null) return;
                if (fill) {
                    banner.getBannerListener().onBannerAdLoaded();
                } else {
                    banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(ERROR_CODE_NO_FILL, "No ads to show"));
                }
            }
        });
    }

    /**
     * Only drops the listener here, whereas the SDK also destroys the banner view.
     */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.setBannerListener(null);
    }

    private static synchronized void loadRewardedVideo() {
        if (sRewardedVideoLoading) return;
        sRewardedVideoLoading = true;
        final boolean fill = !noFill;
        post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener listener;
                synchronized (IronSource.class) {
                    sRewardedVideoLoading = false;
                    sRewardedVideoAvailable = fill;
                    listener = sRewardedVideoListener;
                }
                if (listener != null) listener.onRewardedVideoAvailabilityChanged(fill);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
