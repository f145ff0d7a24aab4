// Stand-in for Google Mobile Ads' RewardItem: the reward a watched video grants.
package com.google.android.gms.ads.reward;

public final class RewardItem {
    private final int mAmount;

    RewardItem(int amount) {
        mAmount = amount;
    }

    public int getAmount() {
        return mAmount;
    }
}
