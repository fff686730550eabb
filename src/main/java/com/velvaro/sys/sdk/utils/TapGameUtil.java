package com.velvaro.sys.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a game's TapTap page in the TapTap app when it is installed, otherwise in the browser.
 */
public class TapGameUtil {

    private static final String TAPTAP_PACKAGE = "com.taptap";

    /**
     * The TapTap page of appId (an id, or a full TapTap link) to update the game; webUrl when the
     * app is missing.
     */
    public static void updateGameAndFailToWebInTapTap(Activity activity, String appId, String webUrl) {
        if (!TextUtils.isEmpty(appId) && ApkUtils.isAvilible(activity, TAPTAP_PACKAGE)) {
            String uri = appId.contains("://") ? appId : "taptap://taptap.com/app?app_id=" + appId + "&source=outer|update";
            open(activity, uri, TAPTAP_PACKAGE);
        } else if (!TextUtils.isEmpty(webUrl)) {
            open(activity, webUrl, null);
        }
    }

    /**
     * 打开游戏的 TapTap 评价页
     */
    public static void openReviewInTapTap(Activity activity, String appId) {
        if (ApkUtils.isAvilible(activity, TAPTAP_PACKAGE)) {
            open(activity, "taptap://taptap.com/app?app_id=" + appId + "&tab_name=review", TAPTAP_PACKAGE);
        } else {
            open(activity, "https://www.taptap.cn/app/" + appId + "/review", null);
        }
    }

    private static void open(Activity activity, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // No app can show the page.
            SCCLogger.e("TapTap open failed: " + e.getMessage());
        }
    }
}
