/*
 * Static entry points for outside callers, each resolving ads by name or unit through the
 * CrossPromotion singleton. Most methods wrap the call in try/catch and turn any exception into
 * null, false or no effect. adForUnit also copies the ad and button bitmaps into byte arrays on
 * the returned PromotionalAd. Unit names starting with Carousel pick from the filtered ad list by
 * index rather than from a unit, and startCpCarousel launches CarouselActivity sized to the
 * current activity's window.
 */
package com.zalvara.crosspromotion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zalvara.crosspromotion.carousel.CarouselActivity;
import com.zalvara.crosspromotion.carousel.CarouselAdsManger;

import java.util.List;

public class CrossPromotionBridge {
    public static VersionUpdateData getVersionUpdateData()
    {
        try {
            return CrossPromotion.getInstance().getVersionUpdateData();
        }catch (Exception err)
        {
            return null;
        }
    }

    /**
     * Returns false when no ad has cp_name or the call throws. True means the ad was handed to
     * showButtonAd with the current running activity.
     */
    public static boolean showButtonAd(String cp_name,String ad_unit_name)
    {
        try {
            PromotionalAd ad = CrossPromotion.getInstance().adByName(cp_name);
            if (ad == null)
                return false;
            CrossPromotion.getInstance().showButtonAd(ad, ad_unit_name, CrossPromotion.getInstance().getCurrRunningActivity());
            return true;
        }catch (Exception err)
        {
            return false;
        }
    }

    /**
     * adShown, adClicked and openLink each look the ad up by name and do nothing when it is absent
     * or the call throws.
     */
    public static void adShown(String cp_name,String ad_unit_name)
    {
        try {
            PromotionalAd ad = CrossPromotion.getInstance().adByName(cp_name);
            if (ad == null)
                return;
            CrossPromotion.getInstance().adShown(ad, ad_unit_name);
        }catch (Exception err)
        {
        }
    }

    public static void adClicked(String cp_name,String ad_unit_name)
    {
        try {
            PromotionalAd ad = CrossPromotion.getInstance().adByName(cp_name);
            if (ad == null)
                return;
            CrossPromotion.getInstance().adClicked(ad, ad_unit_name);
        }catch (Exception err)
        {
        }
    }

    public static void openLink(String cp_name,String ad_unit_name)
    {
        try {
            PromotionalAd ad = CrossPromotion.getInstance().adByName(cp_name);
            if (ad == null)
                return;
            CrossPromotion.getInstance().nativeOpen(ad, ad_unit_name);
        }catch (Exception err)
        {
        }
    }

    public static void extraDelay()
    {
        try {
            CrossPromotion.getInstance().extraDelay();
        }catch (Exception err)
        {
        }
    }

    /**
     * Carousel units return an ad only when both its ad and button image arrays end up non-empty.
     * Other units go to CrossPromotion.adForUnit, which receives the running activity only when
     * need_activity is set.
     */
    public static PromotionalAd adForUnit(String ad_unit_name,boolean need_activity)
    {
        if (ad_unit_name.startsWith("Carousel")){
            int ad_index;
            // Carousel is eight letters, so index 8 is the character right after it: Carousel2
            // yields 2.
            char char_index = ad_unit_name.charAt(8);
            ad_index = Character.getNumericValue(char_index);
            //sanity check
            List<PromotionalAd> promotionalAds = CarouselAdsManger.removeCorruptedPromotionalAds(CrossPromotion.getInstance().getCurrRunningActivity(),CrossPromotion.getAllAds());
            if(!CarouselAdsManger.isListOfPromotionalAdsValid(promotionalAds))
                return null;
            PromotionalAd ad = promotionalAds.get(ad_index);
            if(ad != null)
            {
                ad.ad_image_arr = CrossPromotion.BitmapToByteArray(ad.ad_image);
                if( ad.ad_image_arr == null || ad.ad_image_arr.length == 0)
                    return null;
                Bitmap button_image = ad.button_image;
                // Without a button bitmap, button_image_arr keeps whatever an earlier call stored,
                // and the check below still requires it to be non-empty.
                if(button_image != null)
                    ad.button_image_arr = CrossPromotion.BitmapToByteArray(button_image);
                if(ad.button_image_arr == null || ad.button_image_arr.length <= 0)
                    return null;
                return ad;
            }

        }else {
            try {
                // With need_activity false, null is passed, so CrossPromotion gets no activity for
                // this call.
                PromotionalAd ad = CrossPromotion.getInstance().adForUnit(ad_unit_name, need_activity ? CrossPromotion.getInstance().getCurrRunningActivity() : null);
                if (ad != null)
                    ad.ad_image_arr = CrossPromotion.BitmapToByteArray(ad.ad_image);
                if (ad.button_image != null)
                    ad.button_image_arr = CrossPromotion.BitmapToByteArray(ad.button_image);
                return ad;
            } catch (Exception err) {
                return null;
            }
        }
        return null;
    }

    public static boolean hasAdForUnit(String ad_unit_name)
    {
        try {
            return CrossPromotion.getInstance().hasAdForUnit(ad_unit_name);
        }catch (Exception err)
        {
            return false;
        }
    }

    public static void adDissmissed()
    {
        try {
            CrossPromotion.getInstance().adDissmissed();
        }catch (Exception err)
        {
        }
    }

    public static void  setPromotionalAdsEnabled (boolean enabled )
    {
        try {
            CrossPromotion.getInstance().setPromotionalAdsEnabled(enabled);
        }catch (Exception err)
        {
        }
    }

    public static boolean getPromotionalAdsEnabled()
    {
        try {
            return CrossPromotion.getInstance().getPromotionalAdsEnabled();
        }catch (Exception err)
        {
            return false;
        }
    }

    public static PromotionalAd gameResumed(boolean came_from_launch)
    {
        try {
            return CrossPromotion.getInstance().onResume(came_from_launch);
        }catch (Exception err)
        {
            return null;
        }
    }

    public static void startCpCarousel() {
        List<PromotionalAd> promotionalAds = CarouselAdsManger.removeCorruptedPromotionalAds(CrossPromotion.getInstance().getCurrRunningActivity(),CrossPromotion.getAllAds());
        // Nothing is started when the filtered list is invalid; the reason goes to the Carousel
        // log.
        if(!CarouselAdsManger.isListOfPromotionalAdsValid(promotionalAds)) {
            Logger.logMsg(CrossPromotion.getInstance().getCurrRunningActivity(), Logger.CAROUSEL
                    , "CrossPromotion bridge - Trying to start CP Carouse; but List of promotional ads is empty or null. aborting");
            return;
        }
        //Start Carousel
        Activity cur_act = CrossPromotion.getInstance().getCurrRunningActivity();
        Intent appInfo = new Intent(cur_act, CarouselActivity.class);
        // The decor view size in pixels as currently laid out, passed to CarouselActivity under
        // the two extras keys.
        int screen_height = cur_act.getWindow().getDecorView().getHeight();
        int screen_width = cur_act.getWindow().getDecorView().getWidth();
        appInfo.putExtra("intent_key_screen_height",screen_height);
        appInfo.putExtra("intent_key_screen_width",screen_width);
        cur_act.startActivity(appInfo);
    }

    public static int getNumberOfPromotionalAds()
    {
        // Counts the ads left after corrupted ones are removed, which is the same list the
        // carousel uses.
        return CarouselAdsManger.removeCorruptedPromotionalAds(CrossPromotion.getInstance().getCurrRunningActivity(),CrossPromotion.getAllAds()).size();
    }

    public static int getCpCarouseleInActiveTime()
    {
        // Narrowed to int, dropping any fraction or high bits.
        return (int)CrossPromotion.getInstance().getCpCArouselInactiveTime();
    }
}
