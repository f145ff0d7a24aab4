package com.zalvara.monetization.nativeads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zalvara.monetization.R;
import com.zalvara.monetization.ads.AdsModule;
import com.google.android.gms.ads.formats.NativeAd;

/**
 * Shows a native interstitial or session-start ad full screen, sized by the screenWidth and
 * screenHeight extras. Its result code is the request code it was started with, which is how
 * AdsModule.onActivityResult knows a native ad finished; it finishes at once when no ad is left.
 */
public class NativAdActivity extends Activity {
    private NativeAd mNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int requestCode = getIntent().getIntExtra("requestCode", 0);
        setResult(requestCode);

        NativeAdsMachine machine = AdsModule.mNativeAdsMachine;
        mNativeAd = machine != null ? machine.takeNativeAdForRequest(requestCode) : null;
        if (mNativeAd == null) {
            finish();
            return;
        }

        setContentView(R.layout.native_ad_view);
        View adView = findViewById(R.id.native_ad_root);
        NativeAdsMachine.bindNativeAdView(adView, mNativeAd);
        // A size of 0 (read before the game's layout) leaves the layout's own size.
        adView.setMinimumWidth(getIntent().getIntExtra("screenWidth", 0));
        adView.setMinimumHeight(getIntent().getIntExtra("screenHeight", 0));
        findViewById(R.id.native_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        super.onDestroy();
    }
}
