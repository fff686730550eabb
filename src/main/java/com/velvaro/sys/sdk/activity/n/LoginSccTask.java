/*
 * Performs an account login request and turns its response into the SDK's logged-in state. start()
 * calls doLogin, which posts params to url, and its listener disables the caller's button on start
 * and re-enables it on finish. On failure the listener stores an empty-token user and calls
 * LoginBefore(false, null). A response listing several accounts opens a picker whose choice
 * launches a nested LoginSccTask against the token-verify endpoint with type 1. Otherwise
 * loginManage builds an SCUserBean, may write it into SConsts statics, and hands it to
 * enbleClickListener.FinishClick.
 */
package com.velvaro.sys.sdk.activity.n;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.task.SCCBaseTask;
import com.velvaro.sys.sdk.utils.NoticeDao;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.viewlibs.SCCDataUpdateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSccTask implements SCCBaseTask {
    private NoticeDao mNoticeDao;
    private LoginSccActivity.OnEnbleClickListener enbleClickListener;
    private Map<String, String> params;
    private String url;
    private Activity mContext;
    /**
     * Login kind recorded on the user bean. It stays 0 when the four-argument constructor is used,
     * and only the value 2 changes the flow in loginManage.
     */
    private int type = 0;

    public LoginSccTask(Activity context, String url, Map<String, String> params, int type, LoginSccActivity.OnEnbleClickListener enbleClickListener) {
        this.mContext = context;
        this.url = url;
        this.params = params;
        this.type = type;
        this.enbleClickListener = enbleClickListener;
        mNoticeDao = new NoticeDao(mContext);
    }

    public LoginSccTask(Activity context, String url, Map<String, String> params, LoginSccActivity.OnEnbleClickListener enbleClickListener) {
        this.mContext = context;
        this.url = url;
        this.params = params;
        this.enbleClickListener = enbleClickListener;
        mNoticeDao = new NoticeDao(mContext);
    }

    private void doLogin() {
        // Reset before every request so a value left by an earlier login doesn't carry over.
        // onSuccess sets it again only when the top-level smsLoginType is 2.
        SConsts.isPhoneReg = false;
        SCCHttpUtils.post(url, params, new SCCHttpListener() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ElvoViaManage.getInstance().LoginBefore(false, null);
                cleanUserInfo();
                Toast.makeText(mContext, "提示:" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExcetion(String msg) {
                super.onExcetion(msg);
                ElvoViaManage.getInstance().LoginBefore(false, null);
                cleanUserInfo();
                Toast.makeText(mContext, "提示:" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject result, String msg) throws JSONException {
                super.onSuccess(result, msg);
                JSONObject data = result.optJSONObject("data");
                // This flag is read from the top-level result, while the account-picker check
                // below reads smsLoginType from the nested data object.
                if (result.optInt("smsLoginType", 0) == 2) {
                    SConsts.isPhoneReg = true;
                }
                if (data != null) {
                    SCCLogger.i("SConsts.userSizes==》" + data.has("userSizes"));
                    int smsLoginType = data.optInt("smsLoginType");
                    // Several accounts on this login: let the user pick one
                    if (data.has("userSizes") && smsLoginType == 3) {
                        JSONArray users = data.getJSONArray("users");
                        // Names fill the dialog rows in array order, so the clicked row index maps
                        // straight back to the same element of users.
                        String[] userNames = new String[users.length()];
                        for (int i = 0; i < users.length(); i++) {
                            JSONObject user = (JSONObject) users.get(i);
                            userNames[i] = user.optString("userName");
                        }
                        showListDialog(userNames, users);
                    } else {
                        loginManage(data);
                    }
                } else {
                    // A success without a data object is handled as a failure with code -1, which
                    // clears the user and shows a toast. onFinish is then called directly to
                    // re-enable the caller's button.
                    this.onFailure("-1", "服务器异常");
                    this.onFinish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Resetting the third-party flag here means every finished request clears it,
                // whatever the outcome.
                SConsts.IS_THIRD_PART = false;
                enbleClickListener.EnbleClick(true);
            }

            @Override
            public void onStart() {
                super.onStart();
                enbleClickListener.EnbleClick(false);
            }


            @Override
            public void onSuccessButUn18UnEnter(String msg) throws JSONException {
                super.onSuccessButUn18Enter(msg);
                // Closes the login screen and opens the age notice from the SDK context, passing
                // the server message, value 0 and an empty title.
                mContext.finish();
                Intent intent = new Intent(mContext, SCCUn18AgeShowAlterActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("value", 0);
                intent.putExtra("title", "");
                ElvoViaCenterSDK.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Holds the last token read by loginManage; the field is package-private, not private.
     */
    String token = "";

    /**
     * Missing numeric keys read as 0 and missing strings as empty, so a response without userId
     * gives uid "0".
     */
    private void loginManage(JSONObject data) {
        int uid = data.optInt("userId");
        token = data.optString("token");
        SCUserBean mUser = new SCUserBean();
        mUser.setUserName(data.optString("userName"));
        mUser.setToken(token);
        mUser.setUid(uid + "");
        mUser.setUserID(uid);
        mUser.setNickname(data.optString("niceName"));
        mUser.setEmail(data.optString("email"));
        mUser.setActiveTime(data.optString("activeTime"));
        mUser.setCreatedTime(data.optString("createdTime"));
        mUser.setMobile(data.optString("mobile"));
        mUser.setIsBindCard(data.optInt("isBindCard"));
        SConsts.CUR_UID = mUser.getUid();
        int isReportTT = data.optInt("isReportTT", 0);
        if (isReportTT == 1) {
            // Called when the server asks for it. For type 2 it is called again below, so a type-2
            // login with isReportTT 1 calls it twice.
            ElvoViaManage.getInstance().SCRegGoZhi();
        }
        mUser.setPassword(data.optString("password"));
        ElvoViaCenterSDK.setLogined(true);

        // Each branch stores the same type on the bean; only type 2 differs, by calling
        // SCRegGoZhi.
        if (type == 2) {
            mUser.setType(type);
            ElvoViaManage.getInstance().SCRegGoZhi();
        } else if (type == 1) {
            mUser.setType(type);
        } else if (type == 3) {
            mUser.setType(type);
        } else {
            mUser.setType(type);
        }
        // Type-2 logins and phone-registration responses skip UserDataManage, so the SConsts user
        // fields, the stored user and the floating view are left unchanged. FinishClick is called
        // in every case.
        if (type != 2 && !SConsts.isPhoneReg) {
            UserDataManage(mUser, token, data);
        }
        enbleClickListener.FinishClick(mUser, token, data);
    }

    /**
     * The dialog can't be cancelled, so the user must pick an account. The chosen account's token
     * drives a new type-1 login through the token-verify endpoint.
     */
    private void showListDialog(String[] userNames, final JSONArray users) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(userNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject user = (JSONObject) users.get(which);
                    String token = user.optString("token", "");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", token);
                    // The nested task's listener finishes the calling activity on any EnbleClick
                    // call, start or finish alike, and its FinishClick does nothing.
                    new LoginSccTask(mContext, SCCApi.TOKEN_VERIFY, params, 1, new LoginSccActivity.OnEnbleClickListener() {

                        @Override
                        public void FinishClick(SCUserBean mUser, String token, JSONObject data) {
                        }

                        @Override
                        public void EnbleClick(Boolean enabled) {
                            mContext.finish();
                        }
                    }).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void UserDataManage(final SCUserBean mUser, String token, JSONObject data) {
        // The bind-phone screen opens only when the mobile is empty (a missing key reads as ""),
        // the configured login type is "3" and the bind-phone setting is "1". It is started from
        // the SDK activity, and the rest of this method still runs.
        if (mUser.getMobile().isEmpty() && "3".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(mContext)) && "1".equals(SCC_GameCofigUtil.get_Elvovia_BindPhone(ElvoViaCenterSDK.getContext()))) {
            Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), BangPhoneSccActivity.class);
            ElvoViaCenterSDK.getActivity().startActivity(intent);
        }
        SCCLogger.i("SConsts.CUR_UID==" + mUser.getUid());
        SConsts.CUR_USERNAME = mUser.getUserName();
        SConsts.CUR_UID = mUser.getUid();
        SConsts.LOGIN_USEID = mUser.getUserID();
        SConsts.CUR_TOKEN = token;
        ElvoViaManage.getInstance().removeUserByAccount(mUser.getUserName());
        ElvoViaManage.getInstance().setUser(mUser);
        // The password is blanked only after setUser, before the bean goes to setScUserBean and
        // LoginBefore.
        mUser.setPassword("");
        int isBindCard = data.optInt("isBindCard");
        int statusIDC = data.optInt("statusIDC");
        SCCLogger.e("isBindCard==" + isBindCard);
        SCCLogger.e("statusIDC==" + statusIDC);
        // statusIDC 1 triggers updateGoEnterGame here and, when isBindCard is 0, also the
        // certification below.
        if (statusIDC == 1) {
            SCCDataUpdateUtils.updateGoEnterGame();
        }
        ElvoViaCenterSDK.showFloatingView();
        ElvoViaCenterSDK.setScUserBean(mUser);
        Log.d("test", "isBindCard : " + isBindCard + " statusIDC : " + statusIDC);
        // Both unbound cases (isBindCard 0 with statusIDC 1 or 2) show certification instead of
        // calling LoginBefore. For example, isBindCard 0 with statusIDC 0 takes the else branch
        // and completes the login with LoginBefore(true, mUser).
        if ((isBindCard == 0 && statusIDC == 1) || (isBindCard == 0 && statusIDC == 2)) {
            ElvoViaManage.getInstance().showSCCCertification();
        } else {
            ElvoViaManage.getInstance().LoginBefore(true, mUser);
        }

    }

    /**
     * Keeps the name being logged in but stores it with an empty token, then marks the SDK logged
     * out.
     */
    private void cleanUserInfo() {
        SCUserBean mUser = new SCUserBean();
        // The name comes from SConsts.LOGIN_USERNAME, because failure callbacks carry only a code
        // and a message.
        mUser.setUserName(SConsts.LOGIN_USERNAME);
        mUser.setToken("");
        ElvoViaManage.getInstance().removeUserByAccount(mUser.getUserName());
        ElvoViaManage.getInstance().setUser(mUser);
        ElvoViaCenterSDK.setLogined(false);
    }

    @Override
    public void end() {

    }

    /**
     * The task does nothing until start() is called; construction alone sends no request.
     */
    @Override
    public void start() {
        doLogin();
    }

}
