// Stand-in for the game's native side of AdsCppManager: records each native call (see NativeCalls).
package nativeside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(com.zalvara.monetization.ads.AdsCppManager.class)
public class ShadowAdsCppManager {
    @Implementation
    protected static void callBackAdFinished() {
        NativeCalls.record("AdsCppManager.callBackAdFinished");
    }
}
