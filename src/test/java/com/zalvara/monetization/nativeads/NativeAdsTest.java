/*
 * Runs the game's launcher activity under Robolectric with the native-ads flag written to shared
 * preferences beforehand, then drives its AdsModule through session start, interstitial and
 * banner. With the flag off, or with the native loader switched to no fill, the regular
 * interstitial reports its finish to the native side, logs one impression and starts no activity.
 * With the flag on, a session-start or interstitial show starts NativAdActivity instead. Only its
 * close result, handed back to the game, records AdsCppManager.callBackAdFinished(). Each test
 * calls launch first, which resets AdsModule's static session state, and tearDown restores the
 * loader's fill so the no-fill case does not leak into later tests.
 */
package com.zalvara.monetization.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdLoader;
import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.nornevan.bubble.game.Start;
import com.zalvara.global_module.utils.SharedPreferncesManager;
import com.zalvara.monetization.R;
import com.zalvara.monetization.ads.AdsModule;

import nativeside.NativeCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Native ads through AdsModule as the game's activity builds it, with use_native_ads stored by an earlier fetch. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    private static final String AD_FINISHED = "AdsCppManager.callBackAdFinished()";
    private BubbleShooterOriginal activity;

    private AdsModule launch(boolean nativeAdsOn) {
        SharedPreferncesManager.init(RuntimeEnvironment.getApplication());
        // clear() drops whatever an earlier test stored, so use_native_ads, written as the string
        // "true" or "false", is the only preference the launch sees.
        SharedPreferncesManager.getInstance().edit().clear().putString("use_native_ads", nativeAdsOn ? "true" : "false").commit();
        // A new process: no interstitial shown yet, no session-start ad shown yet.
        ReflectionHelpers.setStaticField(AdsModule.class, "mTimeInLastInterstitial", null);
        ReflectionHelpers.setStaticField(AdsModule.class, "mHasShownOnSessionStart", false);
        activity = Start.launch();
        Start.idle(100);
        // Reads the activity's adsModule field, so the test drives the same instance the game
        // built rather than a new one.
        return ReflectionHelpers.getField(activity, "adsModule");
    }

    @After
    public void tearDown() {
        // noFill is static, so without this reset the no-fill test would make every later test's
        // native loads fail too.
        AdLoader.noFill = false;
    }

    /** Starts the NativAdActivity the launcher asked for, closes it and hands its result back. */
    private Intent showAndCloseNativeActivity() {
        // Robolectric removes the start it returns from its queue, so a later
        // getNextStartedActivity sees only newer starts.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NativAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NativAdActivity> controller = Robolectric.buildActivity(NativAdActivity.class, intent).setup();
        controller.get().findViewById(R.id.native_ad_close).performClick();
        assertTrue(controller.get().isFinishing());
        // Closing the native activity alone must not finish the ad on the native side; only
        // handing its result back below does.
        assertFalse(NativeCalls.CALLS.contains(AD_FINISHED));
        // Robolectric matches the intent to the earlier startActivityForResult and calls the
        // launcher's onActivityResult with the request code it used.
        shadowOf(activity).receiveResult(intent, shadowOf(controller.get()).getResultCode(), null);
        return intent;
    }

    @Test
    public void offLeavesNativeAdsOutAndTheRegularInterstitialRuns() {
        AdsModule ads = launch(false);
        ads.loadInterstitialAd();
        Start.idle(100);

        assertFalse(AdsModule.shouldShowNativeOnSessionStart(false));
        assertFalse(ads.shouldBanCpOnSessionStart());
        assertNull(ads.getSessionStartNativeAd());
        assertNull(ads.getIntersTitialNativeAd());

        ads.showInterstitialAd();
        // The regular interstitial finishes asynchronously, so the test polls for the native
        // callback instead of checking once.
        assertTrue(Start.idleUntil(() -> NativeCalls.CALLS.contains(AD_FINISHED), 3000));
        assertEquals(1, Start.firebaseEvents("interstitial_impression"));
        // Null proves no NativAdActivity was started when native ads are off.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sessionStartShowsTheNativeActivityOnceAndItsResultFinishesTheAd() {
        AdsModule ads = launch(true);
        // The stub AdLoader answers later on the main looper, so the session-start native ad
        // appears only after some idling.
        assertTrue(Start.idleUntil(() -> AdsModule.shouldShowNativeOnSessionStart(false), 2000));
        assertTrue(ads.shouldBanCpOnSessionStart());
        assertNotNull(ads.getSessionStartNativeAd());

        ads.showNativeAdOnSessionStart();
        Intent intent = showAndCloseNativeActivity();

        // The launcher hands the native activity its request code and the screen size as extras.
        assertEquals(AdsModule.ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE, intent.getIntExtra("requestCode", 0));
        assertTrue(intent.hasExtra("screenHeight"));
        assertTrue(intent.hasExtra("screenWidth"));
        assertTrue(NativeCalls.CALLS.contains(AD_FINISHED));
        Start.idle(100);
        // Once its result has come back, the session-start ad is not offered again and
        // shouldBanCpOnSessionStart turns false.
        assertFalse(AdsModule.shouldShowNativeOnSessionStart(false));
        assertFalse(ads.shouldBanCpOnSessionStart());
    }

    @Test
    public void interstitialAndBannerShowTheLoadedNativeAd() {
        AdsModule ads = launch(true);
        // No explicit load is made: launching with the flag on is enough for the interstitial's
        // native ad to load.
        assertTrue(Start.idleUntil(() -> ads.getIntersTitialNativeAd() != null, 2000));

        ads.showInterstitialAd();
        Intent intent = showAndCloseNativeActivity();
        assertEquals(AdsModule.ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE, intent.getIntExtra("requestCode", 0));
        assertTrue(NativeCalls.CALLS.contains(AD_FINISHED));

        // With a native ad loaded, the banner is a popup built from the native layout, which is
        // why native_ad_headline is found in it.
        ads.showBanner();
        Start.idle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.native_ad_headline));
        assertTrue(ads.getNativeAdsMachine().isIsNativeBannerShowing());
    }

    @Test
    public void nativeNoFillLetsTheRegularAdsThrough() {
        // Set before launch, so the native loads made during start-up already fail.
        AdLoader.noFill = true;
        AdsModule ads = launch(true);
        ads.loadInterstitialAd();
        Start.idle(200);

        assertFalse(ads.shouldBanCpOnSessionStart());
        ads.showInterstitialAd();
        assertTrue(Start.idleUntil(() -> NativeCalls.CALLS.contains(AD_FINISHED), 3000));
        assertEquals(1, Start.firebaseEvents("interstitial_impression"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ads.showBanner();
        Start.idle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup is still shown, but it holds no native_ad_headline, so it is not the native
        // layout.
        assertNull(popup.getContentView().findViewById(R.id.native_ad_headline));
        assertFalse(ads.getNativeAdsMachine().isIsNativeBannerShowing());
    }
}
