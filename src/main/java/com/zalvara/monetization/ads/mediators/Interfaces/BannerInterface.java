/*
 * Contract for a banner implementation such as IronSourceBanner; load failures go to the listener
 * given to setLoadListener.
 */
package com.zalvara.monetization.ads.mediators.Interfaces;

import com.google.android.gms.ads.AdListener;

public interface BannerInterface {
    void create();

    void destroy();

    int getHeight();

    boolean isLoaded();

    void onPause();

    void onResume();

    void refresh();

    void remove();

    void setLoadListener(AdListener loadListener);

    void show();
}
