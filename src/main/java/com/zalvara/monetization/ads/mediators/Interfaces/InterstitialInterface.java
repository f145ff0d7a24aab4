/*
 * An interstitial implementation that is created, loaded and shown, exposes its load and show
 * state, and reports to its listener.
 */
package com.zalvara.monetization.ads.mediators.Interfaces;

public interface InterstitialInterface {
    void create(int adUnit);

    void create();

    void destroy();

    boolean isLoaded();

    boolean isLoading();

    boolean isShowing();

    void load();

    void setListener(InterstitialListenerInterface listenerInterface);

    void show();
}
