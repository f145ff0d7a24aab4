/*
 * Declares what a host must provide: its Android context, activity, Firebase analytics and
 * preferences handles, whether a video ad is available, and one report method per ad event, each
 * taking a campaign string.
 */
package com.zalvara.global_module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

public interface BridgeInterfaceHeader {
    boolean hasVideoAd();
    Context getContext();
    Activity getActivity();
    FirebaseAnalytics getFireBaseAnalyticsInstance();
    SharedPreferences getSharedPreferncesInstance();
    void reportEventInterstitialShown(String campain);
    void reportEventInterstitialTap(String campain);
    void reportEventBannerShown(String campain);
    void reportEventBannerTap(String campain);
    void reportVideoStarted(String campain);
    void reportVideoEnded(String campain);
    void reportVideoTap(String campain);
}
