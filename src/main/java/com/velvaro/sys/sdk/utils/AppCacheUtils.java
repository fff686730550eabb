package com.velvaro.sys.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string cache kept in the app's own storage (the udid and the OPEN_GAME configuration).
 */
public class AppCacheUtils {

    private static final String CACHE_NAME = "scc_app_cache";
    private SharedPreferences mCache;

    private AppCacheUtils(Context context) {
        mCache = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    public static AppCacheUtils get(Context context) {
        return new AppCacheUtils(context);
    }

    /**
     * Null when the key was never stored.
     */
    public String getString(String key) {
        return mCache.getString(key, null);
    }

    public void put(String key, String value) {
        mCache.edit().putString(key, value).apply();
    }
}
