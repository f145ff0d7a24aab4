// Stand-in for Google Mobile Ads' InterstitialAd: a load fills with a blank ad unless noFill is set (tests set it);
// show opens the ad and closes it SHOW_MILLIS later, as a user would. Callbacks arrive later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;

public final class InterstitialAd {
    /** When true, every load ends in onAdFailedToLoad(3), no fill. */
    public static boolean noFill = false;
    static final long SHOW_MILLIS = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoading;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public String getMediationAdapterClassName() {
        return mLoaded ? AdMobAdapter.class.getName() : null;
    }

    public void loadAd(AdRequest request) {
        if (mLoading) return;
        mLoading = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                if (noFill) {
                    if (mAdListener != null) mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    mLoaded = true;
                    if (mAdListener != null) mAdListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            Log.w("InterstitialAd", "show called before the ad loaded");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdOpened();
                    mAdListener.onAdImpression();
                }
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A shown ad is used up.
                mLoaded = false;
                if (mAdListener != null) mAdListener.onAdClosed();
            }
        }, SHOW_MILLIS);
    }
}
