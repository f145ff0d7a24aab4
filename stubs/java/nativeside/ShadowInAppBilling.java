// Stand-in for the game's native side of InAppBilling: records each native call (see NativeCalls).
package nativeside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(com.nornevan.bubble.billing.InAppBilling.class)
public class ShadowInAppBilling {
    @Implementation
    protected static void AddCoinsPack(int coins, int boost1, int boost2) {
        NativeCalls.record("InAppBilling.AddCoinsPack", coins, boost1, boost2);
    }
}
