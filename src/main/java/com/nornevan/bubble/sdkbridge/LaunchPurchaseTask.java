/*
 * Runnable that starts a Play purchase flow for one integer item id: it looks up the SKU in
 * InAppPurchases.items, logs its known price and id, notifies CrossPromotion, then launches the
 * flow, whose result goes to mPurchaseFinishedListener.
 */
package com.nornevan.bubble.sdkbridge;

import com.zalvara.crosspromotion.CrossPromotion;
import com.zalvara.global_module.Logger;
import com.nornevan.bubble.game.BubbleShooterOriginal;

class LaunchPurchaseTask implements Runnable 
	{
		final int item;
		final String logVariable;

		LaunchPurchaseTask(int it, String logVar) 
		{
			item = it;
			logVariable = logVar;
		}

		public void run() 
		{
			if (InAppPurchases.mHelper != null) 
			{
				try 
				{
					// Returns silently if the constructor has not run yet or the id has no SKU.
					if(InAppPurchases.items == null || InAppPurchases.items.get(item) == null)
					{
						return;
					}

					if(InAppPurchases.skuPrices != null && InAppPurchases.reverseItems!= null)
					{
						Logger.LogMessage(logVariable, InAppPurchases.items.get(item) + " price: " + String.valueOf(InAppPurchases.skuPrices.get(InAppPurchases.items.get(item))) + " : " + String.valueOf(InAppPurchases.reverseItems.get(InAppPurchases.items.get(item))), false);
					}

					CrossPromotion.nativeOpened();
					
					// The payload literal must equal the one checked in verifyDeveloperPayload.
					// Exceptions caught below end the task without any native callback.
					InAppPurchases.mHelper.launchPurchaseFlow(BubbleShooterOriginal._activity, InAppPurchases.items.get(item), InAppPurchases.RC_REQUEST,
							InAppPurchases.mPurchaseFinishedListener, "Z8khQdF7KxDr8jCJ");
				}
				catch (IllegalStateException e){}
				catch (NullPointerException e){}
			}
		}
	}
