// Stand-in for a Google Mobile Ads content native ad (blank).
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
