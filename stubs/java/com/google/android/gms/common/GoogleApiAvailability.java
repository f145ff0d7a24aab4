// Stand-in for Play services' availability check: Play services are always present here.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    /** The answer that means Play services are present and usable. */
    public static final int SUCCESS = 0;

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return SUCCESS;
    }
}
