package com.velvaro.sys.sdk;

/**
 * Build constants of the SDK module. versionName is the SDK version exposed as
 * ElvoViaCenterSDK.SDK_VERSION; FLAG_SHIMING turns the real-name prompt after login on.
 */
public final class BuildConfig {
    public static final String versionName = "1.0.0";
    public static final boolean FLAG_SHIMING = true;
}
