/*
 * Explains permissions before login and finishes once the storage permission is settled. onCreate
 * calls DialogPermissionsLogin, which chooses the dialog by the configured login type: "2" shows
 * an AlertDialog with a text message, "3" shows PermissionsDialog, and any other value shows none.
 * In both dialogs the button calls verifyStoragePermissions. A true result finishes the activity
 * at once; otherwise finishing waits for onRequestPermissionsResult with the storage request code.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.UtilTools;

/**
 * Shown before login to ask for permissions. However it is destroyed, it starts login on
 * com.elvovia.fuses.sdk.ElvoViaCenterSDK.
 */
public class SCCPermissionsActivity extends Activity {
    /**
     * Kept so that the inner PermissionsDialog can look up resources and the screen size against
     * this activity.
     */
    private Activity mContext;

    private TextView scc_permissions_tv;
    private TextView scc_permissions_bt;

    private void DialogPermissionsLogin() {
        // The login type is read from the config through the SDK's host activity, not this one.
        if ("2".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("权限列表");
            builder.setMessage("进入游戏时，以下两个权限有助于方便您的游戏体验：\n\t1、存储权限：获取后可自动保存您注册的账号密码，以及账号密码截图信息，以避免日后您账号密码的丢失。\n\t2、电话权限：获取后可自动识别您的手机号码，使用您的手机号码一键注册，方便快捷。\n除以上用处外，不用其他用途，请放心游戏。");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On false, the AlertDialog still closes on the button press, and the activity
                    // stays open until the permission result arrives.
                    boolean verifyStoragePermissions = ElvoViaCenterSDK.verifyStoragePermissions(SCCPermissionsActivity.this);
                    if (verifyStoragePermissions) {
                        Log.d("ssc", "SCCPermissionsActivity verifyStoragePermissions : " + verifyStoragePermissions);
                        finish();
                    }
                }
            });
            AlertDialog dialog = builder.create();
            // Both cancel paths are turned off, so the dialog closes only through its button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else if ("3".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
            new PermissionsDialog(this).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(ResourceUtils.getLayoutId(this, "scc_activity_permissions"));

        DialogPermissionsLogin();
    }

    @Override
    protected void onDestroy() {
        Log.d("ssc", "login SCCPermissionsActivity onDestroy");
        com.elvovia.fuses.sdk.ElvoViaCenterSDK.getInstance().login();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code finishes the activity; other results are ignored.
        if (requestCode == ElvoViaCenterSDK.REQUEST_EXTERNAL_STORAGE) {
            Log.d("ssc", "login SCCPermissionsActivity onRequestPermissionsResult");
            finish();
        }
    }

    /**
     * The empty body stops Back from finishing the activity, so a back press does not start login.
     */
    @Override
    public void onBackPressed() {

    }

    private class PermissionsDialog extends Dialog {

        public PermissionsDialog(Context context) {
            super(context);

            this.init();
        }

        public void init() {
            // requestWindowFeature must be called before setContentView, or Android throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With this mask, setFlags sets FLAG_FULLSCREEN and clears FLAG_ALT_FOCUSABLE_IM,
            // because that bit is in the mask but not in the flags.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.setContentView(ResourceUtils.getLayoutId(mContext, "sc_permission_dialog"));
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);//只能点击按钮返回
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // The size comes from the shorter and longer screen sides, so it is the same in either
            // orientation. At density 3, 80 dp is 240 px, so a 1080x1920 screen gives 840 wide and
            // 640 high.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0F, mContext.getResources().getDisplayMetrics());
            Point screenSize = UtilTools.getScreenSize(mContext);
            int shorter = Math.min(screenSize.x, screenSize.y);
            int longer = Math.max(screenSize.x, screenSize.y);
            lp.width = shorter - padding;
            lp.height = longer / 3;
            dialogWindow.setAttributes(lp);

            View sc_permission_agree = this.findViewById(ResourceUtils.getId(mContext, "sc_permission_agree"));
            sc_permission_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean verifyStoragePermissions = ElvoViaCenterSDK.verifyStoragePermissions(SCCPermissionsActivity.this);
                    if (verifyStoragePermissions) {
                        Log.d("ssc", "SCCPermissionsActivity verifyStoragePermissions : " + verifyStoragePermissions);
                        finish();
                    }
                    // The dialog is dismissed whatever the result. On false, the activity waits
                    // behind it for onRequestPermissionsResult.
                    PermissionsDialog.this.dismiss();
                }
            });
            TextView sc_permission_tv = findViewById(ResourceUtils.getId(mContext, "sc_permission_tv"));
            this.initText(sc_permission_tv);

        }

        public void initText(TextView tv) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            String title1 = "设备权限:";
            String msg = "我们需要读取你的电话设备权限以获取设备信息，用于账号识别和安全保证功能。\n";
            String title2 = "存储权限:";
            String msg2 = "我们需要获取设备外部存储权限用于储存及读取游戏数据和文件。";
            builder.append(title1 + msg + title2 + msg2);
            // Each title gets black, bold spans, while the message text keeps the TextView's own
            // style.
            builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, title1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The 42 to 47 offsets are fixed and tied to the exact lengths of title1 and msg, so
            // editing either text means recomputing them.
            builder.setSpan(new ForegroundColorSpan(Color.BLACK), 42, 47, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 42, 47, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(builder);
        }
    }
}
