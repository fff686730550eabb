/*
 * Runs one account login request against a given URL and turns the server reply into a signed-in
 * session. start posts the params; EnbleClick(false) disables the caller's controls while the
 * request is in flight, and onFinish enables them again. A successful reply with data goes either
 * straight to loginManage or, when it lists several accounts, to a chooser that starts a new task
 * against the token-verify endpoint for the account picked. loginManage builds the user bean and
 * may show the quick-register dialog. UserDataManage then stores the session and either shows
 * certification or reports the login through LoginBefore. Failures report a failed login and clear
 * the saved token.
 */
package com.velvaro.sys.sdk.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.n.BangPhoneSccActivity;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.bean.SCNoticeBean;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.dialog.SCCQuickRegisterSuccessDialog;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.NoticeDao;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.viewlibs.SCCDataUpdateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCCNewLoginTaskSCC1 implements SCCBaseTask {

    private Activity mContext;
    /**
     * Set only by the first constructor and stays 0 with the quick-login one. Type 2 calls
     * SCRegGoZhi and stops loginManage from running UserDataManage.
     */
    private int type = 0;
    String token = "";
    SCCQuickRegisterSuccessDialog dialog;
    private SCCNewLoginActivity.OnEnbleClickListener enbleClickListener;
    private String url;
    private Map<String, String> params;
    /**
     * Set only by the second constructor; when true and an SDK context exists, a quick-register
     * dialog is shown and UserDataManage waits until the dialog is dismissed.
     */
    private boolean isQuickLogin;
    private NoticeDao mNoticeDao;

    public SCCNewLoginTaskSCC1(Activity c, String url, Map<String, String> params, int type,
                               SCCNewLoginActivity.OnEnbleClickListener onEnbleClickListener) {
        mContext = c;
        this.url = url;
        this.params = params;
        this.type = type;
        enbleClickListener = onEnbleClickListener;
        mNoticeDao = new NoticeDao(c);
    }

    public SCCNewLoginTaskSCC1(Activity c, boolean isquickLogin, String url, Map<String, String> params,
                               SCCNewLoginActivity.OnEnbleClickListener onEnbleClickListener) {
        isQuickLogin = isquickLogin;
        mContext = c;
        this.url = url;
        this.params = params;
        enbleClickListener = onEnbleClickListener;
        mNoticeDao = new NoticeDao(c);
    }

    @Override
    public void start() {
        doLogin();
    }

    private void doLogin() {
        // Reset before each request, and set to true only when the reply's top-level smsLoginType
        // is 2, which makes loginManage skip UserDataManage.
        SConsts.isPhoneReg = false;
        // 请求服务器
        SCCHttpUtils.post(url, params, new SCCHttpListener() {

            @Override
            public void onStart() {
                super.onStart();
                enbleClickListener.EnbleClick(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // IS_THIRD_PART is cleared whenever the request finishes, whatever the outcome.
                SConsts.IS_THIRD_PART = false;
                enbleClickListener.EnbleClick(true);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                super.onFailure(errorCode, message);
                ElvoViaManage.getInstance().LoginBefore(false,null);
                cleanUserInfo();
                Toast.makeText(mContext, "提示:" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExcetion(String message) {
                super.onExcetion(message);
                ElvoViaManage.getInstance().LoginBefore(false,null);
                cleanUserInfo();
                Toast.makeText(mContext, "提示:" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject response, String message) throws JSONException {
                super.onSuccess(response, message);

                JSONObject data = response.optJSONObject("data");
                // This smsLoginType is read from the top level of the response, whereas the one
                // checked below comes from inside data.
                int smsLoginType = response.optInt("smsLoginType", 0);
                if(smsLoginType == 2){
                    SConsts.isPhoneReg = true;
                }
                if (data != null) {
                    SCCLogger.i("SConsts.userSizes==》" + data.has("userSizes") + "");
                    SCCLogger.i("SConsts.data=GET=>>>" + data.optInt("userId"));
                    int smsLoginType1 = data.optInt("smsLoginType");
                    // The account chooser appears only when data has userSizes and its
                    // smsLoginType is 3; if either is missing, the normal single-account path
                    // runs.
                    if (!data.has("userSizes") || smsLoginType1 != 3) {
                        loginManage(data);
                    } else {
                        JSONArray ja= data.getJSONArray("users");
                        // Chooser labels are each user's userName in array order, so the clicked
                        // index maps back to the same JSON entry.
                        String users[]=new String[ja.length()];
                        for(int i=0;i<ja.length();i++){
                            JSONObject jo= (JSONObject)ja.get(i);
                            users[i]=jo.optString("userName");
                        }
                        showListDialog(users,ja);
                    }
                } else {
                    // A success without data is treated as a server error, and onFinish is called
                    // directly so the controls are enabled again and IS_THIRD_PART is cleared.
                    onFailure("-1", "服务器异常");
                    onFinish();
                }
            }

            @Override
            public void onSuccessButUn18UnEnter(String message) throws JSONException {
                super.onSuccessButUn18Enter(message);
                // For an under-age refusal, the login activity is finished and the notice screen
                // is started from the SDK context, carrying the server message.
                mContext.finish();
                Intent i = new Intent(mContext, SCCUn18AgeShowAlterActivity.class);
                i.putExtra("msg", message);
                i.putExtra("value", 0);
                i.putExtra("title", "");
                ElvoViaCenterSDK.getContext().startActivity(i);
            }
        });
    }

    private void loginManage(JSONObject data) {
        // The dialog is reset so that one left over from an earlier call cannot suppress
        // UserDataManage below.
        dialog = null;
        int userId = data.optInt("userId");

        token = data.optString("token");
        SCUserBean userBean = new SCUserBean();
        userBean.setUserName(data.optString("userName"));
        userBean.setToken(token);
        userBean.setUid(userId + "");
        userBean.setUserID(userId);
        userBean.setNickname(data.optString("niceName"));
        userBean.setEmail(data.optString("email"));
        userBean.setActiveTime(data.optString("activeTime"));
        userBean.setCreatedTime(data.optString("createdTime"));
        userBean.setMobile(data.optString("mobile"));
        userBean.setIsBindCard(data.optInt("isBindCard"));

        SConsts.CUR_UID = userBean.getUid();
        // An isReportTT of 1 triggers SCRegGoZhi, and type 2 below triggers it as well, so it can
        // run twice for one login.
        if(data.optInt("isReportTT", 0) == 1){
            ElvoViaManage.getInstance().SCRegGoZhi();
        }
        userBean.setPassword(data.optString("password"));

        ElvoViaCenterSDK.setLogined(true);
        // Every branch stores type on the bean, and only type 2 also calls SCRegGoZhi.
        if (type == 2) {
            userBean.setType(type);
            ElvoViaManage.getInstance().SCRegGoZhi();
        } else if (type == 1) {
            userBean.setType(type);
        } else if(type == 3){
            userBean.setType(type);
        }else {
            userBean.setType(type);
        }

        // Quick login forces bean type 2 and shows the generated name and password; UserDataManage
        // then runs only when the dialog's button is clicked.
        if (isQuickLogin && ElvoViaCenterSDK.getContext() != null) {
            userBean.setType(2);
            dialog = new SCCQuickRegisterSuccessDialog(ElvoViaCenterSDK
                    .getContext(), userBean.getUserName(), userBean.getPassword(), userBean.getToken());
            dialog.SetOnDismissDialog(new SCCQuickRegisterSuccessDialog.OnDismissDialog() {

                @Override
                public void onClick() {
                    UserDataManage(userBean, token,data);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        // This runs only when no dialog was shown, type is not 2 and the reply did not mark a
        // phone registration. For example, type 1 with smsLoginType 0 runs it at once, while type
        // 2 leaves it to the caller through FinishClick.
        if (dialog == null && type != 2 && !SConsts.isPhoneReg) {
            UserDataManage(userBean, token,data);
        }
        // FinishClick is reached on every call, even when the dialog is still open or
        // UserDataManage was skipped.
        enbleClickListener.FinishClick(userBean, token, data);

    }

    /**
     * Keeps the last entered user name but stores it with an empty token, replacing any saved
     * entry for that account, and then marks the SDK logged out.
     */
    private void cleanUserInfo() {
        SCUserBean userBean = new SCUserBean();
        userBean.setUserName(SConsts.LOGIN_USERNAME);
        userBean.setToken("");
        ElvoViaManage.getInstance().removeUserByAccount(userBean.getUserName());
        ElvoViaManage.getInstance().setUser(userBean);
        ElvoViaCenterSDK.setLogined(false);
    }

    public void UserDataManage(SCUserBean userBean, String token, JSONObject data){
        // 最后逻辑是判断改账号是否绑定了手机，如果没绑定直接跳入绑定手机界面
        if (userBean.getMobile().isEmpty() && "2".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(mContext)) && "1".equals(SCC_GameCofigUtil.get_Elvovia_BindPhone(ElvoViaCenterSDK.getContext()))) {
            ElvoViaCenterSDK.getActivity().startActivity(new Intent(ElvoViaCenterSDK.getActivity(), BangPhoneSccActivity.class));
        }
        SCCLogger.i("SConsts.CUR_UID==" + userBean.getUid());
        SConsts.CUR_USERNAME = userBean.getUserName();
        SConsts.CUR_UID = userBean.getUid();
        SConsts.LOGIN_USEID = userBean.getUserID();
        SConsts.CUR_TOKEN = token;
        // Any existing entry for this account name is removed before the new bean is stored.
        ElvoViaManage.getInstance().removeUserByAccount(userBean.getUserName());
        ElvoViaManage.getInstance().setUser(userBean);
        // The password is cleared after setUser and before the bean is handed to setScUserBean.
        userBean.setPassword("");
        int isBindCard = data.optInt("isBindCard");// 是否已经绑定实名信息
        int statusIDC = data.optInt("statusIDC");// 是否实名认证
        SCCLogger.e("isBindCard==" + isBindCard);
        SCCLogger.e("statusIDC==" + statusIDC);
        if (statusIDC == 1) {
            SCCDataUpdateUtils.updateGoEnterGame();
        }
        ElvoViaCenterSDK.showFloatingView();
        ElvoViaCenterSDK.setScUserBean(userBean);

        Log.d("test", "isBindCard : " + isBindCard+" statusIDC : "+statusIDC);
        // Certification takes the place of LoginBefore: with isBindCard 0 and statusIDC 1 or 2 the
        // login is not reported here, while any other pair, such as isBindCard 1, reports success.
        if ((isBindCard == 0 && statusIDC == 1))  {
            ElvoViaManage.getInstance().showSCCCertification();
        }else if (isBindCard==0&&statusIDC==2){
            ElvoViaManage.getInstance().showSCCCertification();
        }else {
            ElvoViaManage.getInstance().LoginBefore(true, userBean);
        }
    }

    /**
     * A notice is added only when the query for the current user, nav id, id and time returns zero
     * or less.
     */
    private void saveNotice(ArrayList<SCNoticeBean> noticeList) {
        for (SCNoticeBean bean : noticeList) {
            if (mNoticeDao.query(SConsts.CUR_USERNAME, bean.navId, bean.id, bean.time) <= 0) {
                mNoticeDao.add(SConsts.CUR_USERNAME, bean.id, bean.navId, bean.time);
            }
        }
    }

    /**
     * Each click checks the chosen account's token with a new type-1 task, whose EnbleClick
     * finishes this activity when that request starts and ends, while its FinishClick does
     * nothing.
     */
    private void showListDialog(String[] users, final JSONArray ja) {
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(mContext);
        listDialog.setItems(users, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject jo = (JSONObject) ja.get(which);
                    Map<String, String> params=new HashMap<String,String>();
                    params.put("token",jo.optString("token",""));
                    new SCCNewLoginTaskSCC1(mContext, SCCApi.TOKEN_VERIFY, params,1, new SCCNewLoginActivity.OnEnbleClickListener() {
                        @Override
                        public void FinishClick(SCUserBean userBean, String token, JSONObject data) {}
                        @Override
                        public void EnbleClick(Boolean isEnble) {
                            mContext.finish();
                        }
                    }).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        listDialog.setCancelable(false);//设置触点外部点击不消失
        listDialog.show();
    }

    @Override
    public void end() {
    }

}
