// Stand-in for the legacy in-app billing helper's purchase record.
package in.app.billing;

public class Purchase {
    private final String sku;
    private final String token;
    private final String developerPayload;
    private final long purchaseTime;

    /**
     * Takes fields directly, whereas the real class parses them from purchase JSON.
     */
    Purchase(String sku, String token, String developerPayload, long purchaseTime) {
        this.sku = sku;
        this.token = token;
        this.developerPayload = developerPayload;
        this.purchaseTime = purchaseTime;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
