// Stand-in for Play services' GoogleApiClient with the Play Games API: signs in locally and keeps what is unlocked, stepped and submitted.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Unlocked achievement ids. */
    public final Set<String> unlocked = new LinkedHashSet<String>();
    /** Steps taken per incremental achievement id. */
    public final Map<String, Integer> steps = new HashMap<String, Integer>();
    /** Best score per leaderboard id. */
    public final Map<String, Long> scores = new HashMap<String, Long>();
    /** The player's quests, each by its state. */
    public final List<Integer> questStates = new ArrayList<Integer>();

    private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    private boolean connected;
    private boolean connecting;

    public GoogleApiClient(Context context) {
    }

    public void registerConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.add(callback);
    }

    public boolean isConnected() {
        return connected;
    }

    /** Signs in later on the main looper, then tells the registered callbacks. */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                connected = true;
                for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks)) {
                    callback.onConnected(null);
                }
            }
        });
    }

    /** The games calls need a signed-in client, as the service does. */
    public void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("client is not connected");
        }
    }
}
