// Stand-in for Google Mobile Ads' AdView (banner): a load fills with a blank grey ad unless noFill is set (tests set it);
// a tap reports clicked, opened and left application. Callbacks arrive later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends View {
    /** When true, every load ends in onAdFailedToLoad(3), no fill. */
    public static boolean noFill = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public AdListener getAdListener() {
        return mAdListener;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public String getMediationAdapterClassName() {
        return mLoaded ? AdMobAdapter.class.getName() : null;
    }

    public void loadAd(AdRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) return;
                if (noFill) {
                    if (mAdListener != null) mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    mLoaded = true;
                    invalidate();
                    if (mAdListener != null) mAdListener.onAdLoaded();
                }
            }
        });
    }

    /** No refresh runs in the stand-in, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (mLoaded) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mAdListener == null) return;
                    mAdListener.onAdClicked();
                    mAdListener.onAdOpened();
                    mAdListener.onAdLeftApplication();
                }
            });
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAdSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(mAdSize.getWidthInPixels(getContext()), widthMeasureSpec),
                resolveSize(mAdSize.getHeightInPixels(getContext()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLoaded) canvas.drawColor(Color.LTGRAY);
    }
}
