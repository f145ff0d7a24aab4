// Stand-in for the IronSource SDK's placement: the reward a rewarded video gives.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String mRewardName;
    private final int mRewardAmount;

    public Placement(String rewardName, int rewardAmount) {
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }
}
