/*
 * Shows an AdMob banner, or a native ad supplied by the shared NativeAdsMachine, inside a
 * PopupWindow placed at the bottom of the activity content view. create() builds the AdView on the
 * UI thread. The first show() builds the popup, attaches a listener and starts the single load,
 * and later show() or refresh() calls only re-place the existing popup. remove() hides the banner
 * without destroying it, and destroy() releases the AdView and the popup. show() and the listener
 * share the loaded state and a per-show flag, so a regular banner impression goes to Firebase at
 * most once per show().
 */
package com.zalvara.monetization.ads.mediators.AdMob;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalvara.global_module.Logger;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;
import com.zalvara.monetization.ads.AdEvents;
import com.zalvara.monetization.ads.AdMobMetaDataManager;
import com.zalvara.monetization.ads.AdType;
import com.zalvara.monetization.ads.AdsModule;
import com.zalvara.monetization.ads.AdsUnitProvider;
import com.zalvara.monetization.ads.FireBaseAnalytics;
import com.zalvara.monetization.ads.mediators.Interfaces.BannerInterface;
import com.zalvara.monetization.nativeads.NativeAdLocation;
import com.zalvara.monetization.nativeads.NativeAdsMachine;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBanner implements BannerInterface {
    private static final String TAG = "ADSLOG";
    private static final String sMediatorName = "AdMobBanner";
    /**
     * Set true only after showAtLocation succeeds in show(), and cleared by remove(); refresh()
     * and onAdLoaded read it to know whether the popup is on screen.
     */
    private boolean popUpIsShowing = false;
    private AdView mBanner;
    private PopupWindow mPopUpWindow;
    private AdListener mLoadListener;
    /**
     * Set by the listener: true after onAdLoaded, false after onAdFailedToLoad; remove() and
     * destroy() leave it unchanged.
     */
    private boolean mIsLoaded = false;
    /**
     * Adaptive size cached after the first computation; stays null while adaptive banners are
     * switched off.
     */
    private AdSize mAdSize;
    /**
     * Set true by each show() and false by remove(); onAdLoaded needs it true before it sends the
     * impression event.
     */
    private boolean mIsNewBanner = false;
    /**
     * Keeps the impression from being sent twice for one show(): show() clears it, and whichever
     * of show() or onAdLoaded reports first sets it.
     */
    private boolean mHasSentRegularBannerImpressionEvent = false;
    /**
     * Builds a plain AdRequest; nothing is added to the builder before build().
     */
    private AdRequest buildAdRequestWithTestDevices() {
        AdRequest.Builder builder = new AdRequest.Builder() ;
        return builder.build();
    }

    /**
     * Reads the remote config flag on every call, so the result follows the flag: the cached
     * adaptive size when it is on, SMART_BANNER when it is off. The adaptive width is the screen
     * width in dp, for example 1080 px / 3.0 density = 360, with the cast dropping any fraction.
     */
    private AdSize getAdSize() {
        /**
         * we want to get this ad size only once
         */
        if(RemoteConfigManger.getInstance().shouldUseAdaptiveBanners())
        {
            if(mAdSize==null)
            {
                Display display = AdsModule._activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics ();
                display.getMetrics(outMetrics);

                float density  = outMetrics.density;
                float adWidthPixels = outMetrics.widthPixels;
                int adWidth = (int) (adWidthPixels/density);

                // Get adaptive ad size and return for setting on the ad view.
                mAdSize =  AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AdsModule._activity, adWidth);
            }
            Logger.logmsg("AdMobAds","Using adaptive banners");

            return mAdSize;
        }else{
            Logger.logmsg("AdMobAds","Not using adaptive banners");

            //if doesnt use adaptive banners
            return AdSize.SMART_BANNER;
        }

    }// end getAdSize

    /**
     * Runs asynchronously on the UI thread, so mBanner stays null until the runnable executes, and
     * a show() made before that does nothing.
     */
    @Override
    public void create() {
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mBanner = new AdView(AdsModule._activity);
                mBanner.setBackgroundColor(AdsModule._activity.getResources().getColor(android.R.color.transparent));
                mBanner.setAdSize(getAdSize());

                // The unit id must be set here, before the first show() calls loadAd.
                mBanner.setAdUnitId(AdsUnitProvider.getAdUnit(AdsModule._activity, AdType.BANNER, (short)0));
                Logger.logmsg("AdMobAds","Creating Banner ad with unit id"+mBanner.getAdUnitId());
            }
        });
    }

    /**
     * Releases the AdView, dismisses the popup and drops its reference; clearing the load listener
     * stops failures from being forwarded.
     */
    @Override
    public void destroy() {
        if(mBanner!=null){
            mBanner.destroy();
        }
        this.mLoadListener = null;
        if (mPopUpWindow != null) {
            mPopUpWindow.dismiss();
        }
        mPopUpWindow = null;
    }

    /**
     * Banner height in pixels, plus 10 dp when sBannerMarginsON is set; at density 2.0 a banner
     * 100 px tall gives 100 + 20 = 120. show() offsets the popup by only 5 dp.
     */
    @Override
    public int getHeight() {
        int sBannerAdditionalLength = 0;

        if(AdsModule.sBannerMarginsON){
            sBannerAdditionalLength = (int) (AdsModule._activity.getResources().getDisplayMetrics().density * 10);
        }
        return getAdSize().getHeightInPixels(AdsModule._activity) + sBannerAdditionalLength ;

    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Forwards the activity lifecycle to the AdView; the null check covers calls made before
     * create()'s runnable has run.
     */
    @Override
    public void onPause() {
        if(mBanner != null){
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if(mBanner!= null){
            mBanner.resume();
        }
    }

    /**
     * Re-runs show() only while the popup is up, which recomputes its position and makes the
     * native-or-regular choice again; a removed banner stays hidden.
     */
    @Override
    public void refresh() {
        if(popUpIsShowing){
            show();
        }
    }

    /**
     * Hides the banner on the UI thread without destroying it, so a later show() can display it
     * again without a new load. Clearing mIsNewBanner and popUpIsShowing stops a late onAdLoaded
     * from reporting an impression, and the native machine is told that no native banner is
     * showing.
     */
    @Override
    public void remove() {
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mIsNewBanner =false;
                if(mBanner!=null){
                    mBanner.setEnabled(false);
                    mBanner.setVisibility(View.INVISIBLE);
                }

                if(mPopUpWindow!=null && mPopUpWindow.isShowing()){
                    mPopUpWindow.dismiss();
                }

                popUpIsShowing = false;
                NativeAdsMachine mNativeAdsMachine = AdsModule.mNativeAdsMachine;
                if(mNativeAdsMachine!=null)
                    mNativeAdsMachine.setIsNativeBannerShowing(false);
            }
        });


    }

    /**
     * This listener only receives onAdFailedToLoad, forwarded from the internal listener;
     * destroy() clears it.
     */
    @Override
    public void setLoadListener(AdListener loadListener) {
        mLoadListener = loadListener;
    }

    /**
     * Does nothing until create() has produced an AdView; all view work runs on the UI thread.
     */
    @Override
    public void show() {
        Log.i(TAG,"AdMobBanner: show");


        if(mBanner!=null)
        {
            AdsModule._activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBanner.resume();
                    // Marks a fresh display and allows one new impression event for it.
                    mIsNewBanner = true;
                    mHasSentRegularBannerImpressionEvent = false;
                    // Wrap-content params with zero margins, used when the AdView is added to the
                    // popup layout.
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    params.setMargins(0, 0, 0, 0);

                    // The popup, the listener and the ad load are set up only once; later calls
                    // skip this block and only re-place the existing popup.
                    if (mPopUpWindow == null)
                    {


                        mPopUpWindow = new PopupWindow(AdsModule._activity);
                        // setWindowLayoutMode below makes the popup full width and as tall as its
                        // content, so this 320 x 50 size is not what decides its dimensions.
                        int width = 320;
                        int height = 50;
                        mPopUpWindow.setWidth(width);
                        mPopUpWindow.setHeight(height);
                        mPopUpWindow.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        mPopUpWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Turning clipping off lets the popup extend past the screen bounds
                        // instead of being pushed inside them.
                        mPopUpWindow.setClippingEnabled(false);

                        LinearLayout appDecorLayout = new LinearLayout(AdsModule._activity);
                        Rect padding = new Rect();
                        mPopUpWindow.getBackground().getPadding(padding);

                        // Negative padding cancels whatever padding the background reports, so the
                        // content can reach the popup edges.
                        appDecorLayout.setPadding(-padding.left, -padding.top, -padding.right, -padding.bottom);
                        appDecorLayout.setOrientation(LinearLayout.VERTICAL);
                        mPopUpWindow.setContentView(appDecorLayout);

                        // Attaches the listener only when the AdView has none, so an existing
                        // listener is never replaced.
                        if(mBanner.getAdListener()==null){
                            mBanner.setAdListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    Logger.logmsg("AdMobAds",sMediatorName+" Banner ad clicked");

                                }

                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    Logger.logmsg("AdMobAds",sMediatorName+" Banner ad closed");

                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);

                                    // On failure the banner is marked unloaded and paused until
                                    // the next show() resumes it, and the error is forwarded to
                                    // the external listener if one is set.
                                    mIsLoaded = false;
                                    Logger.logmsg("AdMobAds", sMediatorName + " Banner ad failed to load, details: " + AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode));
                                    mBanner.pause();
                                    if(mLoadListener !=null){
                                        mLoadListener.onAdFailedToLoad(errorCode);
                                    }
                                }


                                @Override
                                public void onAdLeftApplication() {
                                    super.onAdLeftApplication();


                                    // Leaving the app is what counts as a banner tap, for both
                                    // Firebase and the bridge.
                                    FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_TAP);

                                    Logger.logmsg("AdMobAds",sMediatorName+" Banner ad left application");
                                    AdsModule.sBridge.reportEventBannerTap(mBanner.getMediationAdapterClassName());
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    // Reports "shown" to the bridge only while the popup is on
                                    // screen, so a load that finishes after remove() is not
                                    // counted.
                                    if(popUpIsShowing){
                                        AdsModule.sBridge.reportEventBannerShown(mBanner.getMediationAdapterClassName());
                                    }

                                    Logger.logmsg("AdMobAds",sMediatorName+" Banner ad loaded , adapter class name is "+  mBanner.getMediationAdapterClassName()+ " ad unit id is "+ mBanner.getAdUnitId());

                                    mIsLoaded = true;


                                    NativeAdsMachine mNativeAdsMachine = AdsModule.mNativeAdsMachine;

                                    // A native ad in the banner slot suppresses the regular
                                    // impression.
                                    boolean nativeAdIsShowing = mNativeAdsMachine!=null?mNativeAdsMachine.isIsNativeBannerShowing():false;

                                    // All four must hold: a show() since the last remove(), no
                                    // impression yet for that show(), a visible popup and no
                                    // native banner. Reporting errors are swallowed, so the flag
                                    // is still set.
                                    if(mIsNewBanner && !mHasSentRegularBannerImpressionEvent && popUpIsShowing &&!nativeAdIsShowing){
                                        try {
                                            FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_IMPRESSION);
                                        }catch (Exception e){}
                                        mHasSentRegularBannerImpressionEvent = true;
                                    }



                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                    Logger.logmsg("AdMobAds",sMediatorName+" Banner ad opened");
                                }
                            });
                        }


                        Logger.logmsg("AdMobAds",sMediatorName + " Loading banner, ad unit id is " + mBanner.getAdUnitId());
                        try
                        {
                            // Exceptions thrown synchronously by loadAd are only logged; mIsLoaded
                            // stays false until onAdLoaded.
                            mBanner.loadAd(buildAdRequestWithTestDevices());

                        }catch(Exception e){
                            Logger.logmsg("AdMobAds",sMediatorName + " Error while banner, ad unit id is " + mBanner.getAdUnitId());

                        }

                    }// end if(mPopUpWindow)

                    // Undoes the disable and hide done by remove().
                    mBanner.setEnabled(true);
                    mBanner.setVisibility(View.VISIBLE);

                    // The LinearLayout set as popup content; each branch below clears it and puts
                    // either the native view or the AdView into it.
                    ViewGroup  parent = (ViewGroup) mPopUpWindow.getContentView();
                    NativeAdsMachine mNativeAdsMachine =  AdsModule.mNativeAdsMachine;

                    // Nothing is placed until the activity content view is known, because it
                    // anchors showAtLocation.
                    if (AdsModule.sActivityContentView != null)
                    {

                        // The native ad takes the slot when the machine asks for it; the popup is
                        // dismissed first so it is shown afresh at the recomputed position.
                        if(mNativeAdsMachine!=null && mNativeAdsMachine.shouldShowNativeAdOnLocation(NativeAdLocation.BANNER,true)){//this return true if there is a need to show a native ad
                            mPopUpWindow.dismiss();

                            parent.removeAllViews();

                            mNativeAdsMachine.displayNativeAdViewForBanner(parent);

                            int marginInDp = 0;
                            if (AdsModule.sBannerMarginsON){
                                float density = AdsModule._activity.getResources().getDisplayMetrics().density;
                                marginInDp = (int)(5 * density);
                            }

                            Log.d("ALOG! ", "margins are = "+marginInDp);

                            // The y offset places the popup one banner height plus the margin
                            // above the decor view bottom: with a 1920 px decor, a 150 px banner
                            // and density 3.0 with margins on, 1920 - 150 - 15 = 1755. The native
                            // view uses the regular banner height for this.
                            mPopUpWindow.showAtLocation(AdsModule.sActivityContentView, Gravity.NO_GRAVITY, 0,
                                    AdsModule._activity.getWindow().getDecorView().getHeight() - getAdSize().getHeightInPixels(AdsModule._activity) - marginInDp);
                            mPopUpWindow.update();
                            popUpIsShowing = true;
                            mNativeAdsMachine.setIsNativeBannerShowing(true);

                        }else if(mNativeAdsMachine==null || (mNativeAdsMachine!=null && !mNativeAdsMachine.shuoldBanRegularAdType(NativeAdLocation.BANNER))){//no need to show a native ad here, we will show a regular ad

                            // Regular path, taken when there is no native machine or the machine
                            // does not ban regular banners; when it bans them, nothing is placed.
                            mPopUpWindow.dismiss();

                            parent.removeAllViews();

                            // The AdView is detached from any current parent because addView
                            // throws for a view that already has one; removeAllViews also clears
                            // that parent's other children.
                            ViewParent  parentView = mBanner.getParent();
                            if (parentView != null) {
                                ((ViewGroup) parentView).removeAllViews();
                            }

                            parent.addView(mBanner, params);

                            int marginInDp = 0;
                            if (AdsModule.sBannerMarginsON){
                                float density = AdsModule._activity.getResources().getDisplayMetrics().density;
                                marginInDp = (int)(5 * density);
                            }

                            Log.d("ALOG! ", "margins are = "+marginInDp);


                            // A BadTokenException, thrown when the activity window cannot take the
                            // popup, is swallowed, and the flag and impression updates below are
                            // skipped.
                            try{
                                mPopUpWindow.showAtLocation(AdsModule.sActivityContentView, Gravity.NO_GRAVITY, 0,
                                        AdsModule._activity.getWindow().getDecorView().getHeight() - getAdSize().getHeightInPixels(AdsModule._activity) - marginInDp);
                                mPopUpWindow.update();
                                popUpIsShowing = true;

                                if(mNativeAdsMachine!=null){
                                    mNativeAdsMachine.setIsNativeBannerShowing(false);
                                }

                                // Reports the impression at once when the ad is already loaded;
                                // otherwise onAdLoaded reports it, and setting the flag here keeps
                                // onAdLoaded from repeating it.
                                if(mIsLoaded){
                                    FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER,AdEvents.BANNER_IMPRESSION);
                                    mHasSentRegularBannerImpressionEvent = true;
                                }

                            }catch (WindowManager.BadTokenException e){


                            }
                        }
                    }// end if(sActivityContentView!=null)
                }
            });

        }
    }

}
