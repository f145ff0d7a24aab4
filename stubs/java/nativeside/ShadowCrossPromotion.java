// Stand-in for the game's native side of CrossPromotion: records each native call (see NativeCalls).
package nativeside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(com.zalvara.crosspromotion.CrossPromotion.class)
public class ShadowCrossPromotion {
    @Implementation
    protected static void callBackReturnedCPEvent(boolean isInstall, String params) {
        NativeCalls.record("CrossPromotion.callBackReturnedCPEvent", isInstall, params);
    }
}
