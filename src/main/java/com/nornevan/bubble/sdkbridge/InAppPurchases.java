/*
 * Bridges in-app billing between the native game layer and Google Play, using IabHelper for
 * purchase flows and InAppBilling for buying and price lookups. The constructor builds the helper
 * and fills the static maps that translate integer item ids to store SKU strings and back; the
 * other static members read those maps, so the constructor must run before any purchase, price or
 * restore code. A purchase result reaches mPurchaseFinishedListener, which checks the developer
 * payload and queues the purchase. The queued purchase is then validated through the analytics
 * helper or passed straight to callBackAfterValidate, which takes it off the queue and reports to
 * native code on the UI thread. GetAllPrices fills the per-SKU prices on a background thread.
 */
package com.nornevan.bubble.sdkbridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.nornevan.bubble.R;
import com.nornevan.bubble.analytics.Analytics;
import com.nornevan.bubble.analytics.AppsFlyerAnalytics;
import com.nornevan.bubble.billing.InAppBilling;
import com.nornevan.bubble.game.BubbleShooterOriginal;

import in.app.billing.IabHelper;
import in.app.billing.IabResult;
import in.app.billing.Purchase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchases 
{
	/**
	 * Set on each constructor call and null before that; both task classes check it for null
	 * before use.
	 */
	public static IabHelper mHelper;
	public static double price = 0.00;
	static final int RC_REQUEST = 10001; 	// (arbitrary) request code for the purchase flow
	/**
	 * Maps integer item ids to store SKUs; stays null until FillConstDict runs.
	 */
	public static ConcurrentHashMap<Integer, String> items;
	private static final String exchangeServerKey = "YOUR_EXCHANGE_SERVER_KEY";
	/**
	 * Localized price strings keyed by item id, found by passing each returned SKU through
	 * reverseItems in GetAllPrices.
	 */
	public static ConcurrentHashMap<Integer, String>prices;
	public static String productId ="";
	/**
	 * Price in whole currency units keyed by SKU; GetAllPrices replaces this map with an empty one
	 * on every call.
	 */
	public static ConcurrentHashMap<String, Double> skuPrices;
	/**
	 * Inverse of items, mapping each SKU back to its integer id; the two maps must be kept in
	 * step.
	 */
	public static ConcurrentHashMap<String, Integer>reverseItems;
	public static String currentCurrency = "USD";
	public static String base64EncodedPublicKey;
	/**
	 * These four values are read from resources when the class is first loaded, so
	 * BubbleShooterOriginal._activity must already be set at that moment or class initialization
	 * fails.
	 */
	public static String starter_pack_discount_id=BubbleShooterOriginal._activity.getResources().getString(R.string.starter_pack_discount_id);
	public static Integer starter_pack_coins_amount=BubbleShooterOriginal._activity.getResources().getInteger(R.integer.starter_pack_coins_amount);
	public static Integer starter_pack_discount_percentage=BubbleShooterOriginal._activity.getResources().getInteger(R.integer.starter_pack_discount_percentage);
	public static Integer starter_pack_timing=BubbleShooterOriginal._activity.getResources().getInteger(R.integer.starter_pack_timing);


	/**
	 * Callers in this package pass a status as the second argument: 3 after a validated purchase,
	 * 4 for an item consumed during restore, 2 when nothing is delivered (cancel, failed
	 * validation, nothing to restore) and 1 on other failures. The non-delivery cases pass item 0
	 * and empty strings.
	 */
	public native static void callBackPurchaseSuccess(int prod,int ID, String purchase_token, String product_id_sku);
	public native static void callBackPurchaseFailed();
	public native static void callBackRestorePurchases(boolean arePurchasesFound);

	

	/**
	 * Integer item ids shared with native code; they are the keys of items, and the starter pack
	 * uses the literal id 17.
	 */
	public static final Integer NO_ADS_ID = 22;
	public static final Integer ARCEDXTRAMOVES = 29;
	public static final Integer MEGA_SALE_1 = 31;
	public static final Integer MEGA_SALE_2 = 32;
	public static final Integer EXCLUSIVE_SALE_1 = 33;
	public static final Integer EXCLUSIVE_SALE_2 = 34;
	public static final Integer EXCLUSIVE_SALE_3 = 35;

	public  static final Integer BEGINNER_BUNDLE=44;
	public  static final Integer SHOOTER_BUNDLE=45;
	public  static final Integer SUPER_BUNDLE=46;
	public  static final Integer MEGA_BUNDLE=47;
	public  static final Integer GIANT_BUNDLE=48;
	public  static final Integer LEGEND_BUNDLE=49;

	public  static final Integer MINI_COIN_PACK=50;
	public  static final Integer SMALL_COIN_PACK=51;
	public  static final Integer MEDIUM_COIN_PACK=52;
	public  static final Integer LARGE_COIN_PACK=53;
	public  static final Integer HUGE_COIN_PACK=54;
	public  static final Integer XL_COIN_PACK=55;

	/**
	 * The currency code is recorded once, from the first SKU detail GetAllPrices parses, and the
	 * flag keeps later entries from overwriting it.
	 */
	public static AtomicBoolean has_currency = new AtomicBoolean(false);
	public static AtomicReference<String> current_currency = new AtomicReference<String>("");
	public static AtomicReference<Double> exchangeRate = new AtomicReference<Double>((double)1);



	/**
	 * Purchases whose payload passed, waiting for validation; callBackAfterValidate removes the
	 * oldest, so validation results must arrive in the same order purchases were added.
	 */
	public static LinkedList<Purchase> purchaseQueue = new LinkedList<Purchase>();
	public static AppsFlyerAnalytics _AppsFlyerAnalytics = null;
	public static Analytics _Analytics = null;

	public InAppPurchases() 
	{
		// base64EncodedPublicKey should be YOUR APPLICATION'S PUBLIC KEY
		// (that you got from the Google Play developer console). This is not your
		// developer public key, it's the *app-specific* public key.
		
		base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		// InAppBilling is created before the helper; Buy, GetCurrency and the price getters all
		// delegate to it.
		InAppBilling.CreateInstance(BubbleShooterOriginal._activity);
		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(BubbleShooterOriginal._activity, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false); // enable debug logging (for a production application, you
								// should set this to false).
		
		this.FillConstDict();
		// The setup listener is created but setup is not started here
		new IabHelper.OnIabSetupFinishedListener() 
		{
			public void onIabSetupFinished(IabResult result) 
			{
				if (!result.isSuccess()) 
				{
				}
			}
		};
		// Must be assigned here because mPurchaseFinishedListener calls isEnabled on it without a
		// null check.
		_AppsFlyerAnalytics = AppsFlyerAnalytics.getInstance();
		if (_AppsFlyerAnalytics.isEnabled()) {
			_AppsFlyerAnalytics.checkAppsflyerValidationCallBack();
		}
	}
	
	/**
	 * Every SKU put into items is also put into reverseItems with the same id; adding a product
	 * needs both entries. The starter pack SKU comes from resources and is paired with id 17.
	 */
	private void FillConstDict()
	{
		items = new ConcurrentHashMap<Integer, String>();
		items.put(BEGINNER_BUNDLE, "beginners_pack");
		items.put(SHOOTER_BUNDLE, "shooter_pack");
		items.put(SUPER_BUNDLE, "super_pack");
		items.put(MEGA_BUNDLE, "mega_pack");
		items.put(GIANT_BUNDLE, "giant_pack");
		items.put(LEGEND_BUNDLE, "legend_pack");
		items.put(MINI_COIN_PACK, "mini_coin_pack");
		items.put(SMALL_COIN_PACK, "small_coin_pack");
		items.put(MEDIUM_COIN_PACK, "medium_coin_pack");
		items.put(LARGE_COIN_PACK, "large_coin_pack");
		items.put(HUGE_COIN_PACK, "huge_coin_pack");
		items.put(XL_COIN_PACK, "xl_coin_pack");
		items.put(NO_ADS_ID, "premium_pack");
		items.put(17,starter_pack_discount_id);
		items.put(ARCEDXTRAMOVES, "arcextra_moves_pack");
		reverseItems = new ConcurrentHashMap<String, Integer>();
		reverseItems.put("beginners_pack", BEGINNER_BUNDLE);
		reverseItems.put("shooter_pack", SHOOTER_BUNDLE);
		reverseItems.put("super_pack", SUPER_BUNDLE);
		reverseItems.put("mega_pack", MEGA_BUNDLE);
		reverseItems.put("giant_pack", GIANT_BUNDLE);
		reverseItems.put("legend_pack", LEGEND_BUNDLE);
		reverseItems.put("mini_coin_pack", MINI_COIN_PACK);
		reverseItems.put("small_coin_pack", SMALL_COIN_PACK);
		reverseItems.put("medium_coin_pack", MEDIUM_COIN_PACK);
		reverseItems.put("large_coin_pack", LARGE_COIN_PACK);
		reverseItems.put("huge_coin_pack", HUGE_COIN_PACK);
		reverseItems.put("xl_coin_pack", XL_COIN_PACK);
		reverseItems.put("premium_pack", NO_ADS_ID);
		reverseItems.put(starter_pack_discount_id, 17);
		reverseItems.put("arcextra_moves_pack", ARCEDXTRAMOVES);
		// The prices map starts empty and is filled only by GetAllPrices.
		prices = new ConcurrentHashMap<Integer, String>();
	}
	
	/**
	 * Returns at once; a background thread asks the billing service (API version 3, type "inapp")
	 * for details of every SKU in items and fills prices, skuPrices and the currency code.
	 */
	public void GetAllPrices()
	{
		// Replaced on the caller's thread before the worker starts, so a read right after this
		// call finds an empty map rather than the previous one or null.
		skuPrices = new ConcurrentHashMap<String, Double>();

		Thread t = new Thread(new Runnable(){
			public void run()
			{
				// Create the ArrayList that will be passed by the bundle
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(items.values()));
				Bundle skuDetails;

				try 
				{
					skuDetails = BubbleShooterOriginal.mService.getSkuDetails(3, BubbleShooterOriginal._activity.getPackageName(), "inapp", querySkus);
					String purchaseDataList = skuDetails.getString("INAPP_PURCHASE_DATA");
					int response = skuDetails.getInt("RESPONSE_CODE");
					// A response code of 0 is the Play billing success code; any other code leaves
					// the maps empty.
					if (response == 0) 
					{
						ArrayList<String> details = skuDetails.getStringArrayList("DETAILS_LIST");
						for (String thisResponse : details) 
						{
							try 
							{
								
								JSONObject object = new JSONObject(thisResponse);
								Log.i("benzi","benzi object " +object.toString());
								String sku = object.getString("productId");
								String price = object.getString("price");
								prices.put(reverseItems.get(sku), price);
								
								// The amount is given in millionths, so price_amount_micros
								// "1990000" gives 1990000 / 1000000 = 1.99.
								double priceAmount = Long.parseLong(object.getString("price_amount_micros"));
								priceAmount=priceAmount/1000000;
								
								skuPrices.put(sku, priceAmount);
								if(!has_currency.get())
								{
									current_currency.set(object.getString("price_currency_code"));
									has_currency.set(true);
								}

								
							} catch (JSONException e) 
							{
								e.printStackTrace();
								
							}

						}
					}
				} catch (Exception e) 
				{

				}
			}
		});
		t.setName("Thread-GetAllPrices");
		t.start();
	}
	
	/**
	 * Compares against the same literal that LaunchPurchaseTask passes to launchPurchaseFlow; the
	 * two must stay equal or every purchase is rejected.
	 */
	static boolean verifyDeveloperPayload(Purchase p) 
	{
		return p.getDeveloperPayload().equals("Z8khQdF7KxDr8jCJ");
	}
	
	/**
	 * Delegates to InAppBilling; logVariable is not passed on.
	 */
	public static void Buy(int item,String logVariable)
	{
		InAppBilling.Buy(item);
	}
	public static void SetValuesFirebase(){
	}




	/**
	 * Appends one record at index Items_count in the "Purchases_Log" preferences. With a count of
	 * 2, it writes Item_Id_2 and Purchase_Time_2 and sets the count to 3. commit writes
	 * synchronously.
	 */
	public static void AddItemToLog(Integer item_id, long PurchaseTime)
	{
		Log.i("Benzi", "AddItemToLog item_id:" +item_id + " PurchaseTime:" + PurchaseTime);
		SharedPreferences prefs = BubbleShooterOriginal._activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE);
        int items_count = prefs.getInt("Items_count", 0); 
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Item_Id_" + items_count, item_id);
        editor.putLong("Purchase_Time_" + items_count, PurchaseTime);
        editor.putInt("Items_count", items_count + 1);
        editor.commit();
	}
	
	/**
	 * Logs records 0 to Items_count - 1, skipping any whose id reads as the default 0.
	 */
	public static void ShowItemsLog()
	{
		SharedPreferences prefs = BubbleShooterOriginal._activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE);
        int items_count = prefs.getInt("Items_count", 0); 
        Log.i("Benzi", "ShowItemsLog items_count:" +items_count);
        for(int i=0;i<items_count;i++)
        {
        	int item_id_i = prefs.getInt("Item_Id_" + i, 0);
        	if(item_id_i != 0)
        	{
        		Log.i("Benzi", "ShowItemsLog item_id_" + i + ":" +item_id_i + " PurchaseTime_" + i + ":" +prefs.getLong("Purchase_Time_" + i, 0));
        	}
        	
        }
	}
	
	public static void RestorePurchases()
	{
	}
	
	/**
	 * Takes the oldest queued purchase before checking success, so a failed validation also
	 * removes one entry. With an empty queue, status 2 is reported even when success is true.
	 */
	public static void callBackAfterValidate(boolean success)
	{
		Purchase tmpPurchase = null;
		
		if(purchaseQueue.size() > 0){
			tmpPurchase = purchaseQueue.remove();
		}

		if(success && tmpPurchase!= null)
		{
			// A SKU missing from items is taken off the queue but nothing is reported to native
			// code.
			if(success && items.containsValue(tmpPurchase.getSku()))
			{
				final Purchase purchase = tmpPurchase;
				BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callBackPurchaseSuccess((Integer)reverseItems.get(purchase.getSku()), 3,purchase.getToken(),purchase.getSku());

						// Every item except the no-ads item is consumed so that it can be bought
						// again; the no-ads item stays owned. A null listener means the outcome of
						// consumption is not observed.
						if(reverseItems.get(purchase.getSku())!= NO_ADS_ID){
							mHelper.consumeAsync(purchase, null);
						}

						// The local log entry is written only after native code has been told of
						// the purchase.
						AddItemToLog(reverseItems.get(purchase.getSku()), purchase.getPurchaseTime());
					}
				});
			}
		}
		else{
			BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("BENZI","WTF? 6");
					callBackPurchaseSuccess(0, 2, "","");
				}
			});
		}
	}



	/**
	 * Receives the result of every purchase flow started by LaunchPurchaseTask.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
		public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) 
		{
			// Failures are reported on the UI thread, and the return keeps a failed result from
			// reaching payload verification.
			if (result.isFailure()) 
			{
				BubbleShooterOriginal._activity.runOnUiThread(new Runnable() 
				{
					public void run()
					{
						// -1005: purchase cancelled by the user
						if(result.getResponse()==-1005)
						{
							Log.i("BENZI","WTF? 4");
							callBackPurchaseSuccess(0, 2, "","");
						}
						// 7: item already owned
						else if (result.getResponse()==7)
						{
							RestorePurchases();
						}
						else
						{
							Log.i("BENZI","WTF? 5");
							callBackPurchaseSuccess(0, 1, "","");
							// Ends the helper's in-progress async operation so a later purchase or
							// query can start.
							mHelper.flagEndAsync();
						}
					}
				});

				return;
			}

            // Verify developer payload
            if (!verifyDeveloperPayload(purchase)) 
            {
            	// Routes a payload mismatch through the same queue path, ending in status 2.
            	callBackAfterValidate(false);
            }
            else //purchase is verified
			{
				// Queued before validation so that callBackAfterValidate finds it whether it is
				// called directly below or later.
				purchaseQueue.add(purchase);
				try{
					// Analytics errors are swallowed so that they cannot stop the purchase from
					// being delivered.
					if (_Analytics == null) {
						_Analytics = new Analytics();
					}
					Analytics.trackEventInAppPurchase(purchase);
				} catch (Exception e) {
				}
				// When the helper is disabled, the purchase is delivered right away as validated.
				if(_AppsFlyerAnalytics.isEnabled()) {
					AppsFlyerAnalytics.verifyDeveloperPayloadByApsFlayer(purchase);
				}
				else{
					callBackAfterValidate(true);
				}
			}
		}
	};
	/**
	 * The currency and price getters all delegate to InAppBilling.
	 */
	public static String GetCurrency()
	{
		return  InAppBilling.GetCurrency();
	}
	public static int GetStPackCoinsAmount()
	{
		return starter_pack_coins_amount;
	}
	public static int GetStPackPercentage()
	{
		return starter_pack_discount_percentage;
	}
	public static int GetStPackTiming()
		{
			return starter_pack_timing;
		}
	public static String GetLocalePrice(int item)
	{
		return InAppBilling.GetLocalePrice(item);
	}
	public static double GetLocalePriceWithoutCurrency(int item)
	{
		return InAppBilling.GetLocalePriceWithoutCurrency(item);
	}
	
	/**
	 * These instance wrappers post the native callbacks to the UI thread.
	 */
	public void CallBackPurchaseFailed()
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				callBackPurchaseFailed();
			}
		});
	}
	
	public void CallBackPurchaseSuccess(final int item, final int success, final String purchase, final String product_id_sku)
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				Log.i("BENZI","WTF? 11");
				callBackPurchaseSuccess(item, success,purchase,product_id_sku);
			}
		});
	}
}
