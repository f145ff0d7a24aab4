// Stand-in for the Unity Ads SDK: reports the stand-in's version.
package com.unity3d.ads;

public final class UnityAds {
    public static String getVersion() {
        return "0.0.0-stand-in";
    }
}
