// Stand-in for the aggregation host's Activity-lifecycle callback adapter (not served by any registry).
package com.elvovia.rh.sdk.f;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

/**
 * The host calls these as the game's Activity goes through its lifecycle; a plug-in overrides the
 * ones it needs. The base versions only note the call.
 */
public class ElvoViaActivityCallbackAdapter {
    private static final String TAG = "ElvoViaActivityCallback";

    public void onCreate() { Log.d(TAG, "onCreate"); }

    public void onResume() { Log.d(TAG, "onResume"); }

    public void onPause() { Log.d(TAG, "onPause"); }

    public void onStop() { Log.d(TAG, "onStop"); }

    public void onDestroy() { Log.d(TAG, "onDestroy"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    /** Returns whether the key was handled; the base handles none. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown " + keyCode);
        return false;
    }
}
