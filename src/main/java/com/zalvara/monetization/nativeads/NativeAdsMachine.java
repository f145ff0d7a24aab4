package com.zalvara.monetization.nativeads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvara.global_module.Logger;
import com.zalvara.monetization.R;
import com.zalvara.monetization.ads.AdsModule;
import com.zalvara.monetization.ads.NativeAdsRemoteConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.EnumMap;
import java.util.EnumSet;

/**
 * Loads and keeps one native ad per location (NativeAdsRemoteConfig says which locations are on
 * and their ad units), and answers whether a location shows a native ad. A shown interstitial or
 * session-start ad is taken out and the next one is requested; the banner's ad stays in its slot.
 */
public class NativeAdsMachine {
    private static final String TAG = Logger.NATIVE_ADS_ADMOB_MEDIATION;
    private final AdsModule mAdsModule;
    private final EnumMap<NativeAdLocation, NativeAppInstallAd> mAppInstallAds = new EnumMap<>(NativeAdLocation.class);
    private final EnumMap<NativeAdLocation, NativeContentAd> mContentAds = new EnumMap<>(NativeAdLocation.class);
    private final EnumSet<NativeAdLocation> mLoading = EnumSet.noneOf(NativeAdLocation.class);
    private boolean mIsNativeBannerShowing = false;

    public NativeAdsMachine(AdsModule adsModule) {
        mAdsModule = adsModule;
    }

    private static boolean isLocationOn(NativeAdLocation location) {
        switch (location) {
            case BANNER:
                return NativeAdsRemoteConfig.isNativeBannerOn();
            case INTERSTITIAL:
                return NativeAdsRemoteConfig.isIsNativeInterstitialOn();
            default:
                return NativeAdsRemoteConfig.isNativeSessionStartOn();
        }
    }

    private boolean hasAd(NativeAdLocation location) {
        return hasAdForPlacementAndType(location, NativeAdType.APP_INSTALL) || hasAdForPlacementAndType(location, NativeAdType.CONTENT_AD);
    }

    /**
     * Requests a native ad for the location unless it is off, already holds one or is loading.
     * The listener, when given, hears the result.
     */
    public void loadNativeAdForLocation(final NativeAdLocation location, final AdListener listener) {
        if (!isLocationOn(location) || hasAd(location) || mLoading.contains(location)) {
            return;
        }
        String adUnitId = NativeAdsRemoteConfig.getAdUnitId(location);
        Logger.logmsg(TAG, "Loading native ad for [%s] with unit id [%s]", location.name(), adUnitId);
        AdLoader adLoader = new AdLoader.Builder(AdsModule._activity, adUnitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        mLoading.remove(location);
                        mAppInstallAds.put(location, ad);
                        Logger.logmsg(TAG, "Native app install ad loaded for [%s]", location.name());
                        if (listener != null) listener.onAdLoaded();
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        mLoading.remove(location);
                        mContentAds.put(location, ad);
                        Logger.logmsg(TAG, "Native content ad loaded for [%s]", location.name());
                        if (listener != null) listener.onAdLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        mLoading.remove(location);
                        Logger.logmsg(TAG, "Native ad failed to load for [%s], error [%d]", location.name(), errorCode);
                        if (listener != null) listener.onAdFailedToLoad(errorCode);
                    }
                })
                .build();
        mLoading.add(location);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * True when the location is on and holds a loaded ad. When it holds none, a new one is
     * requested if shouldTakeNextPositionIfFail, so the next time the location comes up it can
     * show one.
     */
    public boolean shouldShowNativeAdOnLocation(NativeAdLocation location, boolean shouldTakeNextPositionIfFail) {
        if (!isLocationOn(location)) {
            return false;
        }
        if (hasAd(location)) {
            return true;
        }
        if (shouldTakeNextPositionIfFail) {
            loadNativeAdForLocation(location, null);
        }
        return false;
    }

    /**
     * The regular ad gives way while the location holds a native ad; without one (still loading
     * or no fill) it is allowed.
     */
    public boolean shuoldBanRegularAdType(NativeAdLocation location) {
        return isLocationOn(location) && hasAd(location);
    }

    public void setIsNativeBannerShowing(boolean isNativeBannerShowing) {
        mIsNativeBannerShowing = isNativeBannerShowing;
    }

    public boolean isIsNativeBannerShowing() {
        return mIsNativeBannerShowing;
    }

    /**
     * Puts the banner location's ad into the banner slot.
     */
    public void displayNativeAdViewForBanner(ViewGroup parent) {
        NativeAd ad = mAppInstallAds.get(NativeAdLocation.BANNER);
        if (ad == null) {
            ad = mContentAds.get(NativeAdLocation.BANNER);
        }
        if (ad == null) {
            return;
        }
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_view, parent, false);
        bindNativeAdView(adView, ad);
        adView.findViewById(R.id.native_ad_body).setVisibility(View.GONE);
        adView.findViewById(R.id.native_ad_close).setVisibility(View.GONE);
        parent.addView(adView);
    }

    /**
     * Fills the views of layout native_ad_view with the ad's texts.
     */
    static void bindNativeAdView(View adView, NativeAd ad) {
        ((TextView) adView.findViewById(R.id.native_ad_headline)).setText(ad.getHeadline());
        ((TextView) adView.findViewById(R.id.native_ad_body)).setText(ad.getBody());
        ((TextView) adView.findViewById(R.id.native_ad_call_to_action)).setText(ad.getCallToAction());
    }

    /**
     * Gives NativAdActivity the ad for its request code (the session-start one or the
     * interstitial one), takes it out of its location and requests the next.
     */
    NativeAd takeNativeAdForRequest(int requestCode) {
        NativeAdLocation location = requestCode == AdsModule.ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE
                ? NativeAdLocation.SESSION_START : NativeAdLocation.INTERSTITIAL;
        NativeAd ad = location == NativeAdLocation.SESSION_START
                ? mAdsModule.getSessionStartNativeAd() : mAdsModule.getIntersTitialNativeAd();
        if (ad != null) {
            mAppInstallAds.remove(location);
            mContentAds.remove(location);
            loadNativeAdForLocation(location, null);
        }
        return ad;
    }

    public boolean hasAdForPlacementAndType(NativeAdLocation location, NativeAdType type) {
        if (type == NativeAdType.APP_INSTALL) {
            return mAppInstallAds.get(location) != null;
        }
        return mContentAds.get(location) != null;
    }

    public NativeAd getInterstitialAppInstall() {
        return mAppInstallAds.get(NativeAdLocation.INTERSTITIAL);
    }

    public NativeAd getInterstitialContentAd() {
        return mContentAds.get(NativeAdLocation.INTERSTITIAL);
    }

    public NativeAd getSessionStartAppInstall() {
        return mAppInstallAds.get(NativeAdLocation.SESSION_START);
    }

    public NativeAd getSessionStartContentAd() {
        return mContentAds.get(NativeAdLocation.SESSION_START);
    }

    public void onDestroy() {
        for (NativeAd ad : mAppInstallAds.values()) {
            ad.destroy();
        }
        for (NativeAd ad : mContentAds.values()) {
            ad.destroy();
        }
        mAppInstallAds.clear();
        mContentAds.clear();
    }
}
