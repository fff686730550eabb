package com.velvaro.sys.sdk.viewlibs;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;

/**
 * 未成年人游戏时间提示，显示在当前游戏 Activity 上。Only the button closes it, so the listener
 * always runs.
 */
public class SCCUn18AgeShowAlterDialog {

    public static void show(String msg, DialogInterface.OnClickListener onClick) {
        new AlertDialog.Builder(ElvoViaCenterSDK.getActivity())
                .setTitle("温馨提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", onClick)
                .show();
    }
}
