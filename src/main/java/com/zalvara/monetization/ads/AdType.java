/*
 * The two kinds of regular ads: banner and interstitial.
 */
package com.zalvara.monetization.ads;

public enum AdType {
    BANNER,
    INTERSTITIAL
}
