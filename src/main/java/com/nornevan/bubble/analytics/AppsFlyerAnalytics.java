package com.nornevan.bubble.analytics;

import android.util.Log;

import com.nornevan.bubble.sdkbridge.InAppPurchases;

import in.app.billing.Purchase;

/**
 * Purchase validation through AppsFlyer. No AppsFlyer SDK is linked in this build, so it stays disabled
 * and InAppPurchases validates purchases itself; a verdict goes back through
 * InAppPurchases.callBackAfterValidate.
 */
public class AppsFlyerAnalytics {
    private static String LOGTAG = "_nornevan_debug_";
    private static AppsFlyerAnalytics instance = null;
    private boolean enabled = false;

    public static AppsFlyerAnalytics getInstance() {
        if (instance == null) {
            instance = new AppsFlyerAnalytics();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void checkAppsflyerValidationCallBack() {
        Log.i(LOGTAG, "AppsFlyer validation callback|enabled=" + enabled);
    }

    /** Without AppsFlyer nothing validates the purchase: the verdict is false while it is disabled. */
    public static void verifyDeveloperPayloadByApsFlayer(Purchase purchase) {
        Log.i(LOGTAG, "AppsFlyer validation|sku=" + purchase.getSku());
        InAppPurchases.callBackAfterValidate(getInstance().isEnabled());
    }
}
