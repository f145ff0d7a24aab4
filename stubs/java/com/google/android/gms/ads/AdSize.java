// Stand-in for Google Mobile Ads' AdSize: banner sizes in dp; smart banners take the full width and a height by screen height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    private static final int FULL_WIDTH = -1;
    private static final int AUTO_HEIGHT = -2;
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** The standard banner height that fits the width: 50 dp, 60 dp from 468 dp, 90 dp from 728 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = width >= 728 ? 90 : width >= 468 ? 60 : 50;
        return new AdSize(width, height);
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int heightDp = mHeight;
        if (heightDp == AUTO_HEIGHT) {
            float screenHeightDp = metrics.heightPixels / metrics.density;
            heightDp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
        }
        return Math.round(heightDp * metrics.density);
    }

    int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return mWidth == FULL_WIDTH ? metrics.widthPixels : Math.round(mWidth * metrics.density);
    }
}
