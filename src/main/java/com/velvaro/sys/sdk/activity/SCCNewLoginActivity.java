/*
 * Shows an SDK account screen in a centered window whose layout holds seven panels: password
 * login, register, one-step register, phone code for password reset, new password, phone login and
 * a contact panel. hideAllToShowTarget makes one of them visible at a time. onCreate chooses a
 * layout by orientation, sizes the window, binds each panel through its sccDialog* method,
 * prefills the first saved account and opens the panel named by the intent extras. onClick routes
 * every tap to panel navigation, to password-visibility and agreement toggles, or to submit
 * methods that validate input and then start SCCNewLoginTaskSCC1 or post through SCCHttpUtils. The
 * navigation flags and mtoV record which panel a back action returns to, because the system back
 * key is ignored.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.dialog.SCCQuickRegisterSuccessDialog;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.tap.ElvoViaVTap;
import com.velvaro.sys.sdk.task.SCCNewLoginTaskSCC1;
import com.velvaro.sys.sdk.utils.FormVerifyUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.SpUtil;
import com.velvaro.sys.sdk.utils.StringUtils;
import com.velvaro.sys.sdk.utils.UtilTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The activity is its own click listener: every bound button registers this, and onClick tells the
 * buttons apart by resource id.
 */
public class SCCNewLoginActivity extends Activity implements View.OnClickListener {
    /**
     * Static so getmContext can hand the instance out. onCreate assigns it before anything else
     * because every ResourceUtils lookup and SharedPreferences call below passes it. Nothing in
     * this class clears it.
     */
    private static Activity mContext;

    /**
     * Views of the password-login panel, bound in sccDialogLogin. Each group below belongs to one
     * panel and is bound by its own sccDialog* method, with ids resolved by name through
     * ResourceUtils rather than through R constants.
     */
    private LinearLayout scc_dialog_login;
    private ImageView scc_dialog_login_back;
    private LinearLayout scc_dialog_login_kefu;
    private EditText scc_dialog_login_user;
    private ImageView scc_dialog_login_arrow_down;
    private EditText scc_dialog_login_pws;
    private ImageView scc_dialog_login_show;
    private ImageView scc_dialog_login_agree;
    private TextView scc_dialog_login_tv;
    private LinearLayout scc_dialog_login_btn;
    private LinearLayout scc_dialog_login_to_register;
    private TextView scc_dialog_login_to_register_text;
    private LinearLayout scc_dialog_login_to_CodeLogin;
    private LinearLayout scc_dialog_login_to_changePws;
    private LinearLayout scc_dialog_login_Tap_L;
    private ImageView scc_dialog_login_Tap;

    /**
     * Register panel views. The two show icons toggle masking of the password field and the
     * confirmation field independently.
     */
    private LinearLayout scc_dialog_register;
    private ImageView scc_dialog_register_back;
    private LinearLayout scc_dialog_register_kefu;
    private EditText scc_dialog_register_account;
    private EditText scc_dialog_register_pws;
    private ImageView scc_dialog_register_pws_show;
    private EditText scc_dialog_register_affirm;
    private ImageView scc_dialog_register_affirm_show;
    private LinearLayout scc_dialog_register_btn;

    /**
     * Views of the reset-code panel: a phone field, a code field and a get button whose label is
     * rewritten by the 60-second countdown in getChangePwsCode.
     */
    private LinearLayout scc_dialog_codepws;
    private ImageView scc_dialog_codepws_back;
    private LinearLayout scc_dialog_codepws_kefu;
    private EditText scc_dialog_codepws_phone;
    private EditText scc_dialog_codepws_code;
    private TextView scc_dialog_codepws_get_tv;
    private LinearLayout scc_dialog_codepws_get;
    private LinearLayout scc_dialog_codepws_btn;

    private LinearLayout scc_dialog_changepws;
    private ImageView scc_dialog_changepws_back;
    private LinearLayout scc_dialog_changepws_kefu;
    private EditText scc_dialog_changepws_pws;
    private ImageView scc_dialog_changepws_pws_show;
    private EditText scc_dialog_changepws_affirm;
    private ImageView scc_dialog_changepws_affirm_show;
    private LinearLayout scc_dialog_changepws_btn;

    /**
     * Phone-login panel views. The get button and its label are driven by the timer countdown in
     * getPhoneLoginCode.
     */
    private LinearLayout scc_dialog_login_phone;
    private ImageView scc_dialog_login_phone_back;
    private LinearLayout scc_dialog_login_phone_kefu;
    private EditText scc_dialog_login_phone_num;
    private EditText scc_dialog_login_phone_code;
    private TextView scc_dialog_login_phone_get_tv;
    private LinearLayout scc_dialog_login_phone_get;
    private ImageView scc_dialog_login_phone_agree;
    private TextView scc_dialog_login_phone_tv;
    private LinearLayout scc_dialog_login_phone_btn;
    private LinearLayout scc_dialog_login_phone_to_register;
    private TextView scc_dialog_login_phone_to_register_text;
    private LinearLayout scc_dialog_login_phone_to_pwsLogin;
    private LinearLayout scc_dialog_login_phone_to_changePws;
    private LinearLayout scc_dialog_login_phone_Tap_L;
    private ImageView scc_dialog_login_phone_Tap;

    /**
     * Contact panel views. sccDialogKefu hides rows or fills them from SConsts, and the copy rows
     * pass the shown text to UtilTools.copy.
     */
    private LinearLayout scc_dialog_kefu;
    private ImageView scc_dialog_kefu_back;
    private LinearLayout scc_dialog_qq_L;
    private TextView scc_dialog_kefu_qq;
    private LinearLayout scc_dialog_kefu_qq_copy;
    private TextView scc_dialog_kefu_phone;
    private LinearLayout scc_dialog_kefu_phone_copy;
    private TextView scc_dialog_kefu_email;
    private LinearLayout scc_dialog_kefu_email_copy;
    private LinearLayout scc_dialog_kefu_weixin_L;
    private LinearLayout scc_dialog_kefu_weixin_copy;
    private LinearLayout scc_dialog_kefu_btn;

    /**
     * One-step register panel views. hideAllToShowTarget refills the account and password fields
     * each time target 7 is shown.
     */
    private LinearLayout scc_dialog_one;
    private ImageView scc_dialog_one_back;
    private LinearLayout scc_dialog_one_kefu;
    private EditText scc_dialog_one_account;
    private EditText scc_dialog_one_pws;
    private LinearLayout scc_dialog_one_btn_agree_L;
    private ImageView scc_dialog_one_btn_agree;
    private TextView scc_dialog_one_btn_tv;
    private LinearLayout scc_dialog_one_btn;


    /**
     * Opened in onCreate on the private file scc_yinsi_info. It holds the three agreement
     * booleans, keyed by the strings below.
     */
    SharedPreferences sp = null;
    /**
     * Preference keys for the agreement checkboxes of the password-login, phone-login and one-step
     * register panels, in that order.
     */
    private String User_login_yinsi = "USER_LOGIN_YINSI";//用户协议
    private String Phone_login_yinsi = "PHONE_LOGIN_YINSI";//用户协议
    private String Zhuce_login_yinsi = "ZHUCE_LOGIN_YINSI";//用户协议
    /**
     * Snapshots of the stored agreement choices, read once in onCreate before the panels are
     * bound. After that, the isagree_* fields carry the live state and the clicks write back to
     * sp.
     */
    private Boolean User_login_yinsi_boo = false;
    private Boolean Phone_login_yinsi_boo = false;
    private Boolean Zhuce_login_yinsi_boo = false;
    private Boolean fromPWSLogin = false;//一键注册 返回时是否回到密码登录

    /**
     * Held in a field so that the dismiss callback created in doReg or PhoneLogin can call dismiss
     * on it.
     */
    SCCQuickRegisterSuccessDialog dialog;
    /**
     * Set by the register link of the panel that opened the register panel: true from password
     * login, false from phone login. scc_dialog_register_back uses it to return to that panel.
     */
    private boolean isLogintoRegister = false;
    /**
     * Same idea for the forgot-password links. It is read by scc_dialog_codepws_back and by
     * changePWS after a successful reset.
     */
    private boolean isLogintoChange = false;
    /**
     * Track whether each password field currently shows plain text. Each show icon flips its own
     * flag together with the field's transformation method.
     */
    private boolean isShowPWS_login = false;
    private boolean isagree_login = false;//默认不同意协议
    private boolean isShowPWS_register = false;
    private boolean isShowPWS_register_affirm = false;
    private boolean isShowChangepws_pws = false;
    private boolean isShowChangepws_affirm = false;
    /**
     * Stays false until sccDialogOne copies the stored choice in. OneRegisterUser forces it to
     * true when the agreement row is hidden.
     */
    private boolean isagree_zhuce;
    private boolean isagree_phone_login = false;//默认不同意协议
    /**
     * Overwritten with the second argument of every setSelectTarget and hideAllToShowTarget call,
     * so it names the panel just left. The contact panel's back and confirm buttons return to that
     * panel, or close the screen when the value is 0.
     */
    private int mtoV;//从哪里跳转到客服界面（0默认启动，1登录，2 注册，3 验证码找回密码，4设置新密码，5手机登录，7，一键注册）

    /**
     * Read from the game config in onCreate. "1" makes the register links open the register panel;
     * any other value opens the one-step register panel.
     */
    private String elvovia_login_type;

    /**
     * Kept as a field because the success-dialog callbacks in doReg and PhoneLogin call
     * UserDataManage on it later. They use whatever task the field holds at the moment the dialog
     * is dismissed.
     */
    SCCNewLoginTaskSCC1 sCCNewLoginTaskSCC1;

    /**
     * Backs the saved-account popup. showOldUser rebuilds it, and the adapter shares this same
     * list object, so deletions made in the adapter shrink it too.
     */
    private List<String> nameList = new ArrayList<>();

    /**
     * Sets up the screen in a fixed order: layout by orientation, agreement flags, window size,
     * login type, panel binding, prefill, then the panel requested by the starting intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setContentView(ResourceUtils.getLayoutId(mContext, "scc_dialog_new_login_landscape"));
        }else {
            setContentView(ResourceUtils.getLayoutId(mContext, "scc_dialog_new_login_portrait"));
        }
        // The flags must be loaded before the panels are bound, because sccDialogLogin,
        // sccDialogLoginPhone and sccDialogOne read them to draw their checkboxes.
        sp = mContext.getSharedPreferences("scc_yinsi_info", Context.MODE_PRIVATE);
        User_login_yinsi_boo = sp.getBoolean(User_login_yinsi, false);
        Phone_login_yinsi_boo = sp.getBoolean(Phone_login_yinsi, false);
        Zhuce_login_yinsi_boo = sp.getBoolean(Zhuce_login_yinsi, false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // widthPixels / 6 is integer division, so it truncates before the double multiply. On
            // a 1920 x 1080 landscape screen the width is 1920 / 6 = 320, times 2.5 = 800. The
            // height is 1080 / 3 = 360, times 2.6 = 936.
            double width = mContext.getResources().getDisplayMetrics().widthPixels / 6 * 2.5;
            double height = mContext.getResources().getDisplayMetrics().heightPixels / 3 * 2.6;
            lp.width = (int) width;
            lp.height = (int) height;
        } else {
            // The same truncation applies in portrait. On 1080 x 1920 the width is 1080 / 3 = 360,
            // times 2.23 = 802.8, cast to 802. The height is 1920 / 3 = 640, times 1.48 = 947.2,
            // cast to 947.
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels / 3 * 2.23);//设置宽度
            lp.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels / 3 * 1.48);//设置高度
        }
        // The sizes and gravity take effect only once the edited attributes are passed back
        // through setAttributes.
        lp.gravity = Gravity.CENTER;//居中
        window.setAttributes(lp);//设置参数
        elvovia_login_type = SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(mContext);
        // The panels must be bound before initOldUserData and the panel switch below, since both
        // write to these views. elvovia_login_type must already be read, because the login and
        // phone panels use it for their register label.
        sccDialogLogin();
        sccDialogOne();
        sccDialogRegister();
        sccDialogCodepws();
        sccDialogChangepws();
        sccDialogLoginPhone();
        sccDialogKefu();

        // Must come after sccDialogLogin, because it writes into the username and password fields
        // bound there.
        initOldUserData();
        Intent intent = getIntent();
        // The starting intent selects the panel. "value" is the target panel and "toV" is the
        // origin stored in mtoV. With "bb" set, control goes through setSelectTarget, which may
        // close the screen at once; otherwise the panel is shown directly. Missing extras default
        // to false or 0, and value 0 matches no case, so every panel stays hidden.
        boolean bb = intent.getBooleanExtra("bb", false);
        int vv = intent.getIntExtra("value", 0);
        boolean isError = intent.getBooleanExtra("isError", false);
        // This local shadows the mtoV field. The field is set only when the value is passed into
        // setSelectTarget or hideAllToShowTarget.
        int mtoV = intent.getIntExtra("toV", 0);
        if (bb) {
            setSelectTarget(vv, isError, mtoV);
        } else {
            hideAllToShowTarget(vv, mtoV);
        }
    }

    @Override
    protected void onResume() {
        // The check runs on every resume, including the first one right after onCreate. Whenever
        // SConsts.isTapLogin is already set at that point, the screen closes.
        super.onResume();
        //Tap登录后关闭当前界面
        if (SConsts.isTapLogin) {
            finish();
        }
    }

    /**
     * Binds the contact panel and fills it from the static SConsts values. Rows are hidden
     * according to config before the texts are set.
     */
    private void sccDialogKefu() {
        scc_dialog_kefu = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_kefu"));
        scc_dialog_kefu_back = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_kefu_back"));
        scc_dialog_kefu_back.setOnClickListener(this);
        scc_dialog_qq_L = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_qq_L"));
        scc_dialog_kefu_qq = (TextView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_kefu_qq"));
        scc_dialog_kefu_qq_copy = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_kefu_qq_copy"));
        scc_dialog_kefu_qq_copy.setOnClickListener(this);
        scc_dialog_kefu_phone = (TextView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_kefu_phone"));
        scc_dialog_kefu_phone_copy = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_kefu_phone_copy"));
        scc_dialog_kefu_phone_copy.setOnClickListener(this);
        scc_dialog_kefu_email = (TextView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_kefu_email"));
        scc_dialog_kefu_email_copy = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_kefu_email_copy"));
        scc_dialog_kefu_email_copy.setOnClickListener(this);

        scc_dialog_kefu_weixin_L = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_kefu_weixin_L"));
        scc_dialog_kefu_weixin_copy = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_kefu_weixin_copy"));
        scc_dialog_kefu_weixin_copy.setOnClickListener(this);
        scc_dialog_kefu_btn = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_kefu_btn"));
        scc_dialog_kefu_btn.setOnClickListener(this);

        // The weixin row is hidden when SConsts.weixin is empty. Its button does not copy
        // anything; it opens SConsts.weixin as a URI, as handled in onClick.
        if (SConsts.weixin.isEmpty()) {
            scc_dialog_kefu_weixin_L.setVisibility(View.GONE);
        }
        // scc_dialog_qq_L stays visible only when getSCJH_JIANKANG returns exactly "0". Any other
        // value, including null, hides it.
        if (!"0".equals(SCC_GameCofigUtil.getSCJH_JIANKANG(SCCNewLoginActivity.this))) {
            scc_dialog_qq_L.setVisibility(View.GONE);
        }
        // The texts are set even for hidden rows. The copy buttons later read them back from these
        // TextViews.
        scc_dialog_kefu_qq.setText(SConsts.qq);
        scc_dialog_kefu_phone.setText(SConsts.phone);
        scc_dialog_kefu_email.setText(SConsts.email);
    }

    /**
     * Binds the phone-login panel. Its back arrow, agreement icon, register label and Tap row
     * depend on SDK flags and stored state read before this call.
     */
    private void sccDialogLoginPhone() {
        scc_dialog_login_phone = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone"));
        scc_dialog_login_phone_back = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_back"));
        scc_dialog_login_phone_back.setOnClickListener(this);
        // The back arrow closes the screen and calls onSWLogin. It is offered only while
        // ElvoViaCenterSDK.openYJSW_Login is set.
        if (ElvoViaCenterSDK.openYJSW_Login) {
            scc_dialog_login_phone_back.setVisibility(View.VISIBLE);
        } else {
            scc_dialog_login_phone_back.setVisibility(View.GONE);
        }
        scc_dialog_login_phone_kefu = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_kefu"));
        scc_dialog_login_phone_kefu.setOnClickListener(this);
        // The number saved under SConsts.isPhoneSP is written by PhoneLogin's EnbleClick callback.
        scc_dialog_login_phone_num = (EditText) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_num"));
        //之前用户只要输入过1个手机号码，就会每次账号框都有手机号码历史记录
        if (!SpUtil.getInstance().getString(SConsts.isPhoneSP, "").isEmpty()) {
            scc_dialog_login_phone_num.setText(SpUtil.getInstance().getString(SConsts.isPhoneSP, ""));
        }
        scc_dialog_login_phone_code = (EditText) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_code"));
        scc_dialog_login_phone_get = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_get"));
        scc_dialog_login_phone_get.setOnClickListener(this);
        scc_dialog_login_phone_get_tv = (TextView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_get_tv"));
        scc_dialog_login_phone_agree = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_agree"));
        scc_dialog_login_phone_agree.setOnClickListener(this);
        // Restores both the flag and the icon from the stored choice, so once agreed the checkbox
        // stays checked across launches.
        if (Phone_login_yinsi_boo) {
            isagree_phone_login = true;
            scc_dialog_login_phone_agree.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_agree"));
        } else {
            isagree_phone_login = false;
            scc_dialog_login_phone_agree.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_disagree"));
        }
        scc_dialog_login_phone_tv = (TextView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_tv"));
        scc_dialog_login_phone_btn = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_btn"));
        scc_dialog_login_phone_btn.setOnClickListener(this);
        scc_dialog_login_phone_to_register = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_to_register"));
        scc_dialog_login_phone_to_register.setOnClickListener(this);
        scc_dialog_login_phone_to_register_text = (TextView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_to_register_text"));
        // Only "1" gets the plain register label. Every other value, including null, gets the
        // quick-register label, and the link then leads to the one-step register panel.
        if ("1".equals(elvovia_login_type)) {
            scc_dialog_login_phone_to_register_text.setText("注册");
        } else {
            scc_dialog_login_phone_to_register_text.setText("快捷注册");
        }
        scc_dialog_login_phone_to_pwsLogin = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_to_pwsLogin"));
        scc_dialog_login_phone_to_pwsLogin.setOnClickListener(this);
        scc_dialog_login_phone_to_changePws = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_to_changePws"));
        scc_dialog_login_phone_to_changePws.setOnClickListener(this);
        scc_dialog_login_phone_Tap_L = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_Tap_L"));
        // The Tap login row is hidden unless ElvoViaVTap.isOpenTap is set; its click listener is
        // still attached.
        if (!ElvoViaVTap.isOpenTap) {
            scc_dialog_login_phone_Tap_L.setVisibility(View.GONE);
        }
        scc_dialog_login_phone_Tap = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_phone_Tap"));
        scc_dialog_login_phone_Tap.setOnClickListener(this);

        // Passes this panel's agreement text view to ElvoViaManage.initText, as sccDialogLogin and
        // sccDialogOne do with theirs.
        ElvoViaManage.getInstance().initText(mContext, scc_dialog_login_phone_tv);
    }

    /**
     * Binds the new-password panel. Its two show flags start false, and its submit button runs
     * changePWS.
     */
    private void sccDialogChangepws() {
        scc_dialog_changepws = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_changepws"));
        scc_dialog_changepws_back = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_changepws_back"));
        scc_dialog_changepws_back.setOnClickListener(this);
        scc_dialog_changepws_kefu = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_changepws_kefu"));
        scc_dialog_changepws_kefu.setOnClickListener(this);
        scc_dialog_changepws_pws = (EditText) findViewById(ResourceUtils.getId(mContext, "scc_dialog_changepws_pws"));
        scc_dialog_changepws_pws_show = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_changepws_pws_show"));
        scc_dialog_changepws_pws_show.setOnClickListener(this);
        scc_dialog_changepws_affirm = (EditText) findViewById(ResourceUtils.getId(mContext, "scc_dialog_changepws_affirm"));
        scc_dialog_changepws_affirm_show = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_changepws_affirm_show"));
        scc_dialog_changepws_affirm_show.setOnClickListener(this);
        scc_dialog_changepws_btn = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_changepws_btn"));
        scc_dialog_changepws_btn.setOnClickListener(this);
    }

    /**
     * Binds the reset-code panel. The get button triggers getChangePwsCode and the submit button
     * triggers upChangePwsCode.
     */
    private void sccDialogCodepws() {
        scc_dialog_codepws = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_codepws"));
        scc_dialog_codepws_back = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_codepws_back"));
        scc_dialog_codepws_back.setOnClickListener(this);
        scc_dialog_codepws_kefu = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_codepws_kefu"));
        scc_dialog_codepws_kefu.setOnClickListener(this);
        scc_dialog_codepws_phone = (EditText) findViewById(ResourceUtils.getId(mContext, "scc_dialog_codepws_phone"));
        scc_dialog_codepws_code = (EditText) findViewById(ResourceUtils.getId(mContext, "scc_dialog_codepws_code"));
        scc_dialog_codepws_get_tv = (TextView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_codepws_get_tv"));
        scc_dialog_codepws_get = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_codepws_get"));
        scc_dialog_codepws_get.setOnClickListener(this);
        scc_dialog_codepws_btn = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_codepws_btn"));
        scc_dialog_codepws_btn.setOnClickListener(this);
    }

    /**
     * Binds the register panel, whose submit button runs RegisterUser.
     */
    private void sccDialogRegister() {
        scc_dialog_register = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_register"));
        scc_dialog_register_back = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_register_back"));
        scc_dialog_register_back.setOnClickListener(this);
        scc_dialog_register_kefu = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_register_kefu"));
        scc_dialog_register_kefu.setOnClickListener(this);
        scc_dialog_register_account = (EditText) findViewById(ResourceUtils.getId(mContext, "scc_dialog_register_account"));
        scc_dialog_register_pws = (EditText) findViewById(ResourceUtils.getId(mContext, "scc_dialog_register_pws"));
        scc_dialog_register_pws_show = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_register_pws_show"));
        scc_dialog_register_pws_show.setOnClickListener(this);
        scc_dialog_register_affirm = (EditText) findViewById(ResourceUtils.getId(mContext, "scc_dialog_register_affirm"));
        scc_dialog_register_affirm_show = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_register_affirm_show"));
        scc_dialog_register_affirm_show.setOnClickListener(this);
        scc_dialog_register_btn = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_register_btn"));
        scc_dialog_register_btn.setOnClickListener(this);
    }

    /**
     * Binds the password-login panel and hides it. Which panel appears is decided later by
     * hideAllToShowTarget, from the intent extras.
     */
    private void sccDialogLogin() {
        scc_dialog_login = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login"));
        scc_dialog_login_back = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_back"));
        scc_dialog_login_back.setOnClickListener(this);
        scc_dialog_login.setVisibility(View.GONE);
        // Logs the flag that decides the back arrow's visibility, under the "test" tag.
        Log.e("test", "ElvoViaCenterSDK.openYJSW_Login : " + ElvoViaCenterSDK.openYJSW_Login);
        if (ElvoViaCenterSDK.openYJSW_Login) {
            scc_dialog_login_back.setVisibility(View.VISIBLE);
        } else {
            scc_dialog_login_back.setVisibility(View.GONE);
        }
        scc_dialog_login_kefu = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_kefu"));
        scc_dialog_login_kefu.setOnClickListener(this);
        scc_dialog_login_user = (EditText) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_user"));
        scc_dialog_login_arrow_down = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_arrow_down"));
        scc_dialog_login_arrow_down.setOnClickListener(this);
        scc_dialog_login_pws = (EditText) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_pws"));
        scc_dialog_login_show = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_show"));
        scc_dialog_login_show.setOnClickListener(this);
        scc_dialog_login_agree = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_agree"));
        scc_dialog_login_agree.setOnClickListener(this);
        // Restores the agreement state of the password-login checkbox. UserLogin refuses to submit
        // while isagree_login is false.
        if (User_login_yinsi_boo) {
            isagree_login = true;
            scc_dialog_login_agree.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_agree"));
        } else {
            isagree_login = false;
            scc_dialog_login_agree.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_disagree"));
        }
        scc_dialog_login_tv = (TextView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_tv"));
        scc_dialog_login_btn = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_btn"));
        scc_dialog_login_btn.setOnClickListener(this);
        scc_dialog_login_to_register = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_to_register"));
        scc_dialog_login_to_register.setOnClickListener(this);
        scc_dialog_login_to_register_text = (TextView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_to_register_text"));
        // Same label rule as the phone panel. The matching click branch in onClick reads
        // elvovia_login_type again to choose panel 2 or panel 7.
        if ("1".equals(elvovia_login_type)) {
            scc_dialog_login_to_register_text.setText("注册");
        } else {
            scc_dialog_login_to_register_text.setText("快捷注册");
        }
        scc_dialog_login_to_CodeLogin = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_to_CodeLogin"));
        scc_dialog_login_to_CodeLogin.setOnClickListener(this);
        scc_dialog_login_to_changePws = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_to_changePws"));
        scc_dialog_login_to_changePws.setOnClickListener(this);
        scc_dialog_login_Tap_L = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_Tap_L"));
        scc_dialog_login_Tap = (ImageView) findViewById(ResourceUtils.getId(mContext, "scc_dialog_login_Tap"));
        scc_dialog_login_Tap.setOnClickListener(this);
        // Same Tap rule as the phone-login panel: the row hides while the icon keeps its listener.
        if (!ElvoViaVTap.isOpenTap) {
            scc_dialog_login_Tap_L.setVisibility(View.GONE);
        }
        ElvoViaManage.getInstance().initText(mContext, scc_dialog_login_tv);
    }

    /**
     * Binds the one-step register panel. The random account and password are not filled here;
     * hideAllToShowTarget case 7 fills them.
     */
    private void sccDialogOne() {
        scc_dialog_one = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_dialog_one"));
        scc_dialog_one_back = (ImageView) findViewById(ResourceUtils.getId(this, "scc_dialog_one_back"));
        scc_dialog_one_back.setOnClickListener(this);
        scc_dialog_one_kefu = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_dialog_one_kefu"));
        scc_dialog_one_kefu.setOnClickListener(this);
        scc_dialog_one_account = (EditText) findViewById(ResourceUtils.getId(this, "scc_dialog_one_account"));
        scc_dialog_one_pws = (EditText) findViewById(ResourceUtils.getId(this, "scc_dialog_one_pws"));
        scc_dialog_one_btn_agree_L = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_dialog_one_btn_agree_L"));
        scc_dialog_one_btn_agree = (ImageView) findViewById(ResourceUtils.getId(this, "scc_dialog_one_btn_agree"));
        scc_dialog_one_btn_agree.setOnClickListener(this);
        // isagree_zhuce changes only here and in the click and submit paths, so this sets its
        // starting value.
        if (Zhuce_login_yinsi_boo) {
            isagree_zhuce = true;
            scc_dialog_one_btn_agree.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_agree"));
        } else {
            isagree_zhuce = false;
            scc_dialog_one_btn_agree.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_disagree"));
        }
        scc_dialog_one_btn_tv = (TextView) findViewById(ResourceUtils.getId(this, "scc_dialog_one_btn_tv"));
        scc_dialog_one_btn = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_dialog_one_btn"));
        scc_dialog_one_btn.setOnClickListener(this);

        // When the toutiao config is anything but "1", the agreement row is hidden and
        // OneRegisterUser treats the agreement as given.
        if (!"1".equals(SCC_GameCofigUtil.get_elvovia_toutiao(this))) {
            scc_dialog_one_btn_agree_L.setVisibility(View.GONE);
        }
        ElvoViaManage.getInstance().initText(mContext, scc_dialog_one_btn_tv);
    }

    /**
     * Entry point used when the intent carries bb. With openYJSW_Login set and no error, it skips
     * this screen entirely: it finishes and hands over to onSWLogin. Otherwise, or after an error,
     * it shows the requested panel just as the bb-false path does. Only onCreate calls it in this
     * class.
     */
    public void setSelectTarget(int target, boolean isError, int mtoV) {
        this.mtoV = mtoV;
        // Example: bb true, openYJSW_Login true and isError false give finish then onSWLogin, with
        // no panel shown. isError true shows panel "value" with origin "toV".
        if (ElvoViaCenterSDK.openYJSW_Login) {
            if (!isError) {
                finish();
                ElvoViaManage.getInstance().onSWLogin();
            } else {
                hideAllToShowTarget(target, mtoV);
            }
        } else {
            hideAllToShowTarget(target, mtoV);

        }
    }

    /**
     * 隐藏所有界面并显示指定
     *
     * @param target
     */
    public void hideAllToShowTarget(int target, int mtoV) {
        // Hides all seven panels, records mtoV, then makes the target visible. Targets 1 to 7 each
        // map to one panel; any other value leaves none visible. Callers pass the panel being
        // left. For example, hideAllToShowTarget(6, 1) opens contacts from login, so the contact
        // back button later calls hideAllToShowTarget(1, 6).
        scc_dialog_login.setVisibility(View.INVISIBLE);
        this.mtoV = mtoV;
        scc_dialog_login.setVisibility(View.GONE);
        scc_dialog_register.setVisibility(View.GONE);
        scc_dialog_codepws.setVisibility(View.GONE);
        scc_dialog_changepws.setVisibility(View.GONE);
        scc_dialog_login_phone.setVisibility(View.GONE);
        scc_dialog_kefu.setVisibility(View.GONE);
        scc_dialog_one.setVisibility(View.GONE);
        //1登录，2 注册，3 验证码找回密码，4设置新密码，5手机登录，6客服，7一键注册
        switch (target) {
            case 1:
                scc_dialog_login.setVisibility(View.VISIBLE);
                break;
            case 2:
                scc_dialog_register.setVisibility(View.VISIBLE);
                break;
            case 3:
                scc_dialog_codepws.setVisibility(View.VISIBLE);
                break;
            case 4:
                scc_dialog_changepws.setVisibility(View.VISIBLE);
                break;
            case 5:
                scc_dialog_login_phone.setVisibility(View.VISIBLE);
                break;
            case 6:
                scc_dialog_kefu.setVisibility(View.VISIBLE);
                break;
            // Every visit to panel 7 replaces both fields with fresh values from
            // UtilTools.genRandomNum(6), discarding anything typed there before. OneRegisterUser
            // then submits whatever the fields hold.
            case 7:
                String account = UtilTools.genRandomNum(6);
                scc_dialog_one_account.setText(account);
                String password = UtilTools.genRandomNum(6);
                scc_dialog_one_pws.setText(password);
                scc_dialog_one.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * Dispatches by comparing the clicked view's id with ids resolved by name, branch by branch.
     * The branches are grouped by panel: login, register, reset code, new password, phone login,
     * contacts, one-step register. Every navigation passes the current panel number as its second
     * argument, so the contact panel and the back arrows can return to it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_back")) {
            // The back arrow is visible only when ElvoViaCenterSDK.openYJSW_Login is set.
            // Pressing it closes this screen and lets onSWLogin switch the login method.
            finish();
            ElvoViaManage.getInstance().onSWLogin();
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_kefu")) {
            // Opens contacts with origin 1, so the contact back button returns to password login.
            hideAllToShowTarget(6, 1);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_arrow_down")) {
            showOldUser();
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_show")) {
            // Toggles between masked and plain text, and the icon shows the new state. The same
            // pattern repeats for each show icon below.
            if (isShowPWS_login) {
                isShowPWS_login = false;
                scc_dialog_login_show.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_no_show"));
                scc_dialog_login_pws.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                isShowPWS_login = true;
                scc_dialog_login_show.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_show"));
                scc_dialog_login_pws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_agree")) {
            // Persists every change with commit, a synchronous write, so the stored choice is up
            // to date before the next launch reads it in onCreate.
            if (isagree_login) {
                isagree_login = false;
                scc_dialog_login_agree.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_disagree"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(User_login_yinsi, false);
                editor.commit();
            } else {
                isagree_login = true;
                scc_dialog_login_agree.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_agree"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(User_login_yinsi, true);
                editor.commit();
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_btn")) {
            UserLogin(scc_dialog_login_btn);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_to_register")) {//点击 登录界面的 注册
            // With login type "1", the full register panel opens and its back arrow returns here
            // through isLogintoRegister. Otherwise the one-step panel opens, and fromPWSLogin
            // marks the way back.
            if ("1".equals(elvovia_login_type)) {
                isLogintoRegister = true;
                hideAllToShowTarget(2, 1);
            } else {
                fromPWSLogin = true;
                hideAllToShowTarget(7, 1);
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_to_CodeLogin")) {
            // Moves to phone-code login. Its own back arrow does not return here; it closes the
            // screen through onSWLogin.
            hideAllToShowTarget(5, 0);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_to_changePws")) {// 点击 登录界面的 忘记密码
            // Marks the reset flow as started from password login, so the codepws back arrow and a
            // finished changePWS both return to panel 1.
            isLogintoChange = true;
            hideAllToShowTarget(3, 1);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_Tap")) {
            // Starts the Tap login. onResume closes this screen once SConsts.isTapLogin is set.
            ElvoViaVTap.getInstance().login();
        }
//点击 返回 注册界面 回到 登录页和手机登录页
        else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_register_back")) {
            // isLogintoRegister was set by whichever register link opened this panel. If the
            // intent opened the panel directly, the flag is still false and back goes to phone
            // login.
            if (isLogintoRegister) {
                hideAllToShowTarget(1, 2);
            } else {
                hideAllToShowTarget(5, 2);
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_register_kefu")) {
            hideAllToShowTarget(6, 2);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_register_pws_show")) {
            if (isShowPWS_register) {
                isShowPWS_register = false;
                scc_dialog_register_pws_show.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_no_show"));
                scc_dialog_register_pws.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                isShowPWS_register = true;
                scc_dialog_register_pws_show.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_show"));
                scc_dialog_register_pws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_register_affirm_show")) {
            if (isShowPWS_register_affirm) {
                isShowPWS_register_affirm = false;
                scc_dialog_register_affirm_show.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_no_show"));
                scc_dialog_register_affirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                isShowPWS_register_affirm = true;
                scc_dialog_register_affirm_show.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_show"));
                scc_dialog_register_affirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_register_btn")) {
            RegisterUser(scc_dialog_register_btn);
        }
//点击 返回 验证码找回密码界面 回到 登录页和手机登录页
        else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_codepws_back")) {
            // Same rule with isLogintoChange: when it is false, including when the intent opened
            // the panel, back returns to phone login.
            if (isLogintoChange) {
                hideAllToShowTarget(1, 3);
            } else {
                hideAllToShowTarget(5, 3);
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_codepws_kefu")) {
            hideAllToShowTarget(6, 3);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_codepws_get")) {
            // Requests a reset code and starts the 60-second lockout on the get button.
            getChangePwsCode();
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_codepws_btn")) {
            upChangePwsCode(scc_dialog_codepws_btn);
        }
//点击 设置新密码界面的返回 回到 输入验证码界面
        else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_changepws_back")) {
            // Returns to the code panel, whose fields upChangePwsCode cleared on success.
            hideAllToShowTarget(3, 4);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_changepws_kefu")) {
            hideAllToShowTarget(6, 4);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_changepws_pws_show")) {
            if (isShowChangepws_pws) {
                isShowChangepws_pws = false;
                scc_dialog_changepws_pws_show.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_no_show"));
                scc_dialog_changepws_pws.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                isShowChangepws_pws = true;
                scc_dialog_changepws_pws_show.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_show"));
                scc_dialog_changepws_pws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_changepws_affirm_show")) {
            if (isShowChangepws_affirm) {
                isShowChangepws_affirm = false;
                scc_dialog_changepws_affirm_show.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_no_show"));
                scc_dialog_changepws_affirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                isShowChangepws_affirm = true;
                scc_dialog_changepws_affirm_show.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_show"));
                scc_dialog_changepws_affirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_changepws_btn")) {
            changePWS(scc_dialog_changepws_btn);
        }
//点击 手机登录返回 关闭界面并切换登录方式
        else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_phone_back")) {
            // finish only schedules the close, so onSWLogin still runs afterwards in this same
            // call and can switch the login method.
            finish();
            ElvoViaManage.getInstance().onSWLogin();
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_phone_kefu")) {
            hideAllToShowTarget(6, 5);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_phone_get")) {
            getPhoneLoginCode();
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_phone_agree")) {
            if (isagree_phone_login) {
                isagree_phone_login = false;
                scc_dialog_login_phone_agree.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_disagree"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(Phone_login_yinsi, false);
                editor.commit();
            } else {
                isagree_phone_login = true;
                scc_dialog_login_phone_agree.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_agree"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(Phone_login_yinsi, true);
                editor.commit();
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_phone_btn")) {
            // Unlike UserLogin, this checks the agreement before any input validation, and
            // PhoneLogin itself does not check it again.
            if (isagree_phone_login) {
                PhoneLogin(scc_dialog_login_phone_btn);
            } else {
                Toast.makeText(mContext, "请先确认 用户协议 与 隐私政策。", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_phone_to_register")) { //点击 手机登录的 注册

            // Mirror of the login panel's register link, but it clears isLogintoRegister and
            // fromPWSLogin so that both register panels return to phone login.
            if ("1".equals(elvovia_login_type)) {
                isLogintoRegister = false;
                hideAllToShowTarget(2, 5);
            } else {
                fromPWSLogin = false;
                hideAllToShowTarget(7, 5);
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_phone_to_pwsLogin")) {
            // Returns to password login, recording origin 0.
            hideAllToShowTarget(1, 0);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_phone_to_changePws")) { //点击 手机登录的 忘记密码
            isLogintoChange = false;
            hideAllToShowTarget(3, 5);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_login_phone_Tap")) {
            ElvoViaVTap.getInstance().login();
        }
//点击 客服返回 去 上面的界面
        else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_kefu_back")) {
            // mtoV can be 0 here only when the intent opened the contact panel with toV 0 or
            // absent, because every in-screen path to this panel passes a nonzero origin. In that
            // case control goes to onSWLogin and the screen closes; otherwise the panel it came
            // from reopens.
            if (mtoV == 0) {
                ElvoViaManage.getInstance().onSWLogin();
                finish();
            } else {
                hideAllToShowTarget(mtoV, 6);
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_kefu_qq_copy")) {
            // Copies the text read back from the TextView, passing the third argument as a label
            // string to UtilTools.copy. The two copy branches below work the same way.
            UtilTools.copy(mContext, scc_dialog_kefu_qq.getText().toString(), "QQ");

        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_kefu_phone_copy")) {
            UtilTools.copy(mContext, scc_dialog_kefu_phone.getText().toString(), "电话");
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_kefu_email_copy")) {
            UtilTools.copy(mContext, scc_dialog_kefu_email.getText().toString(), "邮箱");
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_kefu_weixin_copy")) {
            // Opens SConsts.weixin with ACTION_VIEW instead of copying it. The row is shown only
            // when that string is non-empty.
            Uri uri = Uri.parse(SConsts.weixin);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_kefu_btn")) {
            // The confirm button behaves exactly like the contact panel's back arrow.
            if (mtoV == 0) {
                ElvoViaManage.getInstance().onSWLogin();
                finish();
            } else {
                hideAllToShowTarget(mtoV, 6);
            }
//一键注册界面的 返回
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_one_back")) {
            // fromPWSLogin was set by the register link that opened this panel. It stays false
            // when the intent opened panel 7 directly, so back then goes to phone login.
            if (fromPWSLogin) {
                hideAllToShowTarget(1, 7);
            } else {
                hideAllToShowTarget(5, 7);
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_one_btn_agree")) {
            // Same persisted toggle as the other agreement icons, stored under Zhuce_login_yinsi.
            if (isagree_zhuce) {
                isagree_zhuce = false;
                scc_dialog_one_btn_agree.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_disagree"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(Zhuce_login_yinsi, false);
                editor.commit();
            } else {
                isagree_zhuce = true;
                scc_dialog_one_btn_agree.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_agree"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(Zhuce_login_yinsi, true);
                editor.commit();
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_one_btn")) {
            // OneRegisterUser validates the generated or edited values and then reuses doReg, so
            // the success dialog is the same one the normal register shows.
            OneRegisterUser(scc_dialog_one_btn);
        } else if (v.getId() == ResourceUtils.getId(mContext, "scc_dialog_one_kefu")) {
            hideAllToShowTarget(6, 7);
        }
    }


    /**
     * 用户登陆
     */
    private void UserLogin(View view) {
        // Validates the password-login form and chooses between token login and password login.
        // The token path is taken only when the password field still holds the placeholder
        // "SCSDKPWD" and the name matches a saved account with a token. initOldUserData or the
        // account popup put that placeholder there.
        String userName = scc_dialog_login_user.getText().toString();
        String passWord = scc_dialog_login_pws.getText().toString();
        //校验(登录只限制长度)
        if (FormVerifyUtils.checkUserName(userName)) {
            if (FormVerifyUtils.checkPassword(passWord)) {
                //校验通过
                //用户勾选了“同意xxx协议”之后，才能点击登录，同意xxx协议是持续性的。
                SConsts.IS_REMEMBER_PASSWORD = true;
                // By this point SConsts.IS_REMEMBER_PASSWORD has already been set true, whether or
                // not the agreement check below passes.
                if (isagree_login) {
                    String user_token = "";
                    boolean isRemberPws = false;

                    //1.先遍历本地保存的用户，找到对应用户名的token（可能为空）
                    ArrayList<SCUserBean> userList = ElvoViaManage.getInstance().getUser();
                    if (userList.size() > 0) {
                        for (SCUserBean userBean : userList) {
                            if (userBean.getUserName().equals(userName)) {
                                // The loop does not break, so when several saved entries share the
                                // name, the last one with a token supplies user_token. Example:
                                // the field holds "abc123" with the placeholder, and a saved
                                // abc123 entry has a token, so token login runs. If the user typed
                                // a real password instead, the placeholder test fails and doLogin
                                // sends the typed password.
                                if (!StringUtils.isEmpty(userBean.getToken()) && TextUtils.equals(passWord, "SCSDKPWD")) {
                                    user_token = userBean.getToken();
                                    isRemberPws = true;
                                }
                            }
                        }
                    }
                    //2.用户名对应存在有token，改用token登陆
                    if (isRemberPws) {
                        // Sets SConsts.LOGIN_USERNAME here because doTokenVerify does not receive
                        // the name; doLogin sets it itself.
                        SConsts.LOGIN_USERNAME = userName;
                        doTokenVerify(user_token, view);
                    } else {
                        //3.用户名对应不存在token，采用用户名和密码组合登陆
                        doLogin(false, userName, passWord, view);
                    }
                } else {
                    Toast.makeText(mContext, "请先确认 用户协议 与 隐私政策。", Toast.LENGTH_LONG).show();
                }
            } else {
                //校验失败，密码不合法
                Toast.makeText(mContext, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
            }
        } else {
            //校验失败，用户名不合法
            Toast.makeText(mContext, "请输入6-15位用户名", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * token自动登录
     */
    private void doTokenVerify(String token_code, View view) {
        // Sends only the saved token to SCCApi.TOKEN_VERIFY. The listener lets the task toggle the
        // login button's enabled state, and it closes this screen on success.
        Map<String, String> params = new HashMap<>();
        params.put("token", token_code);
        // Built and started in one expression. Unlike the tasks in doReg and PhoneLogin, this one
        // is not kept in sCCNewLoginTaskSCC1, because its success path makes no later call on it.
        new SCCNewLoginTaskSCC1(mContext, SCCApi.TOKEN_VERIFY, //token校验接口
                params, //请求参数
                1,
                new OnEnbleClickListener() {
                    @Override
                    public void EnbleClick(Boolean enabled) {
                        view.setEnabled(enabled);
                    }

                    @Override
                    public void FinishClick(SCUserBean userBean, String token, JSONObject data) {
                        finish();
                    }
                }).start();
    }

    /**
     * 用户登录接口
     * quickLogin: 是否游客登录
     * userName: 用户名
     * passWord:密码
     */
    private void doLogin(boolean quickLogin, String userName, String passWord, View view) {
        // Builds the request for SCCApi.LOGIN, or for SCCApi.QUICK_LOGIN without credentials when
        // quickLogin is true. In this class the only caller is UserLogin, and it always passes
        // false.
        Map<String, String> params = new HashMap<>();
        String url = SCCApi.LOGIN;
        if (quickLogin) {//设备游客登录
            url = SCCApi.QUICK_LOGIN;
            SConsts.LOGIN_USERNAME = "游客";
        } else {
            SConsts.LOGIN_USERNAME = userName;
            // The request carries the trimmed name and password, but SConsts.LOGIN_USERNAME keeps
            // the untrimmed name.
            params.put("userName", userName.trim());
            params.put("password", passWord.trim());
        }
        SCCLogger.i("getOAID-------------->" + ElvoViaCenterSDK.cnOaid);
        // Uses the constructor that takes the quickLogin flag instead of the int form the other
        // tasks use. On success the screen closes.
        new SCCNewLoginTaskSCC1(mContext, quickLogin, url, //不同的接口
                params, //请求参数
                new OnEnbleClickListener() {
                    @Override
                    public void EnbleClick(Boolean enabled) {
                        view.setEnabled(enabled);
                    }

                    @Override
                    public void FinishClick(SCUserBean userBean, String token, JSONObject data) {
                        finish();
                    }
                }

        ).start();
    }

    /**
     * 注册新用户
     */
    private void RegisterUser(View view) {
        // Checks the trimmed inputs in a fixed order: length via FormVerifyUtils, name characters,
        // password length, password characters, then the confirmation. The first failure shows one
        // toast and returns without sending a request.
        String userName = scc_dialog_register_account.getText().toString().trim();
        String passWord = scc_dialog_register_pws.getText().toString().trim();
        String affPassWord = scc_dialog_register_affirm.getText().toString().trim();

        //校验 一致性最后校验（不属于输入密码的合法性，放在后面）
        //SDK只支持英文+数字/字母+数字（不包含特殊符号），用户名密码 /6-15/6-30，长度限制
        if (!FormVerifyUtils.checkUserName(userName)) {
            Toast.makeText(mContext, "请输入6-15位用户名", Toast.LENGTH_SHORT).show();
            return;
        }

        // Accepts only letters, digits and the characters , _ @ . -. For example, "user.01"
        // passes, while "user 01" or "user#01" fails.
        String regex_name = "[A-Za-z0-9,_@\\.-]+";
        boolean nameMatches = Pattern.compile(regex_name).matcher(userName).matches();
        if (!nameMatches) {
            Toast.makeText(mContext, "账号包含不合法字符", Toast.LENGTH_SHORT).show();
            return;
        }

        // The empty branch is the passing case; only the else branch leaves the method.
        if (FormVerifyUtils.checkPassword(passWord)) {

        } else {
            //校验失败，密码不合法
            Toast.makeText(mContext, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The password may contain only ASCII letters and digits. For example, "abc123" passes,
        // while "abc_123" fails, as does any inner space.
        String regex_pws = "[A-Za-z0-9]+";//排除空格
        boolean pwsMatches = Pattern.compile(regex_pws).matcher(passWord).matches();
        if (pwsMatches) {

        } else {
            Toast.makeText(mContext, "密码不能包含特殊字符", Toast.LENGTH_SHORT).show();
            return;
        }

        // TextUtils.equals compares the two trimmed strings, so a confirmation that differs only
        // by leading or trailing spaces still matches.
        if (TextUtils.equals(affPassWord, passWord)) {

        } else {
            //两次密码不一致
            Toast.makeText(mContext, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        //调用处理用户交互操作
        doReg(userName, passWord, view);

    }

    /**
     * 注册接口
     */
    private void doReg(String userName, String passWord, View view) {
        // Shared by the register and one-step register panels. Both callers trim the fields, and
        // they are sent as received.
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", passWord);
        // Stored in the field before start so that the dialog callback below can reach this task's
        // UserDataManage.
        sCCNewLoginTaskSCC1 = new SCCNewLoginTaskSCC1(mContext, SCCApi.REG, //注册接口
                params, //请求参数
                2,
                new OnEnbleClickListener() {
                    @Override
                    public void EnbleClick(Boolean enabled) {
                        view.setEnabled(enabled);
                    }

                    @Override
                    public void FinishClick(SCUserBean userBean, String token, JSONObject data) {
                        //展示注册成功弹窗，关闭弹窗时保存用户数据
                        dialog = new SCCQuickRegisterSuccessDialog(ElvoViaCenterSDK.getContext(), userBean.getUserName(), passWord, SConsts.CUR_TOKEN);
                        // On success the account is not handed to UserDataManage right away. That
                        // happens only when the success dialog's dismiss callback runs, after the
                        // user has seen the name and password.
                        dialog.SetOnDismissDialog(new SCCQuickRegisterSuccessDialog.OnDismissDialog() {
                            @Override
                            public void onClick() {
                                sCCNewLoginTaskSCC1.UserDataManage(userBean, token, data);
                                dialog.dismiss();
                            }
                        });
                        // The dialog is built on ElvoViaCenterSDK.getContext() rather than on this
                        // activity, which finishes right after show().
                        dialog.show();
                        finish();
                    }
                });

        sCCNewLoginTaskSCC1.start();
    }

    /**
     * 一键注册新用户
     */
    private void OneRegisterUser(View view) {
        //未开启协议勾选时默认同意
        if (!"1".equals(SCC_GameCofigUtil.get_elvovia_toutiao(SCCNewLoginActivity.this))) {

            // In this case the agreement row is hidden (see sccDialogOne), so consent is taken as
            // given. The field keeps true for the rest of this screen's life.
            isagree_zhuce = true;
        }

        if (!isagree_zhuce) {
            Toast.makeText(mContext, "请先确认 用户协议 与 隐私政策。", Toast.LENGTH_LONG).show();
            return;
        }
        // Runs the same checks as RegisterUser except the confirmation, because this panel has no
        // confirmation field.
        String userName = scc_dialog_one_account.getText().toString().trim();
        String passWord = scc_dialog_one_pws.getText().toString().trim();

        //SDK只支持英文+数字/字母+数字（不包含特殊符号），用户名密码 /6-15/6-30，长度限制
        if (!FormVerifyUtils.checkUserName(userName)) {
            Toast.makeText(mContext, "请输入6-15位用户名", Toast.LENGTH_SHORT).show();
            return;
        }

        String regex_name = "[A-Za-z0-9,_@\\.-]+";
        boolean nameMatches = Pattern.compile(regex_name).matcher(userName).matches();
        if (!nameMatches) {
            Toast.makeText(mContext, "账号包含不合法字符", Toast.LENGTH_SHORT).show();
            return;
        }

        if (FormVerifyUtils.checkPassword(passWord)) {

        } else {
            //校验失败，密码不合法
            Toast.makeText(mContext, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
            return;
        }

        String regex_pws = "[A-Za-z0-9]+";//排除空格
        boolean pwsMatches = Pattern.compile(regex_pws).matcher(passWord).matches();
        if (pwsMatches) {

        } else {
            Toast.makeText(mContext, "密码不能包含特殊字符", Toast.LENGTH_SHORT).show();
            return;
        }

        //调用处理用户交互操作
        doReg(userName, passWord, view);

    }

    /**
     * 手机登录
     */
    private void PhoneLogin(View view) {
        // Requires a mobile number that FormVerifyUtils.checkMobile accepts and a non-empty code.
        // It then posts both, with the game and channel ids, to SCCApi.PHONE_REG_LOGIN.
        String phoneNumer = scc_dialog_login_phone_num.getText().toString().trim();
        String phoneCode = scc_dialog_login_phone_code.getText().toString().trim();
        //校验
        if ((FormVerifyUtils.checkMobile(phoneNumer))) {

        } else {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(phoneCode)) {
            Toast.makeText(mContext, "请输入验证码!", Toast.LENGTH_SHORT).show();
            return;
        }

        // gameId and cid are sent as strings, made by appending "" to whatever getAppId and
        // getChannelId return.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumer);
        params.put("vcode", phoneCode); //验证码
        params.put("gameId", ElvoViaCenterSDK.getAppId() + ""); // 游戏Id
        params.put("cid", ElvoViaCenterSDK.getChannelId() + "");
        // Kept in sCCNewLoginTaskSCC1 because the registration dialog below calls UserDataManage
        // on it when dismissed.
        sCCNewLoginTaskSCC1 = new SCCNewLoginTaskSCC1(mContext, SCCApi.PHONE_REG_LOGIN, //手机登录接口
                params, //请求参数
                0,
                new OnEnbleClickListener() {
                    @Override
                    public void EnbleClick(Boolean enabled) {
                        //保存手机号
                        SpUtil.getInstance().putString(SConsts.isPhoneSP, scc_dialog_login_phone_num.getText().toString());
                        // The number is saved on every enable or disable call, before the button
                        // state changes, using the field's current untrimmed text. This is the
                        // value sccDialogLoginPhone prefills on the next launch.
                        view.setEnabled(enabled);
                    }

                    @Override
                    public void FinishClick(SCUserBean userBean, String token, JSONObject data) {
                        //手机号新注册时展示注册成功弹窗
                        if (!data.optString("password", "").isEmpty() && SConsts.isPhoneReg) {
                            // The dialog appears only when the response data has a non-empty
                            // "password" and SConsts.isPhoneReg is set. Example: data without a
                            // password key makes optString return "", so no dialog appears and the
                            // screen simply closes.
                            dialog = new SCCQuickRegisterSuccessDialog(ElvoViaCenterSDK.getContext(), userBean.getUserName(), userBean.getPassword(), SConsts.CUR_TOKEN);
                            dialog.SetOnDismissDialog(new SCCQuickRegisterSuccessDialog.OnDismissDialog() {
                                @Override
                                public void onClick() {
                                    sCCNewLoginTaskSCC1.UserDataManage(userBean, token, data);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                        // The screen closes in both cases; any dialog shown was built on
                        // ElvoViaCenterSDK.getContext().
                        finish();
                    }
                });

        sCCNewLoginTaskSCC1.start();
    }

    /**
     * 密码修改 获取 验证码
     */
    private void getChangePwsCode() {

        // Validates the number, posts it to SCCApi.GET_FIND_PWS_SMS and locks the get button for
        // 60 seconds. The success callback only logs the response.
        String phoneNum = scc_dialog_codepws_phone.getText().toString().trim();
        if ((FormVerifyUtils.checkMobile(phoneNum))) {

        } else {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // The catch covers only exceptions thrown while building or posting the request; the
        // countdown below starts even when one is caught.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phoneNum);
            SCCLogger.d("开始获取验证码=====");
            SCCHttpUtils.post(SCCApi.GET_FIND_PWS_SMS, params, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject jsonObject, String jsonData) {
                    SCCLogger.d("获取验证码=====" + jsonObject.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        scc_dialog_codepws_get.setEnabled(false);
        // Ticks every 1000 ms over 60000 ms, and the label shows whole seconds left. For example,
        // 45500 ms remaining gives 45500 / 1000 = 45, shown as "45s". onFinish re-enables the
        // button, restores the get label and sets timerChangeCode to null.
        timerChangeCode = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                scc_dialog_codepws_get_tv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                scc_dialog_codepws_get.setEnabled(true);
                scc_dialog_codepws_get_tv.setText("获取");
                if (timerChangeCode != null) {
                    timerChangeCode.cancel();
                    timerChangeCode = null;
                }
            }
        }.start();
    }

    /**
     * Hold the running countdowns of the phone-login and reset-code get buttons. Each is assigned
     * when its countdown starts and set to null in its own onFinish.
     */
    private CountDownTimer timer;
    private CountDownTimer timerChangeCode;

    /**
     * 手机登录 获取 验证码
     */
    private void getPhoneLoginCode() {

        // Same flow as getChangePwsCode, but for SCCApi.AUTH_CODE, with gameId and the device udid
        // added. The number is read as typed, without trim.
        String phoneNum = scc_dialog_login_phone_num.getText().toString();
        if ((FormVerifyUtils.checkMobile(phoneNum))) {

        } else {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phoneNum);
            params.put("gameId", ElvoViaCenterSDK.getAppId() + ""); // 游戏Id
            params.put("udid", ElvoViaCenterSDK.getUDID()); //设备码
            SCCLogger.d("开始获取验证码=====");
            SCCHttpUtils.post(SCCApi.AUTH_CODE, params, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject jsonObject, String jsonData) {
                    SCCLogger.d("获取验证码=====" + jsonObject.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        scc_dialog_login_phone_get.setEnabled(false);
        // The same 60-second countdown with one-second ticks as timerChangeCode, here driving the
        // phone-login get label.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                scc_dialog_login_phone_get_tv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                scc_dialog_login_phone_get.setEnabled(true);
                scc_dialog_login_phone_get_tv.setText("获取");
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }.start();
    }

    /**
     * 提交验证码（找回密码）
     */
    private void upChangePwsCode(View view) {
        // Validates the number and code and disables the submit button while the request runs. On
        // success it moves to the new-password panel; the failure and exception callbacks
        // re-enable the button and toast the message.
        String phoneNum = scc_dialog_codepws_phone.getText().toString().trim();
        String code = scc_dialog_codepws_code.getText().toString().trim();
        //校验
        if ((FormVerifyUtils.checkMobile(phoneNum))) {

        } else {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mContext, "请输入验证码!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            view.setEnabled(false);
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phoneNum);
            params.put("vcode", code);
            SCCHttpUtils.post(SCCApi.UP_CHANGE_PWS_CODE, params, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject jsonObject, String jsonData) {
                    // The uid from the response data is stored twice: as the string
                    // SConsts.CUR_UID and as the int SConsts.LOGIN_USEID. changePWS sends only the
                    // new password and clears both values once it succeeds.
                    JSONObject data = jsonObject.optJSONObject("data");
                    SConsts.CUR_UID = data.optString("uid", "");
                    SConsts.LOGIN_USEID = data.optInt("uid", 0);
                    // Both fields are cleared, so a later return to this panel starts empty.
                    scc_dialog_codepws_phone.setText("");
                    scc_dialog_codepws_code.setText("");
                    view.setEnabled(true);
                    hideAllToShowTarget(4, 3);
                }

                @Override
                public void onFailure(String jsonData, String msg) {
                    // The base onFailure runs first; the button is then re-enabled so the user can
                    // retry.
                    super.onFailure(jsonData, msg);
                    view.setEnabled(true);
                    Toast.makeText(mContext, "提示:" + msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onExcetion(String exce) {
                    super.onExcetion(exce);
                    view.setEnabled(true);
                    Toast.makeText(mContext, "提示:" + exce, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            view.setEnabled(true);
            e.printStackTrace();
        }
    }

    /**
     * 密码修改完成按钮
     */
    private void changePWS(View view) {
        // Both trimmed fields must pass checkPassword and match exactly before the request goes
        // out.
        String passWord = scc_dialog_changepws_pws.getText().toString().trim();
        String affPassWord = scc_dialog_changepws_affirm.getText().toString().trim();

        if ((FormVerifyUtils.checkPassword(passWord))) {

        } else {
            Toast.makeText(mContext, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if ((FormVerifyUtils.checkPassword(affPassWord))) {

        } else {
            Toast.makeText(mContext, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // String.equals is case sensitive, so "Abc123" and "abc123" are rejected as different.
        if (passWord.equals(affPassWord)) {

        } else {
            Toast.makeText(mContext, "两个密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        //提交修改密码
        try {
            view.setEnabled(false);
            Map<String, String> params = new HashMap<>();
            // The request carries only the new password.
            params.put("password", passWord);
            SCCHttpUtils.post(SCCApi.CHANGE_PWS_USER_ACCOUNT, params, new SCCHttpListener() {

                @Override
                public void onSuccess(JSONObject jsonObject, String jsonData) {
                    // The raw response string is toasted as it is, and then the stored uid values
                    // are reset.
                    Toast.makeText(mContext, jsonData, Toast.LENGTH_SHORT).show();
                    //当前uid清空
                    SConsts.CUR_UID = "";
                    //当前用户id置为0
                    SConsts.LOGIN_USEID = 0;
                    scc_dialog_changepws_pws.setText("");
                    scc_dialog_changepws_affirm.setText("");
                    view.setEnabled(true);
                    // Returns to the panel that started the reset, chosen by isLogintoChange, and
                    // records origin 4.
                    if (isLogintoChange) {
                        hideAllToShowTarget(1, 4);
                    } else {
                        hideAllToShowTarget(5, 4);
                    }
                }

                @Override
                public void onFailure(String jsonData, String msg) {
                    super.onFailure(jsonData, msg);
                    view.setEnabled(true);
                    Toast.makeText(mContext, "提示:" + msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onExcetion(String exce) {
                    super.onExcetion(exce);
                    view.setEnabled(true);
                    Toast.makeText(mContext, "提示:" + exce, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            view.setEnabled(true);
            e.printStackTrace();
        }
    }

    /**
     * 展示老用户列表
     */
    private void showOldUser() {
        // Rebuilds nameList from the saved accounts in their stored order and shows them in a
        // non-modal popup under the username field. Picking a row fills the form; deleting a row
        // removes that account from every store.
        nameList.clear();
        ArrayList<SCUserBean> userList = ElvoViaManage.getInstance().getUser();
        if (userList.size() > 0) {
            for (SCUserBean userBean : userList) {
                nameList.add(userBean.getUserName());//保存数据
            }
        }
        // Each arrow tap creates a new popup and a new adapter.
        final ListPopupWindow listpop = new ListPopupWindow(mContext);
        listpop.setBackgroundDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(mContext, "sc_list_pop_selector")));
        listpop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        listpop.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        listpop.setAdapter(new UserListAdapte(nameList, mContext, new UserListAdapte.OnClickListener() {
            @Override
            public void userClick(int position, TextView data) {
                //  获取点击的用户
                String userName = nameList.get(position);
                //  设置用户名
                scc_dialog_login_user.setText(userName);
                scc_dialog_login_user.setTextColor(Color.BLACK);
                //  设置密码
                ArrayList<SCUserBean> userList = ElvoViaManage.getInstance().getUser();
                // The loop ends with the placeholder exactly when some saved entry with that name
                // has a token. A non-matching entry clears the field, a matching entry without a
                // token clears it and the loop continues, and the first matching entry with a
                // token sets "SCSDKPWD" and breaks. Example: entries a (no token) and b (token),
                // pick b: "a" clears the field, then "b" sets the placeholder.
                if (userList.size() > 0) {
                    for (SCUserBean userBean : userList) {
                        if (userBean.getUserName().equals(userName)) {
                            if (TextUtils.isEmpty(userBean.getToken())) {
                                scc_dialog_login_pws.setText("");
                            } else {
                                //显示用户名密码占位字符
                                scc_dialog_login_pws.setText("SCSDKPWD");
                                break;
                            }
                        } else {
                            scc_dialog_login_pws.setText("");
                        }
                    }
                } else {
                    scc_dialog_login_pws.setText("");
                }

                listpop.dismiss();
            }

            @Override
            public void delClick(int position, TextView txt, String value) {
                Log.e("UserListAdapte", "position : " + position + " userName : " + nameList.get(position));
                // Removes the account from ElvoViaManage and from the two UtilTools stores, token
                // included, before the adapter drops the row.
                ElvoViaManage.getInstance().removeUserByAccount(value);
                UtilTools.removeUserListByUsername(value);
                //同时删除保存的token
                UtilTools.removeTokenByUserName(value);
                // If the deleted account is the one in the username field, both fields are cleared
                // so the placeholder no longer stands for an account that was removed.
                mContext.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               if (value.equals(scc_dialog_login_user.getText().toString())) {
                                                   scc_dialog_login_user.setText("");
                                                   scc_dialog_login_pws.setText("");
                                               }
                                           }
                                       }
                );

                listpop.dismiss();
            }

        }));
        // Anchors the list to the username field. setModal(false) leaves the rest of the window
        // usable while the list is open.
        listpop.setAnchorView(scc_dialog_login_user);
        scc_dialog_login_user.setTextColor(Color.BLACK);
        listpop.setModal(false);
        listpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                scc_dialog_login_arrow_down.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_arrow_down"));
            }
        });
        listpop.show();
        // The arrow flips up only if show succeeded. The dismiss listener flips it back however
        // the popup closes.
        if (listpop.isShowing()) {
            scc_dialog_login_arrow_down.setImageResource(ResourceUtils.getMipmapId(mContext, "scc_arrow_up"));
        }
    }

    /**
     * 初始化老用户数据
     */
    private void initOldUserData() {
        // Prefills the login form from the first saved account. The placeholder password tells
        // UserLogin it may log in with that account's token.
        ArrayList<SCUserBean> userList = ElvoViaManage.getInstance().getUser();
        if (userList.size() > 0) {
            SCUserBean userBean = userList.get(0);
            scc_dialog_login_user.setText(userBean.getUserName());
            scc_dialog_login_user.setTextColor(Color.BLACK);
            if (!TextUtils.isEmpty(userBean.getToken())) {
                scc_dialog_login_pws.setText("SCSDKPWD");
            }
        }
    }


    /**
     * 老用户列表适配器
     */
    static class UserListAdapte extends BaseAdapter {
        /**
         * Holds the list passed in, not a copy, so removals made here and in the activity affect
         * the same list.
         */
        private List<String> userNames;
        private Context context;
        private OnClickListener clickListener = null;

        public UserListAdapte(List<String> userNames, Context context, OnClickListener clickListener) {
            this.userNames = userNames;
            this.context = context;
            this.clickListener = clickListener;
        }

        @Override
        public int getCount() {
            return userNames.size();
        }

        @Override
        public Object getItem(int position) {
            return userNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they shift after a deletion.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            //获取布局
            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "scc_login_user_select"), null);
            // Each call inflates a new row and ignores convertView. The position is captured per
            // row for both click handlers.
            final TextView scc_user_text1 = (TextView) convertView.findViewById(ResourceUtils.getId(context, "scc_user_text1"));
            //设置TextView控件的内容
            scc_user_text1.setText(userNames.get(position));
            // A row click reports only the position; the listener looks the name up in nameList
            // itself.
            scc_user_text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.userClick(position, scc_user_text1);
                    }
                }
            });

            final TextView scc_del_user = (TextView) convertView.findViewById(ResourceUtils.getId(context, "scc_del_user"));
            //删除用户
            scc_del_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The callback must run before the row is removed, because both it and the
                        // log inside it read the name at this position. userNames is the same
                        // list object as the activity's nameList, so removing here also shrinks
                        // nameList.
                        clickListener.delClick(position, scc_del_user, userNames.get(position));
                        userNames.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        /**
         * Contract between the rows and showOldUser: userClick fires when a name is picked, and
         * delClick fires, with the name, when that row's delete button is tapped.
         */
        public interface OnClickListener {
            void userClick(int position, TextView txt);

            void delClick(int position, TextView txt, String value);
        }
    }


    /**
     * Callbacks handed to SCCNewLoginTaskSCC1. Every implementation in this class uses EnbleClick
     * to set the submit button's enabled state and FinishClick to close the screen, some after
     * showing a registration dialog.
     */
    public interface OnEnbleClickListener {
        void FinishClick(SCUserBean bean, String token, JSONObject data);

        void EnbleClick(Boolean enabled);
    }

    /**
     * Returns the instance stored by the latest onCreate; it is null until onCreate first runs.
     */
    public static Activity getmContext() {
        return mContext;
    }

}
