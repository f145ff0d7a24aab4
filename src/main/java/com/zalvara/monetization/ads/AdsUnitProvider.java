package com.zalvara.monetization.ads;

import android.app.Activity;

import com.zalvara.monetization.R;

/**
 * Gives the AdMob ad unit id for an ad type from resources. The app has one unit per type, so
 * index 0 is the only one.
 */
public class AdsUnitProvider {

    public static String getAdUnit(Activity activity, AdType adType, short index) {
        switch (adType) {
            case BANNER:
                return activity.getResources().getString(R.string.admob_banner_ad_unit_id);
            case INTERSTITIAL:
            default:
                return activity.getResources().getString(R.string.admob_interstitial_ad_unit_id);
        }
    }
}
