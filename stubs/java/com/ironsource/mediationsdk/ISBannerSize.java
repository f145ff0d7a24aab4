// Stand-in for the IronSource SDK's banner size.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(50);

    private final int mHeight;

    private ISBannerSize(int height) {
        mHeight = height;
    }

    /** Height in dp. */
    public int getHeight() {
        return mHeight;
    }
}
