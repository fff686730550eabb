package com.velvaro.sys.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class ApkUtils {
    public static void startAppByPackageName(Context context, String packageName) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Package not installed or has no launcher activity
        if (launcher == null) {
            return;
        }
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed when context is not an Activity.
        launcher.addFlags(268435456);
        context.startActivity(launcher);
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        // 1 is Configuration.ORIENTATION_PORTRAIT. Landscape and undefined both give false.
        return context.getResources().getConfiguration().orientation == 1;
    }

    public static boolean isAvilible(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Only packages visible to this app are listed, so hidden ones count as absent. A null
        // list gives false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }
}
