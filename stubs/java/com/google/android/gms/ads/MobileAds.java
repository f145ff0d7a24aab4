// Stand-in for Google Mobile Ads' MobileAds: initialization is only logged; each caller gets its own rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialized with app id " + applicationId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
