/*
 * Keeps one shared instance that reads the Toutiao app id, app name and channel from the app's
 * manifest meta-data and logs them. The fields stay unset until initSDK has run with an Activity.
 */
package com.velvaro.sys.sdk.toutiao;

import android.app.Activity;
import android.util.Log;

import com.velvaro.sys.sdk.utils.UtilTools;

public class TouTiaoManagement {
    private static TouTiaoManagement instance = null;

    private Activity activity;
    private String APPID;
    private String APPName;
    private String Channel;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static TouTiaoManagement getInstance() {
        if (instance == null) {
            instance = new TouTiaoManagement();
        }
        return instance;
    }

    public void initSDK(Activity activity) {
        this.activity = activity;
        getParams(activity);
        init(activity);
    }

    private void getParams(Activity activity) {
        // The keys must match meta-data entries in the manifest; what a missing key yields depends
        // on UtilTools.getMetaData.
        APPID = UtilTools.getMetaData(activity, "SCC_TOUTIAO_APP_ID");
        APPName = UtilTools.getMetaData(activity, "SCC_TOUTIAO_APP_NAME");
        Channel = UtilTools.getMetaData(activity, "SCC_TOUTIAO_CHANNEL");

        Log.e("jxp", "APPID: " + APPID);
        Log.e("jxp", "APPName: " + APPName);
        Log.e("jxp", "Channel: " + Channel);
    }

    private void init(Activity activity) {
    }
}
