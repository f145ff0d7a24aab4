/*
 * Callback told which promotional ad was dismissed.
 */
package com.zalvara.crosspromotion;

public interface CrossPromotionTracker {
    public void adDissmissed(PromotionalAd ad);
}
