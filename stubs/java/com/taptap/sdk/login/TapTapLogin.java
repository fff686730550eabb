// Stand-in for the TapTap SDK's sign-in (a sign-in service: plain stand-in).
package com.taptap.sdk.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Sign-in asks the user on a small dialog: "授权登录" gives an account whose openId comes from the
 * client id and this device (a random id kept in preferences) and whose unionId from this device;
 * "取消" or the back key cancels.
 */
public class TapTapLogin {
    private static final String TAG = "TapTapLogin";
    private static TapTapAccount current;

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        String clientId = TapTapSdk.clientId();
        if (clientId == null || clientId.isEmpty()) {
            callback.onFail(new TapTapException("TapTapSdk.init was not called with a client id"));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("TapTap 登录")
                .setMessage("授权应用使用你的 TapTap 账号信息（" + String.join(", ", scopes) + "）")
                .setPositiveButton("授权登录", (d, w) -> {
                    String device = deviceId(activity);
                    current = new TapTapAccount(hash(clientId + ":" + device), hash(device));
                    Log.i(TAG, "signed in, openId=" + current.getOpenId());
                    callback.onSuccess(current);
                })
                .setNegativeButton("取消", (d, w) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .show();
    }

    public static void logout() {
        Log.i(TAG, "logout " + (current == null ? "(none)" : current.getOpenId()));
        current = null;
    }

    private static String deviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("taptap_stub", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            return String.format("%064x", new BigInteger(1, d)).substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
