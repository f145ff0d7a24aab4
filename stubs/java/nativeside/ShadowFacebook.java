// Stand-in for the game's native side of Facebook: records each native call (see NativeCalls).
package nativeside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(com.nornevan.bubble.sdkbridge.Facebook.class)
public class ShadowFacebook {
    @Implementation
    protected static void publishPermissionSuccess() {
        NativeCalls.record("Facebook.publishPermissionSuccess");
    }
    @Implementation
    protected static void callBackFBLoginSuccess() {
        NativeCalls.record("Facebook.callBackFBLoginSuccess");
    }
    @Implementation
    protected static void callBackFBLoginFail() {
        NativeCalls.record("Facebook.callBackFBLoginFail");
    }
}
