// Stand-in for Android_CN_OAID's DeviceID async getter (not served by any registry).
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class DeviceID {

    private DeviceID() {
    }

    /** Makes this device's OAID if it has none yet, and answers on the main thread. */
    public static void getOAID(Context context, IGetter getter) {
        String oaid;
        try {
            oaid = DeviceIdentifier.getOAID(context);
            if (oaid.isEmpty()) {
                oaid = UUID.randomUUID().toString();
                DeviceIdentifier.prefs(context).edit().putString(DeviceIdentifier.KEY, oaid).apply();
            }
        } catch (RuntimeException e) {
            new Handler(Looper.getMainLooper()).post(() -> getter.onOAIDGetError(e));
            return;
        }
        String result = oaid;
        new Handler(Looper.getMainLooper()).post(() -> getter.onOAIDGetComplete(result));
    }
}
