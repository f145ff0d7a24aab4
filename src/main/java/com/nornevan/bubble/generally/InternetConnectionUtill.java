package com.nornevan.bubble.generally;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nornevan.bubble.game.BubbleShooterOriginal;

/**
 * Tells whether the device has a network connection, as seen by the running activity.
 */
public class InternetConnectionUtill {

    public static boolean HasInternetConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) BubbleShooterOriginal._activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
