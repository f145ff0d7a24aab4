package com.zalvara.crosspromotion.carousel;

import android.app.Activity;

import com.zalvara.crosspromotion.Logger;
import com.zalvara.crosspromotion.PromotionalAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the promotional ads the carousel can use: loaded, with both the ad and the button image.
 */
public class CarouselAdsManger {
    /**
     * Returns a new list of the usable ads, in their original order; the given list is left as it is.
     */
    public static List<PromotionalAd> removeCorruptedPromotionalAds(Activity activity, List<PromotionalAd> promotionalAds)
    {
        List<PromotionalAd> validAds = new ArrayList<>();
        if (promotionalAds == null)
            return validAds;
        synchronized (promotionalAds) {
            for (PromotionalAd ad : promotionalAds) {
                if (ad != null && ad.loaded && ad.ad_image != null && ad.button_image != null)
                    validAds.add(ad);
                else
                    Logger.logMsg(activity, Logger.CAROUSEL, "Carousel - removing corrupted promotional ad " + ad);
            }
        }
        return validAds;
    }

    public static boolean isListOfPromotionalAdsValid(List<PromotionalAd> promotionalAds)
    {
        return promotionalAds != null && !promotionalAds.isEmpty();
    }
}
