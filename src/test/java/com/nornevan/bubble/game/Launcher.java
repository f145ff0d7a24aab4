/*
 * Starts a local cross-promotion server and points the cross-promotion URLs at it, and points the
 * remote-config template and billing catalog at files under stubs/. It then launches the game
 * through Start, turns the main looper, and prints what the app set up, the server's hits and the
 * calls into the game. All these settings are made before Start.launch, because the activity reads
 * them while it starts up.
 */
package com.nornevan.bubble.game;

import com.android.billingclient.api.BillingClient;
import com.nornevan.bubble.sdkbridge.InAppPurchases;
import com.zalvara.crosspromotion.CrossPromotion;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;
import com.zalvara.monetization.ads.AdsModule;

import crosspromo.CrossPromoServer;
import nativeside.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start: launches the game's activity under Robolectric with the stand-ins of stubs/ on this machine,
 * prints the app's log and every call it made into the game. Run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        // Sends the log that Robolectric captures to standard out, so the app's log lines print
        // during the run.
        ShadowLog.stream = System.out;
        CrossPromoServer server = new CrossPromoServer();
        // Port 0 lets the system pick a free port, so the two URLs are read only after start
        // returns.
        server.start(0);
        CrossPromotion.CROSS_PROMOTION_URL = server.campaignUrl();
        CrossPromotion.ANALYTICS_URL = server.analyticsUrl();
        System.setProperty("remoteconfig.template.url", new File("stubs/remoteconfig/template.json").toURI().toString());
        System.setProperty(BillingClient.CATALOG_PROPERTY, new File("stubs/billing/catalog.json").getAbsolutePath());

        BubbleShooterOriginal activity = Start.launch();
        // Eight seconds lets the loopback loads and background threads finish before the state is
        // printed.
        Start.idle(8000);

        System.out.println("== Started " + activity.getClass().getName());
        System.out.println("   ads module on " + AdsModule._activity + ", remote config bridge " + RemoteConfigManger.mAppModulesBridge);
        System.out.println("   cross-promotion ads loaded: " + CrossPromotion.getAllAds().size()
                + ", price of item 44: " + InAppPurchases.GetLocalePrice(44));
        System.out.println("   game center " + activity.gameCenter + ", Play Games client " + activity.mGoogleApiClient
                + ", Facebook " + activity.facebook);
        System.out.println("== Cross-promotion server hits: " + server.hits());
        System.out.println("== Calls into the game:");
        for (String call : NativeCalls.CALLS) {
            System.out.println("   " + call);
        }
        server.stop();
    }
}
