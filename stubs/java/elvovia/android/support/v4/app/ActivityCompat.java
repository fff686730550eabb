// Stand-in for the support library's ActivityCompat, relocated under "elvovia." (not served by any registry).
package elvovia.android.support.v4.app;

import android.app.Activity;

import elvovia.android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void finishAffinity(Activity activity) {
        activity.finishAffinity();
    }
}
