// Stand-in for the aggregation host's logger (not served by any registry).
package com.elvovia.rh.sdk.u;

import android.util.Log;

/** d and i print only when DEBUG_MODES is on; e always prints. */
public class LogUtils {
    private static final String TAG = "ElvoViaLog";
    private static final LogUtils INSTANCE = new LogUtils();
    public static boolean DEBUG_MODES = false;

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void d(String msg) {
        if (DEBUG_MODES) Log.d(TAG, msg);
    }

    public void i(String msg) {
        if (DEBUG_MODES) Log.i(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    /** Diagnostics at the given android.util.Log priority (e.g. 4 = INFO). */
    public void setTestString(int level, String msg) {
        Log.println(level, TAG, msg);
    }
}
