/*
 * Launches BubbleShooterOriginal with a view intent and checks that startup connects the modules.
 * The activity itself becomes AdsModule's activity and bridge and the remote config bridge, the
 * other modules are created, and the intent's data is kept as target.
 */
package com.nornevan.bubble.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;

import com.zalvara.crosspromotion.CrossPromotion;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;
import com.zalvara.monetization.ads.AdsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BubbleShooterOriginalTest {
    @Test
    public void startJoinsTheModules() {
        // Only the link's survival is checked: it must come back unchanged as
        // BubbleShooterOriginal.target.
        Uri link = Uri.parse("https://fb.example/app?request_ids=1");
        BubbleShooterOriginal activity = Start.launch(new Intent(Intent.ACTION_VIEW, link));

        assertSame(activity, BubbleShooterOriginal._activity);
        assertSame(activity, AdsModule._activity);
        // The same activity object is the bridge that ad code reports events through.
        assertSame(activity, AdsModule.sBridge);
        assertSame(activity, RemoteConfigManger.mAppModulesBridge);
        assertNotNull(CrossPromotion.getInstance());
        assertNotNull(activity.gameCenter);
        assertNotNull(activity.facebook);
        assertNotNull(activity.mGoogleApiClient);
        assertNotNull(BubbleShooterOriginal.progress);
        assertNotNull(BubbleShooterOriginal.callbackManager);
        assertEquals(link, BubbleShooterOriginal.target);
    }
}
