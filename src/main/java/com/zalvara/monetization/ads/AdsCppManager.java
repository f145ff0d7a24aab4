package com.zalvara.monetization.ads;

/**
 * Calls into the game's native code about ads.
 */
public class AdsCppManager {
    /**
     * Tells the game that an interstitial request has ended, whether an ad showed or not.
     */
    public static native void callBackAdFinished();
}
