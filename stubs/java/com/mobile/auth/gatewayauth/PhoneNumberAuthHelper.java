// Stand-in for the carrier one-tap phone-number login SDK's helper (a sign-in service: plain stand-in).
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-tap login. The "carrier" knows this device's number from the system property stub.phone
 * (default 13800138000); the token it gives is "onetap:&lt;phone&gt;", which the stand-in server
 * resolves back to that number. The auth page is a Dialog on the Activity: the registered custom
 * layout with the number, slogan, login button (tag "pns_login_button") and agreement checkbox
 * (tag "pns_privacy_checkbox") drawn over it from the AuthUIConfig.
 */
public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";
    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiListener;
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIConfig ui = new AuthUIConfig.Builder().create();
    private String sdkInfo;
    private boolean userControlCancel, closeReturnBack = true, landscapeFullScreen, hideNavBar, expandCheckedScope;
    private Activity activity;
    private Dialog page;
    private Button loginButton;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() { return reporter; }
    /**
     * The key is only stored and its length logged; the real SDK authenticates with it and fails
     * its later calls on a wrong key, whereas here no value makes any call fail.
     */
    public void setAuthSDKInfo(String info) { sdkInfo = info; log("sdk info set, " + (info == null ? 0 : info.length()) + " chars"); }
    public void setAuthListener(TokenResultListener listener) { this.listener = listener; }
    public void setUIClickListener(AuthUIControlClickListener listener) { uiListener = listener; }
    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) { xmlConfig = config; }
    public void setAuthUIConfig(AuthUIConfig config) { ui = config; }
    /** After this the back key only reports 700011 to the UI listener, which decides. */
    public void userControlAuthPageCancel() { userControlCancel = true; }
    /** Whether backing out (without userControlAuthPageCancel) also closes the page. */
    public void closeAuthPageReturnBack(boolean close) { closeReturnBack = close; }
    public void keepAuthPageLandscapeFullSreen(boolean fullScreen) { landscapeFullScreen = fullScreen; }
    public void keepAllPageHideNavigationBar() { hideNavBar = true; }
    /** The whole agreement row, not just the box, toggles the agreement. */
    public void expandAuthPageCheckedScope(boolean expand) { expandCheckedScope = expand; }
    /**
     * A fixed string in this stub, whereas the real SDK reports its own build version.
     */
    public String getVersion() { return "stand-in-1.0"; }

    /** The device has a number, so the environment is usable: 600024. */
    public void checkEnvAvailable() {
        // Always answers 600024 without looking at the SIM or network, unlike the real SDK, which
        // checks the device and can report a failure code instead.
        answer(true, "600024", "终端支持认证", null);
    }

    public String getCurrentCarrierName() {
        // The carrier is read from the first three digits of the configured number, while the real
        // SDK takes it from the SIM; e.g. the default 13800138000 gives " 138 ", which is in
        // neither list, so the answer is CMCC.
        String prefix = " " + (phone().length() >= 3 ? phone().substring(0, 3) : "") + " ";
        if (" 130 131 132 145 155 156 166 175 176 185 186 ".contains(prefix)) return "CUCC";
        if (" 133 149 153 173 177 180 181 189 191 199 ".contains(prefix)) return "CTCC";
        return "CMCC";
    }

    /** Shows the auth page (600001); the login button then answers 600000 with the token. */
    public void getLoginToken(Context context, int timeout) {
        // The timeout argument is ignored here, and the token comes at once from the login button;
        // in the real SDK the timeout bounds how long the token fetch may take before a failure is
        // reported.
        if (!(context instanceof Activity)) {
            answer(false, "600002", "唤起授权页失败", null);
            return;
        }
        quitLoginPage();
        activity = (Activity) context;
        FrameLayout root = new FrameLayout(activity);
        if (ui.pageBackgroundDrawable != null) {
            root.setBackground(ui.pageBackgroundDrawable);
        } else if (ui.pageBackgroundPath != null && ui.pageBackgroundPath.startsWith("#")) {
            root.setBackgroundColor(Color.parseColor(ui.pageBackgroundPath));
        } else {
            int bg = ui.pageBackgroundPath == null ? 0 : activity.getResources().getIdentifier(ui.pageBackgroundPath, "drawable", activity.getPackageName());
            if (bg != 0) root.setBackgroundResource(bg); else root.setBackgroundColor(Color.WHITE);
        }
        if (xmlConfig != null && xmlConfig.layoutId != 0) {
            View custom = LayoutInflater.from(activity).inflate(xmlConfig.layoutId, root, false);
            root.addView(custom);
            if (xmlConfig.delegate != null) {
                xmlConfig.delegate.setRootView(custom);
                xmlConfig.delegate.onViewCreated(custom);
            }
        }
        TextView number = new TextView(activity);
        String p = phone();
        number.setText(p.length() >= 11 ? p.substring(0, 3) + "****" + p.substring(7) : p);
        number.setTextColor(ui.numberColor);
        number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ui.numberSizeDp);
        place(root, number, ui.numFieldOffsetY, 0, 0);
        TextView slogan = new TextView(activity);
        slogan.setText(ui.sloganText);
        slogan.setTextColor(ui.sloganTextColor);
        slogan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ui.sloganTextSizeDp);
        place(root, slogan, ui.sloganOffsetY, 0, 0);

        CheckBox box = new CheckBox(activity);
        box.setTag("pns_privacy_checkbox");
        box.setChecked(ui.privacyState);
        box.setOnCheckedChangeListener((b, checked) -> click("700003", json("isChecked", checked)));
        loginButton = new Button(activity);
        loginButton.setTag("pns_login_button");
        loginButton.setText(ui.logBtnText);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ui.logBtnTextSizeDp);
        if (ui.logBtnBackgroundDrawable != null) loginButton.setBackground(ui.logBtnBackgroundDrawable);
        loginButton.setOnClickListener(v -> {
            click("700002", json("isChecked", box.isChecked()));
            if (!box.isChecked()) return;
            loginButton.setEnabled(false);
            answer(true, "600000", "获取token成功", "onetap:" + phone());
        });
        place(root, loginButton, ui.logBtnOffsetY, ui.logBtnWidth, ui.logBtnHeight);

        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(8), dp(4), dp(8), dp(4));
        row.addView(box);
        row.addView(privacyText());
        if (expandCheckedScope) row.setOnClickListener(v -> box.toggle());
        place(root, row, ui.privacyOffsetY, 0, 0);

        page = new Dialog(activity) {
            @Override
            public void onBackPressed() {
                backOut();
            }
        };
        page.requestWindowFeature(Window.FEATURE_NO_TITLE);
        page.setContentView(root);
        page.setCanceledOnTouchOutside(false);
        page.show();
        Window w = page.getWindow();
        if (ui.dialogWidth > 0 && ui.dialogHeight > 0) {
            w.setLayout(dp(ui.dialogWidth), dp(ui.dialogHeight));
        } else {
            w.setLayout(-1, -1);
        }
        w.setGravity(ui.dialogBottom ? Gravity.BOTTOM : Gravity.CENTER);
        if (landscapeFullScreen && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (hideNavBar) {
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        answer(true, "600001", "唤起授权页成功", null);
    }

    /** Ends the "logging in" state of the login button. */
    public void hideLoginLoading() {
        if (loginButton != null) loginButton.setEnabled(true);
    }

    /** Closes the page without answering anything. */
    public void quitLoginPage() {
        if (page != null && page.isShowing()) page.dismiss();
        page = null;
        loginButton = null;
    }

    private void backOut() {
        if (userControlCancel && uiListener != null) {
            click("700011", null);
            return;
        }
        if (closeReturnBack) quitLoginPage();
        answer(false, "700000", "用户取消登录", null);
    }

    private TextView privacyText() {
        SpannableStringBuilder sb = new SpannableStringBuilder(ui.privacyBefore == null ? "" : ui.privacyBefore);
        link(sb, ui.privacyOneName, ui.privacyOneUrl);
        if (ui.privacyTwoName != null) {
            sb.append(ui.privacyConectTexts != null && ui.privacyConectTexts.length > 0 ? ui.privacyConectTexts[0] : "、");
            link(sb, ui.privacyTwoName, ui.privacyTwoUrl);
        }
        TextView tv = new TextView(activity);
        tv.setText(sb);
        tv.setTextColor(ui.privacyBaseColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ui.privacyTextSize);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        return tv;
    }

    private void link(SpannableStringBuilder sb, String name, String url) {
        if (name == null) return;
        int start = sb.length();
        sb.append(name);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JSONObject o = new JSONObject();
                try {
                    o.put("name", name).put("url", url);
                } catch (JSONException ignored) {
                    // both are plain strings
                }
                click("700004", o.toString());
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(ui.privacyLinkColor), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void place(FrameLayout root, View v, int offsetDp, int widthDp, int heightDp) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(widthDp > 0 ? dp(widthDp) : -2, heightDp > 0 ? dp(heightDp) : -2,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = dp(offsetDp);
        root.addView(v, lp);
    }

    private int dp(int v) {
        return (int) (v * activity.getResources().getDisplayMetrics().density);
    }

    private void click(String code, String jsonObj) {
        log("ui " + code + " " + jsonObj);
        if (uiListener != null) uiListener.onClick(code, activity, jsonObj);
    }

    private void answer(boolean ok, String code, String msg, String token) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code).put("msg", msg);
            if (token != null) o.put("token", token);
        } catch (JSONException ignored) {
            // plain strings
        }
        log((ok ? "success " : "failed ") + o);
        if (listener == null) return;
        if (ok) listener.onTokenSuccess(o.toString()); else listener.onTokenFailed(o.toString());
    }

    private static String json(String key, boolean value) {
        return "{\"" + key + "\":" + value + "}";
    }

    private static String phone() {
        String p = System.getProperty("stub.phone");
        return p == null || p.isEmpty() ? "13800138000" : p;
    }

    private void log(String s) {
        if (reporter.loggerEnable) Log.i(TAG, s);
    }
}
