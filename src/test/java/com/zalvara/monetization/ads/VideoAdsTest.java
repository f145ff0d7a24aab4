/*
 * Tests rewarded video through VideoAds' static calls on a module Start launches, judged by the
 * VideoAds callbacks recorded in NativeCalls.CALLS. A video loaded before the native side is up is
 * kept as a pending availability report. A watched video ends with a single finished callback
 * whose flag is false, and then the next video is reported available. With the waterfall on, a
 * provider that cannot be built is passed over. With no video fill, an interstitial stands in only
 * when the stored remote config key allows it.
 */
package com.zalvara.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.nornevan.bubble.game.Start;
import com.zalvara.global_module.utils.SharedPreferncesManager;
import com.zalvara.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.zalvara.monetization.ads.mediators.MediationSelector;

import nativeside.NativeCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Rewarded video through VideoAds' static calls, as the game makes them. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {

    @Before
    public void setUp() {
        if (SharedPreferncesManager.getInstance() != null) SharedPreferncesManager.getInstance().edit().clear().commit();
        RewardedVideoAd.noFill = false;
        InterstitialAd.noFill = false;
        // sIsCocosLoaded and sShouldCallVideoAvailable are static, so they are reset to make each
        // launch start with the native side not yet loaded.
        AdsModule.sIsCocosLoaded = false;
        AdsModule.sShouldCallVideoAvailable = false;
    }

    @After
    public void tearDown() {
        setUp();
    }

    @Test
    public void watchedVideoEndsNotSkippedAndTheNextOneLoads() {
        AdsModule ads = Start.launchAdsModule();
        // loaded before the game's native side: kept for the game to ask once it is up
        assertTrue(ads.getIsShouldCallVideoAvailable());
        // Marks the native side as loaded, after which a video can be shown.
        ads.setIsCocosLoaded(true);
        assertTrue(VideoAds.canShow());

        VideoAds.Show("zone1");
        // The watched video reports false, and only once, as the count at the end confirms.
        assertTrue(Start.idleUntil(() -> NativeCalls.CALLS.contains("VideoAds.callBackVideoFinished(zone1, false)"), 3000));
        assertFalse(NativeCalls.CALLS.contains("VideoAds.callBackVideoFinished(zone1, true)"));
        assertTrue("the next video loads and is reported",
                Start.idleUntil(() -> NativeCalls.CALLS.contains("VideoAds.callBackVideoAvailable(true)"), 3000));
        assertTrue(VideoAds.canShow());
        assertEquals("one reward a view", 1, NativeCalls.CALLS.stream().filter(c -> c.startsWith("VideoAds.callBackVideoFinished")).count());
    }

    @Test
    public void waterfallUsesTheProviderThatCouldBeBuilt() {
        AdsModule ads = Start.launchAdsModule();
        // Enables the waterfall and makes IronSource the rewarded-video mediator, so the selector
        // below is asked for IronSource first.
        AppConfig.ENABLE_WATER_FALL = true;
        MediationSelector.RewardedVideoMediator = AdsModule.Mediators.IronSource;
        // Clearing the chosen provider makes the new VideoAds pick one again instead of reusing
        // the launch's choice.
        ReflectionHelpers.setStaticField(VideoAds.class, "mSelectedRV", null); // as in a new process
        try {
            // The selector returns null for IronSource, so a video can only become showable
            // through another mediator.
            new VideoAds(new MediationSelector(ads) {
                @Override
                public RewardedVideoInterface getRewardedVideo(AdsModule.Mediators mediator) {
                    return mediator == AdsModule.Mediators.IronSource ? null : super.getRewardedVideo(mediator);
                }
            });
            assertTrue(Start.idleUntil(VideoAds::canShow, 3000));
        } finally {
            // The mediator is static, so it is restored even when the assert fails.
            MediationSelector.RewardedVideoMediator = AdsModule.Mediators.AdMob;
        }
    }

    @Test
    public void videoWithNoFillGetsAnInterstitialOnlyWhenRemoteConfigAllowsIt() {
        RewardedVideoAd.noFill = true;
        AdsModule ads = Start.launchAdsModule();
        assertFalse(ads.getIsShouldCallVideoAvailable());
        assertFalse(VideoAds.canShow());

        // enable_interstitial_instead_of_rv_with_no_fill as stored from a fetch
        SharedPreferncesManager.getInstance().edit()
                .putString("enable_interstitial_instead_of_rv_with_no_fill", "true").commit();
        // Relaunching makes the module read the newly stored key.
        Start.launchAdsModule();
        assertTrue(VideoAds.canShow());

        VideoAds.Show("zone2");
        Start.idle(100);
        // Shortly after Show, no video callback has come yet because the interstitial standing in
        // is still on screen.
        assertEquals("the interstitial is on screen", 0, NativeCalls.CALLS.stream().filter(c -> c.startsWith("VideoAds.callBackVideoFinished")).count());
        assertTrue(Start.idleUntil(() -> NativeCalls.CALLS.contains("VideoAds.callBackVideoFinished(zone2, false)"), 3000));
        assertFalse(NativeCalls.CALLS.contains("AdsCppManager.callBackAdFinished()"));
    }
}
