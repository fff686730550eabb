/*
 * Runs the SDK's login dialog as one activity whose window is resized and centred as a floating
 * panel. The activity holds six stacked layouts: account login, phone login, account register,
 * one-tap register confirmation, generated-account display and password change, and hideAllLL plus
 * one setVisibility show exactly one at a time. Login, token, phone and register requests go
 * through LoginSccTask with an OnEnbleClickListener that toggles the pressed button and then
 * finishes the activity or switches panels, while verification-code and password-change requests
 * post directly through SCCHttpUtils. Agreement checkbox states persist in the "scc_yinsi_info"
 * preferences, and after a registration the credential panel is captured and added to the device's
 * pictures.
 */
package com.velvaro.sys.sdk.activity.n;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.SCCWebViewActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.tap.ElvoViaVTap;
import com.velvaro.sys.sdk.utils.FormVerifyUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.SpUtil;
import com.velvaro.sys.sdk.utils.StringUtils;
import com.velvaro.sys.sdk.utils.UtilTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Every clickable view in all six panels registers this activity as its listener, so onClick
 * resolves layout ids by name through ResourceUtils and dispatches on them.
 */
public class LoginSccActivity extends Activity implements View.OnClickListener {

    private ImageView sc_user_login_phone_btn;//切换到手机注册登录
    private ImageView sc_phone_login_user_btn;//切换到账号密码登录/注册
    private ImageView sc_user_login_one_register_btn;
    private ImageView sc_phone_login_one_register_btn;
    /**
     * Holds the task started by the most recent doReg call; nothing else in this class assigns it.
     */
    LoginSccTask regTask;
    private CountDownTimer timer;// 获取验证码倒计时
    private CountDownTimer timerChangeCode;// 获取验证码倒计时

    /**
     * Set by the two one-tap register buttons and read by the confirmation panel's back button to
     * decide which login panel to restore.
     */
    private int toReg = 0; //0是用户进来，1是手机进来
    /**
     * 账号密码登录动效
     **/
    private ImageView sc_user_login_back, sc_user_login_slices, sc_user_login_hidepsw, sc_user_login_gou, sc_user_login_tap_btn;
    private EditText sc_user_login_name, sc_user_login_psw;
    private TextView sc_user_login_register_tv, sc_user_login_change_psw_tv, sc_user_login_xiyi;
    private LinearLayout sc_user_login_LL, sc_user_login_btn,sc_user_login_tap_btn_LL;


    /**
     * 手机号码登录动效
     **/
    private ImageView sc_phone_login_back, sc_phone_login_slices, sc_phone_login_gou, sc_phone_login_tap_btn;
    private EditText sc_phone_login_num, sc_phone_login_code;
    private LinearLayout sc_phone_login_LL, sc_phone_login_btn, sc_phone_login_code_btn,sc_phone_login_tap_btn_LL;
    private TextView sc_phone_login_xieyi, sc_phone_login_code_tv;

    /**
     * 注册动效
     **/
    private ImageView sc_register_back, sc_register_slices, sc_register_gou, sc_register_psw_yan;
    private EditText sc_register_name, sc_register_psw;
    private LinearLayout sc_register_LL, sc_register_btn;
    private TextView sc_register_xieyi;

    /**
     * 一键注册动效
     **/
    private ImageView sc_reg_tishi_back, sc_reg_tishi_slices, sc_reg_tishi_gou;
    private LinearLayout sc_reg_tishi_LL, sc_reg_tishi_btn;
    private TextView sc_reg_tishi_xiyi;


    /**
     * 一键登录动效
     **/
    private ImageView sc_one_back, sc_one_slices;
    private ImageView ac_one_image;
    private TextView sc_one_name, sc_one_psw;
    private LinearLayout sc_one_LL, sc_one_bang, sc_one_enter;


    /**
     * 修改密码布局
     **/
    private ImageView sc_change_psw_back, sc_change_psw_slices, sc_change_psw_yan;
    private EditText sc_change_psw_phone_et, sc_change_psw_code_et, sc_change_psw_et;
    private LinearLayout sc_change_psw_LL, sc_change_psw_code_btn, sc_change_psw_btn;
    private TextView sc_change_psw_code_btn_tv;


    /**
     * Opened in onCreate before any panel is built, because the toggle handlers write agreement
     * states back through it.
     */
    SharedPreferences sp = null;
    /**
     * Preference keys, one per agreement checkbox that survives restarts; the account-register
     * panel's checkbox has no key and always starts unchecked.
     */
    private String User_login_yinsi = "USER_LOGIN_YINSI";
    private String Phone_login_yinsi = "PHONE_LOGIN_YINSI";
    private String Zhuce_login_yinsi = "ZHUCE_LOGIN_YINSI";
    /**
     * Loaded in onCreate and used only to seed the matching isagree_* flags while the panels are
     * built; later toggles change the isagree_* flags and the preferences, not these.
     */
    private Boolean User_login_yinsi_boo = false;
    private Boolean Phone_login_yinsi_boo = false;
    private Boolean Zhuce_login_yinsi_boo = false;

    /**
     * Set to each new instance in onCreate and not cleared anywhere in this class, so getmContext
     * returns the most recently created login activity, even after it has finished.
     */
    private static Activity mContext;

    public static Activity getmContext() {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the title feature must be requested before setContentView, and the
        // preference flags must be read before the *View methods that copy them into the checkbox
        // state.
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Integer division runs before the multiply, e.g. landscape 2400x1080 gives width
        // 2400/6=400, 400*2.5=1000 and height 1080/3=360, 360*2.6=936; portrait 1080x2400 gives
        // width 360*2.5=900 and height 800*1.24=992. The same formula restores this size after the
        // smaller one-tap register layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 6 * 2.5);
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 2.6);
        } else {
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 1.24);
        }
        dialogWindow.setAttributes(lp);
        setContentView(ResourceUtils.getLayoutId(this, "s_login_activity"));

        // Private preferences shared by the three persisted agreement checkboxes.
        sp = getSharedPreferences("scc_yinsi_info", MODE_PRIVATE);
        User_login_yinsi_boo = sp.getBoolean(User_login_yinsi, false);
        Phone_login_yinsi_boo = sp.getBoolean(Phone_login_yinsi, false);
        Zhuce_login_yinsi_boo = sp.getBoolean(Zhuce_login_yinsi, false);
        // All panels are bound up front, so every field is non-null before any click can arrive
        // and before hideAllLL touches them.
        UserLoginView();//账号密码登录布局
        PhoneLoginView();//手机登录布局
        RegisterView();//注册布局
        OneView();//一键注册布局
        ChangePswView();//修改密码布局
        // Must follow UserLoginView because it writes into the account-login name and password
        // fields.
        initOldUserData();//填入本地保存的账号
        // toAli picks the starting panel: 0 shows account login and any other value shows phone
        // login. The two login back buttons set it, so the next opening shows the panel the user
        // left from.
        if (SConsts.toAli == 0) {
            sc_user_login_LL.setVisibility(View.VISIBLE);
        } else {
            sc_phone_login_LL.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When the shared isTapLogin flag is already set on returning to the foreground, the
        // dialog closes instead of staying over the game.
        if (SConsts.isTapLogin) {
            finish();
        }
    }
    //------------------------------------------------------------修改密码布局------------------------------------------------------//

    private void ChangePswView() {
        // Binds the password-change panel; its flow is code request (getChangePwsCode), code
        // verification (upChangePwsCode) and then the new password (changePWS).
        sc_change_psw_LL = findViewById(ResourceUtils.getId(this, "sc_change_psw_LL"));
        sc_change_psw_back = findViewById(ResourceUtils.getId(this, "sc_change_psw_back"));
        sc_change_psw_back.setOnClickListener(this);
        sc_change_psw_slices = findViewById(ResourceUtils.getId(this, "sc_change_psw_slices"));
        sc_change_psw_slices.setOnClickListener(this);

        sc_change_psw_phone_et = findViewById(ResourceUtils.getId(this, "sc_change_psw_phone_et"));
        sc_change_psw_code_et = findViewById(ResourceUtils.getId(this, "sc_change_psw_code_et"));
        sc_change_psw_code_btn = findViewById(ResourceUtils.getId(this, "sc_change_psw_code_btn"));
        sc_change_psw_code_btn.setOnClickListener(this);
        sc_change_psw_code_btn_tv = findViewById(ResourceUtils.getId(this, "sc_change_psw_code_btn_tv"));
        sc_change_psw_et = findViewById(ResourceUtils.getId(this, "sc_change_psw_et"));
        sc_change_psw_yan = findViewById(ResourceUtils.getId(this, "sc_change_psw_yan"));
        sc_change_psw_yan.setOnClickListener(this);
        sc_change_psw_btn = findViewById(ResourceUtils.getId(this, "sc_change_psw_btn"));
        sc_change_psw_btn.setOnClickListener(this);
    }
    //------------------------------------------------------------一键注册确认布局------------------------------------------------------//

    private void OneView() {
        // Binds two panels at once: the one-tap register confirmation (sc_reg_tishi_*) and the
        // generated-account display (sc_one_*), which also shows the credentials after a phone
        // registration.
        sc_reg_tishi_LL = findViewById(ResourceUtils.getId(this, "sc_reg_tishi_LL"));
        sc_reg_tishi_back = findViewById(ResourceUtils.getId(this, "sc_reg_tishi_back"));
        sc_reg_tishi_back.setOnClickListener(this);
        sc_reg_tishi_slices = findViewById(ResourceUtils.getId(this, "sc_reg_tishi_slices"));
        sc_reg_tishi_slices.setOnClickListener(this);
        sc_reg_tishi_btn = findViewById(ResourceUtils.getId(this, "sc_reg_tishi_btn"));
        sc_reg_tishi_btn.setOnClickListener(this);
        sc_reg_tishi_gou = findViewById(ResourceUtils.getId(this, "sc_reg_tishi_gou"));
        sc_reg_tishi_gou.setOnClickListener(this);
        sc_reg_tishi_xiyi = findViewById(ResourceUtils.getId(this, "sc_reg_tishi_xiyi"));

        sc_one_LL = findViewById(ResourceUtils.getId(this, "sc_one_LL"));
        sc_one_back = findViewById(ResourceUtils.getId(this, "sc_one_back"));
        sc_one_back.setOnClickListener(this);
        sc_one_slices = findViewById(ResourceUtils.getId(this, "sc_one_slices"));
        sc_one_slices.setOnClickListener(this);
        ac_one_image = findViewById(ResourceUtils.getId(this, "ac_one_image"));
        sc_one_name = findViewById(ResourceUtils.getId(this, "sc_one_name"));
        sc_one_psw = findViewById(ResourceUtils.getId(this, "sc_one_psw"));
        sc_one_bang = findViewById(ResourceUtils.getId(this, "sc_one_bang"));
        sc_one_bang.setOnClickListener(this);
        sc_one_enter = findViewById(ResourceUtils.getId(this, "sc_one_enter"));
        sc_one_enter.setOnClickListener(this);
        //加载富文本
        initText(this, sc_reg_tishi_xiyi);
        // Restores the persisted agreement for one-tap registration and shows the matching tick
        // image.
        if (Zhuce_login_yinsi_boo) {
            isagree_zhuce = true;
            sc_reg_tishi_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_agree"));
        } else {
            isagree_zhuce = false;
            sc_reg_tishi_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_noagree"));
        }
        // The display panel shows the host app's own icon; if the package lookup fails, icon stays
        // null and setImageDrawable(null) leaves the image empty.
        PackageManager pm = this.getPackageManager();      //获得PackageManager对象
        // 获得包名
        String packageName = this.getPackageName();
        Drawable icon = null;
        try {
            // 获取icon图标
            icon = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ac_one_image.setImageDrawable(icon);

    }
    //------------------------------------------------------------手机号码登录------------------------------------------------------//

    private void PhoneLoginView() {
        // Binds the phone login panel: number and code inputs, code button with its countdown
        // label, agreement tick, and switches to account login, one-tap register and tap login.
        sc_phone_login_LL = findViewById(ResourceUtils.getId(this, "sc_phone_login_LL"));
        sc_phone_login_back = findViewById(ResourceUtils.getId(this, "sc_phone_login_back"));
        sc_phone_login_back.setOnClickListener(this);
        sc_phone_login_slices = findViewById(ResourceUtils.getId(this, "sc_phone_login_slices"));
        sc_phone_login_slices.setOnClickListener(this);
        sc_phone_login_num = findViewById(ResourceUtils.getId(this, "sc_phone_login_num"));
        sc_phone_login_code = findViewById(ResourceUtils.getId(this, "sc_phone_login_code"));

        sc_phone_login_code_btn = findViewById(ResourceUtils.getId(this, "sc_phone_login_code_btn"));
        sc_phone_login_code_btn.setOnClickListener(this);
        sc_phone_login_code_tv = findViewById(ResourceUtils.getId(this, "sc_phone_login_code_tv"));

        sc_phone_login_btn = findViewById(ResourceUtils.getId(this, "sc_phone_login_btn"));
        sc_phone_login_btn.setOnClickListener(this);
        sc_phone_login_gou = findViewById(ResourceUtils.getId(this, "sc_phone_login_gou"));
        sc_phone_login_gou.setOnClickListener(this);
        sc_phone_login_xieyi = findViewById(ResourceUtils.getId(this, "sc_phone_login_xieyi"));

        sc_phone_login_user_btn = findViewById(ResourceUtils.getId(this, "sc_phone_login_user_btn"));//账号登录按钮
        sc_phone_login_user_btn.setOnClickListener(this);
        sc_phone_login_one_register_btn = findViewById(ResourceUtils.getId(this, "sc_phone_login_one_register_btn"));
        sc_phone_login_one_register_btn.setOnClickListener(this);

        sc_phone_login_tap_btn_LL=findViewById(ResourceUtils.getId(this, "sc_phone_login_tap_btn_LL"));
        sc_phone_login_tap_btn = findViewById(ResourceUtils.getId(this, "sc_phone_login_tap_btn"));
        sc_phone_login_tap_btn.setOnClickListener(this);


        // The back button, which hands control to ElvoViaManage.AlLogin and closes the dialog, is
        // shown only when openYJSW_Login is on; the same rule applies on the account panel.
        if (ElvoViaCenterSDK.openYJSW_Login) {
            sc_phone_login_back.setVisibility(View.VISIBLE);
        } else {
            sc_phone_login_back.setVisibility(View.GONE);
        }


        // Seeds isagree_phone_login from the persisted flag so the tick survives reopening the
        // dialog.
        if (Phone_login_yinsi_boo) {
            isagree_phone_login = true;
            sc_phone_login_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_agree"));
        } else {
            isagree_phone_login = false;
            sc_phone_login_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_noagree"));
        }

        // The tap login row appears only when isOpenTap is set.
        if (!ElvoViaVTap.isOpenTap){
            sc_phone_login_tap_btn_LL.setVisibility(View.GONE);
        }else {
            sc_phone_login_tap_btn_LL.setVisibility(View.VISIBLE);
        }

        //加载富文本
        initText(this, sc_phone_login_xieyi);
    }

    /**
     * Requests an SMS code for phone login and starts a 60-second countdown on the code button.
     */
    private void getPhoneLoginCode() {
        String phone = sc_phone_login_num.getText().toString();
        // An invalid number stops here, so neither the request nor the countdown starts.
        if (!FormVerifyUtils.checkMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", phone);
            map.put("gameId", "" + ElvoViaCenterSDK.getAppId());
            map.put("udid", ElvoViaCenterSDK.getUDID());
            SCCLogger.d("开始获取验证码=====");
            // The reply is only logged; the countdown below starts as soon as the request is
            // posted, whatever the server answers.
            SCCHttpUtils.post(SCCApi.AUTH_CODE, map, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject rawJsonObject, String rawJsonStr) {
                    SCCLogger.d("获取验证码=====" + rawJsonObject.toString());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //定时器
        sc_phone_login_code_btn.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, e.g. 45300 ms remaining becomes "45s".
                sc_phone_login_code_tv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its label; clearing the field lets a later
                // request build a fresh timer.
                sc_phone_login_code_btn.setEnabled(true);
                sc_phone_login_code_tv.setText("获取验证码");
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }.start();
    }
    //------------------------------------------------------------用户账号登录界面------------------------------------------------------//
    /**
     * 初始化Views
     */

    private void UserLoginView() {
        // Binds the account login panel, including links to register, change password, phone
        // login, one-tap register and tap login.
        sc_user_login_LL = findViewById(ResourceUtils.getId(this, "sc_user_login_LL"));
        sc_user_login_back = findViewById(ResourceUtils.getId(this, "sc_user_login_back"));
        sc_user_login_back.setOnClickListener(this);
        sc_user_login_slices = findViewById(ResourceUtils.getId(this, "sc_user_login_slices"));
        sc_user_login_slices.setOnClickListener(this);
        sc_user_login_name = findViewById(ResourceUtils.getId(this, "sc_user_login_name"));
        sc_user_login_psw = findViewById(ResourceUtils.getId(this, "sc_user_login_psw"));
        sc_user_login_hidepsw = findViewById(ResourceUtils.getId(this, "sc_user_login_hidepsw"));
        sc_user_login_hidepsw.setOnClickListener(this);
        sc_user_login_register_tv = findViewById(ResourceUtils.getId(this, "sc_user_login_register_tv"));
        sc_user_login_register_tv.setOnClickListener(this);
        sc_user_login_change_psw_tv = findViewById(ResourceUtils.getId(this, "sc_user_login_change_psw_tv"));
        sc_user_login_change_psw_tv.setOnClickListener(this);

        sc_user_login_btn = findViewById(ResourceUtils.getId(this, "sc_user_login_btn"));
        sc_user_login_btn.setOnClickListener(this);

        sc_user_login_gou = findViewById(ResourceUtils.getId(this, "sc_user_login_gou"));
        sc_user_login_gou.setOnClickListener(this);
        sc_user_login_xiyi = findViewById(ResourceUtils.getId(this, "sc_user_login_xiyi"));

        sc_user_login_phone_btn = findViewById(ResourceUtils.getId(this, "sc_user_login_phone_btn"));//手机登录按钮
        sc_user_login_phone_btn.setOnClickListener(this);
        sc_user_login_one_register_btn = findViewById(ResourceUtils.getId(this, "sc_user_login_one_register_btn"));
        sc_user_login_one_register_btn.setOnClickListener(this);

        sc_user_login_tap_btn_LL=findViewById(ResourceUtils.getId(this, "sc_user_login_tap_btn_LL"));
        sc_user_login_tap_btn = findViewById(ResourceUtils.getId(this, "sc_user_login_tap_btn"));
        sc_user_login_tap_btn.setOnClickListener(this);

        // Same visibility rule as the phone panel's back button.
        if (ElvoViaCenterSDK.openYJSW_Login) {
            sc_user_login_back.setVisibility(View.VISIBLE);
        } else {
            sc_user_login_back.setVisibility(View.GONE);
        }

        // Seeds isagree_login from the persisted flag; UserLogin refuses to send anything while it
        // is false.
        if (User_login_yinsi_boo) {
            isagree_login = true;
            sc_user_login_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_agree"));
        } else {
            isagree_login = false;
            sc_user_login_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_noagree"));
        }
        // Same tap-row rule as the phone panel.
        if (!ElvoViaVTap.isOpenTap){
            sc_user_login_tap_btn_LL.setVisibility(View.GONE);
        }else {
            sc_user_login_tap_btn_LL.setVisibility(View.VISIBLE);
        }
        //加载富文本
        initText(this, sc_user_login_xiyi);
    }

    //------------------------------------------------------------注册布局------------------------------------------------------//

    private void RegisterView() {
        // Binds the account register panel; its tick state lives only in isRegisterGou, which
        // starts false and is reset by this panel's back button.
        sc_register_LL = findViewById(ResourceUtils.getId(this, "sc_register_LL"));
        sc_register_back = findViewById(ResourceUtils.getId(this, "sc_register_back"));
        sc_register_back.setOnClickListener(this);
        sc_register_slices = findViewById(ResourceUtils.getId(this, "sc_register_slices"));
        sc_register_slices.setOnClickListener(this);
        sc_register_name = findViewById(ResourceUtils.getId(this, "sc_register_name"));
        sc_register_psw = findViewById(ResourceUtils.getId(this, "sc_register_psw"));
        sc_register_psw_yan = findViewById(ResourceUtils.getId(this, "sc_register_psw_yan"));
        sc_register_psw_yan.setOnClickListener(this);
        sc_register_btn = findViewById(ResourceUtils.getId(this, "sc_register_btn"));
        sc_register_btn.setOnClickListener(this);
        sc_register_gou = findViewById(ResourceUtils.getId(this, "sc_register_gou"));
        sc_register_gou.setOnClickListener(this);
        sc_register_xieyi = findViewById(ResourceUtils.getId(this, "sc_register_xieyi"));
        //加载富文本
        initText(this, sc_register_xieyi);
    }

    /**
     * Validates a chosen or generated name and password and then registers it through doReg; each
     * failed check shows a toast and returns without a request.
     */
    private void OneRegisterUser(View view, String name, String psw) {
        if (!FormVerifyUtils.checkUserName(name)) {
            Toast.makeText(this, "请输入6-15位用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Allows letters, digits and , _ @ . - only; e.g. "player_01" passes and "player 01" fails
        // on the space. The length check in checkUserName runs first.
        Pattern p = Pattern.compile("[A-Za-z0-9,_@\\.-]+");
        Matcher m = p.matcher(name);
        if (!m.matches()) {
            Toast.makeText(this, "账号包含不合法字符", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!FormVerifyUtils.checkPassword(psw)) {
            Toast.makeText(this, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stricter than the name rule: letters and digits only, so "abc_123" is a valid name but
        // is rejected as a password.
        Pattern t_p = Pattern.compile("[A-Za-z0-9]+");
        Matcher t_m = t_p.matcher(psw);
        if (!t_m.matches()) {
            Toast.makeText(this, "密码不能包含特殊字符", Toast.LENGTH_SHORT).show();
            return;
        }
        // view is the register button that was pressed; doReg disables and re-enables it through
        // the task callback.
        doReg(name, psw, view);
    }

    /**
     * 登录动作
     */
    private void UserLogin(View view, String userName, String passWord) {
        // Format checks run before the agreement check, so bad input shows its format toast even
        // when the agreement is not ticked.
        if (!FormVerifyUtils.checkUserName(userName)) {
            Toast.makeText(this, "请输入6-15位用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!FormVerifyUtils.checkPassword(passWord)) {
            Toast.makeText(this, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the agreement check, so it is already true even when the login is refused for
        // a missing tick.
        SConsts.IS_REMEMBER_PASSWORD = true;
        if (isagree_login) {
            //已登录过的账号提供自动登录功能
            boolean isCanAutoLogin = false;
            String token = "";
            // Token login is chosen only when a stored user has this exact name and a non-empty
            // token and the password field still holds the "SCSDKPWD" placeholder written by
            // initOldUserData; with several matches, the last one's token wins.
            ArrayList<SCUserBean> userList = ElvoViaManage.getInstance().getUser();
            if (userList.size() > 0) {
                for (SCUserBean bean : userList) {
                    if (bean.getUserName().equals(userName) && !StringUtils.isEmpty(bean.getToken())) {
                        if (TextUtils.equals(passWord, "SCSDKPWD")) {
                            token = bean.getToken();
                            isCanAutoLogin = true;
                        }
                    }
                }
            }
            // Otherwise a normal name and password login is sent, which also happens when the user
            // has overwritten the placeholder.
            if (isCanAutoLogin) {
                SConsts.LOGIN_USERNAME = userName;
                doTokenVerify(token, view);
            } else {
                doLogin(userName, passWord, view);
            }
        } else {
            Toast.makeText(this, "请先确认 用户协议 与 隐私政策。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 手机号登录的动作
     */
    private void PhoneLogin(View view) {
        // Both inputs are trimmed, so a code of spaces counts as empty and is rejected below.
        String phone = sc_phone_login_num.getText().toString().trim();
        String code = sc_phone_login_code.getText().toString().trim();
        if (!FormVerifyUtils.checkMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
            return;
        }
        // mobile, vcode, gameId and cid are sent to the phone login endpoint, which the later
        // FinishClick branch shows may also register the number.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("vcode", code);
        map.put("gameId", "" + ElvoViaCenterSDK.getAppId());
        map.put("cid", "" + ElvoViaCenterSDK.getChannelId());
        // Uses the constructor with a 0 argument, unlike doLogin, which passes none.
        LoginSccTask task = new LoginSccTask(this, SCCApi.PHONE_REG_LOGIN, map, 0, new OnEnbleClickListener() {
            @Override
            public void EnbleClick(Boolean b) {
                // Saves the typed number under isPhoneSP on every enable or disable callback,
                // before the button state changes.
                SpUtil.getInstance().putString(SConsts.isPhoneSP, sc_phone_login_num.getText().toString());
                view.setEnabled(b);
            }

            @Override
            public void FinishClick(SCUserBean bean, String token, JSONObject jsonObject) {
                // optString with a "" default means a missing "password" key takes the else branch
                // and simply closes the dialog.
                String password = jsonObject.optString("password", "");
                if (!password.isEmpty() && SConsts.isPhoneReg) {
                    // Only when the reply carries a password and isPhoneReg is set: restore the
                    // normal window size and switch to the credential panel.
                    Window dialogWindow = getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.gravity = Gravity.CENTER;
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 6 * 2.5);
                        lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 2.6);
                    } else {
                        lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
                        lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 1.24);
                    }
                    dialogWindow.setAttributes(lp);
                    hideAllLL();
                    sc_one_LL.setVisibility(View.VISIBLE);
                    // Posting delays filling the texts and taking the screenshot until after the
                    // panel has been made visible, so the capture in ScreenShot shows the new name
                    // and password.
                    sc_one_LL.post(new Runnable() {
                        @Override
                        public void run() {
                            sc_one_name.setText(bean.getUserName());
                            sc_one_psw.setText(password);
                            ScreenShot(bean.getUserName(), token);
                        }
                    });
                } else {
                    finish();
                }
            }
        });
        task.start();
    }

    /**
     * 保存账号信息并截屏
     */
    private void ScreenShot(String userName, String token) {
        // Records the name and token through UtilTools first, then captures the current window
        // into the picture collection.
        UtilTools.updateUserNameList(userName);
        UtilTools.saveUserToken(userName, token);
        saveImageToGallery();
    }

    /**
     * 用户登录
     */
    private void doLogin(String userName, String password, View view) {
        // Sets LOGIN_USERNAME before the request, trimming the values only for the map, so the
        // global keeps the name as passed.
        Map<String, String> map = new HashMap<String, String>();
        SConsts.LOGIN_USERNAME = userName;
        map.put("userName", userName.trim());
        map.put("password", password.trim());
        // Only logs the OAID held by the SDK; it is not added to the request.
        SCCLogger.i("getOAID-------------->" + ElvoViaCenterSDK.cnOaid);
        // This constructor takes no int argument; on finish the dialog just closes.
        LoginSccTask task = new LoginSccTask(this, SCCApi.LOGIN, map, new OnEnbleClickListener() {
            @Override
            public void EnbleClick(Boolean b) {
                view.setEnabled(b);
            }

            @Override
            public void FinishClick(SCUserBean bean, String token, JSONObject jsonObject) {
                finish();
            }
        });
        task.start();
    }

    /**
     * token校验
     */
    private void doTokenVerify(String token, View view) {
        // Sends only the stored token; callers set LOGIN_USERNAME before calling.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // Passes 1 as the extra int argument; on finish the dialog closes as with a password
        // login.
        LoginSccTask task = new LoginSccTask(this, SCCApi.TOKEN_VERIFY, map, 1, new OnEnbleClickListener() {
            @Override
            public void EnbleClick(Boolean b) {
                view.setEnabled(b);
            }

            @Override
            public void FinishClick(SCUserBean bean, String token, JSONObject jsonObject) {
                finish();
            }
        });
        task.start();
    }

    /**
     * Registers a name and password and, on success, switches to the credential panel and saves
     * the new account locally.
     */
    private void doReg(String username, String password, View view) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", username);
        map.put("password", password);
        // Passes 2 as the extra int argument; EnbleClick only toggles the button that started the
        // registration.
        LoginSccTask task = new LoginSccTask(this, SCCApi.REG, map, 2, new OnEnbleClickListener() {
            @Override
            public void EnbleClick(Boolean b) {
                view.setEnabled(b);
            }

            @Override
            public void FinishClick(SCUserBean bean, String token, JSONObject jsonObject) {
                // Restores the normal dialog size, because the confirmation panel that usually
                // starts a registration used a smaller height.
                Window dialogWindow = getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.CENTER;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 6 * 2.5);
                    lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 2.6);
                } else {
                    lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
                    lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 1.24);
                }
                dialogWindow.setAttributes(lp);
                hideAllLL();
                sc_one_LL.setVisibility(View.VISIBLE);
                // Fills both the account login fields and the credential panel after the panel is
                // shown, so the screenshot taken in ScreenShot includes them and the login form is
                // ready if the user goes back.
                sc_one_LL.post(new Runnable() {
                    @Override
                    public void run() {
                        sc_user_login_name.setText(username);
                        sc_user_login_psw.setText(password);
                        sc_one_name.setText(username);
                        sc_one_psw.setText(password);
                        ScreenShot(bean.getUserName(), token);
                    }
                });
                // Runs at once, before the posted Runnable: the password is attached to the bean,
                // then any earlier entry for the same account is removed before adding, so the
                // stored list keeps one entry per account.
                bean.setPassword(password);
                ElvoViaManage.getInstance().removeUserByAccount(bean.getUserName());
                ElvoViaManage.getInstance().setUser(bean);
            }
        });
        task.start();
        // Assigned after start(), so the field refers to a task that is already running.
        regTask = task;
    }

    /**
     * 页面点击事件
     */
    @Override
    public void onClick(View v) {
        // Four independent if-chains handle, in turn, the account panel, phone panel, register
        // panel plus confirmation and display panels, and password change; any id match performs
        // one action, but the later chains still compare the id.
        if (v.getId() == ResourceUtils.getId(this, "sc_user_login_back")) {//==============账号密码登录界面「后退」
            SConsts.toAli = 0;
            hideAllLL();
            // AlLogin on the shared manager runs before the dialog closes, and toAli=0 makes the
            // next opening start on this panel.
            ElvoViaManage.getInstance().AlLogin();
            this.finish();
        } else if (v.getId() == ResourceUtils.getId(this, "sc_user_login_register_tv")) {//==============账号密码登录界面「账号注册」
            hideAllLL();
            sc_register_LL.setVisibility(View.VISIBLE);
        } else if (v.getId() == ResourceUtils.getId(this, "sc_user_login_change_psw_tv")) {//==============账号密码登录界面「修改密码」
            hideAllLL();
            sc_change_psw_LL.setVisibility(View.VISIBLE);
        } else if (v.getId() == ResourceUtils.getId(this, "sc_user_login_phone_btn")) {//============切换到手机登录
            hideAllLL();
            sc_phone_login_LL.setVisibility(View.VISIBLE);
        } else if (v.getId() == ResourceUtils.getId(this, "sc_user_login_one_register_btn")) {//============一键注册
            // The confirmation panel uses a shorter window: landscape height is heightPixels*0.6
            // (1080 gives 648) and portrait is heightPixels/3 (2400 gives 800); widths match the
            // normal size.
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 6 * 2.5);
                lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
            } else {
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
                lp.height = getResources().getDisplayMetrics().heightPixels / 3;
            }
            dialogWindow.setAttributes(lp);
            // Records that the confirmation was opened from account login, so its back button
            // returns here.
            toReg = 0;
            hideAllLL();
            sc_reg_tishi_LL.setVisibility(View.VISIBLE);
            // The generated name and password go into the hidden credential panel's texts, where
            // the confirmation button reads them back; they pass the letter-and-digit checks only
            // if genRandomNum returns such characters.
            String name = UtilTools.genRandomNum(6);
            sc_one_name.setText(name);
            String psw = UtilTools.genRandomNum(6);
            sc_one_psw.setText(psw);
        } else if (v.getId() == ResourceUtils.getId(this, "sc_user_login_hidepsw")) {//==============账号密码登录界面「密码显示or隐藏」
            // Flips between a masked and a plain password and swaps the eye image to match.
            if (isShowPWS_Ulogin) {
                isShowPWS_Ulogin = false;
                sc_user_login_hidepsw.setImageResource(ResourceUtils.getMipmapId(this, "sc_hide_psw"));
                sc_user_login_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                isShowPWS_Ulogin = true;
                sc_user_login_hidepsw.setImageResource(ResourceUtils.getMipmapId(this, "sc_show_psw"));
                sc_user_login_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else if (v.getId() == ResourceUtils.getId(this, "sc_user_login_gou")) {//==============账号密码登录界面「勾」
            // Each tap flips the in-memory flag and commits the new value at once, so the choice
            // holds on the next opening.
            if (isagree_login) {
                isagree_login = false;
                sc_user_login_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_noagree"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(User_login_yinsi, false);
                editor.commit();
            } else {
                isagree_login = true;
                sc_user_login_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_agree"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(User_login_yinsi, true);
                editor.commit();
            }
        } else if (v.getId() == ResourceUtils.getId(this, "sc_user_login_btn")) {//==============账号密码登录界面「登录」
            // Trimmed values go to UserLogin, which applies format, agreement and stored-token
            // rules.
            String name = sc_user_login_name.getText().toString().trim();
            String psw = sc_user_login_psw.getText().toString().trim();
            UserLogin(sc_user_login_btn, name, psw);
        } else if (v.getId() == ResourceUtils.getId(this, "sc_user_login_tap_btn")) {//==============account tap登录
            // Tap login is handed to ElvoViaVTap; onResume closes the dialog once isTapLogin is
            // set.
            ElvoViaVTap.getInstance().login();
        } else if (v.getId() == ResourceUtils.getId(this, "sc_user_login_slices")) {            //==============账号密码登录界面「说明」
            // Opens the explanation screen over the dialog without changing panels; every slices
            // button does the same.
            Intent intent = new Intent(this, SlicesSccActivity.class);
            startActivity(intent);
        }

        // Mirrors the account back button, but sets toAli=1 so the next opening starts on phone
        // login.
        if (v.getId() == ResourceUtils.getId(this, "sc_phone_login_back")) {//==============手机号登录界面「后退」
            SConsts.toAli = 1;
            hideAllLL();
            ElvoViaManage.getInstance().AlLogin();
            this.finish();
        } else if (v.getId() == ResourceUtils.getId(this, "sc_phone_login_code_btn")) {//==============手机号登录界面「获取验证码」
            getPhoneLoginCode();
        } else if (v.getId() == ResourceUtils.getId(this, "sc_phone_login_btn")) {//==============手机号登录界面「登录」
            // Unlike UserLogin, the agreement is checked before any input validation.
            if (isagree_phone_login) {
                PhoneLogin(sc_phone_login_btn);
            } else {
                Toast.makeText(this, "请先确认 用户协议 与 隐私政策。", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == ResourceUtils.getId(this, "sc_phone_login_gou")) {//==============手机号登录界面「勾」
            if (isagree_phone_login) {
                isagree_phone_login = false;
                sc_phone_login_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_noagree"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(Phone_login_yinsi, false);
                editor.commit();
            } else {
                isagree_phone_login = true;
                sc_phone_login_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_agree"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(Phone_login_yinsi, true);
                editor.commit();
            }
        } else if (v.getId() == ResourceUtils.getId(this, "sc_phone_login_user_btn")) {//==============手机号登录界面「切换账号登录」
            // Switches panels without clearing the phone inputs or stopping a running countdown.
            hideAllLL();
            sc_user_login_LL.setVisibility(View.VISIBLE);
        } else if (v.getId() == ResourceUtils.getId(this, "sc_phone_login_one_register_btn")) {//============一键注册
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 6 * 2.5);
                lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
            } else {
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
                lp.height = getResources().getDisplayMetrics().heightPixels / 3;
            }
            dialogWindow.setAttributes(lp);
            toReg = 1;
            hideAllLL();
            sc_reg_tishi_LL.setVisibility(View.VISIBLE);
            String name = UtilTools.genRandomNum(6);
            sc_one_name.setText(name);
            String psw = UtilTools.genRandomNum(6);
            sc_one_psw.setText(psw);

        } else if (v.getId() == ResourceUtils.getId(this, "sc_phone_login_tap_btn")) {//==============account tap登录
            ElvoViaVTap.getInstance().login();
        } else if (v.getId() == ResourceUtils.getId(this, "sc_phone_login_slices")) {            //==============手机号登录界面「说明」
            Intent intent = new Intent(this, SlicesSccActivity.class);
            startActivity(intent);
        }

        // Resets the tick and the eye flag and empties both inputs; the eye image and masking
        // method are not reset here.
        if (v.getId() == ResourceUtils.getId(this, "sc_register_back")) {//==============注册界面「后退」
            isRegisterGou = false;
            hideAllLL();
            sc_user_login_LL.setVisibility(View.VISIBLE);
            sc_register_name.setText("");
            sc_register_psw.setText("");
            isRegisterPswYan = false;
        } else if (v.getId() == ResourceUtils.getId(this, "sc_register_gou")) {//==============注册界面「勾」
            if (isRegisterGou) {
                isRegisterGou = false;
                sc_register_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_noagree"));
            } else {
                isRegisterGou = true;
                sc_register_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_agree"));
            }
        } else if (v.getId() == ResourceUtils.getId(this, "sc_register_psw_yan")) {//==============注册界面「密码眼睛」密码显示or隐藏
            if (isRegisterPswYan) {
                isRegisterPswYan = false;
                sc_register_psw_yan.setImageResource(ResourceUtils.getMipmapId(this, "sc_hide_psw"));
                sc_register_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                isRegisterPswYan = true;
                sc_register_psw_yan.setImageResource(ResourceUtils.getMipmapId(this, "sc_show_psw"));
                sc_register_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else if (v.getId() == ResourceUtils.getId(this, "sc_register_btn")) {//==============注册界面「账号注册」

            // This panel's tick is not persisted, so it must be ticked again each time the panel
            // is opened.
            if (isRegisterGou) {
                String name = sc_register_name.getText().toString().trim();
                String psw = sc_register_psw.getText().toString().trim();
                OneRegisterUser(sc_register_btn, name, psw);
            } else {
                Toast.makeText(this, "请先确认 用户协议 与 隐私政策。", Toast.LENGTH_LONG).show();
            }

        } else if (v.getId() == ResourceUtils.getId(this, "sc_register_slices")) {            //==============注册界面「说明」
            Intent intent = new Intent(this, SlicesSccActivity.class);
            startActivity(intent);
        } else if (v.getId() == ResourceUtils.getId(this, "sc_one_slices")) {            //==============一键注册登录「说明」
            Intent intent = new Intent(this, SlicesSccActivity.class);
            startActivity(intent);
        }

        // Clears the generated credentials and restores the normal window size before returning to
        // the login panel recorded in toReg.
        if (v.getId() == ResourceUtils.getId(this, "sc_reg_tishi_back")) {//==============一键注册确认界面「后退」
            sc_one_name.setText("");
            sc_one_psw.setText("");
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 6 * 2.5);
                lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 2.6);
            } else {
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
                lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 1.24);
            }
            dialogWindow.setAttributes(lp);
            hideAllLL();
            if (toReg == 0) {
                sc_user_login_LL.setVisibility(View.VISIBLE);
            } else {
                sc_phone_login_LL.setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == ResourceUtils.getId(this, "sc_reg_tishi_btn")) {//==============一键注册确认界面「注册」
            // The register call reads the generated credentials back from the display panel's
            // texts, trimmed.
            if (isagree_zhuce) {
                String name = sc_one_name.getText().toString().trim();
                String psw = sc_one_psw.getText().toString().trim();
                OneRegisterUser(sc_reg_tishi_btn, name, psw);
            } else {
                Toast.makeText(this, "请先确认 用户协议 与 隐私政策。", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == ResourceUtils.getId(this, "sc_reg_tishi_gou")) {//==============一键注册确认界面「勾」
            // Same persisted toggle pattern as the login ticks, under the Zhuce_login_yinsi key.
            if (isagree_zhuce) {
                isagree_zhuce = false;
                sc_reg_tishi_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_noagree"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(Zhuce_login_yinsi, false);
                editor.commit();
            } else {
                isagree_zhuce = true;
                sc_reg_tishi_gou.setImageResource(ResourceUtils.getMipmapId(this, "sc_agree"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(Zhuce_login_yinsi, true);
                editor.commit();
            }

        } else if (v.getId() == ResourceUtils.getId(this, "sc_reg_tishi_slices")) {            //==============一键注册确认界面「说明」
            Intent intent = new Intent(this, SlicesSccActivity.class);
            startActivity(intent);
        }

        // The display panel's back always goes to account login, even after a phone registration.
        if (v.getId() == ResourceUtils.getId(this, "sc_one_back")) {//==============一键注册登录 「后退」
            hideAllLL();
            sc_user_login_LL.setVisibility(View.VISIBLE);
        } else if (v.getId() == ResourceUtils.getId(this, "sc_one_enter")) {//==============一键注册登录 「登录」
            // OneLogin logs in with the shown credentials and skips the agreement check, since
            // registration already required it.
            String name = sc_one_name.getText().toString().trim();
            String psw = sc_one_psw.getText().toString().trim();
            OneLogin(sc_one_enter, name, psw);
        } else if (v.getId() == ResourceUtils.getId(this, "sc_one_bang")) {//==============一键注册登录 「绑定」
            // Starts the phone-binding screen from the SDK's stored context, so it does not close
            // or replace this dialog.
            Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), BangPhoneSccActivity.class);
            ElvoViaCenterSDK.getContext().startActivity(intent);
        }
        // Resets the eye flag and image and clears all three inputs; a running code countdown
        // keeps going.
        if (v.getId() == ResourceUtils.getId(this, "sc_change_psw_back")) {//==============修改密码 「后退」
            hideAllLL();
            sc_user_login_LL.setVisibility(View.VISIBLE);

            isChangeYan = false;
            sc_change_psw_yan.setImageResource(ResourceUtils.getMipmapId(this, "sc_hide_psw"));
            sc_change_psw_phone_et.setText("");
            sc_change_psw_code_et.setText("");
            sc_change_psw_et.setText("");
        } else if (v.getId() == ResourceUtils.getId(this, "sc_change_psw_code_btn")) {//==============修改密码 「获取验证码」
            getChangePwsCode();
        } else if (v.getId() == ResourceUtils.getId(this, "sc_change_psw_yan")) {//==============修改密码 「眼睛」
            if (isChangeYan) {
                isChangeYan = false;
                sc_change_psw_yan.setImageResource(ResourceUtils.getMipmapId(this, "sc_hide_psw"));
                sc_change_psw_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                isChangeYan = true;
                sc_change_psw_yan.setImageResource(ResourceUtils.getMipmapId(this, "sc_show_psw"));
                sc_change_psw_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else if (v.getId() == ResourceUtils.getId(this, "sc_change_psw_btn")) {//==============修改密码 「登录」确认验证码
            // Starts the two-request flow: upChangePwsCode verifies the code and then calls
            // changePWS with the same button.
            upChangePwsCode(sc_change_psw_btn);
        } else if (v.getId() == ResourceUtils.getId(this, "sc_change_psw_slices")) {            //==============修改密码 「说明」
            Intent intent = new Intent(this, SlicesSccActivity.class);
            startActivity(intent);
        }
    }

//------------------------------------------------------其他------------------------------------------------------//

    /**
     * 隐藏所有布局
     */
    private void hideAllLL() {
        // Callers hide everything first and then show exactly one panel, which keeps the panels
        // mutually exclusive.
        sc_user_login_LL.setVisibility(View.GONE);
        sc_phone_login_LL.setVisibility(View.GONE);
        sc_register_LL.setVisibility(View.GONE);
        sc_reg_tishi_LL.setVisibility(View.GONE);
        sc_one_LL.setVisibility(View.GONE);
        sc_change_psw_LL.setVisibility(View.GONE);
    }

    /**
     * 初始化本地保存的数据
     */

    private void initOldUserData() {
        // Only the first stored user pre-fills the form; with an empty list both fields stay
        // blank.
        if (ElvoViaManage.getInstance().getUser().size() > 0) {
            SCUserBean lc = ElvoViaManage.getInstance().getUser().get(0);
            sc_user_login_name.setText(lc.getUserName());
            if (!TextUtils.isEmpty(lc.getToken())) {
                // With a saved token, the password field gets the "SCSDKPWD" placeholder instead
                // of a real password; UserLogin and OneLogin treat that exact text as a request
                // for token login.
                sc_user_login_psw.setText("SCSDKPWD");
            }
        }

    }

    /**
     * Left empty, so the back key does nothing; the dialog can only be left through its own
     * buttons, a finished login or tap login.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 一键登录
     */
    private void OneLogin(View view, String name, String psw) {
        // Same validation and stored-token choice as UserLogin, without the agreement check.
        if (!FormVerifyUtils.checkUserName(name)) {
            Toast.makeText(this, "请输入6-15位用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!FormVerifyUtils.checkPassword(psw)) {
            Toast.makeText(this, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
            return;
        }
        SConsts.IS_REMEMBER_PASSWORD = true;
        //已有的账号提供自动登录功能
        boolean isCanAutoLogin = false;
        String token = "";
        ArrayList<SCUserBean> userList = ElvoViaManage.getInstance().getUser();

        // With generated credentials the password is never the placeholder, so this normally falls
        // through to doLogin.
        if (userList.size() > 0) {
            for (SCUserBean bean : userList) {
                if (bean.getUserName().equals(name) && !StringUtils.isEmpty(bean.getToken())) {
                    if (TextUtils.equals(psw, "SCSDKPWD")) {
                        token = bean.getToken();
                        isCanAutoLogin = true;
                    }
                }
            }
        }

        if (isCanAutoLogin) {
            SConsts.LOGIN_USERNAME = name;
            doTokenVerify(token, view);
        } else {
            doLogin(name, psw, view);
        }
    }

    /**
     * Tracks whether the new password on the change panel is shown in plain text.
     */
    private boolean isChangeYan;

    /**
     * Agreement state for the one-tap confirmation, seeded from the persisted flag in OneView.
     */
    private Boolean isagree_zhuce = false;

    private void upChangePwsCode(View view) {
        // First step of the password change: verify the phone and code, then continue in
        // changePWS.
        String phone = sc_change_psw_phone_et.getText().toString().trim();
        String vcode = sc_change_psw_code_et.getText().toString().trim();

        if (!FormVerifyUtils.checkMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(vcode)) {
            Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The button stays disabled across both requests; each failure path and changePWS's
            // success path re-enable it.
            view.setEnabled(false);
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", phone);
            map.put("vcode", vcode);
            SCCHttpUtils.post(SCCApi.UP_CHANGE_PWS_CODE, map, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject rawJsonObject, String rawJsonStr) {
                    // The uid from the reply's "data" object is stored both as text and as an int
                    // (0 when missing) in shared globals before the password request.
                    JSONObject obj = rawJsonObject.optJSONObject("data");
                    SConsts.CUR_UID = obj.optString("uid", "");
                    SConsts.LOGIN_USEID = obj.optInt("uid", 0);
                    // The new password is checked only at this point, after the code has been
                    // accepted.
                    changePWS(view);
                }

                @Override
                public void onFailure(String code, String message) {
                    super.onFailure(code, message);
                    // Failures re-enable the button and show the server's message, or the
                    // exception text in the next handler, prefixed with "提示:".
                    view.setEnabled(true);
                    Toast.makeText(LoginSccActivity.this, "提示:" + message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onExcetion(String exception) {
                    super.onExcetion(exception);
                    view.setEnabled(true);
                    Toast.makeText(LoginSccActivity.this, "提示:" + exception, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            view.setEnabled(true);
            ex.printStackTrace();
        }

    }

    private void getChangePwsCode() {
        // Sends the password-reset SMS request and starts a separate 60-second countdown,
        // independent of the phone login one.
        String phone = sc_change_psw_phone_et.getText().toString().trim();

        if (!FormVerifyUtils.checkMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", phone);
            SCCLogger.d("开始获取验证码=====");
            SCCHttpUtils.post(SCCApi.GET_FIND_PWS_SMS, map, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject rawJsonObject, String rawJsonStr) {
                    SCCLogger.d("获取验证码=====" + rawJsonObject.toString());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        //定时器
        sc_change_psw_code_btn.setEnabled(false);
        // Uses its own timer field, so the phone login and password-change countdowns can run at
        // the same time.
        timerChangeCode = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sc_change_psw_code_btn_tv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                sc_change_psw_code_btn.setEnabled(true);
                // The idle label here differs from the phone panel's, which restores "获取验证码".
                sc_change_psw_code_btn_tv.setText("获取");
                if (timerChangeCode != null) {
                    timerChangeCode.cancel();
                    timerChangeCode = null;
                }
            }
        }.start();
    }

    private void changePWS(View view) {
        // Second step: validates the new password and posts only that value, relying on the uid
        // globals set in upChangePwsCode.
        String pwd = sc_change_psw_et.getText().toString().trim();
        if (!FormVerifyUtils.checkPassword(pwd)) {
            Toast.makeText(this, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
            // Re-enables here because upChangePwsCode left the button disabled before calling in.
            view.setEnabled(true);
            return;
        }

        try {
            view.setEnabled(false);
            Map<String, String> map = new HashMap<String, String>();
            map.put("password", pwd);
            SCCHttpUtils.post(SCCApi.CHANGE_PWS_USER_ACCOUNT, map, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject rawJsonObject, String rawJsonStr) {
                    // Shows the raw response text as the toast, then clears the uid globals so
                    // they hold a value only between the two requests.
                    Toast.makeText(LoginSccActivity.this, rawJsonStr, Toast.LENGTH_SHORT).show();
                    SConsts.CUR_UID = "";
                    SConsts.LOGIN_USEID = 0;
                    // Clears all inputs and returns to account login.
                    sc_change_psw_phone_et.setText("");
                    sc_change_psw_code_et.setText("");
                    sc_change_psw_et.setText("");
                    view.setEnabled(true);

                    hideAllLL();
                    sc_user_login_LL.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(String code, String message) {
                    super.onFailure(code, message);
                    view.setEnabled(true);
                    Toast.makeText(LoginSccActivity.this, "提示:" + message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onExcetion(String exception) {
                    super.onExcetion(exception);
                    view.setEnabled(true);
                    Toast.makeText(LoginSccActivity.this, "提示:" + exception, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            view.setEnabled(true);
            ex.printStackTrace();
        }

    }

    /**
     * 密码显示or隐藏
     */

    private boolean isShowPWS_Ulogin = false;
    /**
     * Checkbox flags for the login and register panels; only isagree_login and isagree_phone_login
     * are backed by preferences.
     */
    private boolean isagree_login = false;
    private boolean isagree_phone_login = false;
    private boolean isRegisterGou = false;
    private boolean isRegisterPswYan = false;

    private void saveImageToGallery() {
        // Draws the whole window's decor view into an ARGB bitmap of the same pixel size, so the
        // image shows whatever panel is visible at that moment.
        View dView = getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(dView.getWidth(), dView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        dView.draw(canvas);

        // Writes into the app-specific external Pictures directory of the SDK activity's
        // application, creating it if needed.
        Context appContext = ElvoViaCenterSDK.getActivity().getApplication();
        String fileFolderPath = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        SCCLogger.d("saveImageToGallery==" + fileFolderPath);
        File appDir = new File(fileFolderPath);
        if (!appDir.exists()) {
            SCCLogger.d("appDir=1=");
            appDir.mkdirs();
        }
        SCCLogger.d("appDir=2=");
        // Prefixing the current time keeps names unique, e.g. "12345view_screen.jpg".
        String fileName = System.currentTimeMillis() + "view_screen.jpg";
        File file = new File(appDir, fileName);
        try {

            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100; a failed open or write is only printed, and the gallery update
            // below still runs with whatever file exists.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 通知图库更新
        updatePhotoAlbum(this, file, fileName);
        // Logs success unconditionally, including after a failed write.
        SCCLogger.d("截屏成功,请在相册目录下查看");
    }

    /**
     * 更新图库内容
     */
    public static void updatePhotoAlbum(Context context, File file, String fileName) {
        // From Android 10 (Q) the file is copied into a new MediaStore row under DCIM; earlier
        // versions use insertImage and a media-scan broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(file));
            // RELATIVE_PATH is used only on Q and later, which the version check guarantees.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

            ContentResolver resolver = context.getContentResolver();
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // A failed insert returns without copying, leaving only the app-private file.
            if (insertUri == null) {
                return;
            }

            try {
                OutputStream os = resolver.openOutputStream(insertUri);
                FileInputStream fileInputStream = new FileInputStream(file);
                // android.os.FileUtils.copy exists only from Q, which is why it sits inside this
                // branch; the streams are closed only if the copy succeeds.
                FileUtils.copy(fileInputStream, os);
                fileInputStream.close();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // fileName becomes the image title only on this older path.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The scan broadcast asks the media scanner to index the private file itself.
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }

    public static String getMimeType(File file) {
        // Looks up the MIME type from the file extension through the URLConnection name map, e.g.
        // a ".jpg" name gives "image/jpeg".
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(file.getName());
    }


    /**
     * 条款协议文字设置
     **/
    public void initText(Context context, TextView shengming_tv) {

        // Both agreement page addresses end with the channel from SCC_GameCofigUtil, so each
        // channel opens its own pages.
        String SCCSWLoginXieByYinSi = "https://sdk.gamecenter.example//api/protocol_as_yinsi/" + SCC_GameCofigUtil.get_ELVOVIA_Channel(context) + ".do";
        String SCCSWLoginXieByService = "https://sdk.gamecenter.example//api/protocol_as_user/" + SCC_GameCofigUtil.get_ELVOVIA_Channel(context) + ".do";
        SpannableStringBuilder style = new SpannableStringBuilder();
        //设置文字
        style.append("我以阅读并同意《用户协议》和《隐私政策》");
        //设置部分文字点击事件
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, SCCWebViewActivity.class);
                intent.putExtra("urls", SCCSWLoginXieByYinSi);
                context.startActivity(intent);
            }
        };
        // Both links use the same colour, and each ClickableSpan opens SCCWebViewActivity with the
        // address in the "urls" extra.
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#FDA863"));
        // Offsets count characters of the fixed sentence: 14 to 20 covers the second bracketed
        // title (indices 14 to 19), which opens the privacy page; changing the sentence text means
        // recounting these offsets.
        style.setSpan(privacyClickableSpan, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(privacyColorSpan, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字
        shengming_tv.setMovementMethod(LinkMovementMethod.getInstance());
        shengming_tv.setText(style);

        ClickableSpan serviceClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, SCCWebViewActivity.class);
                intent.putExtra("urls", SCCSWLoginXieByService);
                context.startActivity(intent);
            }
        };
        ForegroundColorSpan serviceColorSpan = new ForegroundColorSpan(Color.parseColor("#FDA863"));
        // 7 to 13 covers the first bracketed title (indices 7 to 12), which opens the
        // user-agreement page; index 13 is the joining character between the titles.
        style.setSpan(serviceClickableSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(serviceColorSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字
        shengming_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Setting the text again after the second span is added makes the view show both links;
        // LinkMovementMethod is what makes the spans respond to taps.
        shengming_tv.setText(style);

    }

    /**
     * Callbacks handed to LoginSccTask: in this class every EnbleClick sets the pressed view's
     * enabled state (phone login also saves the number first), and FinishClick receives the user
     * bean, token and raw reply to close the dialog or show the credential panel.
     */
    public interface OnEnbleClickListener {
        void EnbleClick(Boolean enabled);

        void FinishClick(SCUserBean bean, String token, JSONObject jsonObject);
    }
}
