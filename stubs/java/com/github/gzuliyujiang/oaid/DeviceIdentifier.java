// Stand-in for Android_CN_OAID's DeviceIdentifier (not served by any registry).
package com.github.gzuliyujiang.oaid;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * Device ids. The OAID here is a random id this device keeps in its preferences; until it is
 * made (by {@link DeviceID#getOAID(Context, IGetter)}) the direct lookup gives "".
 */
public final class DeviceIdentifier {
    static final String PREFS = "oaid_stub";
    static final String KEY = "oaid";
    private static Application application;

    private DeviceIdentifier() {
    }

    public static void register(Application app) {
        application = app;
    }

    public static String getOAID(Context context) {
        return prefs(context).getString(KEY, "");
    }

    /** The platform's IMEI where it gives one to this app, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    static SharedPreferences prefs(Context context) {
        Context c = application != null ? application : context.getApplicationContext();
        return (c != null ? c : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
