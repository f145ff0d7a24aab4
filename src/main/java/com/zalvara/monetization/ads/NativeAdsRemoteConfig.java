package com.zalvara.monetization.ads;

import android.text.TextUtils;

import com.zalvara.global_module.remoteconfig.RemoteConfigKeys;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;
import com.zalvara.monetization.R;
import com.zalvara.monetization.nativeads.NativeAdLocation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

/**
 * Which locations show native ads, and their ad units. A location is on when native ads are used
 * (use_native_ads) and it has an ad unit. Each value comes from the remote config's active values,
 * else the one stored from an earlier fetch, else the default (AppConfig.ENABLE_NATIVE_ADS, which
 * AdsModule has read, and the unit ids in resources). Everything is off until setNativeAdsConfig
 * runs.
 */
public class NativeAdsRemoteConfig {
    private static boolean nativeBannerOn = false;
    private static boolean isNativeInterstitialOn = false;
    private static boolean nativeSessionStartOn = false;
    private static String sBannerUnitId = "";
    private static String sInterstitialUnitId = "";
    private static String sSessionStartUnitId = "";

    public static void setNativeAdsConfig(FirebaseRemoteConfig remoteConfig) {
        boolean useNativeAds = AppConfig.ENABLE_NATIVE_ADS;
        FirebaseRemoteConfigValue remoteUseNativeAds = remoteConfig != null ? remoteConfig.getAll().get(RemoteConfigKeys.Ads.USE_NATIVE_ADS) : null;
        if (remoteUseNativeAds != null) {
            try {
                useNativeAds = remoteUseNativeAds.asBoolean();
            } catch (IllegalArgumentException ignore) {
            }
        }

        sBannerUnitId = getValue(remoteConfig, RemoteConfigKeys.Ads.ADMOB_NATIVE_BANNER_UNIT_ID, getString(R.string.admob_native_banner_ad_unit_id));
        sInterstitialUnitId = getValue(remoteConfig, RemoteConfigKeys.Ads.ADMOB_NATIVE_INTER_UNIT_ID, getString(R.string.admob_native_interstitial_ad_unit_id));
        sSessionStartUnitId = getValue(remoteConfig, RemoteConfigKeys.Ads.ADMOB_NATIVE_SESSION_START_UNIT_ID, getString(R.string.admob_native_session_start_ad_unit_id));

        nativeBannerOn = useNativeAds && !TextUtils.isEmpty(sBannerUnitId);
        isNativeInterstitialOn = useNativeAds && !TextUtils.isEmpty(sInterstitialUnitId);
        nativeSessionStartOn = useNativeAds && !TextUtils.isEmpty(sSessionStartUnitId);
    }

    private static String getString(int resId) {
        return AdsModule._activity != null ? AdsModule._activity.getResources().getString(resId) : "";
    }

    /**
     * The active remote value when there is one, else the stored value, else the default.
     */
    private static String getValue(FirebaseRemoteConfig remoteConfig, String key, String defaultValue) {
        String value = remoteConfig != null ? remoteConfig.getString(key) : null;
        if (TextUtils.isEmpty(value)) {
            value = RemoteConfigManger.getInstance().sharedPreferenceValuesAsString(key, defaultValue);
        }
        return value;
    }

    public static String getAdUnitId(NativeAdLocation location) {
        switch (location) {
            case BANNER:
                return sBannerUnitId;
            case INTERSTITIAL:
                return sInterstitialUnitId;
            default:
                return sSessionStartUnitId;
        }
    }

    public static boolean isNativeBannerOn() {
        return nativeBannerOn;
    }

    public static boolean isIsNativeInterstitialOn() {
        return isNativeInterstitialOn;
    }

    public static boolean isNativeSessionStartOn() {
        return nativeSessionStartOn;
    }
}
