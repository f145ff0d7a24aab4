/*
 * Wraps one IronSource banner layout behind BannerInterface. Create, show and remove do their view
 * work on the UI thread through runOnUiThread. Three flags track load state, whether a request is
 * pending, and whether the banner should be visible. A Firebase impression is reported at show
 * time when the banner is already loaded. It is also reported, together with the bridge's
 * banner-shown event, when a load completes while the banner is showing. destroy hides and
 * destroys the banner and drops the load listener.
 */
package com.zalvara.monetization.ads.mediators.IronSource;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalvara.global_module.Logger;
import com.zalvara.monetization.ads.AdEvents;
import com.zalvara.monetization.ads.AdType;
import com.zalvara.monetization.ads.AdsModule;
import com.zalvara.monetization.ads.FireBaseAnalytics;
import com.zalvara.monetization.ads.mediators.Interfaces.BannerInterface;
import com.google.android.gms.ads.AdListener;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * The IronSource banner, placed at the bottom of the activity's content view. The first show
 * requests the ad; later shows only make it visible again. A failed load is handed on to the
 * load listener, which AdsModule sets in waterfall mode to switch to the other banner.
 */
public class IronSourceBanner implements BannerInterface {
    private static final String TAG = "ADSLOG";
    private static final String sMediatorName = "IronSourceBanner";
    /**
     * Null until the task posted by create has run.
     */
    private IronSourceBannerLayout mBanner;
    private AdListener mLoadListener;
    /**
     * Set by the loaded callback and cleared by a failed load.
     */
    private boolean mIsLoaded = false;
    /**
     * Keeps show from calling loadBanner again while a request is in flight; a failure resets it
     * so the next show retries.
     */
    private boolean mLoadRequested = false;
    private boolean mIsShowing = false;

    @Override
    public void create() {
        // Runs later on the UI thread, so mBanner can still be null right after create returns.
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBanner = IronSource.createBanner(AdsModule._activity, ISBannerSize.BANNER);
                mBanner.setBannerListener(new BannerListener() {
                    @Override
                    public void onBannerAdLoaded() {
                        mIsLoaded = true;
                        Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Banner ad loaded");
                        // An impression counts only if show already ran; a banner that loaded
                        // while hidden is counted at its next show.
                        if (mIsShowing) {
                            FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_IMPRESSION);
                            AdsModule.sBridge.reportEventBannerShown(sMediatorName);
                        }
                    }

                    @Override
                    public void onBannerAdLoadFailed(IronSourceError error) {
                        mIsLoaded = false;
                        // The next show requests again.
                        mLoadRequested = false;
                        Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Banner ad failed to load, details: " + error);
                        if (mLoadListener != null) {
                            // Only the error code is passed on, through
                            // AdListener.onAdFailedToLoad(int).
                            mLoadListener.onAdFailedToLoad(error.getErrorCode());
                        }
                    }

                    @Override
                    public void onBannerAdClicked() {
                        Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Banner ad clicked");
                        FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_TAP);
                        AdsModule.sBridge.reportEventBannerTap(sMediatorName);
                    }
                });
                Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, "Creating IronSource Banner ad");
            }
        });
    }

    @Override
    public void destroy() {
        remove();
        if (mBanner != null) {
            IronSource.destroyBanner(mBanner);
        }
        // With the listener dropped, a failure that arrives later is not handed on.
        this.mLoadListener = null;
    }

    /**
     * Reserves 10 dp extra when margins are on, as AdMobBanner does.
     */
    @Override
    public int getHeight() {
        float density = AdsModule._activity.getResources().getDisplayMetrics().density;
        int sBannerAdditionalLength = 0;
        if (AdsModule.sBannerMarginsON) {
            sBannerAdditionalLength = (int) (density * 10);
        }
        // Example: a banner height of 50 at density 2 gives 100 px, plus 20 px when margins are
        // on, so 120.
        return (int) (ISBannerSize.BANNER.getHeight() * density) + sBannerAdditionalLength;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void refresh() {
        // A hidden banner stays hidden. A showing one goes through show again, which counts
        // another impression if it is loaded, or requests again after a failed load.
        if (mIsShowing) {
            show();
        }
    }

    @Override
    public void remove() {
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsShowing = false;
                if (mBanner != null) {
                    // The view stays attached, so show only has to make it visible again.
                    mBanner.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setLoadListener(AdListener loadListener) {
        mLoadListener = loadListener;
    }

    @Override
    public void show() {
        Log.i(TAG, "IronSourceBanner: show");
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without the banner or the activity content view there is nothing to place.
                if (mBanner == null || AdsModule.sActivityContentView == null) {
                    return;
                }
                // The view is attached only once; the parent check keeps a second show from adding
                // it twice.
                if (mBanner.getParent() == null) {
                    int margin = 0;
                    if (AdsModule.sBannerMarginsON) {
                        // A 5 dp bottom margin (10 px at density 2), half of the 10 dp that
                        // getHeight reserves.
                        margin = (int) (5 * AdsModule._activity.getResources().getDisplayMetrics().density);
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    params.setMargins(0, 0, 0, margin);
                    AdsModule.sActivityContentView.addView(mBanner, params);
                }
                mBanner.setVisibility(View.VISIBLE);
                // Set before the load request, so the loaded callback sees the banner as showing
                // and reports the impression then.
                mIsShowing = true;
                // If already loaded, the impression is counted now; otherwise the load is
                // requested once and its callback does the counting.
                if (mIsLoaded) {
                    FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_IMPRESSION);
                } else if (!mLoadRequested) {
                    mLoadRequested = true;
                    Logger.logmsg(Logger.IRON_SOURCE_FULL_MEDIATION, sMediatorName + " Loading banner");
                    IronSource.loadBanner(mBanner);
                }
            }
        });
    }
}
