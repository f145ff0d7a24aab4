/*
 * Told when video availability changes and when a zone's video ends.
 */
package com.zalvara.monetization.ads.mediators.Interfaces;

public interface RewardedVideoListenerInterfce {
    void videoAvailable(boolean isAvailable);

    void videoFinished(String zone, boolean isSkiped);
}
