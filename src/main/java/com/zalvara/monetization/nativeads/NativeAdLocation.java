package com.zalvara.monetization.nativeads;

/**
 * The places a native ad can take: the banner slot, an interstitial and the session start.
 */
public enum NativeAdLocation {
    BANNER,
    INTERSTITIAL,
    SESSION_START
}
