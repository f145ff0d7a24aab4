// Stand-in for the game's native side of VideoAds: records each native call (see NativeCalls).
package nativeside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(com.zalvara.monetization.ads.VideoAds.class)
public class ShadowVideoAds {
    @Implementation
    protected static void callBackVideoFinished(String zone, boolean isSkipped) {
        NativeCalls.record("VideoAds.callBackVideoFinished", zone, isSkipped);
    }
    @Implementation
    protected static void callBackVideoAvailable(boolean available) {
        NativeCalls.record("VideoAds.callBackVideoAvailable", available);
    }
}
