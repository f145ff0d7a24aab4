/*
 * Receives a downloaded image for one promotional ad and stores it as the ad bitmap or the button
 * bitmap, depending on is_ad. The ad is marked loaded once it has its ad image and either no
 * button, an empty button, or a button image. It is then offered to every ad unit, each of which
 * applies its own appendAd rules.
 */
package com.zalvara.crosspromotion;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.Map;

class PromotionalAdButtonFetch implements ImageLoader.ImageListener {
    PromotionalAd ad;
    boolean is_ad;
    Context ctx;
    Map<String,AdUnitManagement> adUnits;
    public PromotionalAdButtonFetch(PromotionalAd ad,boolean is_ad,Context ctx,Map<String,AdUnitManagement> adUnits)
    {
        this.ad = ad;
        this.is_ad = is_ad;
        this.ctx = ctx;
        this.adUnits = adUnits;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String msg = "onErrorResponse failed to load cp , error : "+error.getMessage();
        Logger.logMsg(ctx, Logger.AD_LOADING,msg);
        // A failed image leaves the ad unloaded, so no unit receives it.
        ad.loaded = false;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Immediate deliveries are skipped; only the later response assigns a bitmap.
        if(isImmediate)
            return;
        // An ad that is already loaded is not appended again when its other image callback
        // arrives.
        if(ad.loaded)
            return;

        Bitmap img = response.getBitmap();
        if(is_ad)
            ad.ad_image = img;
        else
            ad.button_image = img;


        //check cp was fully loaded
        if(ad.ad_image == null)
            return;
        if(ad.button == null)
        {
            ad.loaded = true;
        }else {
            if (ad.button_image != null || ad.button.isEmpty())
                ad.loaded = true;
        }

        if(!ad.loaded)
            return;

        //insert ad to group
        synchronized (adUnits) {
            // Iterates while holding the lock on the shared map, offering the ad to every unit.
            for (Map.Entry<String, AdUnitManagement> entry : adUnits.entrySet()) {
                entry.getValue().appendAd(ad);
            }
        }
    }
}
