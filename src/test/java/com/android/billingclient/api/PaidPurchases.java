// Test side of the billing stand-in: only tests make the player pay.
package com.android.billingclient.api;

import java.util.Collections;

public final class PaidPurchases {
    /** The player pays for sku: the store owns the purchase and delivers it to the app. */
    public static void pay(String sku, String token) {
        BillingClient.OWNED.add(new Purchase(sku, token));
        deliver(sku, token);
    }

    /** The store tells the app's listener of a purchase (again). */
    public static void deliver(String sku, String token) {
        BillingClient.last.listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(new Purchase(sku, token)));
    }

    /** A store with no purchases and no flows shown. */
    public static void reset() {
        BillingClient.OWNED.clear();
        BillingClient.FLOWS.clear();
    }
}
