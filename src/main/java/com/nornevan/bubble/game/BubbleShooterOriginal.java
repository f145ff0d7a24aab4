/*
 * onCreate first stores the activity in the static _activity and initializes the shared
 * preferences. It then starts remote config, cross promotion, ads, purchases, Google Play services
 * and Facebook, and finally reads the deep-link and notification data from the launch intent.
 * Later lifecycle calls, back presses and activity results go mostly to the ads module.
 * onNewIntent reads the same intent data again for a re-delivered intent. The ad event report
 * methods only write to the log.
 */
package com.nornevan.bubble.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nornevan.bubble.sdkbridge.Facebook;
import com.nornevan.bubble.sdkbridge.InAppPurchases;
import com.nornevan.bubble.sdkbridge.gamecenter.GameCenter;
import com.nornevan.bubble.sdkbridge.gamecenter.GameProgress;
import com.nornevan.bubble.sdkbridge.gamecenter.GooglePlayServices;
import com.nornevan.bubble.sdkbridge.notification.Notifications;
import com.zalvara.crosspromotion.CrossPromotion;
import com.zalvara.global_module.BridgeInterfaceHeader;
import com.zalvara.global_module.remoteconfig.OnFireBaseRemoteConfigFetchCompleted;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;
import com.zalvara.global_module.utils.MyWebViewClient;
import com.zalvara.global_module.utils.SharedPreferncesManager;
import com.zalvara.monetization.ads.AdsModule;

/**
 * The game's activity: creates the bridges the native game code calls and hands them this
 * activity, the modules' BridgeInterfaceHeader and the lifecycle calls.
 */
public class BubbleShooterOriginal extends Activity implements BridgeInterfaceHeader {
    private static final String TAG = "BubbleShooterOriginal";

    /**
     * Set in onCreate and read statically elsewhere, for example by Analytics and
     * InternetConnectionUtill; it is null until the activity is created.
     */
    public static BubbleShooterOriginal _activity;
    /**
     * Saved with the Google API client each time that client connects.
     */
    public static GameProgress progress;
    /**
     * Data URI of the intent that launched or last re-delivered this activity; null when that
     * intent has none.
     */
    public static Uri target;
    /**
     * Every onActivityResult is passed to it, so it must exist before any result arrives.
     */
    public static CallbackManager callbackManager;
    public static IInAppBillingService mService;

    public Facebook facebook;
    public GameCenter gameCenter;
    public GoogleApiClient mGoogleApiClient;
    /**
     * A request waiting for the next connection: onConnected opens the achievements or quests view
     * once and clears the flag.
     */
    public boolean mShowAchievements = false;
    public boolean mShowQuests = false;
    private AdsModule adsModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first, so the steps below can already reach the activity through the static
        // field.
        _activity = this;
        SharedPreferncesManager.init(this);

        // The completion callback only logs whether the fetch succeeded.
        RemoteConfigManger.getInstance(this).fetchFireBaseRemoteConfig(this, new OnFireBaseRemoteConfigFetchCompleted() {
            @Override
            public void onFetchCompleted(boolean bSuccess) {
                Log.i(TAG, "remote config fetched: " + bSuccess);
            }
        });
        CrossPromotion.initCrossPromotion(this);

        // The module gets the activity's root content view and this activity; the lifecycle
        // methods below rely on it being created here.
        adsModule = new AdsModule(this, (ViewGroup) findViewById(android.R.id.content), this);
        adsModule.createAds();

        // Constructed for its side effects; the instance is not kept.
        new InAppPurchases();

        new GooglePlayServices();
        // Read only after GooglePlayServices is constructed; the reference is copied, so a later
        // reassignment of GooglePlayServices.progress is not seen here.
        progress = GooglePlayServices.progress;
        gameCenter = new GameCenter();
        mGoogleApiClient = new GoogleApiClient(this);
        mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                progress.Save(mGoogleApiClient);
                if (mShowAchievements) {
                    mShowAchievements = false;
                    GooglePlayServices.showAchievements();
                }
                if (mShowQuests) {
                    mShowQuests = false;
                    GooglePlayServices.showQuests();
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {
                // A suspended connection is retried at once by reconnecting.
                mGoogleApiClient.connect();
            }
        });

        facebook = new Facebook();
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // Deep-link data from the launch intent; onNewIntent replaces it.
        target = getIntent().getData();
        Notifications.InitNotificationData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the launching one.
        setIntent(intent);
        target = intent.getData();
        Notifications.InitNotificationData(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager, whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // A web view file-chooser result: the picked URI is delivered, or null when the chooser
        // was cancelled or returned no data. The pending callback is then cleared so it is
        // answered only once.
        if (requestCode == MyWebViewClient.REQUEST_SELECT_FILE && MyWebViewClient.uploadMessage != null) {
            MyWebViewClient.uploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null
                    ? new Uri[] {data.getData()} : null);
            MyWebViewClient.uploadMessage = null;
        }
        // Only the result code reaches the ads module.
        adsModule.onActivityResult(resultCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsModule.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CrossPromotion.onPause();
        adsModule.onPause();
    }

    @Override
    protected void onDestroy() {
        // The ads module is torn down before the activity's own destruction.
        adsModule.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The ads module sees the back press first; the activity handles it only when the module
        // returns false.
        if (!adsModule.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean hasVideoAd() {
        return AdsModule.hasVideoAd();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public FirebaseAnalytics getFireBaseAnalyticsInstance() {
        return FirebaseAnalytics.getInstance(this);
    }

    @Override
    public SharedPreferences getSharedPreferncesInstance() {
        return SharedPreferncesManager.getInstance();
    }

    /**
     * Each ad report logs the event and the campaign name under TAG, and nothing else.
     */
    @Override
    public void reportEventInterstitialShown(String campain) {
        Log.i(TAG, "interstitial shown " + campain);
    }

    @Override
    public void reportEventInterstitialTap(String campain) {
        Log.i(TAG, "interstitial tap " + campain);
    }

    @Override
    public void reportEventBannerShown(String campain) {
        Log.i(TAG, "banner shown " + campain);
    }

    @Override
    public void reportEventBannerTap(String campain) {
        Log.i(TAG, "banner tap " + campain);
    }

    @Override
    public void reportVideoStarted(String campain) {
        Log.i(TAG, "video started " + campain);
    }

    @Override
    public void reportVideoEnded(String campain) {
        Log.i(TAG, "video ended " + campain);
    }

    @Override
    public void reportVideoTap(String campain) {
        Log.i(TAG, "video tap " + campain);
    }
}
