/*
 * Implements the login contract with the TapTap SDK, and the constructor initialises the SDK from
 * manifest metadata, so an instance is ready as soon as it exists. login asks TapTap for the
 * basic_info scope, then posts the returned open id and union id to the backend. On success it
 * copies the returned account into a user bean and the shared SConsts fields, marks the SDK logged
 * in, may close the login screen and may show real-name certification. Failure and cancel both
 * report result code 5 to the outer SDK, and cancel can also reopen the regular login flow when
 * SConsts.alitoTap is set. logout clears the Tap flag and signs out of both TapTap and the SDK.
 */
package com.velvaro.sys.sdk.tap;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.n.LoginSccActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapFunction implements IElvoViaElvoViaCHTap {

    private Activity mActivity;
    String clientId = "";
    String clientToken = "";

    /**
     * Built by the reflective loader with the SDK's activity, and it initialises TapTap at once,
     * so each new instance runs SDK initialisation again.
     */
    public TapFunction(Activity c){
        mActivity = c;
        initTapSdk();
    }

    private void initTapSdk(){
        clientId = getMetaData("SCCTap_ClientId",mActivity);
        clientToken = getMetaData("SCCTap_ClientToken",mActivity);
        Log.e("scc","clientId : "+clientId);

        // The loader creates this class only after finding a non-empty SCCTap_ClientId, but the
        // client token read above is passed on without any check.
        TapTapSdkOptions tapTapSdkOptions = new TapTapSdkOptions(clientId,clientToken, 0);
        tapTapSdkOptions.setEnableLog(true);
        TapTapSdk.init(mActivity, tapTapSdkOptions);
        Log.e("scc","TapTap 初始化");
    }

    /**
     * Reads a string from the application's manifest meta-data bundle, and Bundle.getString
     * returns null when the key is absent.
     */
    private String getMetaData(String key,Context context){
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo.metaData.getString(key);
    }

    @Override
    public void login(){
        Log.e("scc","进入Tap login 拉起");
        String[] scopes = { "basic_info",};
        TapTapLogin.loginWithScopes(mActivity, scopes,
                new TapTapCallback<TapTapAccount>() {

                    @Override
                    public void onSuccess(TapTapAccount tapTapAccount) {
                        // The Tap flag is set before the backend call, so it stays true even if
                        // that request later fails.
                        SConsts.isTapLogin = true;
                        Log.e("scc","openid : "+tapTapAccount.getOpenId()+" unionid : "+tapTapAccount.getUnionId());
                        Map<String, String> params = new HashMap<String, String>();
                        // The open id is sent as the third-party user id and the union id as the
                        // third-party token.
                        params.put("thirdUserId", tapTapAccount.getOpenId());
                        params.put("thirdToken",  tapTapAccount.getUnionId());
                        params.put("loginType",  "12");

                        // 发送请求
                        SCCHttpUtils.post(SCCApi.TapTapLogin, params, new SCCHttpListener() {
                            @Override
                            public void onSuccess(JSONObject response,String message) throws JSONException {
                                // The data object is taken from a re-parsed copy of the response;
                                // userId falls back to 0 and token to an empty string when the
                                // server omits them.
                                JSONObject response_ = new JSONObject(response.toString());
                                JSONObject data = response_.optJSONObject("data");
                                int userId = data.optInt("userId", 0);
                                String token = data.optString("token", "");
                                SCUserBean userBean = new SCUserBean();
                                userBean.setUserName(data.optString("userName"));
                                userBean.setToken(token);
                                userBean.setUid(userId+"");
                                userBean.setUserID(userId);
                                userBean.setNickname(data.optString("niceName"));
                                userBean.setEmail(data.optString("email"));
                                userBean.setActiveTime(data.optString("activeTime"));
                                userBean.setCreatedTime(data.optString("createdTime"));
                                userBean.setMobile(data.optString("mobile"));
                                userBean.setIsBindCard(data.optInt("isBindCard"));
                                // Publishes the session in shared static fields, and SCCPayFKTast
                                // later reads CUR_TOKEN from here for its payment requests.
                                SConsts.CUR_USERNAME = userBean.getUserName();
                                SConsts.CUR_UID = userBean.getUid();
                                SConsts.LOGIN_USEID = userBean.getUserID();
                                SConsts.CUR_TOKEN = token;
                                ElvoViaCenterSDK.setLogined(true);

                                // Only when alitoTap is false, the login activity for the
                                // configured login type, 2 or 3, is finished; any other type
                                // leaves open screens alone.
                                if(!SConsts.alitoTap) {
                                    if ("2".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
                                        SCCNewLoginActivity.getmContext().finish();
                                    } else if ("3"
                                            .equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
                                        LoginSccActivity.getmContext().finish();
                                    }
                                }

                                ElvoViaManage.getInstance().LoginBefore(true,userBean);
                                int isBindCard = data.optInt("isBindCard");// 是否已经绑定实名信息
                                int statusIDC = data.optInt("statusIDC");// 是否实名认证
                                ElvoViaCenterSDK.showFloatingView();
                                ElvoViaCenterSDK.setScUserBean(userBean);
                                Log.d("scc", "isBindCard : " + isBindCard+" statusIDC : "+statusIDC);
                                // Certification appears only when isBindCard is 0, statusIDC is 1
                                // or 2 and the FLAG_SHIMING build flag is on. For example,
                                // isBindCard 0 with statusIDC 2 and the flag off just logs a line.
                                if (isBindCard == 0 && statusIDC == 1)  {
                                    if (com.velvaro.sys.sdk.BuildConfig.FLAG_SHIMING){
                                        ElvoViaManage.getInstance().showSCCCertification();
                                    }else {
                                        Log.d("scc", "不开启");
                                    }
                                }else if (isBindCard==0&&statusIDC==2){
                                    if (com.velvaro.sys.sdk.BuildConfig.FLAG_SHIMING){
                                        ElvoViaManage.getInstance().showSCCCertification();
                                    }else {
                                        Log.d("scc", "不开启");
                                    }
                                }

                            }
                        });
                    }

                    @Override
                    public void onFail(TapTapException e) {
                        // A failure reports code 5 but, unlike onCancel, never falls back to
                        // another login screen.
                        ElvoViaVSDK.getInstance().onResult(5, "login fail");
                    }

                    @Override
                    public void onCancel() {
                        ElvoViaVSDK.getInstance().onResult(5, "login fail");
                        // With alitoTap set, a cancel falls back to the regular login flow for
                        // login type 2 or 3.
                        if (SConsts.alitoTap){
                            if ("2".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
                                ElvoViaManage.getInstance().onSWLogin();
                            }else if ("3".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))) {
                                ElvoViaManage.getInstance().AlLogin();
                            }
                        }
                    }
                });
    }
    @Override
    public void logout() {
        // The order is clear the Tap flag, sign out of TapTap, end the SDK session, then tell the
        // outer SDK about the logout.
        SConsts.isTapLogin = false;
        TapTapLogin.logout();
        ElvoViaCenterSDK.loginout();
        ElvoViaVSDK.getInstance().onLogout();
    }
}
