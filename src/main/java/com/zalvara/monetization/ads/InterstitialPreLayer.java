package com.zalvara.monetization.ads;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.zalvara.global_module.Logger;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;
import com.zalvara.monetization.ads.mediators.Interfaces.InterstitialInterface;

/**
 * A plain layer over the activity content, put up while an interstitial shows and taken down when
 * the game is told the ad finished, so the game is not seen or touched in between. Remote config
 * use_pre_interstitial_layer turns it off.
 */
public class InterstitialPreLayer {
    private View mLayer;

    /**
     * Only for an interstitial that reports itself showing; a second call while the layer is up
     * does nothing.
     */
    public void showPreInterstitial(ViewGroup contentView, InterstitialInterface interstitial) {
        if (contentView == null || interstitial == null || !interstitial.isShowing() || mLayer != null) {
            return;
        }
        if (!RemoteConfigManger.getInstance().shouldShowPreInterstitialLayer()) {
            Logger.logmsg(Logger.PRE_INTERSTITIAL_CONFIG, "Pre interstitial layer is off");
            return;
        }
        mLayer = new View(contentView.getContext());
        mLayer.setBackgroundColor(Color.BLACK);
        // Takes the touches meant for the game underneath.
        mLayer.setClickable(true);
        contentView.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismissPreInterstitial() {
        if (mLayer == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mLayer.getParent();
        if (parent != null) {
            parent.removeView(mLayer);
        }
        mLayer = null;
    }
}
