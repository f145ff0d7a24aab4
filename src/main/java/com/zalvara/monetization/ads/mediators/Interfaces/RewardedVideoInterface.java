/*
 * A rewarded video implementation: it loads, shows for a named zone, reports to its listener and
 * follows lifecycle calls.
 */
package com.zalvara.monetization.ads.mediators.Interfaces;

public interface RewardedVideoInterface {
    CharSequence getMediatorName();

    boolean canShow();

    void hide();

    void load();

    void onDestroy();

    void onPause();

    void onResume();

    void setListener(RewardedVideoListenerInterfce listener);

    void show(String zone);
}
