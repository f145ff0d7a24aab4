// Stand-in for the Play Billing client's product details, read from one catalog entry.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String sku;
    private final String price;
    private final long micros;
    private final String currency;

    SkuDetails(JSONObject product) throws JSONException {
        sku = product.getString("sku");
        price = product.getString("price");
        micros = product.getLong("micros");
        currency = product.getString("currency");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return micros;
    }

    /**
     * Same as the current price here; the real SkuDetails reports the price before any sale, which
     * can differ.
     */
    public long getOriginalPriceAmountMicros() {
        return micros;
    }

    public String getPriceCurrencyCode() {
        return currency;
    }
}
