/*
 * Static PackageManager and configuration helpers: launch another app by its package name, tell
 * whether the current configuration is portrait, and check whether a package name appears in the
 * installed-package list.
 */
package com.velvaro.sys.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

public class ApkUtils {
    /**
     * Gives the caller no signal when nothing is launched, so the caller cannot tell a missing app
     * from a successful start.
     */
    public static void startAppByPackageName(Context context, String packageName) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Package not installed or has no launcher activity
        if (launcher == null) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launcher);
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        // Landscape and undefined both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Copies every package name returned by getInstalledPackages into a list and tests membership.
     * A null result leaves the list empty, so the answer is false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for no extra package details, because only packageName is read.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }
}
