/*
 * Gates Android info logging behind one static switch. Callers pass a tag such as CAROUSEL or
 * AD_LOADING, and messages reach the log only after setLoggingEnabled.
 */
package com.zalvara.crosspromotion;

import android.content.Context;
import android.util.Log;

public class Logger {
    /**
     * Off until setLoggingEnabled; nothing here turns it back off. Messages get the ZALVARA_QA_LOGS
     * prefix.
     */
    private static Boolean sIsLoggingEnabled = false;
    public static final String ZALVARA_QA_LOGS = "GitgaQaLogs>>>>";
    public static final String CAROUSEL = "Carousel";
    public static final String AD_LOADING = "CP_Ad";
    
    public static void logMsg(Context pContext,String tag, String pLogMsg) {
        // The switch is checked on each call, so enabling takes effect from the very next message.
        if (sIsLoggingEnabled) {

            Log.i(tag,ZALVARA_QA_LOGS.concat(pLogMsg));
        }
    }

    public static void setLoggingEnabled (Context pContext) {
        Logger.sIsLoggingEnabled = true;
    }
}
