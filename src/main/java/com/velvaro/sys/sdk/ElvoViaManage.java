/*
 * Coordinates the SDK's account login on top of ElvoViaCenterSDK. It picks a login screen from the
 * configured login type, runs one-tap phone login through PhoneNumberAuthHelper, posts the
 * resulting token to the server and turns the reply into an SCUserBean. A successful reply either
 * opens identity certification or goes to LoginBefore, which notifies the registered listeners and
 * starts a repeating minor play-time check. The remembered account list in users is kept in step
 * with the SharedPreferences JSON under SConsts.SCC_USER and with external storage through
 * UtilTools; removeUserByAccount followed by setUser moves an account to the front. It also owns
 * the single progress dialog and the float view, and makes small server calls for version checks,
 * notices and support contacts.
 */
package com.velvaro.sys.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.velvaro.sys.sdk.activity.n.BangPhoneSccActivity;
import com.velvaro.sys.sdk.activity.SCCCertificationActivity;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.SCCNoticeActvity;
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.activity.SCCWebViewActivity;
import com.velvaro.sys.sdk.activity.n.LoginSccActivity;
import com.velvaro.sys.sdk.activity.n.LoginSccTask;
import com.velvaro.sys.sdk.activity.n.NAliLoginConfig;
import com.velvaro.sys.sdk.activity.n.RealNameSccActivity;
import com.velvaro.sys.sdk.ali.AliLoginConfig;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.dialog.CheckGameDialog;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCUn18AgeAstrictListener;
import com.velvaro.sys.sdk.task.SCCNewLoginTaskSCC1;
import com.velvaro.sys.sdk.task.SCCUn18CheckSNTast;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.SpUtil;
import com.velvaro.sys.sdk.utils.TapGameUtil;
import com.velvaro.sys.sdk.utils.UtilTools;
import com.velvaro.sys.sdk.viewlibs.SCCDataUpdateUtils;
import com.velvaro.sys.sdk.widget.SCCConfigurableFloatView;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.vw.SCJHJianKangDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance. Several methods call getInstance() instead
 * of using this, so they act on the shared instance even when invoked on another object.
 */
public class ElvoViaManage {
    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static ElvoViaManage instance;
    /**
     * At most one progress dialog is referenced at a time, because showProgressDialog dismisses
     * the old one before it replaces it.
     */
    private Dialog progressDialog = null;
    /**
     * Protocol URLs filled by initText from the channel id. The clickable spans read these fields
     * when tapped, so a later initText call changes where earlier links lead.
     */
    public String SCCSWLoginXieByYinSi = "";
    public String  SCCSWLoginXieByService = "";
    /**
     * Timer that closes the dialog opened by ToastDialog after three seconds; each ToastDialog
     * call overwrites it.
     */
    private CountDownTimer toastTimer;
    /**
     * Created once by initFloatView against the activity that is current at that moment, and
     * reused afterwards.
     */
    private SCCConfigurableFloatView mFloatView;
    /**
     * Receives the user id from SCOnLoginSuidOkTT after each successful LoginBefore. When it is
     * null, the event is only logged.
     */
    private OnLoginSuidOkTT suidOkTT;
    /**
     * Called by SCRegGoZhi when a login reply sets isReportTT to 1.
     */
    private OnRegUserListener reg;
    /**
     * Remembered accounts, newest first after setUser. removeUserByAccount swaps in a new list
     * object rather than editing this one.
     */
    private ArrayList<SCUserBean> users = new ArrayList<>();

    /**
     * Returns the shared instance and creates it on first use, without any locking.
     */
    public static ElvoViaManage getInstance() {
        if (instance == null) {
            instance = new ElvoViaManage();
        }
        return instance;
    }



    /**
     * Callback for the register report that a login reply can trigger.
     */
    public interface OnRegUserListener{
        public void regSucc();
    }

    public void setOnRegUserListener(OnRegUserListener reg){
        this.reg = reg;
    }

    /**
     * Forwards to the listener stored on the shared instance. Without a listener it only logs an
     * error.
     */
    public void SCRegGoZhi(){
        if (getInstance().reg != null){
            getInstance().reg.regSucc();
        }else {
            Log.e("SCC", "注册账号通知没有实例化接口");
        }
    }

    /**
     * Hides any float icon and makes sure the float view exists before a login screen opens. Login
     * type "2" opens SCCNewLoginActivity. Type "3" runs one-tap login through AlLogin when
     * ElvoViaCenterSDK.openYJSW_Login is set, and opens LoginSccActivity otherwise. Any other
     * value opens nothing.
     */
    public void Login() {
        hideFloat();
        initFloatView();
        if ("2".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
            // SCCNewLoginActivity reads these extras. The fallback in onSWLogin opens the same
            // screen with bb false and value 1, where this call passes true and 5.
            Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
            intent.putExtra("bb", true);
            intent.putExtra("value", 5);
            intent.putExtra("isError", false);
            intent.putExtra("toV", 0);
            ElvoViaCenterSDK.getContext().startActivity(intent);
        } else if ("3".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
            if (ElvoViaCenterSDK.openYJSW_Login) {
                AlLogin();
            } else {
                // Without one-tap login, type "3" goes straight to the account screen.
                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), LoginSccActivity.class);
                ElvoViaCenterSDK.getContext().startActivity(intent);
            }
        }
    }


    /**
     * Final step of a login attempt. When issuc is true, bean must be non-null and carry a
     * non-null token, since both are dereferenced. When issuc is false, bean is ignored and may be
     * null, which is how the HTTP failure handlers call it.
     */
    public void LoginBefore(Boolean issuc,SCUserBean bean){
        if (issuc){
            SpUtil.getInstance().putBoolean(SConsts.isActiveHideFloat,false);
            // Only accounts whose isBindCard equals 1 request the type "2" notice. ShowNotice
            // still skips it when the server reports nothing to show.
            if (bean.getIsBindCard() == 1){
                getInstance().ShowNotice("2");
            }
            SpUtil.getInstance().putBoolean(SConsts.LoginED,true);
            // An empty token only raises a toast. The login still completes and the listeners
            // still receive the bean.
            if (bean.getToken().isEmpty()) {
                Toast.makeText(ElvoViaCenterSDK.getActivity(), "返回token为空", Toast.LENGTH_SHORT).show();
            }
            // Listeners run in this order: the uid listener, then the game's login listener, then
            // the minor notice, then the periodic check.
            getInstance().SCOnLoginSuidOkTT(bean.getUid());
            ElvoViaCenterSDK.getSCCLoginListener().onSuccess(bean);

            // When SCCApi.UN18_FLAG is true, the minor notice screen opens with value 1 after the
            // game has already been told of the success.
            if (SCCApi.UN18_FLAG) {

                Intent intent = new Intent(ElvoViaCenterSDK.getContext(), SCCUn18AgeShowAlterActivity.class);
                intent.putExtra("msg", "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署发布的《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，仅可在周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务。");
                intent.putExtra("value", 1);
                intent.putExtra("title", "");
                ElvoViaCenterSDK.getContext().startActivity(intent);

            }

            // Starts the first check ten seconds after login, whether or not the minor notice was
            // shown.
            checkUn18View();

        }else {
            // The failure path tells the game listener first and then clears
            // SConsts.IsQuickLogining.
            ElvoViaCenterSDK.getSCCLoginListener().onFailure();
            SConsts.IsQuickLogining = false;
        }
    }

    /**
     * Current check timer. Each checkUn18View call replaces it, and it is cleared after it fires
     * for a nonzero user id.
     */
    private CountDownTimer timercheckUn18;

    // Runs the minor play-time check after 10 seconds and schedules the next one while it passes
    public void checkUn18View(){
        // A 10000 ms timer whose ticks are ignored, so it acts only as a delay before onFinish.
        timercheckUn18 = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // A user id of 0 ends the cycle: nothing is posted and no further timer is
                // started.
                int uid = ElvoViaCenterSDK.getUserID();
                if (uid == 0) {
                    Log.e("jxp", "checkUn18View 用户id是0 返回不走");
                    return;
                } else {
                    Log.e("jxp", "checkUn18View 用户id有值 走");
                    // Success schedules the next check by calling checkUn18View again, so checks
                    // repeat every ten seconds plus the request time. Failure logs out on both
                    // ElvoViaCenterSDK and ElvoViaVSDK, and the chain stops there.
                    new SCCUn18CheckSNTast(ElvoViaVSDK.getInstance().getActivity(), null, new SCCUn18AgeAstrictListener() {
                        @Override
                        public void onSuccess(String msg) {
                            checkUn18View();
                        }

                        @Override
                        public void onFailure(String msg) {


                            ElvoViaCenterSDK.doLogout();
                            ElvoViaVSDK.getInstance().onLogout();

                        }
                    }).start();
                }

                // Drops the finished timer from the field after the check request has been
                // started.
                if (timercheckUn18 != null) {
                    timercheckUn18.cancel();
                    timercheckUn18 = null;
                }

            }
        }.start();

    }

    /**
     * Rebuilds users from two sources and writes the merged list back to both. Accounts from
     * preferences come first, in their stored order, followed by external-storage accounts whose
     * user name is not already cached. For example, cached [a, b] and external [b, c] give [a, b,
     * c], with b taken from the cache. Empty names are skipped on both sides.
     */
    public void initUser() {
        users.clear();

        // External-storage names, each with its token and password looked up by name.
        List<String> userNameList = UtilTools.getUserNameList();
        Log.d("Nana", userNameList.toString());
        ArrayList<SCUserBean> externalUsers = new ArrayList<>();

        // An empty list only logs a message; the merge then uses the cached accounts alone.
        if (userNameList.size() > 0) {
            for (String userName : userNameList) {
                if (!TextUtils.isEmpty(userName)) {
                    String token = UtilTools.getTokenByUserName(userName);
                    String psw = UtilTools.getPSWByUserName(userName);
                    SCUserBean bean = new SCUserBean();
                    bean.setPassword(psw);
                    bean.setToken(token);
                    bean.setUserName(userName);

                    externalUsers.add(bean);
                }
            }
        } else {
            Log.e("scc", "读取外部存储失败");
        }

        ArrayList<SCUserBean> cachedUsers = new ArrayList<>();
        // Stored as a JSON array of objects. If parsing fails, the catch below keeps whatever
        // accounts were read before the error.
        String useSp = SpUtil.getInstance().getString(SConsts.SCC_USER, "");
        if (!TextUtils.isEmpty(useSp)) {
            try {

                JSONArray jsonArray = new JSONArray(useSp);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SCUserBean bean = new SCUserBean();
                    // Entries without a userName are dropped, so every cached bean has a non-empty
                    // name for the comparison below.
                    if (!TextUtils.isEmpty(jsonObject.optString("userName", ""))) {

                        bean.setUserName(jsonObject.optString("userName"));
                        bean.setToken(jsonObject.optString("token"));
                        bean.setPassword(jsonObject.optString("password"));

                        cachedUsers.add(bean);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("scc", "读取app缓存失败");
        }

        Log.e("scc", "开始缓存校验");
        // Cached accounts take priority: a name found in both sources keeps the cached token and
        // password.
        users.addAll(cachedUsers);
        for (SCUserBean bean : externalUsers) {
            boolean add = true;
            if (cachedUsers.size() > 0) {
                for (SCUserBean cachedBean : cachedUsers) {
                    // Entries match by exact user name only; no other field is compared.
                    if (cachedBean.getUserName().equals(bean.getUserName())) {
                        add = false;
                        break;
                    }
                }
            }
            if (add) {
                users.add(bean);
            }
        }

        // Writes every merged account to external storage. A failure here is logged and does not
        // stop the preferences write below.
        try {
            Log.e("scc", "安卓版本小于10 code缓存存储");

            for (SCUserBean bean : users) {
                UtilTools.updateUserNameList(bean.getUserName());
            }

            for (SCUserBean bean : users) {
                UtilTools.saveUserToken(bean.getUserName(), bean.getToken());
            }

        } catch (Exception e) {

            Log.e("jxp", "updateUserNameList，saveUserToken");

        }

        Log.e("scc", "sp存储");

        // Preferences keep only userName and token, so passwords read from either source are not
        // written back here.
        try {

            JSONArray jsonArray = new JSONArray();
            for (SCUserBean bean : users) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("userName", bean.getUserName());
                jsonObject.putOpt("token", bean.getToken());
                jsonArray.put(jsonObject);

            }

            SpUtil.getInstance().putString(SConsts.SCC_USER, jsonArray.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the agreement line with two clickable, colored parts. The first opens
     * SCCWebViewActivity with the service URL, the second with the privacy URL, and both URLs are
     * built from the channel id. The span offsets index into the appended text: 6 to 12 covers the
     * first bracketed title and 13 to 19 the second, with each end exclusive. Editing the text
     * therefore means recomputing these offsets.
     */
    public void initText(final Context context, TextView tvText) {

        SCCSWLoginXieByYinSi = "https://sdk.example//api/protocol_as_yinsi/" + ElvoViaCenterSDK.getChannelId() + ".do";
        SCCSWLoginXieByService = "https://sdk.example//api/protocol_as_user/" + ElvoViaCenterSDK.getChannelId() + ".do";
        Log.e("jxp initText", SCCSWLoginXieByYinSi);
        Log.e("jxp initText", SCCSWLoginXieByService);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("已阅读并同意《用户协议》和《隐私政策》");
        // Reads SCCSWLoginXieByService at click time, not when the span is created.
        ClickableSpan cs1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context,SCCWebViewActivity.class);
                intent.putExtra("urls",SCCSWLoginXieByService);
                context.startActivity(intent);
            }
        };
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                Color.parseColor("#EB4174"));
        builder.setSpan(cs1, 6, 12,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan, 6, 12,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpan objects; without it, tapping the
        // colored parts does nothing.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        tvText.setText(builder);



        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context,SCCWebViewActivity.class);
                intent.putExtra("urls",SCCSWLoginXieByYinSi);
                context.startActivity(intent);
            }
        };
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
                Color.parseColor("#EB4174"));
        builder.setSpan(cs2, 13, 19,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan2, 13, 19,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Setting the text again after the second pair of spans is added gives the view the
        // builder with both links.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        tvText.setText(builder);


    }




    /**
     * Creates the view only once, so it stays bound to the activity that was current at the first
     * call.
     */
    public void initFloatView() {
        if (mFloatView == null) {
            mFloatView = new SCCConfigurableFloatView(ElvoViaCenterSDK.getActivity());
        }
    }

    /**
     * Opens the float only when the view exists and the center SDK reports a logged-in state;
     * otherwise it does nothing.
     */
    public void showFloat() {
        SCCLogger.d("显示悬浮图标");
        SCCLogger.d("显示悬浮图标" + mFloatView);
        SCCLogger.d("显示悬浮图标" + ElvoViaCenterSDK.getmCHSDK().mLogined);
        if (mFloatView != null && ElvoViaCenterSDK.getmCHSDK().mLogined) {
            SCCLogger.d("显示悬浮图标：open");
            mFloatView.openFloat();
        }
    }

    /**
     * Does nothing before initFloatView has run.
     */
    public void hideFloat() {
        SCCLogger.d("隐藏悬浮图标");
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }



    /**
     * Chooses the certification screen by login type, in the same way as Login. Type "2" opens
     * SCCCertificationActivity, type "3" opens RealNameSccActivity, and any other value opens
     * nothing.
     */
    public void showSCCCertification() {

        if ("2".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
            Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCCertificationActivity.class);
            ElvoViaCenterSDK.getActivity().startActivity(intent);
        } else if ("3".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
            Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), RealNameSccActivity.class);
            ElvoViaCenterSDK.getActivity().startActivity(intent);
        }

    }

    /**
     * One-tap phone login for the SCCNewLoginActivity flow. It stores a fresh listener in
     * mTokenResultListener, configures mPhoneNumberAuthHelper with AliLoginConfig, and then
     * requests the login token; replies arrive through the listener. It shares both fields with
     * AlLogin, so whichever method ran last owns them.
     */
    public void onSWLogin(){
        // Clears SConsts.alitoTap before starting; AlLogin leaves this flag unchanged.
        SConsts.alitoTap = false;
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {

                try {
                    // Code 600001 is only logged. Only code 600000 leads to the server call; any
                    // other code in this callback falls through without action.
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.e("scc", "唤起授权页成功：" + s);
                    }

                    if ("600000".equals(tokenRet.getCode())) {
                        Log.e("scc", "获取token成功");
                        String carrier = mPhoneNumberAuthHelper.getCurrentCarrierName();

                        String sdkVersion = mPhoneNumberAuthHelper.getVersion();

                        // The server request starts before the auth page is closed, and the
                        // listener is detached both before and after quitLoginPage.
                        doLoginInSWQuick(ElvoViaCenterSDK.getActivity(), tokenRet.getToken(), carrier, "", sdkVersion);

                        mPhoneNumberAuthHelper.setAuthListener(null);
                        mPhoneNumberAuthHelper.quitLoginPage();
                        mPhoneNumberAuthHelper.setAuthListener(null);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onTokenFailed(String tre) {
                Log.e("scc", "获取token失败：" + tre);
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(tre);

                    if (!"700000".equals(tokenRet.getCode())) {
                        Toast.makeText(ElvoViaCenterSDK.getActivity(), "一键登录失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);

                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                intent.putExtra("bb", false);
                intent.putExtra("value", 1);
                intent.putExtra("isError", false);
                intent.putExtra("toV", 0);
                ElvoViaCenterSDK.getContext().startActivity(intent);
            }
        };
        // The listener is passed in when the helper is obtained. The SDK info and page options are
        // applied next, and getLoginToken is called last.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(ElvoViaCenterSDK.getActivity(),mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(ElvoViaCenterSDK.AliPhoneCode);
        AliLoginConfig.getInstance().initAliLoginConfig(mPhoneNumberAuthHelper);
        mPhoneNumberAuthHelper.checkEnvAvailable();
        mPhoneNumberAuthHelper.userControlAuthPageCancel();
        mPhoneNumberAuthHelper.closeAuthPageReturnBack(true);
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
        mPhoneNumberAuthHelper.keepAllPageHideNavigationBar();
        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(true);
        mPhoneNumberAuthHelper.getLoginToken(ElvoViaCenterSDK.getActivity(), 0);

    }

    /**
     * Sends the one-tap access token to SCCApi.YIJIAN_SW_URL and turns the reply into a login.
     * thirdTypeId is fixed at 1, and onSWLogin always passes an empty authCode.
     */
    private void doLoginInSWQuick(final Context context, String accessToken, String carrier, String authCode, String jxVersion) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("carrier", carrier);
        params.put("token","" );
        params.put("authCode", authCode);
        params.put("jxVersion", jxVersion);
        params.put("thirdTypeId", "1");
        params.put("accessToken", accessToken);

        SCCHttpUtils.post(SCCApi.YIJIAN_SW_URL, params, new SCCHttpListener() {
            @Override
            public void onStart() {
                super.onStart();
                ElvoViaManage.getInstance().showProgressDialog(context);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                SConsts.IS_THIRD_PART = false;
                ElvoViaManage.getInstance().hideProgressDialog();

            }

            // Both failure handlers run the same steps. They report the failure to the game, store
            // the current user name again at the front of the list with an empty token, mark the
            // SDK logged out and show the message. For example, CUR_USERNAME "u1" stored with
            // token "t" becomes the first entry "u1" with token "".
            @Override
            public void onFailure(String code, String errorMsg) {
                super.onFailure(code, errorMsg);
                ElvoViaManage.getInstance().LoginBefore(false,null);
                SCUserBean bean = new SCUserBean();
                bean.setUserName(SConsts.CUR_USERNAME);
                bean.setToken("");
                getInstance().removeUserByAccount(bean.getUserName());
                getInstance().setUser(bean);
                ElvoViaCenterSDK.setLogined(false);
                Toast.makeText(context, "提示:" + errorMsg,Toast.LENGTH_SHORT).show();



            }

            @Override
            public void onExcetion(String errorMsg) {
                super.onExcetion(errorMsg);
                ElvoViaManage.getInstance().LoginBefore(false,null);
                SCUserBean bean = new SCUserBean();
                bean.setUserName(SConsts.CUR_USERNAME);
                bean.setToken("");
                getInstance().removeUserByAccount(bean.getUserName());
                getInstance().setUser(bean);
                ElvoViaCenterSDK.setLogined(false);
                Toast.makeText(context, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject res, String list) throws JSONException {
                super.onSuccess(res, list);

                JSONObject data = res.optJSONObject("data");
                int smsLoginType = res.optInt("smsLoginType",0);
                if (smsLoginType == 2) {
                    SConsts.isPhoneReg = true;
                }
                if (data != null) {
                    final int dataSmsLoginType = data.optInt("smsLoginType");
                    // The list branch needs both a userSizes key and data.smsLoginType equal to 3.
                    // Otherwise data is read as a single account.
                    if (data.has("userSizes") && dataSmsLoginType == 3) {

                        // Each entry's userName becomes a dialog row, and row index i maps back to
                        // the same entry, whose token is then posted to SCCApi.TOKEN_VERIFY.
                        final JSONArray arrayDuo = data.getJSONArray("users");
                        String[] userArrays = new String[arrayDuo.length()];
                        for (int i = 0; i < arrayDuo.length(); i++) {
                            userArrays[i] = ((JSONObject) arrayDuo.get(i)).optString("userName");
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setItems(userArrays, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    JSONObject object_data = (JSONObject) arrayDuo.get(i);
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("token", object_data.optString("token", ""));
                                    // Both callbacks passed here are empty, so this method adds no
                                    // steps of its own after the task runs; whatever follows is up
                                    // to SCCNewLoginTaskSCC1.
                                    SCCNewLoginTaskSCC1 mLoginSccTask = new SCCNewLoginTaskSCC1(ElvoViaCenterSDK.getActivity(), SCCApi.TOKEN_VERIFY, params, 1, new SCCNewLoginActivity.OnEnbleClickListener() {
                                        @Override
                                        public void EnbleClick(Boolean status) {

                                        }

                                        @Override
                                        public void FinishClick(SCUserBean msgBean, String token, JSONObject entity) {

                                        }
                                    });
                                    mLoginSccTask.start();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The dialog cannot be cancelled, so it stays open until a row is picked.
                        builder.setCancelable(false);
                        builder.show();

                    } else {
                        // Missing fields fall back to 0 or an empty string through optInt and
                        // optString, so a reply without userId gives uid 0 and a uid string of
                        // "0".
                        int uid = data.optInt("userId");
                        String token = data.optString("token");
                        SCUserBean bean = new SCUserBean();
                        bean.setUserName(data.optString("userName"));
                        bean.setToken(token);
                        bean.setUid(uid + "");
                        bean.setUserID(uid);
                        bean.setNickname(data.optString("niceName"));
                        bean.setEmail(data.optString("email"));
                        bean.setActiveTime(data.optString("activeTime"));
                        bean.setCreatedTime(data.optString("createdTime"));
                        bean.setMobile(data.optString("mobile"));
                        bean.setIsBindCard(data.optInt("isBindCard"));
                        bean.setPassword(data.optString("password"));

                        // The SDK is marked logged in before certification or LoginBefore decides
                        // how the flow ends.
                        ElvoViaCenterSDK.setLogined(true);
                        bean.setType(3);

                        // The bind-phone screen opens only when mobile is empty, the login type is
                        // "2" and the bind-phone setting is "1". ALLoginToUser checks type "3"
                        // instead.
                        if (bean.getMobile().isEmpty() && "2".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(context))) {
                            if ("1".equals(SCC_GameCofigUtil.get_Elvovia_BindPhone(ElvoViaCenterSDK.getContext()))) {
                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), BangPhoneSccActivity.class);
                                ElvoViaCenterSDK.getActivity().startActivity(intent);
                            }
                        }

                        // The global current-account values are set before the account list and
                        // the listeners are updated.
                        SConsts.CUR_USERNAME = bean.getUserName();
                        SConsts.CUR_UID = bean.getUid();
                        SConsts.LOGIN_USEID = bean.getUserID();
                        SConsts.CUR_TOKEN = token;

                        // Removing and then inserting moves this account to the front of users and
                        // rewrites both stores with its new token.
                        getInstance().removeUserByAccount(bean.getUserName());
                        getInstance().setUser(bean);


                        // isReportTT defaults to 0, so only an explicit 1 fires the register
                        // callback.
                        int isReportTT = data.optInt("isReportTT", 0);
                        if (isReportTT == 1) {
                            getInstance().SCRegGoZhi();
                        }

                        // The bean in users is this same object, so clearing the password here
                        // also clears it in the list. setUser has already done its storage writes
                        // by this point.
                        bean.setPassword("");
                        int isBindCard = data.optInt("isBindCard", 0);
                        int statusIDC = data.optInt("statusIDC", 0);

                        SCCLogger.e("isBindCard==" + isBindCard);
                        SCCLogger.e("statusIDC==" + statusIDC);

                        // statusIDC defaults to 0. A value of 1 calls
                        // SCCDataUpdateUtils.updateGoEnterGame before the branch below runs.
                        if (statusIDC == 1) {
                            SCCDataUpdateUtils.updateGoEnterGame();
                        }

                        // The float view is shown and the bean is handed to the center SDK before
                        // the certification decision is made.
                        ElvoViaCenterSDK.showFloatingView();
                        ElvoViaCenterSDK.setScUserBean(bean);

                        Log.d("test", "isBindCard : " + isBindCard + " statusIDC : " + statusIDC);

                        // isBindCard 0 with statusIDC 1 or 2 goes to certification and skips
                        // LoginBefore. Every other pair, such as 1 and 1 or 0 and 0, finishes the
                        // login through LoginBefore.
                        if (isBindCard == 0 && statusIDC == 1 || isBindCard == 0 && statusIDC == 2) {
                            getInstance().showSCCCertification();
                        } else {
                            getInstance().LoginBefore(true, bean);
                        }
                    }

                } else {

                    // A reply without data is treated as a failure with code -1, and onFinish is
                    // called directly here so the dialog is hidden.
                    onFailure("-1", "服务器异常");
                    onFinish();

                }

            }

            @Override
            public void onSuccessButUn18UnEnter(String msg) throws JSONException {
                super.onSuccessButUn18Enter(msg);
                getInstance().hideProgressDialog();
                Intent intent = new Intent(context, SCCUn18AgeShowAlterActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("value", 0);
                intent.putExtra("title", "");
                ElvoViaCenterSDK.getContext().startActivity(intent);

            }
        });

    }

    /**
     * Shared by onSWLogin and AlLogin, and each call replaces both fields. The callbacks read
     * mPhoneNumberAuthHelper from the field, so they act on the most recent helper.
     */
    private TokenResultListener mTokenResultListener;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;

    /**
     * Same one-tap flow as onSWLogin, with three differences: NAliLoginConfig configures the page,
     * ALLoginToUser sends the token, and failures fall back to LoginSccActivity with a different
     * toast.
     */
    public void AlLogin() {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {

                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.e("scc", "唤起授权页成功：" + s);
                    }

                    if ("600000".equals(tokenRet.getCode())) {
                        Log.e("scc", "获取token成功");
                        String carrier = mPhoneNumberAuthHelper.getCurrentCarrierName();

                        String sdkVersion = mPhoneNumberAuthHelper.getVersion();

                        ALLoginToUser(ElvoViaCenterSDK.getActivity(), tokenRet.getToken(), carrier, "", sdkVersion);

                        mPhoneNumberAuthHelper.setAuthListener(null);
                        mPhoneNumberAuthHelper.quitLoginPage();
                        mPhoneNumberAuthHelper.setAuthListener(null);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onTokenFailed(String tre) {

                Log.e("scc", "获取token失败：" + tre);


                try {
                    JSONObject jsonObject = new JSONObject(tre);
                    String msg = jsonObject.optString("msg", "");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // On failure the loading state is hidden first, then the optional toast is shown,
                // then the page is closed and the fallback screen opens.
                mPhoneNumberAuthHelper.hideLoginLoading();


                try {
                    TokenRet tokenRet = TokenRet.fromJson(tre);

                    if (!"700000".equals(tokenRet.getCode())) {
                        Toast.makeText(ElvoViaCenterSDK.getActivity(), "无法获取手机号信息", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);

                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), LoginSccActivity.class);
                ElvoViaCenterSDK.getContext().startActivity(intent);
            }
        };
        // Replaces any helper and listener left by an earlier onSWLogin or AlLogin call.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(ElvoViaCenterSDK.getActivity(),mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(ElvoViaCenterSDK.AliPhoneCode);
        NAliLoginConfig.getInstance().initAliLoginConfig(mPhoneNumberAuthHelper);
        mPhoneNumberAuthHelper.checkEnvAvailable();
        mPhoneNumberAuthHelper.userControlAuthPageCancel();
        mPhoneNumberAuthHelper.closeAuthPageReturnBack(true);
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
        mPhoneNumberAuthHelper.keepAllPageHideNavigationBar();
        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(true);
        mPhoneNumberAuthHelper.getLoginToken(ElvoViaCenterSDK.getActivity(), 0);

    }

    /**
     * Same request and reply handling as doLoginInSWQuick. The differences are that the bind-phone
     * check uses login type "3" and the multi-account choice uses LoginSccTask.
     */
    private void ALLoginToUser(final Context context, String accessToken, String carrier, String authCode, String jxVersion) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("carrier", carrier);
        params.put("token","" );
        params.put("authCode", authCode);
        params.put("jxVersion", jxVersion);
        params.put("thirdTypeId", "1");
        params.put("accessToken", accessToken);

        SCCHttpUtils.post(SCCApi.YIJIAN_SW_URL, params, new SCCHttpListener() {
            @Override
            public void onStart() {
                super.onStart();
                ElvoViaManage.getInstance().showProgressDialog(context);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                SConsts.IS_THIRD_PART = false;
                ElvoViaManage.getInstance().hideProgressDialog();

            }

            @Override
            public void onFailure(String code, String errorMsg) {
                super.onFailure(code, errorMsg);
                ElvoViaManage.getInstance().LoginBefore(false,null);
                SCUserBean bean = new SCUserBean();
                bean.setUserName(SConsts.CUR_USERNAME);
                bean.setToken("");
                getInstance().removeUserByAccount(bean.getUserName());
                getInstance().setUser(bean);
                ElvoViaCenterSDK.setLogined(false);
                Toast.makeText(context, "提示:" + errorMsg,Toast.LENGTH_SHORT).show();



            }

            @Override
            public void onExcetion(String errorMsg) {
                super.onExcetion(errorMsg);
                ElvoViaManage.getInstance().LoginBefore(false,null);
                SCUserBean bean = new SCUserBean();
                bean.setUserName(SConsts.CUR_USERNAME);
                bean.setToken("");
                getInstance().removeUserByAccount(bean.getUserName());
                getInstance().setUser(bean);
                ElvoViaCenterSDK.setLogined(false);
                Toast.makeText(context, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject res, String list) throws JSONException {
                super.onSuccess(res, list);

                // The reply has the same shape as in doLoginInSWQuick: either a single account in
                // data, or a user list when data has userSizes and smsLoginType 3.
                JSONObject data = res.optJSONObject("data");
                int smsLoginType = res.optInt("smsLoginType",0);
                if (smsLoginType == 2) {
                    SConsts.isPhoneReg = true;
                }
                if (data != null) {
                    final int dataSmsLoginType = data.optInt("smsLoginType");
                    if (data.has("userSizes") && dataSmsLoginType == 3) {

                        final JSONArray arrayDuo = data.getJSONArray("users");
                        String[] userArrays = new String[arrayDuo.length()];
                        for (int i = 0; i < arrayDuo.length(); i++) {
                            userArrays[i] = ((JSONObject) arrayDuo.get(i)).optString("userName");
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setItems(userArrays, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    JSONObject object_data = (JSONObject) arrayDuo.get(i);
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("token", object_data.optString("token", ""));
                                    // As in doLoginInSWQuick, both callbacks are empty and the
                                    // chosen row's token is verified by the task alone.
                                    LoginSccTask mLoginSccTask = new LoginSccTask(ElvoViaCenterSDK.getActivity(), SCCApi.TOKEN_VERIFY, params, 1, new LoginSccActivity.OnEnbleClickListener() {
                                        @Override
                                        public void EnbleClick(Boolean status) {

                                        }

                                        @Override
                                        public void FinishClick(SCUserBean msgBean, String token, JSONObject entity) {

                                        }
                                    });
                                    mLoginSccTask.start();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();

                    } else {
                        int uid = data.optInt("userId");
                        String token = data.optString("token");
                        SCUserBean bean = new SCUserBean();
                        bean.setUserName(data.optString("userName"));
                        bean.setToken(token);
                        bean.setUid(uid + "");
                        bean.setUserID(uid);
                        bean.setNickname(data.optString("niceName"));
                        bean.setEmail(data.optString("email"));
                        bean.setActiveTime(data.optString("activeTime"));
                        bean.setCreatedTime(data.optString("createdTime"));
                        bean.setMobile(data.optString("mobile"));
                        bean.setIsBindCard(data.optInt("isBindCard"));
                        bean.setPassword(data.optString("password"));

                        ElvoViaCenterSDK.setLogined(true);
                        bean.setType(3);

                        // Type "3" here is the login type for which Login routes to AlLogin.
                        if (bean.getMobile().isEmpty() && "3".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(context))) {
                            if ("1".equals(SCC_GameCofigUtil.get_Elvovia_BindPhone(ElvoViaCenterSDK.getContext()))) {
                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), BangPhoneSccActivity.class);
                                ElvoViaCenterSDK.getActivity().startActivity(intent);
                            }
                        }

                        SConsts.CUR_USERNAME = bean.getUserName();
                        SConsts.CUR_UID = bean.getUid();
                        SConsts.LOGIN_USEID = bean.getUserID();
                        SConsts.CUR_TOKEN = token;

                        // Moves the account to the front of users and rewrites preferences and
                        // external storage.
                        getInstance().removeUserByAccount(bean.getUserName());
                        getInstance().setUser(bean);


                        int isReportTT = data.optInt("isReportTT", 0);
                        if (isReportTT == 1) {
                            getInstance().SCRegGoZhi();
                        }

                        bean.setPassword("");
                        int isBindCard = data.optInt("isBindCard", 0);
                        int statusIDC = data.optInt("statusIDC", 0);

                        SCCLogger.e("isBindCard==" + isBindCard);
                        SCCLogger.e("statusIDC==" + statusIDC);

                        if (statusIDC == 1) {
                            SCCDataUpdateUtils.updateGoEnterGame();
                        }

                        ElvoViaCenterSDK.showFloatingView();
                        ElvoViaCenterSDK.setScUserBean(bean);

                        Log.d("test", "isBindCard : " + isBindCard + " statusIDC : " + statusIDC);

                        // Same decision as in doLoginInSWQuick: only isBindCard 0 with statusIDC 1
                        // or 2 skips LoginBefore.
                        if (isBindCard == 0 && statusIDC == 1 || isBindCard == 0 && statusIDC == 2) {
                            getInstance().showSCCCertification();
                        } else {
                            getInstance().LoginBefore(true, bean);
                        }
                    }

                } else {

                    // The same -1 failure path as the other handler, with onFinish called here
                    // directly.
                    onFailure("-1", "服务器异常");
                    onFinish();

                }

            }

            @Override
            public void onSuccessButUn18UnEnter(String msg) throws JSONException {
                super.onSuccessButUn18Enter(msg);
                getInstance().hideProgressDialog();
                Intent intent = new Intent(context, SCCUn18AgeShowAlterActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("value", 0);
                intent.putExtra("title", "");
                ElvoViaCenterSDK.getContext().startActivity(intent);

            }
        });

    }


    /**
     * Posts the app version name to SCCApi.CheckGameVersion. On success, the reply's tapurl and
     * tapId go into SConsts and CheckGameDialog is shown. The caller's over() runs from onFinish.
     */
    public void CheckGameVersion(final Activity activity, final OnCheckGameVersion onCheckGameVersion) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("gameVersion", UtilTools.getVersionName(activity));


        SCCHttpUtils.post(SCCApi.CheckGameVersion, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject result, String msgs) throws JSONException {

                // getJSONObject throws when data is missing, so neither the SConsts values nor the
                // dialog below are set.
                JSONObject data = result.getJSONObject("data");

                SConsts.TapUrld = data.optString("tapurl","");
                SConsts.TapurlID = data.optString("tapId","");

                CheckGameDialog dialog = new CheckGameDialog();
                dialog.show(activity.getFragmentManager(),"CheckGameDialog");

            }

            @Override
            public void onFailure(String code, String errorMsg) {
                super.onFailure(code, errorMsg);

            }

            // onFinish is overridden without calling super, and over() is the caller's only notice
            // that the request ended.
            @Override
            public void onFinish() {

                onCheckGameVersion.over();

            }
        });

    }


    /**
     * The alert is built on ElvoViaVSDK's activity, while the update step uses the activity passed
     * in. The button acts only when a TapTap app id is configured.
     */
    private void CheckGameDialog(final Activity activity) {
        AlertDialog.Builder ad1 = new AlertDialog.Builder(ElvoViaVSDK.getInstance().getActivity());
        ad1.setTitle("游戏更新");
        ad1.setMessage("游戏存在新版本请及时更新。");
        ad1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(SCC_GameCofigUtil.get_ELVOVIA_TAP_APPID(activity))) {
                    Toast.makeText(activity, "游戏存在新版本请及时更新", Toast.LENGTH_SHORT).show();
                    TapGameUtil.updateGameAndFailToWebInTapTap(activity, SCC_GameCofigUtil.get_ELVOVIA_TAP_APPID(activity), SCC_GameCofigUtil.get_ELVOVIA_TAP_WEB(activity));
                }
            }
        });
        ad1.show();
    }

    /**
     * Fetches support contact details and stores them in SConsts, with missing fields becoming
     * empty strings. No failure handler is overridden here, so an error leaves the earlier values
     * as they were.
     */
    public void postKefu(){

        Map<String, String> params = new HashMap<String, String>();
        params.put("MD5", "6666");

        SCCHttpUtils.post(SCCApi.CUSTOMER_CENTER, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject resultObjs, String msgs) throws JSONException {
                SCCLogger.i("----客服中心---JSONObject--------->"+resultObjs.toString());

                JSONObject data = resultObjs.getJSONObject("data");
                SConsts.weixin = data.optString("weixin","");
                SConsts.qq = data.optString("qq","");
                SConsts.phone = data.optString("tel","");
                SConsts.email = data.optString("email","");

            }
        });
    }

    public interface  OnCheckGameVersion{
        public void over();
    }

    /**
     * Shows SCJHJianKangDialog with the given name and card through the activity's fragment
     * manager.
     */
    public void openJHJKDialog(Activity activity, String name, String card){
        SCJHJianKangDialog dialog = new SCJHJianKangDialog(name,card);
        dialog.show(activity.getFragmentManager(), "scjhJianKangDialog");


    }



    /**
     * Shows errorMsg in a dialog that cannot be cancelled and closes it after 3000 ms through
     * toastTimer. The window is centered and sized to 300 by 110 pixels.
     */
    public void ToastDialog(Activity context, String errorMsg, int w, int h) {

        final Dialog dialog = new Dialog(context, ResourceUtils.getStyleId(context, "scc_progress_dialog"));
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "scc_dialog_toast"), null);
        TextView tvSdk = view.findViewById(ResourceUtils.getId(context, "scc_dialog_toast_tv"));
        tvSdk.setText(errorMsg);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = 300;
        layoutParams.height = 110;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Ticks are ignored. onFinish dismisses the dialog captured by this call and then clears
        // the field.
        toastTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (toastTimer != null) {
                    toastTimer.cancel();
                    toastTimer = null;
                }
            }
        }.start();

    }

    /**
     * Replaces any earlier dialog so that only one progress dialog is referenced. Back and outside
     * touches cannot close it, so the flow has to call hideProgressDialog.
     */
    public void showProgressDialog(Context context) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new Dialog(context, ResourceUtils.getStyleId(context, "scc_progress_dialog"));
        progressDialog.setContentView(ResourceUtils.getLayoutId(context, "scc_load_dialog"));
        // A transparent window background leaves only the scc_load_dialog layout visible.
        progressDialog.getWindow().setBackgroundDrawableResource(ResourceUtils.getColorId(context, "scc_transparent"));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
    /**
     * Dismisses the dialog but keeps the reference; the next showProgressDialog dismisses it again
     * before replacing it.
     */
    public void hideProgressDialog() {
        if (progressDialog !=null){
            progressDialog.dismiss();
        }

    }


    /**
     * Posts reqType to SCCApi.Notice and opens SCCNoticeActvity with the reply's data as a JSON
     * string. A reply without data shows nothing. For reqType "2", a reply with vipAd and general
     * both 0 also shows nothing, while other types open the screen whatever those values are.
     */
    public void ShowNotice(final String reqType) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("reqType",reqType);
        SCCHttpUtils.post(SCCApi.Notice, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject res, String msgs) throws JSONException {

                JSONObject data = res.optJSONObject("data");
                if (data == null) {
                    return;
                }
                int vipAd = data.optInt("vipAd",0);
                int general = data.optInt("general",0);

                if ("2".equals(reqType) && vipAd == 0 && general == 0) {
                    return;
                }else {
                    Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNoticeActvity.class);
                    intent.putExtra("data",data.toString());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ElvoViaCenterSDK.getActivity().startActivity(intent);
                }

            }
        });
    }




    /**
     * Returns the live list, not a copy. Because removeUserByAccount replaces users, a list
     * obtained before that call no longer reflects later changes.
     */
    public ArrayList<SCUserBean> getUser() {
        return users;
    }



    /**
     * Filters users into a new list that leaves out every entry named account, then rewrites the
     * preferences JSON with userName and token. External storage is not changed here. A null
     * account matches no entry, so every entry is kept.
     */
    public void removeUserByAccount(String account) {
        Log.e("scc", "移除sp内容");
        ArrayList<SCUserBean> arrayList = new ArrayList<>();
        for (SCUserBean bean : users) {
            if (!bean.getUserName().equals(account)) {
                arrayList.add(bean);
            }
        }
        users = arrayList;

        try {

            JSONArray jsonArray = new JSONArray();
            for (SCUserBean bean : users) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("userName", bean.getUserName());
                jsonObject.putOpt("token", bean.getToken());
                jsonArray.put(jsonObject);

            }

            SpUtil.getInstance().putString(SConsts.SCC_USER, jsonArray.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts bean at index 0 without checking for duplicates, which is why callers remove the
     * same name first. It writes the whole list to preferences and then to external storage, each
     * step in its own try, so a failure in one does not stop the other. For example, [b, a] with a
     * removed and then set again gives [a, b].
     */
    public void setUser(SCUserBean bean) {
        users.add(0, bean);
        ArrayList<SCUserBean> temp = new ArrayList<>();
        temp.addAll(users);

        try {

            JSONArray jsonArray = new JSONArray();
            for (SCUserBean beantem : temp) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("userName", beantem.getUserName());
                jsonObject.putOpt("token", beantem.getToken());
                jsonArray.put(jsonObject);

            }

            SpUtil.getInstance().putString(SConsts.SCC_USER, jsonArray.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("scc", "sp存储异常");
        }

        try {
            // Writes names and tokens for the whole list, not just the new bean, so external
            // storage matches users after each call.
            for (SCUserBean beantem : temp) {
                UtilTools.updateUserNameList(beantem.getUserName());
            }

            for (SCUserBean beantem : temp) {
                UtilTools.saveUserToken(beantem.getUserName(), beantem.getToken());
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("scc", "外存储异常，可能安卓版本大于10");
        }

    }


    /**
     * Registers the listener that SCOnLoginSuidOkTT calls after a successful login.
     */
    public void setOnLoginSuidOkTT(OnLoginSuidOkTT suidOkTT){

        this.suidOkTT = suidOkTT;

    }

    public interface OnLoginSuidOkTT{
        public void getSuid(String SUid);
    }

    /**
     * Called from LoginBefore with the bean's uid string. Without a listener it only logs an
     * error.
     */
    public void SCOnLoginSuidOkTT(String SUid)
    {
        if (getInstance().suidOkTT != null) {
            getInstance().suidOkTT.getSuid(SUid);
        } else {
            Log.e("SCC", "账号登录成功通知没有实例化接口");
        }

    }


}
