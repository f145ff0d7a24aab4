// Stand-in for the Fyber (Inneractive) SDK: initialization is only logged.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.util.Log;

public final class InneractiveAdManager {
    public static void initialize(Context context, String appId) {
        Log.i("InneractiveAdManager", "initialized with app id " + appId);
    }
}
