package com.zalvara.monetization.ads.mediators.IronSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.nornevan.bubble.game.Start;
import com.zalvara.monetization.ads.AdsModule;
import com.zalvara.monetization.ads.VideoAds;

import nativeside.NativeCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The waterfall with AdMob out of fill: banner, interstitial and video switch to IronSource. */
@RunWith(RobolectricTestRunner.class)
public class IronSourceWaterfallTest {
    @After
    public void tearDown() {
        AdView.noFill = false;
        InterstitialAd.noFill = false;
        RewardedVideoAd.noFill = false;
    }

    @Test
    public void adMobNoFillSwitchesEveryAdTypeToIronSource() {
        // Every AdMob type is out of fill, so each ad below can only come from IronSource.
        AdView.noFill = true;
        InterstitialAd.noFill = true;
        RewardedVideoAd.noFill = true;
        AdsModule ads = IronSourceTest.launch("enable_water_fall", "true");

        assertTrue(Start.idleUntil(IronSource::isInterstitialReady, 2000));
        ads.showInterstitialAd();
        assertTrue(Start.idleUntil(() -> NativeCalls.CALLS.contains(IronSourceTest.AD_FINISHED), 2000));
        assertEquals(1, Start.firebaseEvents("interstitial_impression"));

        ads.showBanner();
        // The IronSource banner is added to the content view, so the wait covers both its presence
        // there and the module reporting it loaded.
        assertTrue(Start.idleUntil(() -> ironSourceBanner() != null && ads.isBannerAdLoaded(), 2000));
        assertEquals(View.VISIBLE, ironSourceBanner().getVisibility());

        assertTrue(Start.idleUntil(VideoAds::canShow, 2000));
        VideoAds.Show("zone2");
        assertTrue(Start.idleUntil(() -> NativeCalls.CALLS.contains("VideoAds.callBackVideoFinished(zone2, false)"), 2000));
    }

    /**
     * Returns the first IronSourceBannerLayout among the content view's direct children, or null
     * if none has been added.
     */
    private static IronSourceBannerLayout ironSourceBanner() {
        for (int i = 0; i < AdsModule.sActivityContentView.getChildCount(); i++) {
            if (AdsModule.sActivityContentView.getChildAt(i) instanceof IronSourceBannerLayout) {
                return (IronSourceBannerLayout) AdsModule.sActivityContentView.getChildAt(i);
            }
        }
        return null;
    }
}
