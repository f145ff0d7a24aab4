package com.zalvara.monetization.ads;

/**
 * App-wide ad switches. The two mutable flags are set from remote config by AdsModule and cleared
 * by it when the waterfall cannot be built.
 */
public class AppConfig {
    public static boolean ENABLE_WATER_FALL = false;
    public static boolean ENABLE_NATIVE_ADS = false;
    // Ad requests carry the user's non-personalized-ads choice ("npa").
    public static final boolean GDPR_ACTIVE_V3 = true;
}
