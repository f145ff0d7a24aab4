/*
 * Robolectric tests of InAppBilling against the test BillingClient and PaidPurchases. Before each
 * test the billing singleton is cleared, the store's owned purchases and shown flows are emptied,
 * and a catalog property points at a JSON file; after each test the property is removed. Tests
 * launch the game, let it idle, then check purchase flows, coin credits read from
 * NativeCalls.CALLS, prices and the purchase log.
 */
package com.nornevan.bubble.billing;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidPurchases;
import com.nornevan.bubble.game.Start;
import com.nornevan.bubble.sdkbridge.InAppPurchases;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nativeside.NativeCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
    @Before
    public void storeWithCatalog() throws Exception {
        // Clearing the singleton first means each test builds a fresh InAppBilling on launch.
        restart();
        PaidPurchases.reset();
        System.setProperty(BillingClient.CATALOG_PROPERTY, "stubs/billing/catalog.json");
    }

    @After
    public void noCatalog() {
        System.clearProperty(BillingClient.CATALOG_PROPERTY);
    }

    /** A new process: the billing singleton is gone, the app's files stay. */
    private static void restart() throws Exception {
        // Only the static field goes, so files InAppBilling wrote in the app's files dir outlive
        // the restart, as they would across a real process restart.
        Field instance = InAppBilling.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void launchConnected() {
        // The idle lets work posted during launch run before the test buys or asserts.
        Start.launch();
        Start.idle(200);
    }

    private static List<String> credits() {
        List<String> credits = new ArrayList<String>();
        // Iterates a copy, so calls recorded while filtering cannot disturb the loop.
        for (String call : new ArrayList<String>(NativeCalls.CALLS)) {
            if (call.startsWith("InAppBilling.AddCoinsPack")) {
                credits.add(call);
            }
        }
        return credits;
    }

    @Test
    public void buyAsShippedShowsTheFlowAndCreditsNothing() {
        launchConnected();
        InAppPurchases.Buy(99, "shop");
        InAppPurchases.Buy(44, "shop");
        Start.idle(200);
        assertEquals(Arrays.asList("beginners_pack"), BillingClient.FLOWS);
        assertEquals(Collections.emptyList(), credits());
    }

    @Test
    public void paidPurchaseIsCreditedOncePerTokenAcrossRestarts() throws Exception {
        launchConnected();
        InAppPurchases.Buy(44, "shop");
        Start.idle(200);
        // pay already delivers once; delivering the same token again must not credit a second
        // time, so one AddCoinsPack(30, 1, 1) is expected.
        PaidPurchases.pay("beginners_pack", "token-1");
        PaidPurchases.deliver("beginners_pack", "token-1");
        Start.idle(200);
        assertEquals(Arrays.asList("InAppBilling.AddCoinsPack(30, 1, 1)"), credits());

        // After the restart, a redelivered token-1 must credit nothing, which shows the credited
        // token is kept in the app's files.
        restart();
        launchConnected();
        PaidPurchases.deliver("beginners_pack", "token-1");
        Start.idle(200);
        assertEquals(Collections.emptyList(), credits());
    }

    @Test
    public void restartCreditsAPurchaseRecordedButNotCredited() throws Exception {
        // The file is written before launch with one sku#####token entry between two ints; the
        // store delivers nothing here, so the 50-coin credit comes from this file alone.
        File record = new File(RuntimeEnvironment.getApplication().getFilesDir(), "_i_a_b_.bin");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(record))) {
            out.writeInt(1);
            out.writeUTF("shooter_pack#####token-2");
            out.writeInt(0);
        }
        launchConnected();
        assertEquals(Arrays.asList("InAppBilling.AddCoinsPack(50, 1, 1)"), credits());
    }

    @Test
    public void pricesComeFromTheStoreCatalog() throws Exception {
        launchConnected();
        // Catalog items give formatted prices and a numeric price; item 99 is not in the catalog
        // and falls back to "Buy" and 0.
        assertEquals("$0.99", InAppPurchases.GetLocalePrice(44));
        assertEquals("$1.5", InAppPurchases.GetLocalePrice(45));
        assertEquals(0.99, InAppPurchases.GetLocalePriceWithoutCurrency(44), 1e-9);
        assertEquals("USD", InAppPurchases.GetCurrency());
        assertEquals("Buy", InAppPurchases.GetLocalePrice(99));
        assertEquals(0, InAppPurchases.GetLocalePriceWithoutCurrency(99), 0);

        restart();
        // Restart, then clear the catalog, so the next launch sees no catalog: prices fall back to
        // "Buy" and the currency to "".
        System.clearProperty(BillingClient.CATALOG_PROPERTY);
        launchConnected();
        assertEquals("Buy", InAppPurchases.GetLocalePrice(44));
        assertEquals("", InAppPurchases.GetCurrency());
    }

    @Test
    public void starterPackAndPurchaseLog() {
        launchConnected();
        // Expected starter pack coins, percentage and timing, in that order.
        assertEquals(Arrays.asList(30, 50, 24), Arrays.asList(InAppPurchases.GetStPackCoinsAmount(),
                InAppPurchases.GetStPackPercentage(), InAppPurchases.GetStPackTiming()));
        InAppPurchases.AddItemToLog(44, 1000L);
        InAppPurchases.AddItemToLog(17, 2000L);
        InAppPurchases.ShowItemsLog();
        List<String> shown = new ArrayList<String>();
        // ShowItemsLog writes under the tag "Benzi", one line per entry in the order added and
        // indexed from 0.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Benzi")) {
            if (item.msg.startsWith("ShowItemsLog item_id_")) {
                shown.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("ShowItemsLog item_id_0:44 PurchaseTime_0:1000",
                "ShowItemsLog item_id_1:17 PurchaseTime_1:2000"), shown);
    }
}
