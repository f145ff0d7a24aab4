// Stand-in for the game's native side of InAppPurchases: records each native call (see NativeCalls).
package nativeside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each call is only recorded and logged; the game's native code never runs.
 */
@Implements(com.nornevan.bubble.sdkbridge.InAppPurchases.class)
public class ShadowInAppPurchases {
    @Implementation
    protected static void callBackPurchaseSuccess(int prod, int id, String purchaseToken, String sku) {
        NativeCalls.record("InAppPurchases.callBackPurchaseSuccess", prod, id, purchaseToken, sku);
    }
    @Implementation
    protected static void callBackPurchaseFailed() {
        NativeCalls.record("InAppPurchases.callBackPurchaseFailed");
    }
    @Implementation
    protected static void callBackRestorePurchases(boolean arePurchasesFound) {
        NativeCalls.record("InAppPurchases.callBackRestorePurchases", arePurchasesFound);
    }
}
