// Stand-in for Google Mobile Ads' RewardedVideoAd: a load fills with a blank video unless noFill is set (tests set it);
// show reports opened and started, then after SHOW_MILLIS completed, the reward and closed, as a user watching it to the end.
// Callbacks arrive later on the main looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedVideoAd {
    /** When true, every load ends in onRewardedVideoAdFailedToLoad(3), no fill. */
    public static boolean noFill = false;
    static final long SHOW_MILLIS = 500;
    private static final int ERROR_CODE_NO_FILL = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private boolean mLoading;
    private boolean mLoaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public ResponseInfo getResponseInfo() {
        return mLoaded ? new ResponseInfo(AdMobAdapter.class.getName()) : null;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (mLoading) return;
        mLoading = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                if (noFill) {
                    if (mListener != null) mListener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                } else {
                    mLoaded = true;
                    if (mListener != null) mListener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            Log.w("RewardedVideoAd", "show called before the video loaded");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) return;
                mListener.onRewardedVideoAdOpened();
                mListener.onRewardedVideoStarted();
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A watched video is used up.
                mLoaded = false;
                if (mListener == null) return;
                mListener.onRewardedVideoCompleted();
                mListener.onRewarded(new RewardItem(1));
                mListener.onRewardedVideoAdClosed();
            }
        }, SHOW_MILLIS);
    }

    /** No playback runs between shows, so pausing and resuming change nothing. */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        mListener = null;
        mLoaded = false;
    }
}
