/*
 * Runnable that asks the helper, once setup is done, for the purchases the user still owns. Each
 * owned known SKU other than the no-ads item is consumed and reported with status 4. Native code
 * is then told whether anything was found, and a failed query reports status 1 and false.
 */
package com.nornevan.bubble.sdkbridge;

import android.util.Log;

import in.app.billing.IabHelper;
import in.app.billing.IabResult;
import in.app.billing.Inventory;

class RestorePurchasesTask implements Runnable 
	{  
		public void run() 
		{
			try 
			{
				if (InAppPurchases.mHelper != null && InAppPurchases.mHelper.isSetupDone()) 
				{	
					InAppPurchases.mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() 
					{
						public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
						{
							if (result.isFailure()) // Handle failure
							{
								Log.i("BENZI","WTF? 1");
								InAppPurchases.callBackPurchaseSuccess(0, 1, "","");
								InAppPurchases.callBackRestorePurchases(false);
								return;
							}
							
							Boolean arePurchaseFound = false;
							
							for(String item : InAppPurchases.items.values())
							{
								boolean alreadyPurchased = inventory.getPurchase(item) != null;
								
								if(alreadyPurchased && InAppPurchases.reverseItems.get(inventory.getPurchase(item).getSku())!=InAppPurchases.NO_ADS_ID)
								{
									// IabHelper runs one async operation at a time. An item
									// skipped here is neither consumed nor reported, and does not
									// count as found.
									if (InAppPurchases.mHelper.isAsyncInProgress()) 
									{
										continue;
									}
									
									// Consumption is started before the report and its result is
									// not observed.
									InAppPurchases.mHelper.consumeAsync(inventory.getPurchase(item), null);
								
									Log.i("BENZI","WTF? 2");
									InAppPurchases.callBackPurchaseSuccess(InAppPurchases.reverseItems.get(item), 4,inventory.getPurchase(item).getToken(),inventory.getPurchase(item).getSku());
									arePurchaseFound = true;
								}
							}
							
							// Status 2 tells native code that no purchase was delivered; the
							// restore callback still follows.
							if(!arePurchaseFound)
							{
								Log.i("BENZI","WTF? 3");
								InAppPurchases.callBackPurchaseSuccess(0, 2, "","");
							}
							else
							{
								Log.i("Benzi","WTF?");
							}
							
							InAppPurchases.callBackRestorePurchases(arePurchaseFound);
						}
					});
				}
			} 
			catch (Exception e) {Log.d("RestorePurchases","exception on RestorePurchases");}
		}
	}
