/*
 * Builds a horizontally scrolling row of ad images in code, with no layout resource. The ads come
 * from CrossPromotion.getAllAds filtered by CarouselAdsManger. As a result, only loaded ads with
 * both images appear, in their original order.
 */
package com.zalvara.crosspromotion.carousel;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvara.crosspromotion.CrossPromotion;
import com.zalvara.crosspromotion.PromotionalAd;

import java.util.List;

/**
 * Shows the valid promotional ads side by side, each sized to the screen passed in the extras. A tap
 * opens the ad's link as the popup does, under the unit "Carousel<index>", and closes the carousel.
 */
public class CarouselActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screen_height = getIntent().getIntExtra("intent_key_screen_height", 0);
        int screen_width = getIntent().getIntExtra("intent_key_screen_width", 0);
        // Each item is four fifths of the screen, e.g. width 1080 gives 864; a missing or zero
        // extra makes the item wrap its content instead.
        int item_width = screen_width > 0 ? screen_width * 4 / 5 : ViewGroup.LayoutParams.WRAP_CONTENT;
        int item_height = screen_height > 0 ? screen_height * 4 / 5 : ViewGroup.LayoutParams.WRAP_CONTENT;

        List<PromotionalAd> promotionalAds = CarouselAdsManger.removeCorruptedPromotionalAds(this, CrossPromotion.getAllAds());
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < promotionalAds.size(); i++) {
            final PromotionalAd ad = promotionalAds.get(i);
            // The index is counted after filtering, so unit names number only the shown ads,
            // starting at 0.
            final String unit_name = "Carousel" + i;
            ImageView image = new ImageView(this);
            image.setImageBitmap(ad.ad_image);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrossPromotion.getInstance().nativeOpen(ad, unit_name);
                    // The carousel closes after a tap, so each showing opens at most one ad.
                    finish();
                }
            });
            row.addView(image, new LinearLayout.LayoutParams(item_width, item_height));
        }

        HorizontalScrollView scroll = new HorizontalScrollView(this);
        scroll.addView(row);
        setContentView(scroll);
    }
}
