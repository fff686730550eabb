/*
 * Process-wide holder of one SharedPreferences file. getInstance creates the single instance
 * lazily under the class lock, init points it at a named file, and the accessors read or write
 * that file. Writes use apply, so they return before the data reaches disk.
 */
package com.velvaro.sys.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper. init must run before the getters and setters; a later init switches
 * to the file named there.
 */
public class SpUtil {

    private static SpUtil mSpUtil;
    private SharedPreferences mSp;

    private SpUtil() {
    }

    public static synchronized SpUtil getInstance() {
        if (mSpUtil == null) {
            mSpUtil = new SpUtil();
        }
        return mSpUtil;
    }

    /**
     * Until this runs, mSp is null and every getter or setter throws a NullPointerException.
     */
    public void init(Context context, String fileName) {
        mSp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }
}
