/*
 * Static helpers for the SDK: package and device identity, the channel from the manifest or the
 * assets, random strings, the clipboard, closing SDK screens, and saved accounts kept in a
 * properties file on external storage. Screen tracking is shared state. watchScreens is started
 * once from getFromAssetsCid; it adds each created activity whose class name starts with
 * com.velvaro.sys. to sScreens and drops it when it is destroyed, and closeAllActivity finishes
 * whatever is left. The account helpers reload the whole file on each call, and saveUserStore
 * reads it, changes one key and writes it back under the class lock. Most failures are logged or
 * printed and become empty, zero or null results.
 */
package com.velvaro.sys.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.SConsts;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public class UtilTools {

    /**
     * Saved accounts shared by the games of this SDK on the device. Needs the storage permission;
     * where external storage cannot be used (not granted, or scoped storage from Android 10) the
     * reads give empty values and the writes are only logged.
     */
    private static final String USER_STORE = ".scc_sdk/scc_user.properties";

    /**
     * Meta-data key read by getChannelIdFromManifest.
     */
    private static final String CHANNEL_META_KEY = "ELVOVIA_Channel";

    /**
     * SDK activities that have been created and not yet destroyed; every access synchronizes on
     * the list itself.
     */
    private static final List<Activity> sScreens = new ArrayList<>();
    /**
     * Set once the lifecycle callbacks are registered, so later calls of watchScreens register
     * nothing more; it is read and written only inside the synchronized watchScreens.
     */
    private static boolean sWatching = false;

    // ////////////////////////////////////////////////////////////////
    // Package and device info
    // ////////////////////////////////////////////////////////////////

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails, and the name then reads as "".
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * "" without READ_PHONE_STATE, and from Android 10 on, where apps may no longer read it.
     */
    public static String getIMEI(Context context) {
        // The permission check comes first, so getDeviceId is called only when the permission is
        // held.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Any exception thrown by the lookup, such as a SecurityException, also gives "".
            return "";
        }
    }

    /**
     * MAC of the wlan0 interface, "" when the system hides it.
     */
    public static String getMac(Context context) {
        try {
            // Only the interface named wlan0 is read; a device without it gives "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Each byte becomes two upper-case hex digits, joined by colons; for example,
                // bytes 0x0A and 0xFF give "0A:FF".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A device id of 8 to 16 characters, kept in AppCacheUtils so it stays the same: the
     * ANDROID_ID when there is one, otherwise random.
     */
    public static String getUDID(Context context) {
        AppCacheUtils cache = AppCacheUtils.get(context);
        String udid = cache.getString(SConsts.Cache.UDID);
        // A cached value is reused only when it has 8 to 16 characters, so an earlier entry
        // outside that range is replaced.
        if (!TextUtils.isEmpty(udid) && udid.length() >= 8 && udid.length() <= 16) {
            return udid;
        }
        // An ANDROID_ID that is empty or outside the 8 to 16 range falls back to a random id.
        udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(udid) || udid.length() < 8 || udid.length() > 16) {
            // A random UUID without its dashes has 32 hex characters; only the first 16 are kept.
            udid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        // Stored each time a new id is picked, so later calls return the same value.
        cache.put(SConsts.Cache.UDID, udid);
        return udid;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height in pixels from the resources' display metrics, so they follow the
        // current configuration.
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static boolean isWxInstall(Context context) {
        return ApkUtils.isAvilible(context, "com.tencent.mm");
    }

    public static boolean checkAliPayInstalled(Context context) {
        return ApkUtils.isAvilible(context, "com.eg.android.AlipayGphone");
    }

    // ////////////////////////////////////////////////////////////////
    // Manifest and channel
    // ////////////////////////////////////////////////////////////////

    /**
     * Application meta-data value as text ("" when absent); numbers declared there come back as
     * their digits.
     */
    public static String getMetaData(Context context, String key) {
        Object value = getMetaValue(context, key);
        return value == null ? "" : value.toString();
    }

    /**
     * Channel id of the ELVOVIA_Channel meta-data, 0 when absent or not a number.
     */
    public static int getChannelIdFromManifest(Context context) {
        Object value = getMetaValue(context, CHANNEL_META_KEY);
        // Bundle returns meta-data declared as a plain number as an Integer, so that value is used
        // directly.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            // Any other value is trimmed and parsed; for example, " 42 " gives 42.
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", gives 0.
            return 0;
        }
    }

    /**
     * ELVOVIA_Channel of assets/developer_configs_elvovia.properties, "" when absent. Called by
     * initialize before any SDK screen opens, so screen tracking for closeAllActivity starts here.
     */
    public static String getFromAssetsCid(Context context) {
        // Starts screen tracking on the first successful call, and later calls return at once.
        watchScreens(context);
        String cid = SCC_GameCofigUtil.get_ELVOVIA_Channel(context);
        return cid == null ? "" : cid.trim();
    }

    private static Object getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // A manifest without any meta-data has a null bundle, which is treated as a missing
            // key.
            return bundle == null ? null : bundle.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    // ////////////////////////////////////////////////////////////////
    // Misc
    // ////////////////////////////////////////////////////////////////

    /**
     * Random lower-case letters and digits, used for one-tap register accounts and passwords.
     */
    public static String genRandomNum(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        // Each character is drawn from the 36 listed, so length 8 gives one of 36^8 strings, and a
        // length of 0 or less gives "".
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 复制到剪贴板，label 用于提示(QQ、电话、邮箱)
     */
    public static void copy(Context context, String text, String label) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(label, text));
        // The toast shows the label followed by a fixed suffix; for example, label "邮箱" shows
        // "邮箱已复制".
        Toast.makeText(context, label + "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Finishes every SDK screen (the com.velvaro.sys activities) still open; the game's own
     * activities, and the game Activity the SDK was initialised with, stay.
     */
    public static void closeAllActivity() {
        List<Activity> screens;
        synchronized (sScreens) {
            // Works on a copy and clears the shared list first, so the loop never iterates
            // sScreens while lifecycle callbacks remove entries from it.
            screens = new ArrayList<>(sScreens);
            sScreens.clear();
        }
        for (Activity activity : screens) {
            // The game Activity the SDK holds and screens already finishing are skipped.
            if (activity != ElvoViaCenterSDK.getActivity() && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private static synchronized void watchScreens(Context context) {
        // Registering needs an Application context. With any other context the method returns
        // without setting sWatching, so a later call can still start tracking.
        if (sWatching || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        sWatching = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only classes under this name prefix are recorded, so the game's activities
                // outside it are never finished by closeAllActivity.
                if (activity.getClass().getName().startsWith("com.velvaro.sys.")) {
                    synchronized (sScreens) {
                        sScreens.add(activity);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (sScreens) {
                    // Removing an activity that was never added does nothing.
                    sScreens.remove(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    // ////////////////////////////////////////////////////////////////
    // Saved accounts on external storage (keys as in SConsts.Cache)
    // ////////////////////////////////////////////////////////////////

    /**
     * Saved user names, oldest first; empty when the store cannot be read.
     */
    public static List<String> getUserNameList() {
        List<String> names = new ArrayList<>();
        try {
            // The names are stored as one JSON array string under a single key, for example
            // ["a1","b2"].
            String list = loadUserStore().getProperty(SConsts.Cache.USERNAME_LIST);
            if (!TextUtils.isEmpty(list)) {
                JSONArray array = new JSONArray(list);
                for (int i = 0; i < array.length(); i++) {
                    // optString gives "" for a missing entry instead of throwing.
                    names.add(array.optString(i));
                }
            }
        } catch (Exception e) {
            // A malformed array or an unreadable file is logged and leaves the list empty.
            SCCLogger.e("读取外部存储失败: " + e.getMessage());
        }
        return names;
    }

    /**
     * Adds the name to the saved list unless it is there already.
     */
    public static void updateUserNameList(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        List<String> names = getUserNameList();
        // Duplicates are skipped, so each name appears once and keeps its first position.
        if (names.contains(userName)) {
            return;
        }
        names.add(userName);
        // Rewrites the whole list; for example, ["a"] plus "b" stores ["a","b"].
        saveUserStore(SConsts.Cache.USERNAME_LIST, new JSONArray(names).toString());
    }

    public static void removeUserListByUsername(String userName) {
        List<String> names = getUserNameList();
        // Only the first equal entry is removed, and the file is rewritten only when such an entry
        // was found.
        if (names.remove(userName)) {
            saveUserStore(SConsts.Cache.USERNAME_LIST, new JSONArray(names).toString());
        }
    }

    public static String getTokenByUserName(String userName) {
        // TOKEN_NAME is a format pattern that the user name fills in, so each user gets a key of
        // its own; an absent key gives "".
        return readUserStore(String.format(SConsts.Cache.TOKEN_NAME, userName));
    }

    public static void saveUserToken(String userName, String token) {
        saveUserStore(String.format(SConsts.Cache.TOKEN_NAME, userName), token);
    }

    public static void removeTokenByUserName(String userName) {
        // A null value makes saveUserStore delete the key instead of storing it.
        saveUserStore(String.format(SConsts.Cache.TOKEN_NAME, userName), null);
    }

    public static String getPSWByUserName(String userName) {
        // Same per-user key scheme as the token, built from the PSW_NAME pattern.
        return readUserStore(String.format(SConsts.Cache.PSW_NAME, userName));
    }

    private static File userStoreFile() {
        // The path is relative to the external storage root, inside a hidden .scc_sdk folder.
        return new File(Environment.getExternalStorageDirectory(), USER_STORE);
    }

    private static Properties loadUserStore() throws IOException {
        Properties prop = new Properties();
        File file = userStoreFile();
        // A file that does not exist reads as an empty store rather than as an error.
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                prop.load(in);
            } finally {
                // Closed in finally so a failed load does not leave the stream open; the
                // IOException still reaches the caller.
                in.close();
            }
        }
        return prop;
    }

    private static String readUserStore(String key) {
        try {
            // A missing key gives "" rather than null.
            return loadUserStore().getProperty(key, "");
        } catch (Exception e) {
            SCCLogger.e("读取外部存储失败: " + e.getMessage());
            return "";
        }
    }

    /**
     * Writes one key (a null value removes it) and rewrites the file.
     */
    private static synchronized void saveUserStore(String key, String value) {
        try {
            // The whole read, change and rewrite runs under the class lock, since the method is
            // static synchronized, so two saves cannot overlap and drop each other's key; reads
            // made through readUserStore take no lock.
            Properties prop = loadUserStore();
            if (value == null) {
                prop.remove(key);
            } else {
                prop.setProperty(key, value);
            }
            File file = userStoreFile();
            File dir = file.getParentFile();
            // Creates the .scc_sdk folder on the first write; if mkdirs fails, the error shows up
            // when the FileOutputStream below is opened.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The file is truncated and every key is written again, not only the one that changed.
            OutputStream out = new FileOutputStream(file);
            try {
                prop.store(out, null);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Any failure, including a missing storage permission, is only logged, and the caller
            // gets no signal.
            SCCLogger.e("写入外部存储失败: " + e.getMessage());
        }
    }
}
