/*
 * Configures the one-tap phone-number login page of PhoneNumberAuthHelper for the SDK's activity,
 * in either portrait or landscape. initAliLoginConfig is the entry point. It builds the two
 * agreement URLs from the channel id, loads the logo, button and background drawables, and sizes
 * the dialog from the screen. It then calls the portrait or landscape method and registers a
 * listener for the page's built-in controls. The two layout methods read those shared fields and
 * register a custom XML layout whose four buttons close the page and switch to another login
 * route. Both apply the same UI settings apart from vertical offsets and orientation, and one
 * shared instance keeps the fields between calls.
 */
package com.velvaro.sys.sdk.ali;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.SCCWebViewActivity;
import com.velvaro.sys.sdk.tap.ElvoViaVTap;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.content.ContextCompat;

public class AliLoginConfig {
    /**
     * Created lazily by getInstance on first use, and every later call returns that same object,
     * so the URLs, drawables and sizes set by initAliLoginConfig stay in place until the next
     * init.
     */
    private static AliLoginConfig instance;
    /**
     * Dialog size in density-independent units, computed from the screen in initAliLoginConfig and
     * read by both layout methods; both stay 0 until that method has run.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Agreement URLs shown as the privacy and user agreement links. Both start empty and are
     * filled per channel in initAliLoginConfig, so a layout method called before it hands empty
     * URLs to the builder.
     */
    public String SCCSWLoginXieByYinSi ="";
    public String SCCSWLoginXieByService ="";
    /**
     * Loaded from mipmap resources in initAliLoginConfig and null until then; both layout methods
     * pass them to the UI builder.
     */
    Drawable logo;
    Drawable button;
    Drawable background;

    public static AliLoginConfig getInstance(){
        if (instance == null) {
            instance = new AliLoginConfig();
        }
        return instance;
    }

    /**
     * 竖屏布局
     */
    private void PortraitConfig(PhoneNumberAuthHelper mPhoneNumberAuthHelper) {
        // Picks the page orientation: on API 26 alone it uses SCREEN_ORIENTATION_BEHIND, which
        // follows the activity beneath it, and on every other level SENSOR_PORTRAIT, which allows
        // either portrait direction.
        int orientation;

        // 获取当前手机系统版本号
        int version = Build.VERSION.SDK_INT;
        // Android 8.0 单独设置屏幕方向
        if (version == Build.VERSION_CODES.O) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // The layout name depends on ElvoViaVTap.isOpenTap. The name is resolved at runtime by
        // ResourceUtils, so it must match an existing layout resource.
        if (!ElvoViaVTap.isOpenTap) {
            // The layout without the "2" suffix is used when isOpenTap is true. The four button
            // listeners below are attached whichever layout is picked, so each layout must contain
            // all four ids looked up in onViewCreated.
            xml = "scc_ali_login_portrait2";
        }else {
            xml = "scc_ali_login_portrait";
        }
        // Registers the custom layout; the delegate's onViewCreated wires the buttons after the
        // page inflates that layout.
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                new AuthRegisterXmlConfig.Builder()
                        .setLayout(ResourceUtils.getLayoutId(ElvoViaCenterSDK.getActivity(), xml),new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                // The kefu, user_login and phone_login buttons all follow one
                                // sequence: close the one-tap page, detach its auth listener, then
                                // open SCCNewLoginActivity with the same four extras. Only "value"
                                // differs: 6 here, 1 for user_login and 5 for phone_login.
                                view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(),"scc_ali_login_kefu")).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        mPhoneNumberAuthHelper.setAuthListener(null);
                                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                                        intent.putExtra("bb",  false);
                                        intent.putExtra("value", 6);
                                        intent.putExtra("isError",false);
                                        intent.putExtra("toV", 0);
                                        ElvoViaCenterSDK.getContext().startActivity(intent);

                                    }
                                });
                                view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(),"scc_ali_login_user_login")).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        mPhoneNumberAuthHelper.setAuthListener(null);
                                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                                        intent.putExtra("bb",  false);
                                        intent.putExtra("value", 1);
                                        intent.putExtra("isError",false);
                                        intent.putExtra("toV", 0);
                                        ElvoViaCenterSDK.getContext().startActivity(intent);

                                    }
                                });
                                view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(),"scc_ali_login_phone_login")).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        mPhoneNumberAuthHelper.setAuthListener(null);
                                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                                        intent.putExtra("bb",  false);
                                        intent.putExtra("value", 5);
                                        intent.putExtra("isError",false);
                                        intent.putExtra("toV", 0);
                                        ElvoViaCenterSDK.getContext().startActivity(intent);

                                    }
                                });
                                view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(),"scc_ali_login_Tap")).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        mPhoneNumberAuthHelper.setAuthListener(null);
                                        // SConsts.alitoTap is set to true before ElvoViaVTap
                                        // login starts, so the flag is already set when that login
                                        // runs.
                                        SConsts.alitoTap = true;
                                        ElvoViaVTap.getInstance().login();
                                    }
                                });
                            }
                        }).build());

        // Portrait UI settings. The privacy checkbox starts unchecked, the two agreement links use
        // the URLs built in init, and the nav bar, switch-account button, back button and logo are
        // all hidden. The slogan is a single space, and the dialog takes the size computed in
        // initAliLoginConfig.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("已阅读并同意")
                .setAppPrivacyOne("《用户协议》",SCCSWLoginXieByService)
                .setAppPrivacyTwo("《隐私协议》",SCCSWLoginXieByYinSi)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#EB4174"))
                .setPrivacyConectTexts(new String[]{"和"})
                .setPrivacyOperatorIndex(2)
                .setPrivacyState(false)
                .setPrivacyTextSize(11)

                .setPrivacyOffsetY(145)

                .setNavHidden(true)//是否隐藏导航栏
                .setSwitchAccHidden(true) //是否隐藏切换账号按钮
                .setNavReturnHidden(true)//是否隐藏导航栏返回按钮

                .setDialogBottom(false)
                .setLogoHidden(true)//是否隐藏logo

                .setLogoOffsetY(0)
                .setLogoWidth(135)
                .setLogoHeight(38)

                .setLogoImgDrawable(logo)

                .setNumFieldOffsetY(54)
                .setNumberSizeDp(20)

                .setLogBtnOffsetY(90)
                .setLogBtnWidth(200)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(45)
                .setLogBtnTextSizeDp(16)
                .setLogBtnText("一键登录")
                .setLogBtnBackgroundDrawable(button)

                .setSloganText(" ")
                .setSloganTextSizeDp(11)

                .setPageBackgroundPath("dialog_page_background")
                .setPageBackgroundDrawable(background)
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)

                .setScreenOrientation(orientation)
                .create());
    }

    /**
     * Layout name shared by both layout methods. Each method writes it just before passing it to
     * getLayoutId, so the empty initial value is never looked up by the code shown.
     */
    String xml = "";

    /**
     * 横屏布局
     */
    public void LandscapeConfig(PhoneNumberAuthHelper mPhoneNumberAuthHelper) {
        // Same choice as in portrait: API 26 gets plain SCREEN_ORIENTATION_LANDSCAPE, fixed to one
        // direction, and every other level gets SENSOR_LANDSCAPE, which may turn either way.
        int orientation;

        // 获取当前手机系统版本号
        int version = Build.VERSION.SDK_INT;
        // Android 8.0 单独设置屏幕方向
        if (version == Build.VERSION_CODES.O) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }

        if (!ElvoViaVTap.isOpenTap) {
            xml = "scc_ali_login_landscape2";
        }else {
            xml = "scc_ali_login_landscape";
        }
        // Wires the same four buttons as the portrait layout with identical extras, so any change
        // to one route must be repeated in both methods.
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                new AuthRegisterXmlConfig.Builder()
                        .setLayout(ResourceUtils.getLayoutId(ElvoViaCenterSDK.getActivity(), xml),new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(),"scc_ali_login_kefu")).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        mPhoneNumberAuthHelper.setAuthListener(null);
                                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                                        intent.putExtra("bb",  false);
                                        intent.putExtra("value", 6);
                                        intent.putExtra("isError",false);
                                        intent.putExtra("toV", 0);
                                        ElvoViaCenterSDK.getContext().startActivity(intent);

                                    }
                                });
                                view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(),"scc_ali_login_user_login")).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        mPhoneNumberAuthHelper.setAuthListener(null);
                                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                                        intent.putExtra("bb",  false);
                                        intent.putExtra("value", 1);
                                        intent.putExtra("isError",false);
                                        intent.putExtra("toV", 0);
                                        ElvoViaCenterSDK.getContext().startActivity(intent);

                                    }
                                });
                                view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(),"scc_ali_login_phone_login")).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        mPhoneNumberAuthHelper.setAuthListener(null);
                                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                                        intent.putExtra("bb",  false);
                                        intent.putExtra("value", 5);
                                        intent.putExtra("isError",false);
                                        intent.putExtra("toV", 0);
                                        ElvoViaCenterSDK.getContext().startActivity(intent);

                                    }
                                });
                                view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(),"scc_ali_login_Tap")).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        mPhoneNumberAuthHelper.setAuthListener(null);
                                        // Same order as the portrait Tap handler: the flag is set
                                        // before login starts.
                                        SConsts.alitoTap = true;
                                        ElvoViaVTap.getInstance().login();
                                    }
                                });
                            }
                        }).build());


        // Identical to the portrait settings except for the vertical offsets and the orientation.
        // Privacy text is at 125 instead of 145, the number field at 35 instead of 54 and the
        // login button at 65 instead of 90.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("已阅读并同意")
                .setAppPrivacyOne("《用户协议》",SCCSWLoginXieByService)
                .setAppPrivacyTwo("《隐私协议》",SCCSWLoginXieByYinSi)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#EB4174"))
                .setPrivacyConectTexts(new String[]{"和"})
                .setPrivacyOperatorIndex(2)
                .setPrivacyState(false)
                .setPrivacyTextSize(11)

                .setPrivacyOffsetY(125)

                .setNavHidden(true)//是否隐藏导航栏
                .setSwitchAccHidden(true) //是否隐藏切换账号按钮
                .setNavReturnHidden(true)//是否隐藏导航栏返回按钮

                .setDialogBottom(false)

                .setLogoHidden(true)//是否隐藏logo

                .setLogoOffsetY(0)
                .setLogoWidth(135)
                .setLogoHeight(38)

                .setLogoImgDrawable(logo)

                .setNumFieldOffsetY(35)
                .setNumberSizeDp(20)

                .setLogBtnOffsetY(65)
                .setLogBtnWidth(200)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(45)
                .setLogBtnTextSizeDp(16)
                .setLogBtnText("一键登录")
                .setLogBtnBackgroundDrawable(button)

                .setSloganText(" ")
                .setSloganTextSizeDp(11)

                .setPageBackgroundPath("dialog_page_background")
                .setPageBackgroundDrawable(background)
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(orientation)
                .create());

    }

    /**
     * Must run before the page is shown, because it fills every field the layout methods read. It
     * picks one layout from the activity's orientation at call time, so a later rotation is not
     * reflected until it is called again.
     */
    public void initAliLoginConfig(PhoneNumberAuthHelper mPhoneNumberAuthHelper) {
        // The two URLs differ only in their path; each embeds the channel id followed by ".do".
        // Both are then written to the log at error level.
        SCCSWLoginXieByYinSi = "https://sdk.provider.example//api/protocol_as_yinsi/"+ ElvoViaCenterSDK.getChannelId() + ".do";
        SCCSWLoginXieByService = "https://sdk.provider.example//api/protocol_as_user/"+ ElvoViaCenterSDK.getChannelId() + ".do";
        Log.e("scc initText",SCCSWLoginXieByYinSi);
        Log.e("scc initText",SCCSWLoginXieByService);

        // Each drawable is looked up by name in mipmap resources through ResourceUtils, using the
        // SDK's activity.
        background = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_background"));
        logo = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_logo"));
        button = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_button"));
        // Dividing a pixel count by this density gives density-independent units; for example,
        // 1080 pixels at density 3.0 become 360.
        float density = ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().density;
        // Portrait: 竖屏，Landscape: 横屏
        if (ElvoViaCenterSDK.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Integer division runs first, then the fractional factor, then the int cast. A
            // 2400x1080 landscape screen at density 3 gives width (2400/6)*2.5/3 = 333 and height
            // (1080/3)*2.6/3 = 312. The division drops remainders, so a 2401-pixel width also
            // yields 400 before scaling.
            dialogWidth = (int) (((ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().widthPixels / 6) * 2.5) / density);
            dialogHeight = (int) (((ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().heightPixels / 3) * 2.6) / density);

            LandscapeConfig(mPhoneNumberAuthHelper);

        } else {
            // Portrait example, a 1080x2400 screen at density 3: width (1080/3)*2.23/3 = 802.8/3,
            // truncated to 267, and height (2400/3)*1.48/3 = 1184/3, truncated to 394.
            dialogWidth = (int) (((ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().widthPixels / 3) * 2.23) / density);
            dialogHeight = (int) (((ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().heightPixels / 3) * 1.48) / density);
            PortraitConfig(mPhoneNumberAuthHelper);

        }


        // Receives clicks on the page's built-in controls as a string code plus optional JSON
        // detail. It is registered after the layout call, whichever orientation was applied.
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // 创建一个json对象
                JSONObject jsonObject = null;
                // A malformed string becomes an empty object, so optBoolean then returns false and
                // optString an empty string. An empty or null string leaves jsonObject null.
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException exception) {
                    jsonObject = new JSONObject();
                }
                // Codes are matched as strings. Any code not listed falls to default and is
                // ignored.
                switch (code) {
                    case "700000":
                        Log.e("scc", "点击了授权页默认返回按钮");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        break;
                    // The checkbox-change code and the other-login-method code below only write to
                    // the log.
                    case "700003":
                        Log.e("scc", "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    // Opens the clicked agreement in SCCWebViewActivity, passing the URL from the
                    // JSON under the "urls" extra. An empty JSON object passes an empty string.
                    case "700004":
                        Log.e("scc", "点击协议，name: " + jsonObject.optString("name")
                                + ", url: " + jsonObject.optString("url"));
                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCWebViewActivity.class);
                        intent.putExtra("urls", jsonObject.optString("url"));
                        ElvoViaCenterSDK.getActivity().startActivity(intent);
                        break;
                    // When isChecked is false or missing, a toast asks the user to accept the
                    // terms. Nothing else is done here; any other handling is left to the auth
                    // SDK.
                    case "700002":
                        // 可以通过json的 isChecked 判断后做相应处理
                        if (!jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(ElvoViaCenterSDK.getActivity(), "同意服务条款才可以登录", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700001":
                        Log.e("scc", "点击了授权页默认切换其他登录方式");
                        break;
                    // Physical back after userControlAuthPageCancel: closes the page and opens
                    // SCCNewLoginActivity with the same extras as the user_login button, value 1.
                    // The top-left back code below only closes the page.
                    case "700011":
                        Log.e("scc", "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        Intent intent2 = new Intent(ElvoViaCenterSDK.getActivity(),SCCNewLoginActivity.class);
                        intent2.putExtra("bb",  false);
                        intent2.putExtra("value", 1);
                        intent2.putExtra("isError",false);
                        intent2.putExtra("toV", 0);
                        ElvoViaCenterSDK.getContext().startActivity(intent2);

                        break;
                    case "700010":
                        Log.e("scc", "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mPhoneNumberAuthHelper.quitLoginPage();

                        break;
                    default:
                        break;
                }
            }
        });

    }





    }
