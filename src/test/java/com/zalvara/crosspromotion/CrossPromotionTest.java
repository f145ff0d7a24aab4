/*
 * Runs cross-promotion against a local CrossPromoServer. Before each test the campaign and
 * analytics URLs point at a fresh server, and the CrossPromotion singleton and its static flags
 * are reset by reflection, so every launch loads the campaign anew. Tests wait until both served
 * ads have loaded, then drive CrossPromotionBridge and check popups, started store intents, the
 * server's hits and the calls into the game. Per-unit caps, ticket weighting, view limits that
 * outlive a reload, the carousel and an unreachable server are covered as well.
 */
package com.zalvara.crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.nornevan.bubble.game.Start;
import com.zalvara.crosspromotion.carousel.CarouselActivity;

import crosspromo.CrossPromoServer;
import nativeside.NativeCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {
    private CrossPromoServer server;

    @Before
    public void pointAtServer() throws Exception {
        server = new CrossPromoServer();
        server.start(0);
        CrossPromotion.CROSS_PROMOTION_URL = server.campaignUrl();
        CrossPromotion.ANALYTICS_URL = server.analyticsUrl();
        dropCrossPromotion();
    }

    @After
    public void stopServer() {
        // Clears the template property one test sets, so later tests in the same JVM use their own
        // config.
        server.stop();
        System.clearProperty("remoteconfig.template.url");
    }

    /** Forgets the singleton and its flags, as a new start of the app does. */
    private static void dropCrossPromotion() throws Exception {
        // A boolean field becomes false and any other field null. State kept elsewhere, such as
        // spent view counts, survives this reset.
        for (String name : new String[] {"mInstance", "nativeLinkOpen", "cpClicked"}) {
            Field field = CrossPromotion.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? false : null);
        }
        CrossPromotion.isCPOpened = false;
    }

    private static BubbleShooterOriginal launchAndLoad() {
        BubbleShooterOriginal activity = Start.launch();
        // The served campaign has two ads, and waiting up to ten seconds for both keeps units from
        // being asked for before their images arrive.
        assertTrue(Start.idleUntil(() -> loadedAds() == 2, 10000));
        return activity;
    }

    private static int loadedAds() {
        int loaded = 0;
        for (PromotionalAd ad : CrossPromotion.getAllAds()) loaded += ad.loaded ? 1 : 0;
        return loaded;
    }

    private boolean hit(String prefix) {
        // Hits arrive only while the looper turns, so this idles up to five seconds until some hit
        // starts with the prefix; the order of hits does not matter.
        return Start.idleUntil(() -> server.hits().stream().anyMatch(h -> h.startsWith(prefix)), 5000);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void popupTapOpensStoreAndReportsTheReturn() {
        BubbleShooterOriginal activity = launchAndLoad();
        assertTrue(hit("lg?"));
        // This flag is set before the popup, because the store tap later must produce
        // callBackReturnedCPEvent(true, ).
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("cp installed event active", true).commit();

        // Passing true shows the ad as a popup at once and sends a hit naming the campaign, store
        // id and unit.
        PromotionalAd ad = CrossPromotionBridge.adForUnit("level_end", true);
        assertTrue(ad.ad_image_arr.length > 0);
        assertTrue(popup().isShowing());
        assertTrue(hit("sh?c=" + ad.promoName + "&p=" + ad.store_id + "&t=level_end"));

        Start.idle(600); // the popup takes taps after 500 ms
        // The tap opens the market page for the ad's store id, sends a matching hit, closes the
        // popup and clears isCPOpened.
        popup().getContentView().findViewById(R.id.imageButton1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id=" + ad.store_id));
        assertTrue(hit("tr?c=" + ad.promoName + "&p=" + ad.store_id + "&t=level_end"));
        assertFalse(popup().isShowing());
        assertFalse(CrossPromotion.isCPOpened);
        assertTrue(NativeCalls.CALLS.contains("CrossPromotion.callBackReturnedCPEvent(true, )"));
    }

    @Test
    public void unitsKeepSessionCapsAndTickets() {
        launchAndLoad();
        assertNotNull(CrossPromotionBridge.adForUnit("level_end", false));
        assertTrue(CrossPromotionBridge.hasAdForUnit("level_end"));
        assertNotNull(CrossPromotionBridge.adForUnit("level_end", false));
        assertFalse(CrossPromotionBridge.hasAdForUnit("level_end")); // two a session
        assertFalse(CrossPromotionBridge.hasAdForUnit("no_such_unit"));

        // Each round shows both ads; Promo2 holds 9 of the 10 tickets, so it opens nearly every round.
        int promo2First = 0;
        for (int round = 0; round < 30; round++) {
            PromotionalAd first = CrossPromotionBridge.adForUnit("menu", false);
            // The two calls in a round always return different ads, so only the first shows the
            // weighting. With 9 of 10 tickets about 27 of 30 rounds are expected, and the bound of
            // 20 leaves room for chance.
            assertNotEquals(first.promoName, CrossPromotionBridge.adForUnit("menu", false).promoName);
            promo2First += first.promoName.equals("Promo2") ? 1 : 0;
        }
        assertTrue("Promo2 first in " + promo2First + " of 30", promo2First >= 20);
    }

    @Test
    public void maxViewsOutlastANewLoad() throws Exception {
        launchAndLoad();
        assertTrue(CrossPromotionBridge.hasAdForUnit("session_start"));
        assertEquals("Promo2", CrossPromotionBridge.adForUnit("session_start", false).promoName); // Promo1 is barred
        assertFalse(CrossPromotionBridge.hasAdForUnit("session_start"));

        // The reload starts a new session, yet session_start stays empty because Promo2's spent
        // view is kept outside the fields reset here.
        dropCrossPromotion();
        launchAndLoad();
        assertFalse(CrossPromotionBridge.hasAdForUnit("session_start")); // Promo2's one view is spent
        assertTrue(CrossPromotionBridge.hasAdForUnit("level_end"));
    }

    @Test
    public void resumeButtonVersionAndCarousel() throws Exception {
        File template = File.createTempFile("remote", ".json");
        // The template sets the carousel time to 45, where an unreachable remote config yields 60.
        Files.write(template.toPath(), "{\"Cp_Carousele\":\"45\"}".getBytes());
        System.setProperty("remoteconfig.template.url", template.toURI().toString());
        BubbleShooterOriginal activity = launchAndLoad();
        assertTrue(Start.idleUntil(() -> CrossPromotionBridge.getCpCarouseleInActiveTime() == 45, 5000));
        VersionUpdateData version = CrossPromotionBridge.getVersionUpdateData();
        assertEquals("market://details?id=com.nornevan.bubble", version.link);
        assertEquals("A new version is out", version.description);

        // After nativeOpened, the first resume counts as the return from a store page and shows
        // nothing. The next resume returns an ad and shows its popup.
        CrossPromotion.nativeOpened();
        assertNull(CrossPromotionBridge.gameResumed(true)); // back from a store page
        assertNotNull(CrossPromotionBridge.gameResumed(true));
        assertTrue(popup().isShowing());
        popup().dismiss();
        assertFalse(CrossPromotion.isCPOpened);

        // A button ad is found by campaign name, and an unknown name returns false.
        assertTrue(CrossPromotionBridge.showButtonAd("Promo1", "shop_button"));
        assertFalse(CrossPromotionBridge.showButtonAd("Nobody", "shop_button"));
        assertTrue(hit("tr?c=Promo1&p=com.example.puzzle&t=shop_button"));
        assertTrue(hit("sh?c=Promo1&p=com.example.puzzle&t=shop_button"));
        assertFalse(CrossPromotion.isCPOpened); // a button popup blocks no other ad

        PromotionalAd second = CrossPromotionBridge.adForUnit("Carousel1", false);
        assertEquals("Promo2", second.promoName);
        assertTrue(second.ad_image_arr.length > 0 && second.button_image_arr.length > 0);

        CrossPromotionBridge.startCpCarousel();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarouselActivity.class.getName(), intent.getComponent().getClassName());
        CarouselActivity carousel = Robolectric.buildActivity(CarouselActivity.class, intent).setup().get();
        ViewGroup content = carousel.findViewById(android.R.id.content);
        // The carousel row holds one view per loaded ad. Clicking the second opens a market link
        // with a cp referrer and finishes the carousel.
        ViewGroup row = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(2, row.getChildCount());
        row.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.cards&referrer=cp", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(carousel.isFinishing());
    }

    @Test
    public void unreachableServerLeavesNoAd() throws Exception {
        // A server started and stopped at once leaves a URL with nothing listening, so the
        // campaign load fails. Analytics still point at the per-test server.
        CrossPromoServer gone = new CrossPromoServer();
        gone.start(0);
        CrossPromotion.CROSS_PROMOTION_URL = gone.campaignUrl();
        gone.stop();
        BubbleShooterOriginal activity = Start.launch();
        Start.idle(1500);
        // With no campaign loaded, every bridge lookup is empty or null and the carousel starts
        // nothing.
        assertTrue(CrossPromotion.getAllAds().isEmpty());
        assertFalse(CrossPromotionBridge.hasAdForUnit("level_end"));
        assertNull(CrossPromotionBridge.adForUnit("level_end", true));
        assertNull(CrossPromotionBridge.getVersionUpdateData());
        CrossPromotionBridge.startCpCarousel();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(60, CrossPromotionBridge.getCpCarouseleInActiveTime()); // remote config offline
    }

    @Test
    public void crossPromotionActivityOpensWithItsLayout() {
        // Built alone, without the game, to show that starting it sets the static _activity to
        // itself.
        CrossPromotionActivity activity = Robolectric.buildActivity(CrossPromotionActivity.class).setup().get();
        assertSame(activity, CrossPromotionActivity._activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof RelativeLayout);
    }
}
