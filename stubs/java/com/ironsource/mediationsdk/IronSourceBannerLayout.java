// Stand-in for the IronSource SDK's banner view: a blank view of the banner's size.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener mBannerListener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
    }

    public BannerListener getBannerListener() {
        return mBannerListener;
    }

    public void setBannerListener(BannerListener listener) {
        mBannerListener = listener;
    }
}
