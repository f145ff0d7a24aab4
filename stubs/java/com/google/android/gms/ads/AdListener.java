// Stand-in for Google Mobile Ads' AdListener: the ad events a banner or interstitial reports, all empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }
}
