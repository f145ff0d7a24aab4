/*
 * Gates logcat and toast output behind one static flag that is loaded lazily from
 * SharedPreferncesManager under KEY_LOGGING and can be overridden with setJavaLogFlagEnable. Every
 * method that reads or writes the flag holds mLock. The gated entry points call initLoggingEnabled
 * before testing the flag, and LastLogMsg, LogMessage and logmsg all end in writeLog, which
 * rewrites tag and message and writes at info level. logMsg reads the flag without loading it and
 * builds its own line. Apart from KEY_LOGGING, ZALVARA_QA_LOGS and LOG_ALL_UNDER_GENERAL_APP_TAG,
 * no constant is read inside this class.
 */
package com.zalvara.global_module;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zalvara.global_module.utils.SharedPreferncesManager;

import java.util.Locale;

public class Logger {
    /**
     * Single monitor for all flag access. Nested locking works because Java monitors are
     * reentrant: isLoggingEnabled holds the lock and then calls initLoggingEnabled, which locks
     * again.
     */
    private static Object mLock = new Object();

    public static final String KEY_LOGGING = "logging_enabled";

    /**
     * Starts true, but the first gated call replaces it through initLoggingEnabled. logMsg skips
     * that step, so a logMsg made before any other call still logs.
     */
    private static boolean sLoggingEnabled = true;
    private static boolean sdebugLoggingEnabled = false;
    private static Boolean sIsAllowedLogDevice = null;

    private static boolean initFromShared;
    public static final String BANNERS_SPECIAL_PLACEMENTS = "banners_special";
    public static final String ACTIVITY_LIFE_CYCLE = "activity_life_cycle";
    /**
     * This is a compile-time constant, so writeLog's prefixing branch is fixed at build time. If
     * it were false, tags would reach Log.i unchanged.
     */
    public static final boolean LOG_ALL_UNDER_GENERAL_APP_TAG = true;
    public static final String T_0 = "ADSLOG";
    public static final String T_1 = "_BANR_";
    public static final String T_2 = "_INTR_";
    public static final String T_3 = "_RWVD_";
    public static final String T_4 = "_GNRL_";
    public static final String T_5 = "_NONE_";
    public static final String T_6 = "_Z0NE_";
    public static final String T_7 = "_FRBS_";
    public static final String T_8 = "_GDPR_";
    public static final String T_9 = "_ADMB_";


    public static final String SAME_AD = "SameAd";

    public static final String AD_LOADING= "CP_Ad";


    public static final String NEW_GDPR = "new_gdpr";

    public static final String FIREBASE_EVENT = "FireBaseEvenet";

    /**
     * writeLog compares tags to this exactly and skips the prefix on a match, so the prefix is
     * never doubled.
     */
    public static final String ZALVARA_QA_LOGS = "GitgaQaLogs>>>>";
    public static final String GENERAL_TAG = "GeneralAllMsg";

    public static final String PRE_INTERSTITIAL_ERROR = "PreInterstitialLayer";
    public static final String PRE_INTERSTITIAL_CONFIG = "preInterstitialConfig";
    //Big GitGa Controllers.
    public static final String BITGAFCM = "ILYNFCM";
    public static final String ADS_MODULE = "AdsModule";
    public static final String HUAWEI = "Gitga_Huawei_log";
    public static final String HUAWEI_BANNER = "Gitga_Huawei_banner";
    public static final String HUAWEI_INTERSTITIAL = "Gitga_Huawei_interstitial";
    public static final String HUAWEI_VIDEO = "Gitga_Huawei_video";
    public static final String FYBER_OFFER_WALL = "fyber_of_wa";

    //Helpers - new quality assurance utilities
    public static final String EVENT = "qa_event";
    public static final String ACHIEVEMENT = "qa_achivment";
    public static final String NOTIFICATIONS = "qa_notifications";
    public static final String LIDERBOARD = "qa_liderbord";
    public static final String SIGMENTATION = "qa_sigmentation";
    public static final String SERVER = "qa_server";
    public static final String LEVEL_MOVES = "ben_levels";


    public static final String QA_LOGS_ACTIVE = "qa_logs_active";

    //Ads Mediation
    public static final String ADMOB = "AdMobAds";
    public static final String IRON_SOURCE_FULL_MEDIATION = "MediatorIRSO";
    public static final String MOPUB_FULL_MEDIATION = "MediatorMO";
    public static final String NATIVE_ADS_ADMOB_MEDIATION = "NativeAdsAdMob";

    public static final String FIRE_BASE_REMOTE_CONFIG = "fbRemoteConfig";
    public static final String NETWORK_BRODCAST_RECEIVER = "netWorkbr";

    public static final String FIREBASE = "FireBaseRemoteConfig";
    //other
    public static final String CAROUSEL = "Carousel";
    public static final String LIBRARY_LOAD = "LibLoadGitga";
    public static final String MEDIATOR_PRIORITY  = "mediator_priority";
    public static final String FACEBOOK_VIDEO_WIDGET = "fb_video_widget";
    public static final String FACEBOOK_SDK = "GitgaFBSDK";


    //REACH
    public static final String INTER_INSTEAD_VIDEO = "interForRv";
    public static final String REWARDED_INTERSTITIAL = "rewarded_interstitial";
    public static final String REWARDED_VIDEOS = "Rewarded_Videos";
    public static final String RV_STORE = "Gitga_rv_store";

    //Facebook
    public static final String FB_PREDICTION_25 = "fb_prediction_25";

    /**
     * Until SharedPreferncesManager is initialised, or setJavaLogFlagEnable sets the flag, this
     * reports false and retries on every call. After the first read, initFromShared latches and
     * preferences are not read again, so later changes come only through setJavaLogFlagEnable. A
     * missing key means logging stays off.
     */
    private static void initLoggingEnabled() {

        synchronized (mLock) {
            if (!initFromShared) {
                if (SharedPreferncesManager.isInitialised()){
                    initFromShared = true;
                    sLoggingEnabled = SharedPreferncesManager.getBool(KEY_LOGGING, false);
                }else{
                    sLoggingEnabled = false;
                }
            }
        }
    }

    public static boolean isLoggingEnabled() {
        synchronized (mLock) {
            initLoggingEnabled();
            return sLoggingEnabled;
        }
    }

    /**
     * tag must not be null while logging is on. Every tag except ZALVARA_QA_LOGS gets that prefix,
     * so one filter catches every line: "AdMobAds" is logged as "GitgaQaLogs>>>> AdMobAds".
     */
    public static void LastLogMsg(String tag, String message) {
        synchronized (mLock) {
            initLoggingEnabled();
            if (sLoggingEnabled) {
                writeLog(tag, message);
            }
        }
    }

    /**
     * Callers hold mLock. The message gains a leading space, so "ready" is logged as " ready". A
     * null message becomes " null" through string concatenation.
     */
    private static void writeLog(String tag, String message) {
        if (!tag.equals(ZALVARA_QA_LOGS)) {
            //all logs go under the same debug tag
            if(LOG_ALL_UNDER_GENERAL_APP_TAG){
                tag = ZALVARA_QA_LOGS + " " + tag;
            }
        }
        message = " " + message;
        Log.i(tag, message);
    }

    /**
     * forceLog bypasses only the flag test. initLoggingEnabled still runs first, and writeLog
     * prefixes forced lines the same way.
     */
    public static void LogMessage(String tag, String message, boolean forceLog) {
        synchronized (mLock) {
            initLoggingEnabled();
            if (sLoggingEnabled || forceLog) {
                writeLog(tag, message);
            }
        }
    }

    /**
     * Formatting runs before the flag is tested, so it costs the same when logging is off. Any
     * exception from String.format (bad pattern, mismatched arguments) or from LastLogMsg is
     * caught, and the line is dropped with no output.
     */
    public static void logmsg(String tag, String format, Object... args) {
        try {
            // Uses the device locale, so "%.1f" with 1.5 gives "1,5" on a German-locale device.
            String logmessage = String.format(Locale.getDefault(), format, args);
            LastLogMsg(tag, logmessage);
        }catch (Exception e){

        }
    }

    /**
     * Writes through to preferences only when they are initialised. The in-memory flag is set
     * either way, and preferences are not read over it later.
     */
    public static void setJavaLogFlagEnable(boolean enable) {
        synchronized (mLock) {
            if (SharedPreferncesManager.isInitialised()) {
                SharedPreferncesManager.setBool(KEY_LOGGING, enable, true);
            }
            sLoggingEnabled = enable;
            initFromShared = true;
        }
    }


    /**
     * The toast is built and shown while mLock is held. Toast must be used from a thread with a
     * Looper, usually the main thread.
     */
    public static void showToast(Context context, String msg) {
        synchronized (mLock) {
            initLoggingEnabled();
            if (sLoggingEnabled) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Unlike the other entry points, it neither loads the flag nor goes through writeLog. TAG is
     * passed as given, and the prefix joins the message with no space, so "hi" becomes
     * "GitgaQaLogs>>>>hi".
     */
    public static void logMsg(Context context, String TAG, String msg) {
        synchronized (mLock) {
            if (sLoggingEnabled) {
                Log.i(TAG, ZALVARA_QA_LOGS + msg);
            }
        }
    }
}
