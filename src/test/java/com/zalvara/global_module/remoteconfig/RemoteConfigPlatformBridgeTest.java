/*
 * Walks RemoteConfigPlatformBridge through three sources of values across simulated restarts. The
 * first source is built-in defaults when no template URL is set. The second is values fetched from
 * a local JSON file whose URI is passed in a system property. The third is values stored from that
 * fetch, read on a later offline launch. Each restart drops the RemoteConfigManger and
 * SharedPreferncesManager singletons and the bridge but keeps stored preferences, then waits until
 * the manager has values. Rewarded-video fill is switched too, because the promotional dialog
 * answer depends on a video ad being available.
 */
package com.zalvara.global_module.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.nornevan.bubble.game.Start;
import com.zalvara.global_module.utils.SharedPreferncesManager;
import com.zalvara.monetization.ads.AdsModule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigPlatformBridgeTest {
    /**
     * System property that restart sets to the template file's URI and clears to run offline.
     */
    private static final String TEMPLATE_URL = "remoteconfig.template.url";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void offline() {
        // Cleared, with video fill turned back on, so a later test does not fetch from a deleted
        // temporary file or start with no fill.
        System.clearProperty(TEMPLATE_URL);
        RewardedVideoAd.noFill = false;
    }

    /** Starts the game as a new process would: the singletons are gone, the stored preferences stay. */
    private static BubbleShooterOriginal restart(String templateUrl) throws Exception {
        // Nulling the singletons and the bridge makes the next launch build them again, as a fresh
        // process would, while the preferences file on disk stays.
        setStatic(RemoteConfigManger.class, "sInstance", null);
        setStatic(SharedPreferncesManager.class, "sSharedPrefs", null);
        RemoteConfigManger.mAppModulesBridge = null;
        if (templateUrl == null) System.clearProperty(TEMPLATE_URL);
        else System.setProperty(TEMPLATE_URL, templateUrl);
        BubbleShooterOriginal activity = Start.launch();
        // Offline, values should appear almost at once, so the wait is 300 ms; with a template the
        // fetch gets up to 5000 ms.
        Start.idleUntil(() -> RemoteConfigManger.getInstance().getValues() != null, templateUrl == null ? 300 : 5000);
        return activity;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void answersFetchedThenStoredThenDefaultValues() throws Exception {
        RewardedVideoAd.noFill = true;
        // No template and no video fill: these are the default answers, with the video-focused
        // out-of-moves flow off.
        BubbleShooterOriginal activity = restart(null);
        assertEquals(20, RemoteConfigPlatformBridge.getRateUsWinLevelFromRemoteConfig());
        assertEquals(200, RemoteConfigPlatformBridge.getMinLevelToShowRvStore());
        assertEquals(8.0, RemoteConfigPlatformBridge.getMoveBoardUp(), 0);
        assertEquals("3", RemoteConfigPlatformBridge.getRaceControllerValue());
        assertFalse(RemoteConfigPlatformBridge.getIsVideoFocusedOOMon());

        // The version name with its dots removed becomes part of a version-specific key. A fetch
        // prefers that key's 1:28 over plain level_moves 1:30, but the offline restart later
        // returns 1:30.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        File template = folder.newFile("template.json");
        // Every value is a string. "vip" comes back upper-cased, the non-numeric "many" still
        // yields 5 losses, testparam feeds getStartPresentMove, and two values are nested JSON
        // strings read for the promotional dialog and the out-of-moves flow.
        Files.write(template.toPath(), ("{\"rate_us_config_min_level\":\"25\", \"rate_us_config\":\"true\","
                + " \"move_board_up\":\"7.5\", \"race_controller\":\"5\", \"rv_store_segment\":\"vip\","
                + " \"rv_store_min_level\":\"50\", \"num_of_max_losess\":\"many\", \"testparam\":\"6\","
                + " \"level_moves\":\"1:30\", \"_" + version.replace(".", "") + "_level_moves\":\"1:28\","
                + " \"promotional_dialog\":\"{\\\"on\\\":1,\\\"campaign_id\\\":7}\","
                + " \"video_focused_oom_non_payers_abstract\":"
                + "\"{\\\"out_of_moves_flow\\\":\\\"video_focused\\\",\\\"cap\\\":2,\\\"cool\\\":30,\\\"timer\\\":8}\"}")
                .getBytes(StandardCharsets.UTF_8));
        // The first fetch still has no video fill. The flow switch reads as on, but campaign 7's
        // dialog is refused.
        restart(template.toURI().toString());
        assertTrue(RemoteConfigPlatformBridge.getIsVideoFocusedOOMon());
        assertFalse(RemoteConfigPlatformBridge.shouldShowPromotionalDialog(7));

        RewardedVideoAd.noFill = false;
        restart(template.toURI().toString());
        assertEquals(25, RemoteConfigPlatformBridge.getRateUsWinLevelFromRemoteConfig());
        assertTrue(RemoteConfigPlatformBridge.getRateUsPopupFromRemoteConfig());
        assertEquals(7.5, RemoteConfigPlatformBridge.getMoveBoardUp(), 0);
        assertEquals("5", RemoteConfigPlatformBridge.getRaceControllerValue());
        // Segment "vip" from the template is returned upper-cased.
        assertEquals("VIP", RemoteConfigPlatformBridge.getSegmentToShowRvStore());
        assertEquals("1:28", RemoteConfigPlatformBridge.getLevelMoves());
        assertEquals(5, RemoteConfigPlatformBridge.getNumOfMaxLosses());
        assertEquals(6, RemoteConfigPlatformBridge.getStartPresentMove());
        assertTrue(RemoteConfigPlatformBridge.getIsVideoFocusedOOMon());
        // Cap 2, timer 8 and cool 30 come from the nested out-of-moves JSON, with cool read as the
        // interstitial cooldown after a rewarded video.
        assertEquals(2, RemoteConfigPlatformBridge.getRoboOutMovesCap());
        assertEquals(8, RemoteConfigPlatformBridge.getRoboOutMovesTimer());
        assertEquals(30, RemoteConfigPlatformBridge.getInterAfterRVcooldown());

        // The dialog check below needs a loaded video ad, so the test waits up to 5000 ms for one.
        assertTrue(Start.idleUntil(AdsModule::hasVideoAd, 5000));
        // Only the campaign_id in the template, 7, qualifies; once marked shown, campaign 7 is
        // refused as well.
        assertFalse(RemoteConfigPlatformBridge.shouldShowPromotionalDialog(8));
        assertTrue(RemoteConfigPlatformBridge.shouldShowPromotionalDialog(7));
        RemoteConfigPlatformBridge.setShownPromotionalDailod(7);
        assertFalse(RemoteConfigPlatformBridge.shouldShowPromotionalDialog(7));

        // Offline relaunch: the values stored from the last fetch are returned, including the rv
        // store minimum level 50, but level_moves is the plain 1:30.
        restart(null);
        assertEquals(25, RemoteConfigPlatformBridge.getRateUsWinLevelFromRemoteConfig());
        assertTrue(RemoteConfigPlatformBridge.getRateUsPopupFromRemoteConfig());
        assertEquals(7.5, RemoteConfigPlatformBridge.getMoveBoardUp(), 0);
        assertEquals("5", RemoteConfigPlatformBridge.getRaceControllerValue());
        assertEquals(50, RemoteConfigPlatformBridge.getMinLevelToShowRvStore());
        assertEquals("1:30", RemoteConfigPlatformBridge.getLevelMoves());
        assertEquals(5, RemoteConfigPlatformBridge.getNumOfMaxLosses());
    }
}
