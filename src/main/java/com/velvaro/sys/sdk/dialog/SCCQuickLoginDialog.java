/*
 * A dialog fragment at the top of the screen that offers quick login with the first stored
 * account. Unless the user taps it within a countdown, it verifies that account's saved token with
 * the server. onCreateView reads the account: if the name or token is empty it falls back to full
 * account login, otherwise it shows the name and starts a three-second CountDownTimer whose finish
 * posts the token to SCCApi.TOKEN_VERIFY. Tapping the row cancels the timer and opens full login.
 * A failed check replaces the stored entry with one that has no token and reopens full login,
 * while a success fills an SCUserBean, records it in SConsts and ElvoViaManage, and may open
 * phone-binding or real-name screens.
 */
package com.velvaro.sys.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.BuildConfig;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.activity.n.BangPhoneSccActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.viewlibs.SCCDataUpdateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SCCQuickLoginDialog extends DialogFragment implements View.OnClickListener {
    private Activity context;
    private TextView sc_dialog_quick_login_account;
    private LinearLayout sc_dialog_quick_login_LL;
    /**
     * Set by both failure callbacks and read in onFinish to decide whether to reopen account
     * login.
     */
    private Boolean isFailQuickLogin = false;
    /**
     * The account being offered; set in onCreateView and read by the timer's finish and by
     * cleanUserInfo.
     */
    private SCUserBean scUserBean;

    /**
     * Runs 3000 ms in total with a tick every 1000 ms; only onFinish starts the verification.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Once a second or less remains, the row stops accepting taps, so a late tap cannot
            // cancel a verification that is about to start.
            if (millisUntilFinished <= 1000) {
                sc_dialog_quick_login_LL.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            LoginGoing(scUserBean.getToken());
        }
    };


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getStyleId(context, "scc_theme"));
        // Kept as an Activity because the style, layout and view ids are all looked up through it.
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getId(context, "sc_dialog_quick_login_LL")) {
            // Cancelling first keeps the timer from posting the token after the user has chosen
            // full login.
            countDownTimer.cancel();
            dismiss();
            ElvoViaManage.getInstance().Login();
        }
    }

    private void LoginGoing(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        SCCHttpUtils.post(SCCApi.TOKEN_VERIFY, map, new SCCHttpListener() {
            @Override
            public void onExcetion(String e) {
                super.onExcetion(e);
                // The flag has to be set here because onFinish reads it to reopen account login.
                isFailQuickLogin = true;
                cleanUserInfo();
                Toast.makeText(ElvoViaCenterSDK.getContext(), "提示:" + e, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                isFailQuickLogin = true;
                cleanUserInfo();
                Toast.makeText(ElvoViaCenterSDK.getContext(), "提示:" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccessButUn18UnEnter(String msg) throws JSONException {
                super.onSuccessButUn18Enter(msg);
                Intent intent = new Intent(ElvoViaCenterSDK.getContext(), SCCUn18AgeShowAlterActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("value", 0);
                intent.putExtra("title", "");
                ElvoViaCenterSDK.getContext().startActivity(intent);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after every outcome: it clears the third-party login flag, reopens account
                // login after a failure, and closes the dialog.
                SConsts.IS_THIRD_PART = false; //重置三方登录标识
                if (isFailQuickLogin) {
                    ElvoViaManage.getInstance().Login();
                }
                dismiss();
            }

            @Override
            public void onSuccess(JSONObject jsonObject, String Msg) throws JSONException {
                super.onSuccess(jsonObject, Msg);
                JSONObject userInfo = jsonObject.optJSONObject("data");
                // Without a data object the response is handled as a failure: onFailure clears the
                // account and sets the flag, then onFinish reopens account login.
                if (userInfo == null) {
                    onFailure("-1", "服务器异常");
                    onFinish();
                    return;
                }
                // A missing userId reads as 0; it is stored both as text in uid and as an int in
                // userID.
                int uid = userInfo.optInt("userId");
                String token = userInfo.optString("token");
                SCUserBean userBean = new SCUserBean();
                userBean.setUserName(userInfo.optString("userName"));
                userBean.setToken(token);
                userBean.setUid(uid+"");
                userBean.setUserID(uid);
                userBean.setNickname(userInfo.optString("niceName"));
                userBean.setEmail(userInfo.optString("email"));
                userBean.setActiveTime(userInfo.optString("activeTime"));
                userBean.setCreatedTime(userInfo.optString("createdTime"));
                userBean.setMobile(userInfo.optString("mobile"));
                userBean.setIsBindCard(userInfo.optInt("isBindCard"));
                userBean.setPassword(userInfo.optString("password"));
                ElvoViaCenterSDK.setLogined(true);
                userBean.setType(1);
                //判断手机绑定状态
                if (userBean.getMobile().isEmpty()) {
                    if ("2".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getContext())) && "1".equals(SCC_GameCofigUtil.get_Elvovia_BindPhone(ElvoViaCenterSDK.getContext()))) {
                        //跳手机绑定页面
                        ElvoViaCenterSDK.getActivity().startActivity(new Intent(ElvoViaCenterSDK.getActivity(), BangPhoneSccActivity.class));
                    } else if ("3".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getContext())) && "1".equals(SCC_GameCofigUtil.get_Elvovia_BindPhone(ElvoViaCenterSDK.getContext()))) {
                        ElvoViaCenterSDK.getActivity().startActivity(new Intent(ElvoViaCenterSDK.getActivity(), BangPhoneSccActivity.class));
                    }
                }

                SCCLogger.i("SConsts.CUR_UID==" + userBean.getUid());
                SConsts.CUR_USERNAME = userBean.getUserName();
                SConsts.CUR_UID = userBean.getUid();
                SConsts.LOGIN_USEID = userBean.getUserID();//保存用户ID
                SConsts.CUR_TOKEN = token;
                // The same remove-then-set pair is used in cleanUserInfo to replace one account's
                // stored entry.
                ElvoViaManage.getInstance().removeUserByAccount(userBean.getUserName());
                ElvoViaManage.getInstance().setUser(userBean);

                //记住登录状态
                userBean.setPassword("");
                ElvoViaManage.getInstance().LoginBefore(true, userBean);

                //读取实名状态
                int isBindCard = userInfo.optInt("isBindCard");
                // Missing fields read as 0 through optInt, which matches neither status check
                // below.
                int statusIDC = userInfo.optInt("statusIDC");
                SCCLogger.e("isBindCard==" + isBindCard);
                SCCLogger.e("statusIDC==" + statusIDC);
                if (statusIDC == 1) {
                    //刷新弹窗显示  实名
                    SCCDataUpdateUtils.updateGoEnterGame();

                }
                ElvoViaCenterSDK.showFloatingView();
                ElvoViaCenterSDK.setScUserBean(userBean);
                Log.d("test", "isBindCard : " + isBindCard + " statusIDC : " + statusIDC);
                // The real-name dialog is shown only when no card is bound (isBindCard 0),
                // statusIDC is 1 or 2, and BuildConfig.FLAG_SHIMING is true; for example
                // isBindCard 0 with statusIDC 2 shows it, but statusIDC 0 does not.
                if ((isBindCard == 0 && statusIDC == 1) || (isBindCard == 0 && statusIDC == 2)) {
                    if (BuildConfig.FLAG_SHIMING) {
                        //显示实名弹窗
                        ElvoViaManage.getInstance().showSCCCertification();
                    } else {
                        Log.d("test", "不开启");
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(ResourceUtils.getLayoutId(context, "scc_quick_login_dialog"), container);
        sc_dialog_quick_login_LL = view.findViewById(ResourceUtils.getId(context, "sc_dialog_quick_login_LL"));
        sc_dialog_quick_login_LL.setOnClickListener(this);
        sc_dialog_quick_login_account = view.findViewById(ResourceUtils.getId(context, "sc_dialog_quick_login_account"));
        //检测用户信息
        scUserBean = ElvoViaManage.getInstance().getUser().get(0);
        if (scUserBean.getUserName().isEmpty() || scUserBean.getToken().isEmpty()) {
            //账号或token为空那么跳账号登录
            ElvoViaManage.getInstance().Login();
            dismiss();
        } else {
            sc_dialog_quick_login_account.setText(scUserBean.getUserName());
            // The countdown starts only when there is both a name and a token to verify.
            countDownTimer.start();
        }


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Anchors the window to the top of the screen instead of the centered default.
        getDialog().getWindow().setGravity(Gravity.TOP);
    }

    @Override
    public void onDestroy() {
        // A dialog gone within the countdown verifies nothing.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Replaces the tried account's stored entry with one holding an empty token. A later quick
     * login with that entry goes straight to account login.
     */
    private void cleanUserInfo() {
        SCUserBean userBean = new SCUserBean();
        userBean.setUserName(scUserBean.getUserName());
        userBean.setToken("");
        ElvoViaManage.getInstance().removeUserByAccount(userBean.getUserName());
        ElvoViaManage.getInstance().setUser(userBean);
        // Also marks the SDK as logged out, undoing the flag that a successful verification sets.
        ElvoViaCenterSDK.setLogined(false);
    }
}
