package com.zalvara.monetization.ads;

import android.os.Bundle;

import com.zalvara.global_module.Logger;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports regular (non-native) ad events to Firebase through the app's bridge. An event is named
 * after AdEvents in lower case, e.g. "banner_impression", with the ad type as a parameter.
 */
public class FireBaseAnalytics {

    public static void reportFireBaseRegularAdEvent(AdType adType, AdEvents adEvent) {
        if (AdsModule.sBridge == null) {
            return;
        }
        FirebaseAnalytics analytics = AdsModule.sBridge.getFireBaseAnalyticsInstance();
        if (analytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("ad_type", adType.name().toLowerCase());
        String eventName = adEvent.name().toLowerCase();
        analytics.logEvent(eventName, params);
        Logger.logmsg(Logger.FIREBASE_EVENT, "Reported ad event [%s] for ad type [%s]", eventName, adType.name());
    }
}
