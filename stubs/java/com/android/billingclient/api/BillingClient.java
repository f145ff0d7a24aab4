// Stand-in for the Play Billing client: a store that answers unpaid. Product details come from the catalog
// file named by the system property billing.catalog (none without it); a purchase flow ends USER_CANCELED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final String CATALOG_PROPERTY = "billing.catalog";

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** Skus of the purchase flows the store has shown, in order. */
    public static final List<String> FLOWS = Collections.synchronizedList(new ArrayList<String>());
    /** The player's purchases the store holds and that are not consumed yet. */
    static final List<Purchase> OWNED = Collections.synchronizedList(new ArrayList<Purchase>());
    /** The newest client: the store reaches the app through its listener. */
    static BillingClient last;

    final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        last = this;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored; every client here talks to the same in-memory store.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener and without enablePendingPurchases; the real library's
         * build() throws an IllegalArgumentException in those cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Connection always succeeds with OK on the next main-looper turn, and
        // onBillingServiceDisconnected is never called.
        main.post(new Runnable() {
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<SkuDetails>();
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        // params.type is ignored: every catalog entry counts as in-app, whatever type is asked
        // for.
        if (ready) {
            for (SkuDetails details : catalog()) {
                if (params.skus.contains(details.getSku())) {
                    found.add(details);
                }
            }
        }
        final BillingResult result = new BillingResult(code);
        main.post(new Runnable() {
            public void run() {
                responseListener.onSkuDetailsResponse(result, found);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.skuDetails;
        int code = BillingResponseCode.OK;
        if (!ready) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else if (details == null || find(details.getSku()) == null) {
            code = BillingResponseCode.ITEM_UNAVAILABLE;
        } else if (owned(details.getSku()) != null) {
            code = BillingResponseCode.ITEM_ALREADY_OWNED;
        } else {
            Log.i("BillingClient", "purchase flow shown for " + details.getSku() + "; the player cancels it");
            FLOWS.add(details.getSku());
        }
        final BillingResult result = new BillingResult(code == BillingResponseCode.OK ? BillingResponseCode.USER_CANCELED : code);
        main.post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(result, null);
            }
        });
        return new BillingResult(code);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            Purchase purchase = null;
            synchronized (OWNED) {
                for (Purchase p : OWNED) {
                    if (p.getPurchaseToken().equals(params.purchaseToken)) {
                        purchase = p;
                    }
                }
                OWNED.remove(purchase);
            }
            code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        final BillingResult result = new BillingResult(code);
        main.post(new Runnable() {
            public void run() {
                responseListener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>(OWNED));
    }

    private static Purchase owned(String sku) {
        synchronized (OWNED) {
            for (Purchase p : OWNED) {
                if (p.getSku().equals(sku)) {
                    return p;
                }
            }
        }
        return null;
    }

    private static SkuDetails find(String sku) {
        for (SkuDetails details : catalog()) {
            if (details.getSku().equals(sku)) {
                return details;
            }
        }
        return null;
    }

    /** The store console's product list: a JSON array of in-app products {sku, price, micros, currency}. */
    static List<SkuDetails> catalog() {
        List<SkuDetails> list = new ArrayList<SkuDetails>();
        String path = System.getProperty(CATALOG_PROPERTY);
        if (path == null) {
            return list;
        }
        try {
            JSONArray products = new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            for (int i = 0; i < products.length(); i++) {
                list.add(new SkuDetails(products.getJSONObject(i)));
            }
        } catch (Exception e) {
            Log.w("BillingClient", "catalog " + path + " unreadable: " + e);
        }
        return list;
    }
}
