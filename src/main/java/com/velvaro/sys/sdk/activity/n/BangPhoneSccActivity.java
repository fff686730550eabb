/*
 * Presents a centered, dialog-sized window where the user enters a mobile number and a
 * verification code to bind a phone. Clicks on four views all go through onClick: the back icon
 * closes the screen, another icon opens SlicesSccActivity, the code button posts a code request
 * and starts a 60-second countdown, and the bind button posts the number and code. The countdown
 * keeps the code button disabled while it runs. A successful bind closes the screen. The timer
 * field is shared by getPhoneLoginCode, the countdown's own onFinish and onDestroy.
 */
package com.velvaro.sys.sdk.activity.n;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.FormVerifyUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BangPhoneSccActivity extends Activity implements View.OnClickListener {

    private ImageView sc_bang_phone_back;
    private ImageView sc_bang_phone_slices;
    /**
     * Running countdown; it is null before the first code request and after the countdown ends,
     * and onDestroy cancels it if it is set.
     */
    private CountDownTimer timer;
    private EditText sc_bang_phone_num;
    private EditText sc_bang_phone_code;
    private LinearLayout sc_bang_phone_code_btn;
    private LinearLayout sc_bang_phone_btn;
    private TextView sc_bang_phone_code_tv;

    /**
     * The back key is swallowed, so the screen leaves only through the back icon or a successful
     * bind.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by resource name at run time through ResourceUtils, so each
        // comparison resolves an id again on every click.
        if (v.getId() == ResourceUtils.getId(this, "sc_bang_phone_back")) {
            finish();
        } else if (v.getId() == ResourceUtils.getId(this, "sc_bang_phone_slices")) {
            startActivity(new Intent(this, SlicesSccActivity.class));
        } else if (v.getId() == ResourceUtils.getId(this, "sc_bang_phone_code_btn")) {
            getPhoneLoginCode();
        } else if (v.getId() == ResourceUtils.getId(this, "sc_bang_phone_btn")) {
            bindPhone(sc_bang_phone_btn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the title feature to be requested before setContentView, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // Dialog-like window sized relative to the screen, depending on orientation
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Integer division runs before the multiply. A 1920x1080 landscape screen gives width
            // 1920/6 = 320, times 2.5 = 800, and height 1080/3 = 360, times 2.6 = 936.
            wl.width = (int) ((getResources().getDisplayMetrics().widthPixels / 6) * 2.5);
            wl.height = (int) ((getResources().getDisplayMetrics().heightPixels / 3) * 2.6);
        } else {
            // A 1080x1920 portrait screen gives width 360 * 2.5 = 900 and height 640 * 1.24 =
            // 793.6, truncated to 793.
            wl.width = (int) ((getResources().getDisplayMetrics().widthPixels / 3) * 2.5);
            wl.height = (int) ((getResources().getDisplayMetrics().heightPixels / 3) * 1.24);

        }
        window.setAttributes(wl);
        // The layout and each view are found by resource name. Listeners go on the two icons and
        // the two buttons, while the text fields and the countdown label are only read or written.
        setContentView(ResourceUtils.getLayoutId(this, "s_bang_phone_activity"));
        sc_bang_phone_back = (ImageView) findViewById(ResourceUtils.getId(this, "sc_bang_phone_back"));
        sc_bang_phone_back.setOnClickListener(this);
        sc_bang_phone_slices = (ImageView) findViewById(ResourceUtils.getId(this, "sc_bang_phone_slices"));
        sc_bang_phone_slices.setOnClickListener(this);
        sc_bang_phone_num = (EditText) findViewById(ResourceUtils.getId(this, "sc_bang_phone_num"));
        sc_bang_phone_code = (EditText) findViewById(ResourceUtils.getId(this, "sc_bang_phone_code"));
        sc_bang_phone_code_btn = (LinearLayout) findViewById(ResourceUtils.getId(this, "sc_bang_phone_code_btn"));
        sc_bang_phone_code_btn.setOnClickListener(this);
        sc_bang_phone_code_tv = (TextView) findViewById(ResourceUtils.getId(this, "sc_bang_phone_code_tv"));
        sc_bang_phone_btn = (LinearLayout) findViewById(ResourceUtils.getId(this, "sc_bang_phone_btn"));
        sc_bang_phone_btn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // A screen closed during the countdown stops it.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sends the code request for the entered number and disables the code button for 60 seconds.
     * An invalid number stops here, with a toast and no request or countdown.
     */
    private void getPhoneLoginCode() {
        String phone = sc_bang_phone_num.getText().toString();
        if (!FormVerifyUtils.checkMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", phone);
            params.put("gameId", ElvoViaCenterSDK.getAppId() + "");
            params.put("udid", ElvoViaCenterSDK.getUDID());
            SCCLogger.d("开始获取验证码=====");
            // Only success is handled here, by logging. Failures get the listener's default
            // handling, and the countdown below starts whatever the outcome.
            SCCHttpUtils.post(SCCApi.AUTH_CODE, params, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject data, String msg) {
                    SCCLogger.d("获取验证码=====" + data.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Disabling the button before the timer starts keeps a second click from creating another
        // timer while one runs.
        sc_bang_phone_code_btn.setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time is shown in whole seconds, truncated: 45,500 ms left displays as
                // 45s.
                sc_bang_phone_code_tv.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                sc_bang_phone_code_btn.setEnabled(true);
                sc_bang_phone_code_tv.setText("获取");
                // Clearing the field lets onDestroy skip the cancel once the countdown has ended
                // on its own.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }.start();
    }

    /**
     * Checks the number and a non-empty code, then posts them. The view argument is the bind
     * button: it is disabled for the request so it can't be sent twice, and it is re-enabled on
     * failure, exception or finish, while success closes the screen.
     */
    private void bindPhone(final View view) {
        String phone = sc_bang_phone_num.getText().toString();
        String code = sc_bang_phone_code.getText().toString();
        if (!FormVerifyUtils.checkMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            view.setEnabled(false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", phone);
            params.put("vcode", code);
            SCCLogger.d("开始获取验证码=====");
            SCCHttpUtils.post(SCCApi.BINGPHONE, params, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject data, String msg) {
                    finish();
                }

                @Override
                public void onExcetion(String msg) {
                    super.onExcetion(msg);
                    view.setEnabled(true);
                    Toast.makeText(BangPhoneSccActivity.this, "提示:" + msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    view.setEnabled(true);
                    Toast.makeText(BangPhoneSccActivity.this, "提示:" + msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    view.setEnabled(true);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            // Re-enables the button when the post throws before any callback can do it.
            view.setEnabled(true);
        }

    }

}
