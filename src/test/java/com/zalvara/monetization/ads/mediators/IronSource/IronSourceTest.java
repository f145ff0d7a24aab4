package com.zalvara.monetization.ads.mediators.IronSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.nornevan.bubble.game.Start;
import com.zalvara.global_module.utils.SharedPreferncesManager;
import com.zalvara.monetization.ads.AdsModule;
import com.zalvara.monetization.ads.VideoAds;
import com.zalvara.monetization.ads.mediators.AdMob.AdMobInterstitial;
import com.zalvara.monetization.ads.mediators.Interfaces.InterstitialInterface;

import nativeside.NativeCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Ads through IronSource when remote config gives it priority 2, and the waterfall's fall back to AdMob. */
@RunWith(RobolectricTestRunner.class)
public class IronSourceTest {
    /**
     * Recorded when the native side is told an interstitial flow ended; IronSourceWaterfallTest
     * uses it as well.
     */
    static final String AD_FINISHED = "AdsCppManager.callBackAdFinished()";

    /** Stores the values an earlier fetch saved, then starts the game's activity. */
    static AdsModule launch(String... keysAndValues) {
        SharedPreferncesManager.init(RuntimeEnvironment.getApplication());
        android.content.SharedPreferences.Editor editor = SharedPreferncesManager.getInstance().edit().clear();
        for (int i = 0; i < keysAndValues.length; i += 2) editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        editor.commit();
        AdsModule ads = ReflectionHelpers.getField(Start.launch(), "adsModule");
        Start.idle(100);
        return ads;
    }

    @After
    public void tearDown() {
        IronSource.noFill = false;
        InterstitialAd.noFill = false;
    }

    @Test
    public void priorityTwoShowsInterstitialAndVideoThroughIronSource() {
        // With AdMob out of fill, a ready interstitial can only have come from IronSource.
        InterstitialAd.noFill = true;
        AdsModule ads = launch("mediator_banner_priority", "2", "mediator_interstitial_priority", "2", "mediator_rv_priority", "2");
        assertTrue(Start.idleUntil(IronSource::isInterstitialReady, 2000));

        ads.showInterstitialAd();
        assertTrue(Start.idleUntil(() -> NativeCalls.CALLS.contains(AD_FINISHED), 2000));
        assertEquals(1, Start.firebaseEvents("interstitial_impression"));
        // Showing uses up the ready interstitial.
        assertFalse(IronSource.isInterstitialReady());

        assertTrue(Start.idleUntil(VideoAds::canShow, 2000));
        VideoAds.Show("zone1");
        assertTrue(Start.idleUntil(() -> NativeCalls.CALLS.contains("VideoAds.callBackVideoFinished(zone1, false)"), 2000));
    }

    @Test
    public void waterfallFallsBackToAdMobWhenIronSourceHasNoFill() {
        IronSource.noFill = true;
        AdsModule ads = launch("enable_water_fall", "true", "mediator_interstitial_priority", "2");
        assertTrue(Start.idleUntil(() -> {
            // The private mSelectedInterstitial field shows which provider the waterfall settled
            // on; it must be a loaded AdMob one.
            InterstitialInterface selected = ReflectionHelpers.getField(ads, "mSelectedInterstitial");
            return selected instanceof AdMobInterstitial && selected.isLoaded();
        }, 2000));

        ads.showInterstitialAd();
        assertTrue(Start.idleUntil(() -> NativeCalls.CALLS.contains(AD_FINISHED), 2000));
        assertEquals(1, Start.firebaseEvents("interstitial_impression"));
    }
}
