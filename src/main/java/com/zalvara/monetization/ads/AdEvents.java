/*
 * Ad events reported to Firebase, named by their lower-cased constant.
 */
package com.zalvara.monetization.ads;

public enum AdEvents {
    BANNER_TAP,
    BANNER_IMPRESSION,
    INTERSTITIAL_TAP,
    INTERSTITIAL_IMPRESSION
}
