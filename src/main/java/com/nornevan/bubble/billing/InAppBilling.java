/*
 * Connects the game to the Google Play Billing client so it can sell consumable packs. Static
 * entry points map the game's integer pack ids to store product ids, return prices and start
 * purchases. Purchases reported by the store are consumed, then credited to the game through the
 * native AddCoinsPack using a table of coins and boosts. A map keyed by product id and purchase
 * token, saved to a file, keeps each token from being credited twice and lets unfinished grants be
 * retried when the client next connects. Purchases whose consume fails are queued for a background
 * thread that reprocesses them. CreateInstance must run before any static call, because they all
 * dereference the shared instance.
 */
package com.nornevan.bubble.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers itself as the client's PurchasesUpdatedListener, so every purchase-flow result comes
 * back through onPurchasesUpdated.
 */
public class InAppBilling implements PurchasesUpdatedListener {
    /**
     * Game-side pack ids passed to Buy and the price getters; only ids registered in listItem by
     * the constructor are accepted.
     */
    private static final int NOADS_PACK = 22;

    private static final int ARCEDXTRAMOVES_PACK = 29;
    private static final int MEGA_SALE_1 = 31;
    private static final int MEGA_SALE_2 = 32;
    private static final int EXCLUSIVE_SALE_1 = 33;
    private static final int EXCLUSIVE_SALE_2 = 34;
    private static final int EXCLUSIVE_SALE_3 = 35;

    private static final int BEGINNER_PACK = 44;
    private static final int SHOOTER_PACK = 45;
    private static final int SUPER_PACK = 46;
    private static final int MEGA_PACK = 47;
    private static final int GIANT_PACK = 48;
    private static final int LEGEND_PACK = 49;
    private static final int MINI_COIN_PACK = 50;
    private static final int SMALL_COIN_PACK = 51;
    private static final int MEDIUM_COIN_PACK = 52;
    private static final int LARGE_COIN_PACK = 53;
    private static final int HUGE_COIN_PACK = 54;
    private static final int XL_COIN_PACK = 55;
    private static final int STARTER_DESCOUNT_PACK = 17;

    private static String LOGTAG = "_nornevan_debug_";

    private BillingClient billingClient;
    private static InAppBilling instance = null;
    /**
     * Product id to SkuDetails, filled by queryShop; it stays empty until the first successful
     * details query, and until then prices read as "Buy" or 0.
     */
    private ConcurrentHashMap<String, SkuDetails> listSkuDetails = new ConcurrentHashMap<String, SkuDetails>();
    /**
     * Pack id to product id; its keys are the ids buyItem and getItemDetails accept, and its
     * values are the products queryShop asks the store about.
     */
    private ConcurrentHashMap<Integer, String> listItem = new ConcurrentHashMap<Integer, String>();
    private static final int Billing_Status_None = 1;
    private static final int Billing_Status_Billing = 2;
    /**
     * Set to Billing when a purchase is requested, and reset on a purchase result, a disconnect or
     * a failed details query.
     */
    private int billing_status = Billing_Status_None;

    private static final int Client_Status_Connected = 1;
    private static final int Client_Status_Disconnected = 2;
    /**
     * Becomes Connected only after an OK setup and returns to Disconnected on a disconnect;
     * buyItem checks it together with isReady.
     */
    private int client_status = Client_Status_Disconnected;

    /**
     * Implemented in the game's native code; called once for each credited purchase, with the
     * values from listItemCoins.
     */
    public static native void AddCoinsPack(int coins, int boost1, int boost2);

    /**
     * Product ids waiting to be launched; doBuy pops the most recently pushed one, so requests are
     * served last in, first out.
     */
    private Stack<String> listBuyRequest = new Stack<String>();

    /**
     * Reward granted for one purchase: a coin count plus two boost counts.
     */
    class ItemCoin {
        public int coins;
        public int boost1;
        public int boost2;

        public ItemCoin(int coins, int boost1, int boost2) {
            this.coins = coins;
            this.boost1 = boost1;
            this.boost2 = boost2;
        }
    }
    /**
     * Product id to reward; every product id in listItem has an entry here.
     */
    private ConcurrentHashMap<String, ItemCoin> listItemCoins = new ConcurrentHashMap<String, ItemCoin>();

    //临时自动同步失败的列表
    private ConcurrentHashMap<String, Purchase> listFailedPurchase = new ConcurrentHashMap<>();
    //已经处理的purchase列表以防len:{purchase.Sku}#####{purchase.PurchaseToken} state:0=处理中，1=成功
    private ConcurrentHashMap<String, Integer> listSuccessfulPurchase = new ConcurrentHashMap<String, Integer>();

    /**
     * One runnable is shared by every consume failure; its start creates the thread only once.
     */
    private PurchaseSyncThread purchaseSyncThread = new PurchaseSyncThread();

    /**
     * The client is built with this object as the listener and with pending purchases enabled,
     * which means a purchase can arrive in a state other than PURCHASED.
     */
    public InAppBilling(Activity gameActivity) {
        super();
        activity = gameActivity;

        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();

        listItem.put(NOADS_PACK, "premium_pack");
        listItem.put(ARCEDXTRAMOVES_PACK, "arcextra_moves_pack");
        listItem.put(BEGINNER_PACK, "beginners_pack");
        listItem.put(SHOOTER_PACK, "shooter_pack");
        listItem.put(SUPER_PACK, "super_pack");
        listItem.put(MEGA_PACK, "mega_pack");
        listItem.put(GIANT_PACK, "giant_pack");
        listItem.put(LEGEND_PACK, "legend_pack");
        listItem.put(MINI_COIN_PACK, "mini_coin_pack");
        listItem.put(SMALL_COIN_PACK, "small_coin_pack");
        listItem.put(MEDIUM_COIN_PACK, "medium_coin_pack");
        listItem.put(LARGE_COIN_PACK, "large_coin_pack");
        listItem.put(HUGE_COIN_PACK, "huge_coin_pack");
        listItem.put(XL_COIN_PACK, "xl_coin_pack");
        listItem.put(STARTER_DESCOUNT_PACK, "firstgame_pack_discount");

        listItemCoins.put("premium_pack", new ItemCoin(30, 0, 0));
        listItemCoins.put("arcextra_moves_pack", new ItemCoin(30, 0, 0));
        listItemCoins.put("beginners_pack", new ItemCoin(30, 1, 1));
        listItemCoins.put("shooter_pack", new ItemCoin(50, 1, 1));
        listItemCoins.put("super_pack", new ItemCoin(100, 3, 3));
        listItemCoins.put("mega_pack", new ItemCoin(240, 6, 6));
        listItemCoins.put("giant_pack", new ItemCoin(500, 12, 12));
        listItemCoins.put("legend_pack", new ItemCoin(1100, 24, 24));
        listItemCoins.put("mini_coin_pack", new ItemCoin(20, 0, 0));
        listItemCoins.put("small_coin_pack", new ItemCoin(50, 0, 0));
        listItemCoins.put("medium_coin_pack", new ItemCoin(100, 0, 0));
        listItemCoins.put("large_coin_pack", new ItemCoin(240, 0, 0));
        listItemCoins.put("huge_coin_pack", new ItemCoin(500, 0, 0));
        listItemCoins.put("xl_coin_pack", new ItemCoin(1100, 0, 0));
        listItemCoins.put("firstgame_pack_discount", new ItemCoin(30, 0, 0));

        // The saved records are read before connecting so that checkSuccessfulPurchase, run in the
        // setup callback, also sees records from earlier runs.
        readSuccessfulPurchase();
        connectShop();
    }

    /**
     * Only the first call creates the instance; later calls with another activity are ignored.
     */
    public static void CreateInstance(Activity gameActivity) {
        if (instance == null) {
            instance = new InAppBilling(gameActivity);
        }
    }

    public static void Buy(int type) {
        instance.buyItem(type);
    }

    /**
     * Uses the NOADS_PACK details as the currency source and returns an empty string until the
     * details have been loaded.
     */
    public static String GetCurrency() {
        SkuDetails item = instance.getItemDetails(NOADS_PACK);
        if (item == null) {
            return "";
        }
        return item.getPriceCurrencyCode();
    }

    /**
     * Trims trailing zeros and then a trailing dot, but only when a dot appears after the first
     * character: "1.50" becomes "1.5", and "2.00" becomes "2." and then "2"; "10" and ".50" stay
     * unchanged.
     */
    private static String subZeroAndDot(String s){
        if(s != null && s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * Returns the store's formatted price string trimmed by subZeroAndDot, or "Buy" for an unknown
     * id or before the details arrive.
     */
    public static String GetLocalePrice(int type) {
        SkuDetails item = instance.getItemDetails(type);

        if (item == null) {
            return "Buy";
        }

        double p = item.getOriginalPriceAmountMicros();
        Double fPrice = p / 1000000.0d;
        return subZeroAndDot(item.getPrice());
    }

    /**
     * Converts micros to units, for example 990000 micros gives 0.99; returns 0 when no details
     * exist.
     */
    public static double GetLocalePriceWithoutCurrency(int type) {
        SkuDetails item = instance.getItemDetails(type);

        if (item == null) {
            return 0;
        }

        return item.getPriceAmountMicros() / 1000000.0d;
    }

    /**
     * Used for the files directory and to post the billing flow to the UI thread.
     */
    private Activity activity;

    /**
     * Called after a flow started by launchBillingFlow ends; only an OK result with a list goes on
     * to crediting, and every branch clears billing_status.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.i(LOGTAG, "onPurchasesUpdated|OK|");
            processPurchases(purchases);

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(LOGTAG, "onPurchasesUpdated|error|USER_CANCELED");
        } else {
            Log.i(LOGTAG, "onPurchasesUpdated|error|OTHER ERROR");
        }

        billing_status = Billing_Status_None;
    }

    /**
     * Unknown ids are logged and dropped; a known id is pushed onto listBuyRequest first, so the
     * reconnect path can still find it through doBuy after setup.
     */
    public void buyItem(final int id) {
        if (!listItem.containsKey(id)) {
            Log.i(LOGTAG, "buyItem|error|id=" + id);
            return;
        }

        billing_status = Billing_Status_Billing;

        String productId = listItem.get(id);
        listBuyRequest.push(productId);

        if (billingClient.isReady() && client_status != Client_Status_Disconnected) {
            doBuy();
        } else {
            connectShop();
        }
    }

    /**
     * Returns null for an id not in listItem and for a known id whose details have not been
     * fetched yet.
     */
    public SkuDetails getItemDetails(int id) {
        if (!listItem.containsKey(id)) {
            return null;
        }
        String productId = listItem.get(id);
        return listSkuDetails.get(productId);
    }

    /**
     * Does nothing when the client is not ready or nothing is queued; popping ensures each queued
     * request is launched at most once.
     */
    private void doBuy() {
        if (!billingClient.isReady()) {return;}
        if (listBuyRequest.size() == 0) {return;}

        String currProductId = listBuyRequest.pop();
        SkuDetails skuDetails = listSkuDetails.get(currProductId);
        launchBilling(skuDetails);
    }

    /**
     * An existing ready connection is ended before a new one is started. The setup callback does
     * nothing more on a non-OK code. On OK it first re-credits records left at state 0, then
     * either launches the queued buy, if details are cached, or fetches details first.
     */
    private void connectShop() {
        Log.i(LOGTAG, "connectShop|connecting");

        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(LOGTAG, "connectShop|SetupFinished|code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }

                checkSuccessfulPurchase();

                if (listSkuDetails.size() > 0) {
                    doBuy();
                } else {
                    queryShop();
                }
                // Set only after doBuy or queryShop has been started, and only on an OK setup.
                client_status = Client_Status_Connected;
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(LOGTAG, "connectShop|Disconnected");
                client_status = Client_Status_Disconnected;
                billing_status = Billing_Status_None;
            }
        });
    }

    /**
     * Queries every product in listItem as INAPP. On OK it caches the details, processes purchases
     * the store still reports as owned, and then launches any queued buy. On failure the queued
     * request stays on the stack.
     */
    private void queryShop() {
        List<String> skuList = new ArrayList<String> ();

        Iterator it = listItem.values().iterator();
        while( it.hasNext() ) {
            String skuId = (String) it.next();
            skuList.add(skuId);
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
            new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (int i=0; i<skuDetailsList.size(); i++) {
                            SkuDetails skuDetails = skuDetailsList.get(i);
                            listSkuDetails.put(skuDetails.getSku(), skuDetails);
                        }

                        queryPurchases();
                        doBuy();
                        return;
                    }

                    billing_status = Billing_Status_None;
                }
             }
        );
    }

    /**
     * launchBillingFlow opens the store's purchase screen over the activity, so it runs through
     * runOnUiThread. Its response code is only logged; the actual purchase result arrives later in
     * onPurchasesUpdated.
     */
    class LaunchBillingFlowUIWork implements Runnable {
        private Activity activity;
        private SkuDetails skuDetails;

        public LaunchBillingFlowUIWork(Activity act, SkuDetails sk) {
            activity = act;
            skuDetails = sk;
        }

        @Override
        public void run() {

            try {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
                int responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Log.i(LOGTAG, "launchBillingFlow|responseCode=ITEM_ALREADY_OWNED");
                } else if (responseCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                    Log.i(LOGTAG, "launchBillingFlow|responseCode=ITEM_UNAVAILABLE");
                } else if (responseCode == 4) {
                    Log.i(LOGTAG, "launchBillingFlow|responseCode=ITEM_UNAVAILABLE");
                } else {
                    Log.i(LOGTAG, "launchBillingFlow|responseCode=" + responseCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void launchBilling(final SkuDetails skuDetails) {
        activity.runOnUiThread(
            new LaunchBillingFlowUIWork(activity, skuDetails)
        );
    }

    /**
     * Consuming lets the pack be bought again. The pack is credited whether or not the consume
     * succeeds; on failure the purchase is also queued and the sync thread started. The
     * sku#####token key in purchaseSuccess stops the retry from crediting it a second time.
     */
    private void consumePurchase(final Purchase purchase) {

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(LOGTAG, "consumePurchase|OK|consume_purchase=" +purchase.getSku() + ",purchaseToken=" + purchaseToken);

                    purchaseSuccess(purchase.getSku(), purchase.getPurchaseToken());

                } else {
                    Log.i(LOGTAG, "consumePurchase|error|consume_purchase=" +purchase.getSku() + ",purchaseToken=" + purchaseToken);

                    //consume失败给行添加成功，并且在记录listFailedPurchase下一次，尝试自动同步这客户消费
                    purchaseSuccess(purchase.getSku(), purchase.getPurchaseToken());

                    // Keyed by purchase token, so repeated failures of the same purchase keep a
                    // single entry.
                    addFailedPurchases(purchase);
                    purchaseSyncThread.start();
                }
            }
        };

        //只需要计费的商品需要这样做，未计量的不需要
        billingClient.consumeAsync(consumeParams, listener);
    }


    /**
     * Purchases in any state other than PURCHASED, such as pending ones, are skipped; crediting
     * happens later in the consume callback, not here.
     */
    private void processPurchases(List<Purchase> purchasesList) {
        for (int i=0; i<purchasesList.size(); i++) {
            Purchase purchase = purchasesList.get(i);
            Log.i(LOGTAG, "recv_purchase=" +purchase.getSku());
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                Log.i(LOGTAG, "recv_purchase|not purchased|state=" + purchase.getPurchaseState());
                continue;
            }
            consumePurchase(purchase);
        }
    }

    /**
     * Credits a pair only if it is absent or at state 0. Example: the first call for
     * "mega_pack#####T" stores 0, adds 240 coins and 6 and 6 boosts, then stores 1; a second call
     * with token T finds 1 and skips the credit.
     */
    private void purchaseSuccess(String sku, String purchaseToken) {
        ItemCoin itemCoin = listItemCoins.get(sku);

        Log.i(LOGTAG, "addItemCoin," + itemCoin.coins + "|" + itemCoin.boost1 + "|" + itemCoin.boost2);

        String splitCh = "#####";
        String key = sku +splitCh+ purchaseToken;
        if (!listSuccessfulPurchase.containsKey(key) || listSuccessfulPurchase.get(key) == 0) {
            listSuccessfulPurchase.put(key, 0);
            AddCoinsPack(itemCoin.coins, itemCoin.boost1, itemCoin.boost2);
            listSuccessfulPurchase.put(key, 1);
        }
        // The file is rewritten on every call, including calls that skipped the credit.
        writeSuccessfulPurchase();
    }

    /**
     * File layout: an int entry count, then a UTF key and an int state for each entry, written
     * over the whole file in the app's files directory; errors are printed and otherwise ignored.
     */
    private void writeSuccessfulPurchase() {
        String app_cacheDirPath = activity.getFilesDir().getAbsolutePath();
        String filepath = app_cacheDirPath + "/_i_a_b_.bin";
        File writefile = new File(filepath);

        String splitCh = "#####";

        try {
            FileOutputStream fos = new FileOutputStream(writefile);
            java.io.DataOutputStream dos = new java.io.DataOutputStream(fos);

            Iterator it = listSuccessfulPurchase.keySet().iterator();
            // The count goes first because readSuccessfulPurchase loops exactly that many times.
            dos.writeInt(listSuccessfulPurchase.size());
            while( it.hasNext() ) {
                String key = (String) it.next();
                String sku = key.split(splitCh)[0];

                dos.writeUTF(key);
                dos.writeInt(listSuccessfulPurchase.get(key));
            }
            dos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file leaves the map empty. Entries are read in the writer's order, and an
     * exception stops reading while keeping the entries already loaded.
     */
    private void readSuccessfulPurchase() {
        String app_cacheDirPath = activity.getFilesDir().getAbsolutePath();
        String filepath = app_cacheDirPath + "/_i_a_b_.bin";
        try {
            File readfile = new File(filepath);

            if (!readfile.exists()) {
                return;
            }
            FileInputStream fis = new FileInputStream(readfile);
            java.io.DataInputStream dis = new java.io.DataInputStream(fis);

            Iterator it = listSuccessfulPurchase.keySet().iterator();
            int size = dis.readInt();
            for (int i=0; i<size; i++) {
                String key = dis.readUTF();
                int stat = dis.readInt();
                listSuccessfulPurchase.put(key, stat);
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each OK setup and calls purchaseSuccess for entries still at state 0.
     * purchaseSuccess changes the map during this loop, which ConcurrentHashMap's weakly
     * consistent iterator allows without throwing.
     */
    private void checkSuccessfulPurchase() {
        Iterator it = listSuccessfulPurchase.keySet().iterator();

        String splitCh = "#####";

        while( it.hasNext() ) {
            String key = (String) it.next();
            // Splitting the stored key on the separator gives the sku at index 0 and the token at
            // index 1, the reverse of how purchaseSuccess built it.
            String[] listInfo = key.split(splitCh);

            String sku = listInfo[0];
            String token = listInfo[1];
            int value = listSuccessfulPurchase.get(key);

            if (value == 0) {
                Log.i(LOGTAG, "try addHistoryPurchase1=" +sku+ "," + token);
                purchaseSuccess(sku, token);
                Log.i(LOGTAG, "try addHistoryPurchase2=" +sku+ "," + token);
            }
        }
    }

    /**
     * Reads the client's synchronous list of owned INAPP purchases and passes them to
     * processPurchases, so purchases that are still unconsumed get consumed here;
     * listSuccessfulPurchase prevents them from being credited twice.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult res = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> list = res.getPurchasesList();
        if (list != null) {
            Log.i(LOGTAG, "queryPurchases|size=" + list.size());

            for (int i=0; i<list.size(); i++) {
                Purchase purchase = list.get(i);
            }
            processPurchases(list);
        }
    }

    private void addFailedPurchases(Purchase purchase) {
        listFailedPurchase.put(purchase.getPurchaseToken(), purchase);
    }

    private void removeFailedPurchases(Purchase purchase) {
        listFailedPurchase.remove(purchase.getPurchaseToken());
    }

    /**
     * Wakes every checkDelayMS, 10 seconds. Each round that finds queued failures either
     * reconnects or reprocesses them, counting down maxSyncCount from 10. Once the count reaches 0
     * or the queue is empty, the loop only sleeps.
     */
    class PurchaseSyncThread implements Runnable
    {
        private int checkDelayMS = 10000;
        private int maxSyncCount = 10;
        private Thread thread = null;
        public PurchaseSyncThread() {

        }

        public void start() {
            if (thread == null) {
                thread = new Thread(this);
                thread.start();
            }
        }

        /**
         * Starts connectShop and then polls isReady once a second for up to 100 seconds (100 *
         * 1000 ms), returning whether the client became ready.
         */
        private boolean reConnect() {
            final int reConnectDelayMs = 100 * 1000;
            long startTime = System.currentTimeMillis();

            connectShop();

            while (!billingClient.isReady()) {
                if (System.currentTimeMillis() - startTime >= reConnectDelayMs) {
                    break;
                }

                try {
                    Log.i(LOGTAG, "Wait for the billingClient to connect ..." + "|" + (System.currentTimeMillis() - startTime));
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }
            return billingClient.isReady();
        }

        /**
         * Takes a snapshot and clears the queue before reprocessing; any purchase whose consume
         * fails again is re-added by the consume callback.
         */
        private void syncPurchase() {
            List<Purchase> list = new LinkedList<>();
            Iterator it = listFailedPurchase.values().iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase)it.next();
                list.add(purchase);
            }

            listFailedPurchase.clear();

            processPurchases(list);
        }

        @Override
        public void run() {
            // continue still runs the finally block, so even idle rounds sleep checkDelayMS before
            // checking again.
            while (true) {
                try {
                    if (maxSyncCount <= 0) {continue;}
                    if (listFailedPurchase.size() <= 0) {continue;}

                    if (!billingClient.isReady()) {
                        Log.i(LOGTAG, "PurchaseSyncThread|billingClient reconnect|" + maxSyncCount);
                        reConnect();
                    } else {
                        Log.i(LOGTAG, "PurchaseSyncThread|syncPurchase|" + maxSyncCount);
                        syncPurchase();
                    }
                    // Reconnect rounds count too: three reconnects followed by one sync use 4 of
                    // the 10 attempts.
                    --maxSyncCount;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        Thread.sleep(checkDelayMS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
