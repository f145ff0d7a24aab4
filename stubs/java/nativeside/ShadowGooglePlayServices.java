// Stand-in for the game's native side of GooglePlayServices: records each native call (see NativeCalls).
package nativeside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(com.nornevan.bubble.sdkbridge.gamecenter.GooglePlayServices.class)
public class ShadowGooglePlayServices {
    @Implementation
    protected static void callBackLoadQuests(boolean value) {
        NativeCalls.record("GooglePlayServices.callBackLoadQuests", value);
    }
}
