package com.zalvara.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.nornevan.bubble.game.Start;
import com.zalvara.crosspromotion.CrossPromotion;
import com.zalvara.global_module.utils.SharedPreferncesManager;
import com.zalvara.monetization.ads.mediators.MediationSelector;

import nativeside.NativeCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Banner and interstitial through AdsModule as the game's activity builds it. */
@RunWith(RobolectricTestRunner.class)
public class AdsModuleTest {
    /**
     * Recorded each time the native side is told an interstitial flow ended; the tests count it to
     * show exactly one callback per request.
     */
    private static final String AD_FINISHED = "AdsCppManager.callBackAdFinished()";

    @Before
    public void setUp() {
        // Preferences may not be initialised yet in this process, so they are cleared only when
        // present.
        if (SharedPreferncesManager.getInstance() != null) SharedPreferncesManager.getInstance().edit().clear().commit();
        AdView.noFill = false;
        InterstitialAd.noFill = false;
        CrossPromotion.isCPOpened = false;
        AdsModule.sIsPremium = false;
        MediationSelector.BannerMediator = AdsModule.Mediators.AdMob;
    }

    @After
    public void tearDown() {
        setUp();
    }

    private static int adFinishedCalls() {
        return Collections.frequency(NativeCalls.CALLS, AD_FINISHED);
    }

    private static ViewGroup content() {
        return AdsModule.sActivityContentView;
    }

    @Test
    public void bannerShowsAtTheBottomHidesAndReportsImpressionAndTap() {
        AdsModule ads = Start.launchAdsModule();
        ads.showBanner();
        Start.idle(100);

        // The banner is shown in a popup window whose content view holds the AdView as its first
        // child.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AdView banner = (AdView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertTrue(ads.isBannerAdLoaded());
        assertEquals(50, ads.getBannerHeight());
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        // y is the decor height minus the 50 px banner height, placing the banner at the bottom;
        // for a decor height of 800, y is 750.
        assertEquals(AdsModule._activity.getWindow().getDecorView().getHeight() - 50, at.y);
        assertEquals(1, Start.firebaseEvents("banner_impression"));

        banner.performClick();
        Start.idle(100);
        assertEquals(1, Start.firebaseEvents("banner_tap"));

        // Removing and then refreshing must leave the banner hidden rather than showing it again.
        ads.removeBanner();
        ads.refreshBanner();
        Start.idle(100);
        assertFalse(popup.isShowing());

        // shown again: the ad loaded before is reused and counts a new impression
        ads.showBanner();
        Start.idle(100);
        assertTrue(popup.isShowing());
        assertSame(banner, ((ViewGroup) popup.getContentView()).getChildAt(0));
        assertEquals(2, Start.firebaseEvents("banner_impression"));
    }

    @Test
    public void bannerPriorityWithNoBannerOfItsOwnFallsBackInTheWaterfallElseShowsNothing() {
        SharedPreferncesManager.init(RuntimeEnvironment.getApplication());
        // Banner priority "3" alone shows no popup; with enable_water_fall also stored, the
        // relaunched module falls back to another provider and loads a banner.
        SharedPreferncesManager.getInstance().edit().putString("mediator_banner_priority", "3").commit();
        AdsModule ads = Start.launchAdsModule();
        ads.showBanner();
        Start.idle(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        SharedPreferncesManager.getInstance().edit().putString("enable_water_fall", "true").commit();
        ads = Start.launchAdsModule();
        ads.showBanner();
        Start.idle(100);
        assertTrue(ads.isBannerAdLoaded());

        // shown before its ads were created: the waterfall banners are made first
        BubbleShooterOriginal activity = BubbleShooterOriginal._activity;
        // A module built directly and asked for a banner at once, before its ads exist, must still
        // end with a loaded banner.
        AdsModule early = new AdsModule(activity, content(), activity);
        early.showBanner();
        Start.idle(100);
        assertTrue(early.isBannerAdLoaded());
    }

    @Test
    public void interstitialShowsUnderTheLayerAndEndsInOneCallback() {
        AdsModule ads = Start.launchAdsModule();
        // Child count before the ad, so the layer shows as exactly one more child and its removal
        // as a return to this count.
        int children = content().getChildCount();

        ads.showInterstitialAd();
        Start.idle(100);
        assertEquals(1, Start.firebaseEvents("interstitial_impression"));
        assertEquals("the pre-interstitial layer covers the game while the ad shows", children + 1, content().getChildCount());
        assertEquals(0, adFinishedCalls());

        assertTrue(Start.idleUntil(() -> adFinishedCalls() > 0, 3000));
        // Idling 300 ms more after the first callback shows that no second callback follows.
        Start.idle(300);
        assertEquals(1, adFinishedCalls());
        assertEquals(children, content().getChildCount());
    }

    @Test
    public void interstitialWithoutShowingStillEndsInOneCallbackEachTime() {
        // Three requests that show nothing (no fill, premium, cross promotion open) must each
        // still give exactly one callback and no impression.
        InterstitialAd.noFill = true;
        AdsModule ads = Start.launchAdsModule();
        ads.showInterstitialAd();
        assertTrue(Start.idleUntil(() -> adFinishedCalls() >= 1, 3000));
        assertEquals("no fill", 1, adFinishedCalls());

        InterstitialAd.noFill = false;
        ads.loadInterstitialAd();
        Start.idle(100);
        ads.setIsPremium(true);
        ads.showInterstitialAd();
        assertTrue(Start.idleUntil(() -> adFinishedCalls() >= 2, 3000));
        assertEquals("premium", 2, adFinishedCalls());

        ads.setIsPremium(false);
        CrossPromotion.isCPOpened = true;
        ads.showInterstitialAd();
        assertTrue(Start.idleUntil(() -> adFinishedCalls() >= 3, 3000));
        assertEquals("cross promotion open", 3, adFinishedCalls());
        assertEquals(0, Start.firebaseEvents("interstitial_impression"));

        // with the remote layer switch off the loaded ad shows with nothing over the game
        CrossPromotion.isCPOpened = false;
        // With the stored layer switch off, the ad shows with no extra child over the game, and
        // the fourth callback still arrives.
        SharedPreferncesManager.getInstance().edit().putString("use_pre_interstitial_layer", "false").commit();
        int children = content().getChildCount();
        ads.showInterstitialAd();
        Start.idle(100);
        assertEquals(1, Start.firebaseEvents("interstitial_impression"));
        assertEquals(children, content().getChildCount());
        assertTrue(Start.idleUntil(() -> adFinishedCalls() == 4, 3000));
    }

    @Test
    public void resumeAfterTheInactiveCooldownShowsAnInterstitial() throws InterruptedException {
        SharedPreferncesManager.init(RuntimeEnvironment.getApplication());
        // Cooldown "0": a pause followed by an immediate resume shows nothing, while a pause of
        // over one second leads to one interstitial and its callback.
        SharedPreferncesManager.getInstance().edit().putString("inactive_interstitial_cool_down", "0").commit();
        Start.launchAdsModule();
        BubbleShooterOriginal activity = BubbleShooterOriginal._activity;

        // The activity's lifecycle methods are called through reflection to simulate leaving and
        // returning.
        ReflectionHelpers.callInstanceMethod(activity, "onPause");
        ReflectionHelpers.callInstanceMethod(activity, "onResume");
        Start.idle(500);
        assertEquals("back within the cooldown", 0, Start.firebaseEvents("interstitial_impression"));

        ReflectionHelpers.callInstanceMethod(activity, "onPause");
        Thread.sleep(1100);
        ReflectionHelpers.callInstanceMethod(activity, "onResume");
        assertTrue(Start.idleUntil(() -> adFinishedCalls() == 1, 3000));
        assertEquals(1, Start.firebaseEvents("interstitial_impression"));
    }
}
