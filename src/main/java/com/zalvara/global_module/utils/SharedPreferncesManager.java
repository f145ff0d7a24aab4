/*
 * Wraps one process-wide SharedPreferences file opened in private mode and named after the
 * package, so com.example.app gives com.example.app.shared_preferences. init must run first,
 * because the helpers dereference sSharedPrefs without a null check. Only init and isInitialised
 * take LOCK. Each write's isSync flag chooses commit, which blocks and reports success, or apply,
 * which writes in the background.
 */
package com.zalvara.global_module.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferncesManager {

    private static SharedPreferences sSharedPrefs = null;
    private static final Object LOCK = new Object();
    public static final String ISPREMIUM_SP_STRING = "ISPREMIUM_SP_STRING";

    public static final String KEY_CLEARED_NOTIFICATIONS = "key_cn";

    public static final String INTERSTITAL_SEQ_TEST = "inter_ts_logic";

    public static final String KEY_GAID = "key_gaid";

    public static void init(Context context) {
        synchronized (LOCK) {
            // A second init does nothing, even with a different Context.
            if (sSharedPrefs == null) {
                sSharedPrefs = context.getSharedPreferences(getSharedPreferncesFileName(context), Context.MODE_PRIVATE);
            }
        }
    }

    public static boolean isInitialised() {
        synchronized (LOCK) {
            return sSharedPrefs != null;
        }
    }

    public static SharedPreferences getInstance() {
        return sSharedPrefs;
    }

    /**
     *
     * @param key
     *            The name of the preference to retrieve.
     * @param defaultValue
     *            Value to return if this preference does not exist.
     *
     * @throws ClassCastException
     */
    public static int getInt(String key, int defaultValue) {
        return sSharedPrefs.getInt(key, defaultValue);
    }

    private static String getSharedPreferncesFileName(Context context) {
        return context.getPackageName() + ".shared_preferences";
    }

    public static String getString(String key) {
        return sSharedPrefs.getString(key, null);
    }

    /**
     * Returns commit's success flag when isSync is true and null otherwise, so unboxing the result
     * after an async save throws NullPointerException.
     */
    public static Boolean saveString(String key, String value, boolean isSync) {
        if (isSync) {
            return  sSharedPrefs.edit().putString(key, value).commit();
        }else {
            sSharedPrefs.edit().putString(key, value).apply();

            return null;
        }
    }

    public static Boolean saveInt(String key, int value, boolean isSync) {
        if (isSync) {
            return sSharedPrefs.edit().putInt(key, value).commit();
        }else {
            sSharedPrefs.edit().putInt(key, value).apply();

            return null;
        }
    }
    /**
     * putBoolean unboxes val, so null throws NullPointerException, and the commit result is
     * discarded.
     */
    public static void setBool(String key, Boolean val, boolean isSync)
    {
        if (isSync)
        {
            sSharedPrefs.edit().putBoolean(key, val).commit();
        }
        else
        {
            sSharedPrefs.edit().putBoolean(key, val).apply();

        }
    }

    /**
     * A null res throws NullPointerException when unboxed, before the lookup happens.
     */
    public static Boolean getBool(String key, Boolean res)
    {
        return  sSharedPrefs.getBoolean(key, res);

    }

    /**
     * Always uses apply, so the removal is asynchronous.
     */
    public static void remove(String key) {
        SharedPreferences.Editor e = getInstance().edit();

        e.remove(key);
        e.apply();
    }
}
