/*
 * Sends each purchase to Firebase Analytics as an "in_app_purchase" event that carries its SKU and
 * token.
 */
package com.nornevan.bubble.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nornevan.bubble.game.BubbleShooterOriginal;

import in.app.billing.Purchase;

/** Reports the player's purchases to Firebase Analytics. */
public class Analytics {
    public static void trackEventInAppPurchase(Purchase purchase) {
        Bundle params = new Bundle();
        params.putString("item_id", purchase.getSku());
        params.putString("transaction_id", purchase.getToken());
        // The context is the activity that BubbleShooterOriginal.onCreate stores.
        FirebaseAnalytics.getInstance(BubbleShooterOriginal._activity).logEvent("in_app_purchase", params);
    }
}
