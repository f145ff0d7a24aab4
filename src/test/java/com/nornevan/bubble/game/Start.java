package com.nornevan.bubble.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalvara.monetization.ads.AdsModule;

import nativeside.NativeCalls;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the game's activity as the launcher does and turns the paused main looper for tests. */
public final class Start {
    public static BubbleShooterOriginal launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    public static BubbleShooterOriginal launch(Intent intent) {
        NativeCalls.CALLS.clear();
        return Robolectric.buildActivity(BubbleShooterOriginal.class, intent).setup().get();
    }

    /** Launches the game and hands back the ads module it created. */
    public static AdsModule launchAdsModule() {
        BubbleShooterOriginal activity = launch();
        idle(100);
        return ReflectionHelpers.getField(activity, "adsModule");
    }

    /** How many times the app reported the Firebase event name (the analytics stand-in logs each). */
    public static int firebaseEvents(String name) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("event " + name + " ")) n++;
        }
        return n;
    }

    /** Turns the main looper for about millis, in real and in looper time, so threads and loopback HTTP finish. */
    public static void idle(long millis) {
        idleUntil(() -> false, millis);
    }

    public static boolean idleUntil(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
