package com.zalvara.crosspromotion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CrossPromotionActivity extends AppCompatActivity {
    /**
     * Holds the most recently created instance. It is set in onCreate and cleared when that
     * instance is destroyed.
     */
    public static CrossPromotionActivity _activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_promotion);

        _activity = this;
    }

    @Override
    protected void onDestroy() {
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

}
