// Stand-in for the Google Mobile Ads native ad loader: a load fills with a blank ad, later on the main looper, unless switched to no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    /** When true, every native load ends in onAdFailedToLoad(3), no fill (tests set it); false as shipped. */
    public static volatile boolean noFill = false;

    private final String mAdUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener mContentListener;
    private final AdListener mAdListener;

    private AdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mAppInstallListener = builder.mAppInstallListener;
        mContentListener = builder.mContentListener;
        mAdListener = builder.mAdListener;
    }

    /** Answers later on the main looper: an app-install ad when that format was asked for, else a content ad. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill || mAdUnitId == null || mAdUnitId.isEmpty() || (mAppInstallListener == null && mContentListener == null)) {
                    if (mAdListener != null) mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else if (mAppInstallListener != null) {
                    mAppInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd());
                } else {
                    mContentListener.onContentAdLoaded(new NativeContentAd());
                }
            }
        });
    }

    public static class Builder {
        private final String mAdUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
        private NativeContentAd.OnContentAdLoadedListener mContentListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mAppInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
