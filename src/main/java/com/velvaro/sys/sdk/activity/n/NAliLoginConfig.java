/*
 * Configures and shows the carrier one-tap phone login page through PhoneNumberAuthHelper, styled
 * as a centred dialog that opens SDK screens when tapped. initAliLoginConfig is the entry point.
 * It fills the shared fields: the agreement URLs, the layout name, the drawables and the dialog
 * size in dp. It then calls PortraitConfig or LandscapeConfig, depending on the current
 * orientation, and both read those fields. Last, it installs one click listener that handles the
 * page's own controls by event code. The two config methods register the same custom layout and
 * button wiring and differ only in a few settings.
 */
package com.velvaro.sys.sdk.activity.n;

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
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.activity.SCCWebViewActivity;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.content.ContextCompat;

/**
 * Lazily created singleton. The first getInstance call creates it and every later call returns the
 * same object, so the fields below keep their values between logins.
 */
public class NAliLoginConfig {
    private static NAliLoginConfig  instance;
    /**
     * URL of the second agreement link ("《隐私协议》"). It stays empty until initAliLoginConfig builds
     * it from the channel id.
     */
    public String SCCSWLoginXieByYinSi = "";
    public String SCCSWLoginXieByService = "";

    /**
     * Name of the layout resource used for the custom views. It is resolved through ResourceUtils
     * in both config methods, so it must be set by initAliLoginConfig before they run.
     */
    String xml = "";
    /**
     * Dialog size in dp, not pixels. It is computed in initAliLoginConfig by dividing a
     * screen-pixel fraction by the display density.
     */
    private int dialogWidth;
    private int dialogHeight;
    Drawable background,logo,button;

    public static NAliLoginConfig getInstance() {
        if (instance == null) {
            instance = new NAliLoginConfig();
        }
        return instance;
    }


    /**
     * Portrait variant of the page. It relies on xml, button, the two agreement URLs and the
     * dialog size already being set by initAliLoginConfig.
     */
    private void PortraitConfig(PhoneNumberAuthHelper mPhoneNumberAuthHelper) {

        // On API 26 the page follows the orientation of the activity beneath it. On other versions
        // it follows the sensor between the two portrait sides.
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        //自定义UI
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtils.getLayoutId(ElvoViaCenterSDK.getActivity(), xml), new AbstractPnsViewDelegate() {
                    // Runs when the custom layout is inflated on the auth page. It looks up the
                    // two clickable views by resource name, so the layout must contain both ids or
                    // findViewById returns null here.
                    @Override
                    public void onViewCreated(View view) {

                        //自定义UI
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(),"sc_ali_slices")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SlicesSccActivity.class);
                                ElvoViaCenterSDK.getActivity().startActivity(intent);

                            }
                        });
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(),"sc_ali_change_fun")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Leaves the one-tap page and detaches the auth listener before
                                // opening the account login screen, so no further auth results
                                // reach the old listener.
                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);
                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), LoginSccActivity.class);
                                ElvoViaCenterSDK.getContext().startActivity(intent);

                            }
                        });

                    }
                })
                .build());

        // The privacy line reads "已阅读并同意《用户协议》和《隐私协议》" plus the operator's agreement at position
        // 2. The checkbox starts unticked, so the user must tick it before the login button works
        // (see code 700002 below). Unlike the landscape variant, no logo drawable is set here, and
        // the privacy text sits at offset 145 instead of 150.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()

                .setPrivacyBefore("已阅读并同意")
                .setAppPrivacyOne("《用户协议》", SCCSWLoginXieByService)
                .setAppPrivacyTwo("《隐私协议》", SCCSWLoginXieByYinSi)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#EB4174"))
                .setPrivacyConectTexts(new String[]{"和"})
                .setPrivacyOperatorIndex(2) // 隐私条款中运营商的协议名称在新增自定义协议后的位置(从1开始)
                .setPrivacyState(false) // 设置隐私条款的checkbox状态
                .setPrivacyTextSize(11) //设置隐私栏文字大小
        .setPrivacyOffsetY(145)
        .setNavHidden(true)
        .setSwitchAccHidden(true)
        .setNavReturnHidden(true)
     .setDialogBottom(false)
                .setLogoHidden(true)
        .setNumberColor(Color.parseColor("#384A63"))
        .setNumFieldOffsetY(34) //手机号码栏相对于标题栏下边缘y偏移
        .setNumberSizeDp(20)
        .setLogBtnOffsetY(90)
     .setLogBtnWidth(200)
        .setLogBtnMarginLeftAndRight(15)
        .setLogBtnHeight(45)

        .setLogBtnTextSizeDp(16)
        .setLogBtnText("本机号码一键登录")
        .setLogBtnBackgroundDrawable(button)
                .setSloganText("（未注册时，默认注册并登录） ")
                .setSloganTextColor(Color.parseColor("#FDA863"))
                .setSloganOffsetY(62)
                .setSloganTextSizeDp(11)
                .setPageBackgroundPath("#ffffff")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(screenOrientation)
                .create());

    }




    //横屏样式
    public void LandscapeConfig(PhoneNumberAuthHelper mPhoneNumberAuthHelper) {
        // On API 26 the translucent page may not fix its orientation, so it follows the activity
        // underneath, as in PortraitConfig. Elsewhere it follows the sensor between the two
        // landscape sides.
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;


        //自定义UI
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtils.getLayoutId(ElvoViaCenterSDK.getActivity(), xml), new AbstractPnsViewDelegate() {
                    // Same wiring as in PortraitConfig: sc_ali_slices opens SlicesSccActivity, and
                    // sc_ali_change_fun quits the page and switches to LoginSccActivity.
                    @Override
                    public void onViewCreated(View view) {
                        //自定义UI
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(),"sc_ali_slices")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SlicesSccActivity.class);
                                ElvoViaCenterSDK.getActivity().startActivity(intent);

                            }
                        });
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(),"sc_ali_change_fun")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);
                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), LoginSccActivity.class);
                                ElvoViaCenterSDK.getContext().startActivity(intent);

                            }
                        });
                    }
                })
                .build());


        // Same settings as the portrait page, except that the privacy text sits at offset 150 and
        // logo size, offset and drawable are supplied. The logo stays hidden because
        // setLogoHidden(true) is also set.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("已阅读并同意")
                .setAppPrivacyOne("《用户协议》", SCCSWLoginXieByService)
                .setAppPrivacyTwo("《隐私协议》", SCCSWLoginXieByYinSi)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#EB4174"))
                .setPrivacyConectTexts(new String[]{"和"})
                .setPrivacyOperatorIndex(2) // 隐私条款中运营商的协议名称在新增自定义协议后的位置(从1开始)
                .setPrivacyState(false) // 设置隐私条款的checkbox状态
                .setPrivacyTextSize(11) //设置隐私栏文字大小
                .setPrivacyOffsetY(150)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setLogoHidden(true)
                .setLogoOffsetY(0)
                .setLogoWidth(135)//logo宽度
                .setLogoHeight(38)//logo高度
                .setLogoImgDrawable(logo)
                .setNumberColor(Color.parseColor("#384A63"))
                .setNumFieldOffsetY(34) //手机号码栏相对于标题栏下边缘y偏移
                .setNumberSizeDp(20)
                .setLogBtnOffsetY(90)
                .setLogBtnWidth(200)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(45)

                .setLogBtnTextSizeDp(16)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnBackgroundDrawable(button)
                .setSloganText("（未注册时，默认注册并登录） ")
                .setSloganTextColor(Color.parseColor("#FDA863"))
                .setSloganOffsetY(62)
                .setSloganTextSizeDp(11)
                .setPageBackgroundPath("#ffffff")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(screenOrientation)
                .create());

    }


    /**
     * 集成授权界面
     *
     */
    public void initAliLoginConfig(PhoneNumberAuthHelper mPhoneNumberAuthHelper) {
        // Both agreement URLs end with the channel id followed by ".do". They must be assigned
        // before the config methods, which pass these fields to setAppPrivacyOne/Two.
        SCCSWLoginXieByYinSi = "https://sdk.provider.example//api/protocol_as_yinsi/" + ElvoViaCenterSDK.getChannelId() + ".do";
        SCCSWLoginXieByService = "https://sdk.provider.example//api/protocol_as_user/" + ElvoViaCenterSDK.getChannelId() + ".do";

        Log.e("scc initText", SCCSWLoginXieByYinSi);
        Log.e("scc initText", SCCSWLoginXieByService);
        xml = "s_ali_login";
        // Drawables are looked up by resource name at each call, so a fresh set is loaded every
        // time the page is configured.
        background = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "sc_background"));
        logo = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_logo"));
        button = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getDrawableId(ElvoViaCenterSDK.getActivity(), "dialog_background_red"));
        // The current orientation picks both the size formula and which config method builds the
        // page.
        int orientation = ElvoViaCenterSDK.getActivity().getResources().getConfiguration().orientation;



        // Used to turn the pixel sizes below into dp for setDialogWidth/Height.
        float density = ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().density;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {



            // widthPixels / 6 is integer division, so it truncates before the 2.5 factor. For
            // example, 2400 px wide at density 3 gives 2400/6 = 400, then 400*2.5 = 1000, then
            // 1000/3 = 333 dp. The height uses 2.6 thirds of the screen height.
            dialogWidth = (int) (ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().widthPixels / 6 * 2.5 / density);
            dialogHeight = (int) (ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().heightPixels / 3 * 2.6  / density);
            LandscapeConfig(mPhoneNumberAuthHelper);

        } else {
            // Portrait gives 2.5 thirds of the width and 1.24 thirds of the height. For example,
            // 1080 px at density 2.625 gives 1080/3 = 360, then 360*2.5 = 900, then 900/2.625 =
            // 342 dp wide.
            dialogWidth = (int) (ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().widthPixels / 3 * 2.5 / density);
            dialogHeight = (int) (ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().heightPixels / 3 * 1.24 / density);
            PortraitConfig(mPhoneNumberAuthHelper);


        }

        // One listener handles all built-in page controls. Its JSON payload is parsed only when
        // non-empty, and the switch then acts on the event code.
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);

                    }
                } catch (JSONException e) {
                    // A payload that is not valid JSON becomes an empty object. optBoolean then
                    // returns false and optString returns "".
                    jsonObject = new JSONObject();
                }
                switch (code) {
                    case "700001":

                        Log.e("scc", "点击了授权页默认切换其他登录方式");
                        break;

                    case "700002":

                        // The toast appears whenever the payload does not report isChecked as
                        // true, including when the empty fallback object is used.
                        if (!jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(ElvoViaCenterSDK.getActivity(), "同意服务条款才可以登录", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700003":
                        Log.e("scc", "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;

                    case "700004":
                        Log.e("scc", "点击协议，name: "+jsonObject.optString("name")+", url: "+jsonObject.optString("url"));
                        // Opens the tapped agreement in the SDK web view, passing its URL under
                        // the extra key "urls".
                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCWebViewActivity.class);
                        intent.putExtra("urls", jsonObject.optString("url"));
                        ElvoViaCenterSDK.getActivity().startActivity(intent);

                        break;


                    // Closes the one-tap page without opening another login screen.
                    case "700000":
                        Log.e("scc", "点击了授权页默认返回按钮");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        break;

                    //用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制
                    case "700010":
                        Log.e("scc", "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        break;

                    //用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制
                    case "700011":
                        Log.e("scc", "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");

                        // Unlike 700010, a physical back press here also reopens the account login
                        // screen after quitting, so the user is left on a login screen.
                        mPhoneNumberAuthHelper.quitLoginPage();

                        Intent intent2 = new Intent(ElvoViaCenterSDK.getActivity(), LoginSccActivity.class);
                        ElvoViaCenterSDK.getContext().startActivity(intent2);
                        break;


                    default:
                        break;
                }
            }
        });
    }


}
