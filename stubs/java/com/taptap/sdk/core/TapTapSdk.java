// Stand-in for the TapTap SDK's entry point (a sign-in service: plain stand-in).
package com.taptap.sdk.core;

import android.content.Context;
import android.util.Log;

/** Remembers the app's client id; sign-in needs it. */
public class TapTapSdk {
    private static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        options = sdkOptions;
        if (sdkOptions.enableLog) Log.i("TapTapSdk", "init clientId=" + sdkOptions.clientId + " region=" + sdkOptions.region);
    }

    /** The client id given to init, or null before init. */
    public static String clientId() {
        return options == null ? null : options.clientId;
    }
}
