/*
 * Runs an activity's ads (banners, interstitials, native ads and rewarded video) through a
 * MediationSelector that supplies one implementation per ad network. The constructor stores the
 * activity, content view and bridge in static fields and reads the waterfall and native-ad flags
 * from shared preferences. It then starts mediator initialization, and createAds builds the
 * banners, interstitials and native-ads machine once. In waterfall mode several network instances
 * are kept, and a load failure in one makes another the selected one; outside it a single mediator
 * named by MediationSelector is used. Interstitial requests end by dismissing the pre-interstitial
 * layer and telling AdsCppManager the ad finished, and lifecycle calls pass pause, resume and
 * destroy on to every ad held.
 */
package com.zalvara.monetization.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zalvara.crosspromotion.CrossPromotion;
import com.zalvara.global_module.BridgeInterfaceHeader;
import com.zalvara.global_module.Logger;
import com.zalvara.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;
import com.zalvara.monetization.ads.mediators.Interfaces.BannerInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.zalvara.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;
import com.zalvara.monetization.ads.mediators.MediationSelector;
import com.zalvara.monetization.nativeads.NativAdActivity;
import com.zalvara.monetization.nativeads.NativeAdLocation;
import com.zalvara.monetization.nativeads.NativeAdType;
import com.zalvara.monetization.nativeads.NativeAdsMachine;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity, content view, bridge and native-ads machine are static, so creating a second
 * module replaces what the first one uses.
 */
public class AdsModule {
    /**
     * The constructor sets a fixed placeholder here, and getUnityAdsVersion replaces it with the
     * SDK's own value.
     */
    private static String sUnityAdsVersion = null;
    /**
     * Set only when a mediated interstitial is shown; it is static so the static
     * shouldShowNativeOnSessionStart can apply the cooldown to it.
     */
    private static Date mTimeInLastInterstitial = null;


    public VideoAds mVideoAds;
    /**
     * compareAndSet lets exactly one createAds call build ads, even if calls race.
     */
    private final AtomicBoolean mHasCreatedAds = new AtomicBoolean(false);
    /**
     * Held by both the UI-thread dismissal and the delayed finished callback in
     * dismissAndCallback, so the two never run at the same time.
     */
    private final Object LOCK = new Object();
    public static Activity _activity = null;
    public static ViewGroup sActivityContentView = null;
    public static boolean sIsCocosLoaded = false;
    public static boolean sShouldCallVideoAvailable = false;
    public static boolean sIsPremium = false;
    public static BridgeInterfaceHeader sBridge = null;
    /**
     * Passed to NativAdActivity as the request code and compared again in onActivityResult.
     */
    public static final int ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE = 562;
    public static final int ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE = 5466;
    /**
     * Created in createNativeAds; every reader checks it for null because it is absent until
     * createAds runs.
     */
    public static NativeAdsMachine mNativeAdsMachine = null;
    private BannerInterface mAdMobBanner;
    private BannerInterface mIronSourceBanner;
    /**
     * The banner that show, refresh, height and isLoaded act on; in waterfall mode it is one of
     * the two network banners.
     */
    private BannerInterface mSelectedBanner;
    private InterstitialInterface mAdMobInterstitial;
    private InterstitialInterface mIronSourceInterstitial;
    /**
     * The MoPub interstitial, created only in waterfall mode.
     */
    private InterstitialInterface mAdMopub;
    /**
     * The interstitial that showInterstitialAd and onResume act on; failover and priority changes
     * reassign it.
     */
    private InterstitialInterface mSelectedInterstitial;
    private boolean mPopUpIsShowing;
    private InterstitialPreLayer mPreInterstitialLayer;
    private MediationSelector mMediationSelector;
    /**
     * Static, so once a session-start native ad is shown it stays set for as long as the class
     * stays loaded.
     */
    private static boolean mHasShownOnSessionStart = false;
    /**
     * Written in onPause and read by showInactiveInter to measure how long the app was away.
     */
    private Date mTimeThatGoOnPause = null;
    private boolean mIsLocationSaved = false;
    private boolean isRequestLocationInEAAOrUnknown = true;

    public static final String KEY_NON_PERSONOLIZED_ADS = "npa";
    public static final String KEY_TAG_FOR_IS_LOCATION_IN_EAA = "is_location_in_EAA";
    public static final String KEY_TAG_FOR_CHILDREN = "tag_children";
    public static boolean sBannerMarginsON = false;

    public static final long PRE_INTERSTITIAL_CONFIG_FETCH_TIME_OUT = 10000;


    /**
     * Each call asks the SDK again and overwrites the cached value.
     */
    public static String getUnityAdsVersion() {
        sUnityAdsVersion = UnityAds.getVersion();
        return sUnityAdsVersion;
    }

    public static boolean hasVideoAd() {
        return VideoAds.canShow();
    }


    /**
     * The bridge is stored before the two flag setters run because both read shared preferences
     * through sBridge.
     */
    public AdsModule(Activity activity, ViewGroup activityContentView, BridgeInterfaceHeader bridge) {
        _activity = activity;
        sUnityAdsVersion = "3.0.0";
        sBridge = bridge;

        setWaterFallEnabled();
        setNativeAdsEnabled();
        sActivityContentView = activityContentView;
        // The selector receives this module, and initialization starts as soon as the module
        // exists.
        mMediationSelector = new MediationSelector(this);
        mMediationSelector.startInitialization();

    }

    /**
     * In waterfall mode both banners are created once and the remote priority picks one. A
     * priority other than 1 or 2, or one that points at a missing banner, selects whichever banner
     * exists. Outside the waterfall a mediator with no banner leaves mSelectedBanner null, and
     * getBannerHeight then reports the smart banner height.
     */
    private void createBanner() {
        if (AppConfig.ENABLE_WATER_FALL) {
            if (mAdMobBanner == null) {
                mAdMobBanner = mMediationSelector.getBanner(Mediators.AdMob);
                if (mAdMobBanner != null)
                    mAdMobBanner.create();
            }
            if (mIronSourceBanner == null) {
                mIronSourceBanner = mMediationSelector.getBanner(Mediators.IronSource);
                if (mIronSourceBanner != null)
                    mIronSourceBanner.create();
            }

            // the waterfall needs both banners
            if (mAdMobBanner == null || mIronSourceBanner == null) {
                // AppConfig is global and createAds calls createBanner first, so the queued
                // createInterstitial, which reads the flag when it runs, also takes the
                // single-mediator path.
                AppConfig.ENABLE_WATER_FALL = false;
            }
            initBannerMediatorPriority();
            if (mSelectedBanner == null) {
                mSelectedBanner = mAdMobBanner != null ? mAdMobBanner : mIronSourceBanner;
            }

        } else {
            if (mAdMobBanner == null) {
                mSelectedBanner = mMediationSelector.getBanner(MediationSelector.BannerMediator);
                if (mSelectedBanner != null)
                    mSelectedBanner.create();
            }
        }
    }

    /**
     * All interstitial setup is posted to the UI thread. In waterfall mode every available network
     * instance is created with its own listener, and then the configured one is selected.
     */
    private void createInterstitial() {
        _activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!AppConfig.ENABLE_WATER_FALL) {
                                            mSelectedInterstitial = mMediationSelector.getInterstitial(MediationSelector.InterstitialMediator);
                                            mSelectedInterstitial.create();
                                            mSelectedInterstitial.setListener(getInterstitialListener());
                                        } else {

                                            mIronSourceInterstitial = mMediationSelector.getInterstitial(Mediators.IronSource);
                                            if (mIronSourceInterstitial != null) {
                                                mIronSourceInterstitial.create();
                                                mIronSourceInterstitial.setListener(getInterstitialListener());
                                            }

                                            mAdMobInterstitial = mMediationSelector.getInterstitial(Mediators.AdMob);
                                            if (mAdMobInterstitial != null) {
                                                mAdMobInterstitial.create();
                                                mAdMobInterstitial.setListener(getInterstitialListener());
                                            }

                                            mAdMopub = mMediationSelector.getInterstitial(Mediators.MoPub);
                                            if (mAdMopub != null) {
                                                mAdMopub.create();
                                                mAdMopub.setListener(getInterstitialListener());
                                            }

                                            // mSelectedInterstitial starts null here, so a created
                                            // instance of the configured network differs from it
                                            // and is loaded at once.
                                            initInterstitialMediatorPriority();
                                        }
                                    }
                                }

        );
    }

    private void createNativeAds() {
        mNativeAdsMachine = new NativeAdsMachine(this);
        // The config is set before initNativeAds, because initNativeAds decides which locations to
        // load from these config flags.
        NativeAdsRemoteConfig.setNativeAdsConfig(FirebaseRemoteConfig.getInstance());
        initNativeAds();
    }

    /**
     * A NullPointerException from any destroy call is printed and skips the banners after it; each
     * banner that is destroyed is nulled so later calls see it as gone.
     */
    private void destroyBanner() {
        try {


            if (mAdMobBanner != null) {
                mAdMobBanner.destroy();
                mAdMobBanner = null;
            }
            if (mIronSourceBanner != null) {
                mIronSourceBanner.destroy();
                mIronSourceBanner = null;
            }
            if (mSelectedBanner != null) {
                mSelectedBanner.destroy();
                mSelectedBanner = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The references are kept after destroy, and a NullPointerException skips the interstitials
     * after it without being logged.
     */
    private void destroyInterstitial() {
        try {
            if (mSelectedInterstitial != null) {
                mSelectedInterstitial.destroy();
            }
            if (mIronSourceInterstitial != null) {
                mIronSourceInterstitial.destroy();
            }
            if (mAdMopub != null) {
                mAdMopub.destroy();
            }
            if (mAdMobInterstitial != null) {
                mAdMobInterstitial.destroy();
            }
        } catch (NullPointerException e) {

        }
    }


    /**
     * The dismissal is queued on the UI thread and the finished callback is posted 200 ms later on
     * the content view. With no view, or if posting throws, the callback runs at once on the
     * calling thread.
     */
    private void dismissAndCallback() {

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    getPreInterstitialPreLayer().dismissPreInterstitial();
                }
            }
        });

        try {
            if (sActivityContentView != null) {
                sActivityContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LOCK) {
                            AdsCppManager.callBackAdFinished();
                        }
                    }
                }, 200);
            } else {
                AdsCppManager.callBackAdFinished();
            }
        } catch (Exception e) {
            AdsCppManager.callBackAdFinished();
        }
    }


    /**
     * A new listener is made for each interstitial, but all of them act on this module's shared
     * selection. A load failure starts failover, and closing the ad restores the configured
     * network, so a failover choice lasts only until the ad closes.
     */
    private InterstitialListenerInterface getInterstitialListener() {
        return new InterstitialListenerInterface() {

            @Override
            public void adClicked() {
                FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.INTERSTITIAL, AdEvents.INTERSTITIAL_TAP);
            }

            @Override
            public void onAdFailedToLoad(String errorMsg, Mediators mediators) {
                switchInterstitialMediatorOnFail(mediators);
            }

            @Override
            public void callbackAndDismiss() {
                dismissAndCallback();
                initInterstitialMediatorPriority();
            }

            @Override
            public void adOpened() {
                // The layer is shown over the content view together with whatever interstitial is
                // selected when the ad opens.
                getPreInterstitialPreLayer().showPreInterstitial(sActivityContentView, mSelectedInterstitial);
            }

            @Override
            public void msg(String msg) {
                Logger.logmsg("GitgaQaLogs>>>>", msg);
            }
        };
    }

    /**
     * Created on first use and then reused, so showPreInterstitial and dismissPreInterstitial act
     * on the same layer.
     */
    private InterstitialPreLayer getPreInterstitialPreLayer() {
        if (mPreInterstitialLayer == null) {
            mPreInterstitialLayer = new InterstitialPreLayer();
        }
        return mPreInterstitialLayer;
    }

    /**
     * A priority of 1 picks AdMob and 2 picks IronSource. Any other value leaves the selection as
     * it was, and createBanner then fills it with whichever banner exists.
     */
    private void initBannerMediatorPriority() {
        if (RemoteConfigManger.getInstance().getMediatorPriority(RemoteConfigManger.Selectors.Banner) == 1) {
            mSelectedBanner = mAdMobBanner;
        } else {
            if (RemoteConfigManger.getInstance().getMediatorPriority(RemoteConfigManger.Selectors.Banner) == 2) {
                mSelectedBanner = mIronSourceBanner;
            }
        }
    }

    // switches back to the configured interstitial mediator and loads it if it changed
    private void initInterstitialMediatorPriority() {
        // For example, with AdMob configured and IronSource selected after a failover, AdMob
        // becomes selected and loads. Nothing changes when the configured instance is null or
        // already selected, or when the configured mediator is None.
        boolean shouldLoadInterstitial = false;
        if (Mediators.AdMob == MediationSelector.InterstitialMediator) {
            if (mSelectedInterstitial != mAdMobInterstitial && mAdMobInterstitial != null) {
                mSelectedInterstitial = mAdMobInterstitial;
                shouldLoadInterstitial = true;
            }

        } else if (Mediators.IronSource == MediationSelector.InterstitialMediator) {
            if (mSelectedInterstitial != mIronSourceInterstitial && mIronSourceInterstitial != null) {
                mSelectedInterstitial = mIronSourceInterstitial;
                shouldLoadInterstitial = true;
            }

        } else if (Mediators.MoPub == MediationSelector.InterstitialMediator) {
            if (mSelectedInterstitial != mAdMopub && mAdMopub != null) {
                mSelectedInterstitial = mAdMopub;
                shouldLoadInterstitial = true;
            }
        }
        if (shouldLoadInterstitial) {

            // Skipping an instance that is already loading avoids a second load request for the
            // same ad.
            if (!mSelectedInterstitial.isLoading()) {
                mSelectedInterstitial.load();
            }
        }
    }

    /**
     * Each location enabled in the config gets its own load request, with no listener.
     */
    private void initNativeAds() {
        if (mNativeAdsMachine != null) {
            if (NativeAdsRemoteConfig.isNativeBannerOn()) {
                mNativeAdsMachine.loadNativeAdForLocation(NativeAdLocation.BANNER, null);
            }

            if (NativeAdsRemoteConfig.isIsNativeInterstitialOn()) {
                mNativeAdsMachine.loadNativeAdForLocation(NativeAdLocation.INTERSTITIAL, null);
            }

            if (NativeAdsRemoteConfig.isNativeSessionStartOn()) {
                mNativeAdsMachine.loadNativeAdForLocation(NativeAdLocation.SESSION_START, null);
            }
        }
    }

    /**
     * The decor view's size and the request code go to the native-ad screen, and its return
     * reaches onActivityResult through the same request code.
     */
    private void launchNatuveAdActivity(int requestCode) {
        CrossPromotion.nativeOpened();
        Intent intent = new Intent(_activity, NativAdActivity.class);
        View view = _activity.getWindow().getDecorView();

        intent.putExtra("screenHeight", view.getHeight());
        intent.putExtra("screenWidth", view.getWidth());
        intent.putExtra("requestCode", requestCode);

        _activity.startActivityForResult(intent, requestCode);

    }

    /**
     * True only when three things hold: the interstitial cooldown has passed, no session-start
     * native ad has been shown yet, and the machine reports fill. With no interstitial shown yet,
     * the cooldown counts as passed. The difference is cut down to whole seconds, so with a 60 s
     * cooldown a gap of 60.9 s becomes 60, which is still <= 60 and blocks the ad.
     */
    public static boolean shouldShowNativeOnSessionStart(boolean testingMode) {
        Date currentTime = new Date();
        boolean inactiveInterCoolDowmPassed = true;

        if (mTimeInLastInterstitial != null) {
            long diff = currentTime.getTime() - mTimeInLastInterstitial.getTime();
            if (TimeUnit.MILLISECONDS.toSeconds(diff) <= RemoteConfigManger.getInstance().getInactiveInterstitialCoolDown()) {
                inactiveInterCoolDowmPassed = false;
            }
        }

        boolean nativeAdFill = false;
        if (mNativeAdsMachine != null) {
            nativeAdFill = mNativeAdsMachine.shouldShowNativeAdOnLocation(NativeAdLocation.SESSION_START, testingMode);
        }

        if (inactiveInterCoolDowmPassed && !mHasShownOnSessionStart && nativeAdFill) {
            return true;
        }
        return false;
    }

    /**
     * Shows an interstitial only if strictly more than the cooldown has passed since the last
     * pause. With a 30 s cooldown, 31 s away shows one and exactly 30 s does not. Without a
     * recorded pause it does nothing.
     */
    private void showInactiveInter() {

        if (mTimeThatGoOnPause != null) {
            Date newDate = new Date();
            long diff = newDate.getTime() - mTimeThatGoOnPause.getTime();

            if (TimeUnit.MILLISECONDS.toSeconds(diff) > RemoteConfigManger.getInstance().getInactiveInterstitialCoolDown()) {
                showInterstitialAd();
            } else {

                Logger.logMsg(_activity, "inactive ad", "inactive time limit didn't pass");
            }
        }
    }

    private void showNativeAdForInterstitial() {
        launchNatuveAdActivity(ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE);
    }

    /**
     * Toggles between the two network banners: the failing selection is removed and the other one
     * becomes selected. mSelectedBanner must be non-null here.
     */
    private void switchBannerMediatorOnFail() {
        if (AppConfig.ENABLE_WATER_FALL) {
            if (mSelectedBanner.equals(mAdMobBanner)) {
                mAdMobBanner.remove();
                mSelectedBanner = mIronSourceBanner;

            } else {
                mIronSourceBanner.remove();
                mSelectedBanner = mAdMobBanner;
            }
        }
    }

    /**
     * The network that failed decides the next one. An AdMob failure moves to IronSource, and a
     * failure from any network other than AdMob or MoPub moves to AdMob. Each branch needs its
     * target to exist, and the switch and load run on the UI thread like the rest of the
     * interstitial handling.
     */
    private void switchInterstitialMediatorOnFail(Mediators mediators) {

        if (AppConfig.ENABLE_WATER_FALL) {
            if (Mediators.AdMob == mediators && mIronSourceInterstitial != null) {
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelectedInterstitial = mIronSourceInterstitial;
                        mSelectedInterstitial.load();
                    }
                });
            } else if (Mediators.MoPub == mediators && mAdMopub != null) {
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelectedInterstitial = mAdMopub;
                        mAdMopub.load();
                    }
                });

            } else if (mAdMobInterstitial != null) {
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelectedInterstitial = mAdMobInterstitial;
                        mSelectedInterstitial.load();
                    }
                });
            }
        }
    }

    /**
     * Uses the same decision path as showInterstitialAd.
     */
    public void cppCalledMoreGamesInter() {

        showInterstitialAd();
    }

    /**
     * Banners are created before interstitials so a waterfall downgrade made in createBanner also
     * applies to interstitial setup.
     */
    public void createAds() {

        if (mHasCreatedAds.compareAndSet(false, true)) {
            createBanner();
            createInterstitial();

            createNativeAds();
        }
    }

    /**
     * At most one VideoAds is made per module, sharing the module's selector.
     */
    public void createRewardedVideo() {
        if (mVideoAds == null) {
            mVideoAds = new VideoAds(mMediationSelector);
        }
    }

    /**
     * Without a selected banner this reports the height of an AdMob smart banner in pixels for
     * this activity, so layout can reserve space before a banner exists.
     */
    public int getBannerHeight() {

        if (mSelectedBanner == null) {
            return AdSize.SMART_BANNER.getHeightInPixels(_activity);
        } else {
            return mSelectedBanner.getHeight();
        }
    }

    /**
     * An app-install ad is preferred over a content ad; the result is null when neither is ready
     * or the machine is absent.
     */
    public NativeAd getIntersTitialNativeAd() {

        if (mNativeAdsMachine != null) {
            if (mNativeAdsMachine.hasAdForPlacementAndType(NativeAdLocation.INTERSTITIAL, NativeAdType.APP_INSTALL)) {
                return mNativeAdsMachine.getInterstitialAppInstall();
            } else if (mNativeAdsMachine.hasAdForPlacementAndType(NativeAdLocation.INTERSTITIAL, NativeAdType.CONTENT_AD)) {
                return mNativeAdsMachine.getInterstitialContentAd();
            }
        }
        return null;
    }

    public boolean getIsShouldCallVideoAvailable() {
        return sShouldCallVideoAvailable;
    }

    public NativeAdsMachine getNativeAdsMachine() {
        return mNativeAdsMachine;
    }

    /**
     * Same preference as the interstitial lookup: app-install first, then content, otherwise null.
     */
    public NativeAd getSessionStartNativeAd() {
        if (mNativeAdsMachine != null) {
            if (mNativeAdsMachine.hasAdForPlacementAndType(NativeAdLocation.SESSION_START, NativeAdType.APP_INSTALL)) {
                return mNativeAdsMachine.getSessionStartAppInstall();
            } else if (mNativeAdsMachine.hasAdForPlacementAndType(NativeAdLocation.SESSION_START, NativeAdType.CONTENT_AD)) {
                return mNativeAdsMachine.getSessionStartContentAd();
            }
        }
        return null;
    }

    public void handleGDPR() {
        Log.i("_GDPR_" ,"GDPR OK PRESSED : AdsModule");
        // Consent handling is passed on to the selector, which reaches the individual mediators.
        mMediationSelector.handleGDPR();
    }

    public boolean isBannerAdLoaded() {

        return mSelectedBanner.isLoaded();
    }

    /**
     * In waterfall mode, with an AdMob instance present, a load request restarts the chain from
     * AdMob whatever was selected before. Otherwise the current selection is loaded if there is
     * one.
     */
    public void loadInterstitialAd() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.ENABLE_WATER_FALL) {
                    if (mAdMobInterstitial != null) {

                        mSelectedInterstitial = mAdMobInterstitial;
                        mSelectedInterstitial.load();
                    } else if (mSelectedInterstitial != null) {
                        mSelectedInterstitial.load();
                    }
                } else {
                    if (mSelectedInterstitial != null)
                        mSelectedInterstitial.load();
                }
            }
        });

    }

    public void onActivityResult(int resultCode) {
        boolean isCallBackNeedTobeCalled = false;
        // The argument is compared with the two request codes that launchNatuveAdActivity uses, so
        // only a return from the native-ad screen reports the ad finished; any other value is
        // ignored.
        isCallBackNeedTobeCalled = ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE == resultCode || ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE == resultCode;
        if (isCallBackNeedTobeCalled) {
            AdsCppManager.callBackAdFinished();
        }
    }

    public boolean onBackPressed() {
        // The answer comes from Chartboost alone, telling the caller whether Chartboost handled
        // the back press.
        return Chartboost.onBackPressed();
    }

    /**
     * Banners go first, then interstitials, native ads and video; a NullPointerException from the
     * native machine is swallowed so video still gets onDestroy.
     */
    public void onDestroy() {
        destroyBanner();
        destroyInterstitial();
        try {
            if (mNativeAdsMachine != null) {
                mNativeAdsMachine.onDestroy();
            }
        } catch (NullPointerException e) {
        }
        if (mVideoAds != null) {
            mVideoAds.onDestroy();
        }
    }

    /**
     * The pause time is recorded before the banners and video are paused, and showInactiveInter
     * later measures from it.
     */
    public void onPause() {
        if (_activity != null)
            IronSource.onPause(_activity);
        mTimeThatGoOnPause = new Date();
        if (mSelectedBanner != null) {
            mSelectedBanner.onPause();
        }
        if (mAdMobBanner != null) {
            mAdMobBanner.onPause();
        }
        if (mIronSourceBanner != null) {
            mIronSourceBanner.onPause();
        }
        if (mVideoAds != null) {
            mVideoAds.onPause();
        }
    }

    /**
     * An interstitial that is not yet loaded is requested again on return. The
     * inactive-interstitial check is posted 200 ms later through a Handler on the calling thread's
     * looper.
     */
    public void onResume() {
        IronSource.onResume(_activity);
        if (mSelectedInterstitial != null && !mSelectedInterstitial.isLoaded()) {
            mSelectedInterstitial.load();
        }
        if (RemoteConfigManger.getInstance().isInactiveInterstitialEnabled()) {

            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInactiveInter();
                }
            }, 200);

        }

        if (mSelectedBanner != null) {
            mSelectedBanner.onResume();
        }

        if (mAdMobBanner != null) {
            mAdMobBanner.onResume();
        }
        if (mIronSourceBanner != null) {
            mIronSourceBanner.onResume();
        }

        if (mVideoAds != null) {
            mVideoAds.onResume();
        }
    }

    /**
     * Acts only on the selected banner; the waterfall's other banner is left as it is.
     */
    public void refreshBanner() {
        mSelectedBanner.refresh();
    }

    public void removeBanner() {
        // Each held banner is removed, so in waterfall mode no banner stays on screen whichever
        // one was selected.
        if (mAdMobBanner != null)
            mAdMobBanner.remove();
        if (mIronSourceBanner != null)
            mIronSourceBanner.remove();
        if (mSelectedBanner != null)
            mSelectedBanner.remove();
    }

    public void setIsCocosLoaded(boolean value) {
        sIsCocosLoaded = value;
    }

    public void setIsPremium(boolean premium) {
        sIsPremium = premium;
    }

    /**
     * The stored preference is used only when the key exists. A missing key, bridge or preferences
     * object falls back to the built-in default.
     */
    public void setNativeAdsEnabled() {
        if (sBridge != null && sBridge.getSharedPreferncesInstance() != null) {
            if (sBridge.getSharedPreferncesInstance().contains("use_native_ads")) {
                AppConfig.ENABLE_NATIVE_ADS = RemoteConfigManger.getInstance().sharedPreferenceValuesAsBoolean("use_native_ads", RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS);
            } else {
                AppConfig.ENABLE_NATIVE_ADS = RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS;
            }

        } else {
            AppConfig.ENABLE_NATIVE_ADS = RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS;
        }
    }

    /**
     * Same fallback rules as setNativeAdsEnabled, for the waterfall flag that createBanner and
     * createInterstitial branch on.
     */
    public void setWaterFallEnabled() {
        if (sBridge != null && sBridge.getSharedPreferncesInstance() != null) {
            if (sBridge.getSharedPreferncesInstance().contains("enable_water_fall")) {
                AppConfig.ENABLE_WATER_FALL = RemoteConfigManger.getInstance().sharedPreferenceValuesAsBoolean("enable_water_fall", RemoteConfigDefaultValues.Ads.ENABLE_WATER_FALL);
            } else {
                AppConfig.ENABLE_WATER_FALL = RemoteConfigDefaultValues.Ads.ENABLE_WATER_FALL;
            }
        } else {
            AppConfig.ENABLE_WATER_FALL = RemoteConfigDefaultValues.Ads.ENABLE_WATER_FALL;
        }
    }

    /**
     * True only while no session-start native ad has been shown and the machine says the regular
     * ad type should be blocked there; false without a machine.
     */
    public boolean shouldBanCpOnSessionStart() {
        if (mNativeAdsMachine != null) {
            return mNativeAdsMachine.shuoldBanRegularAdType(NativeAdLocation.SESSION_START) && !mHasShownOnSessionStart;
        }
        return false;
    }

    /**
     * False whenever the native-ads machine has not been created, so callers can treat a missing
     * machine as no fill.
     */
    public boolean shouldShowNativeAdOnLocation(NativeAdLocation location, boolean shouldTakeNextPositionIfFail) {
        if (mNativeAdsMachine != null) {
            return mNativeAdsMachine.shouldShowNativeAdOnLocation(location, shouldTakeNextPositionIfFail);

        } else {
            return false;
        }
    }


    public void showBanner() {
        // createAds creates nothing after its first call, so this only fills the selection before
        // ads were created. It runs first so the waterfall banners exist for their listener.
        if (mSelectedBanner == null) {
            createAds();
        }
        if (AppConfig.ENABLE_WATER_FALL) {
            // Both network banners share this listener: a failed load switches the selection to
            // the other banner and shows it at once.
            AdListener listener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    switchBannerMediatorOnFail();
                    mSelectedBanner.show();
                }
            };
            // Both banners exist here, because createBanner turns the waterfall flag off when
            // either one is missing.
            mIronSourceBanner.setLoadListener(listener);
            mAdMobBanner.setLoadListener(listener);
        }
        // Null only for a mediator with no banner, which shows nothing.
        if (mSelectedBanner != null) {
            mSelectedBanner.show();
        }
    }

    /**
     * Checks in order: cross-promotion open or premium finishes at once; a native ad is used if
     * the machine allows it with fallback; otherwise a loaded mediated interstitial that is not
     * already showing is shown; otherwise a native ad without fallback; otherwise the request
     * finishes with no ad.
     */
    public void showInterstitialAd() {

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CrossPromotion.isCPOpened || AdsModule.sIsPremium) {
                    dismissAndCallback();
                } else if (shouldShowNativeAdOnLocation(NativeAdLocation.INTERSTITIAL, true)) {
                    showNativeAdForInterstitial();

                } else {

                    if (mSelectedInterstitial != null && mSelectedInterstitial.isLoaded() && !mSelectedInterstitial.isShowing()) {
                        CrossPromotion.nativeOpened();
                        mSelectedInterstitial.show();
                        // This timestamp starts the cooldown that shouldShowNativeOnSessionStart
                        // checks.
                        mTimeInLastInterstitial = new Date();
                        FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.INTERSTITIAL, AdEvents.INTERSTITIAL_IMPRESSION);
                    } else {

                        if (shouldShowNativeAdOnLocation(NativeAdLocation.INTERSTITIAL, false)) {
                            showNativeAdForInterstitial();
                        } else {
                            // Reached with a loaded interstitial only when it is already showing,
                            // since a loaded one that is not showing would have been shown above.
                            if (mSelectedInterstitial != null && mSelectedInterstitial.isLoaded()) {
                                Logger.logMsg(_activity, "intertitial ad", "no fill yet");
                            }
                            dismissAndCallback();
                        }
                    }
                }
            }
        });
    }

    public void showNativeAdOnSessionStart() {
        launchNatuveAdActivity(ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE);
        // Set after the launch, so shouldShowNativeOnSessionStart and shouldBanCpOnSessionStart
        // return false from then on.
        mHasShownOnSessionStart = true;
    }


    public void onRestart() {

    }

    public void onStart() {

    }

    public void onStop() {

    }


    public enum InitializerAdType {
        Banner,
        Interstitial,
        RewardedVideo,
        Other
    }

    public enum SelectorAdType {
        Banner,
        Interstitial,
        RewardedVideo,
        None
    }

    /**
     * Names a network for the selector and the failure callbacks; None matches no branch in the
     * priority or failover code, so it selects nothing.
     */
    public enum Mediators {
        AdMob,
        MoPub,
        IronSource,
        None
    }



}
