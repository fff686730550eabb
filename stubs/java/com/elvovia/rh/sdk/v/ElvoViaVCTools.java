// Stand-in for the aggregation host's device tools (not served by any registry).
package com.elvovia.rh.sdk.v;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ElvoViaVCTools {

    /** Whether the device has a connected network, as ConnectivityManager tells it. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
