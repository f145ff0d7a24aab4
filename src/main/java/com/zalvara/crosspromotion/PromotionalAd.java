/*
 * Data for one promotional ad: its text fields, store link, downloaded bitmaps and their byte
 * copies, plus the weighting and per-unit view caps used by AdUnitManagement.
 */
package com.zalvara.crosspromotion;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PromotionalAd {
    public String ad = null;
    public String button = null;
    public String link = null;
    public String promoName = null;
    public String store_id = null;
    public Bitmap ad_image = null;
    public Bitmap button_image = null;
    /**
     * Byte copies filled in by CrossPromotionBridge.adForUnit.
     */
    public  byte[] ad_image_arr = null;
    public  byte[] button_image_arr = null;
    /**
     * Set by PromotionalAdButtonFetch once the ad image and any needed button image arrive; only
     * loaded ads refill a unit's queue.
     */
    public boolean loaded = false;
    /**
     * Draw weight in ticketPicking: an ad with 3 tickets is three times as likely as one with 1.
     */
    public int tickets = 1;
    /**
     * Cap per unit name. No entry or a negative value keeps the ad out of that unit, 0 means
     * unlimited, and a positive value caps the saved show count.
     */
    public Map<String,Integer> max_views = new HashMap<>();

    public PromotionalAd()
    {

    }

    @Override
    public String toString() {
        return "PromotionalAd{" +
                "ad='" + ad + '\'' +
                ", button='" + button + '\'' +
                ", link='" + link + '\'' +
                ", promoName='" + promoName + '\'' +
                ", store_id='" + store_id + '\'' +
                ", ad_image=" + ad_image +
                ", button_image=" + button_image +
                ", ad_image_arr=" + Arrays.toString(ad_image_arr) +
                ", button_image_arr=" + Arrays.toString(button_image_arr) +
                ", loaded=" + loaded +
                ", tickets=" + tickets +
                ", max_views=" + max_views +
                '}';
    }
}
