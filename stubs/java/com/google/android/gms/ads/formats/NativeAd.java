// Stand-in for a Google Mobile Ads native ad: a blank ad (empty texts) as the native ad loader stand-in fills it.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
    public CharSequence getHeadline() {
        return "";
    }

    public CharSequence getBody() {
        return "";
    }

    public CharSequence getCallToAction() {
        return "";
    }

    /** A blank ad holds nothing to release. */
    public void destroy() {
    }
}
