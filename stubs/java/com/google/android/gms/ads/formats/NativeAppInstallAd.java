// Stand-in for a Google Mobile Ads app-install native ad (blank).
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
