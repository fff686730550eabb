/*
 * Static entry point that a game calls to start the SDK, log users in and out, pay, open the user
 * centre and report role data, with all session state kept in static fields. initialize must run
 * first: it stores the Activity, app id and key and reads device identifiers, screen size and the
 * channel id. It then runs the follow-up requests and the game version check, which reports to the
 * init listener. doLogin, doPay and uploadPlayInfo read that state and hand work to ElvoViaManage,
 * background tasks and an in-app web page. loginout and destroy clear the state again, and
 * onResume and the float-view helpers keep the floating view in step with the login token.
 */
package com.velvaro.sys.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.velvaro.sys.sdk.bean.SCPayFKBean;
import com.velvaro.sys.sdk.bean.SCPayInfoBean;
import com.velvaro.sys.sdk.bean.SCRoleInfo;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.bean.SCVersionBeanSC;
import com.velvaro.sys.sdk.dialog.SCCQuickLoginDialog;
import com.velvaro.sys.sdk.dialog.SCCVersionAndAuthenticationDialogSCC;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCInitializeListener;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.listener.SCCLogoutListener;
import com.velvaro.sys.sdk.listener.SCCPayFKListener;
import com.velvaro.sys.sdk.listener.SCCPayListener;
import com.velvaro.sys.sdk.listener.SCCSplashListener;
import com.velvaro.sys.sdk.listener.SCCUploadPlayInfoListener;
import com.velvaro.sys.sdk.listener.SCCVersionAuthenListener;
import com.velvaro.sys.sdk.service.SCCFloatViewService;
import com.velvaro.sys.sdk.tap.ElvoViaVTap;
import com.velvaro.sys.sdk.task.SCCPayFKTast;
import com.velvaro.sys.sdk.task.SCCUploadPlayInfoTaskSCC;
import com.velvaro.sys.sdk.task.SCCVersionSKTast;
import com.velvaro.sys.sdk.utils.AppCacheUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SpUtil;
import com.velvaro.sys.sdk.utils.StringUtils;
import com.velvaro.sys.sdk.utils.UtilTools;
import com.velvaro.sys.sdk.viewlibs.SCCDataUpdateUtils;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class ElvoViaCenterSDK {
    /**
     * Kept as a static field like the rest of the state; nothing in this class assigns it.
     */
    private static SCCVersionAndAuthenticationDialogSCC zVAADialog;

    /**
     * 外部接口
     */
    private static SCCLoginListener mSCCLoginListener;
    /**
     * Order result saved by the pay task's success callback; callers read it through
     * getPayListenerByPayFKBean.
     */
    private static SCPayFKBean mSCPayFKBean;
    private static SCUserBean scUserBean;
    /**
     * The Activity passed to initialize or setSCActivity; every context-dependent method returns a
     * default or does nothing while it is null.
     */
    private static Activity mContext;
    /**
     * Instance created lazily by initialize or onInitalize and cleared by destroy; doLogin refuses
     * to run while it is null.
     */
    private static ElvoViaCenterSDK mCHSDK;
    private static SCCInitializeListener mSCCInitializeListener;
    private static SCCPayListener mSCCPayListener;
    private static SCCSplashListener mSCCSplashListener;
    private static SCCLogoutListener mSCCLogoutListener;
    private static SCPayInfoBean mSCPayInfoBean;
    /**
     * Zero means no app id was supplied, and doLogin then stops with a toast.
     */
    private static int mAppId;
    private static String mAppKey;
    private static String mUDID;
    private static SCCFloatViewService mSCCFloatViewService;
    /**
     * Session flag that doPay and uploadPlayInfo check; loginout and destroy clear it and
     * setLogined sets it.
     */
    public static boolean mLogined;
    public static boolean mShowSplash;
    public static final String SDK_VERSION = BuildConfig.versionName;
    /**
     * Both identifiers start empty and are filled by initialize; if the lookup throws they stay
     * empty.
     */
    public static String cnOaid = "";
    public static String cnImei = "";
    /**
     * Set by the response handlers in initLast; it is true only after that request has succeeded.
     */
    public static boolean openYJSW_Login=false;
    public static String AliPhoneCode="";

    /**
     * Instance form of the login call; it forwards the class-wide isTitleClose value, which
     * nothing in this class changes from false.
     */
    public void doLogin(SCCLoginListener mSCCListener) {
        doLogin(mSCCListener, isTitleClose);
    }

    private static boolean isTitleClose = false;
    public static boolean isFloating = true;
    public static int scWidth = 0;
    public static int scHeight = 0;
    public static int channelID = 0;

    /**
     * 登录接口
     */
    public static void doLogin(SCCLoginListener mSCCListener, boolean isTitleClose) {
        // The guards run in this order, and each one stops the call without notifying the
        // listener. The context is checked first because the toasts below need it.
        if (mContext == null) {
            return;
        }
        if (mAppId == 0) {
            Toast.makeText(mContext, "AppID错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(mAppKey)) {
            Toast.makeText(mContext, "请输入AppKey ", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCHSDK == null) {
            Log.d("scc", "--SCC SDK没有初始化--");
            return;
        }
        if (mSCCListener == null) {
            Log.d("scc", "--登录监听没传--");
            return;
        }
        // The listener is stored before the re-entry check, so a second call while a login is in
        // progress still replaces the listener that will receive the result.
        setSCCLoginListener(mSCCListener);
        if (SConsts.IsQuickLogining) {
            Log.d("scc", "重复拉起");
            return;
        }
        // Marks a login as in progress; loginout clears it, which lets a later doLogin run again.
        SConsts.IsQuickLogining = true;
        SCCApi.UN18_FLAG = false;
        // Reopens the user preference store and reloads saved users, so the quick-login decision
        // below sees the current data.
        SpUtil.getInstance().init(mContext, SConsts.SCC_USER);
        ElvoViaManage.getInstance().initUser();
        boolean isOnce = SpUtil.getInstance().getBoolean(SConsts.LoginED,false);
        // The quick-login dialog is used only when a previous login was persisted and at least one
        // saved user exists. Otherwise the full login flow runs. loginout writes LoginED false, so
        // the call after a logout always takes the full flow.
        if (isOnce&& ElvoViaManage.getInstance().getUser().size()>0) {
            ElvoViaManage.getInstance().hideFloat();
            ElvoViaManage.getInstance().initFloatView();
           new SCCQuickLoginDialog().show(getActivity().getFragmentManager(), "SCCQuickLoginDialog");
        } else {
            ElvoViaManage.getInstance().Login();
        }

    }

    /**
     * 登出接口
     */
    public static void doLogout() {
        loginout();
    }

    public static void doPay(SCPayInfoBean scPayInfoBean, SCCPayListener scPayListener) {
        SCCLogger.d("======>>>1");
        // Payment needs a logged-in session; without one this only attempts a login, passing a
        // null listener, and returns.
        if (!mLogined) {
            doLogin(null, isTitleClose);
            return;
        }
        SCCLogger.d("======>>>2");
        SCCLogger.d("======>>>3");
        if (scPayInfoBean == null) {
            SCCLogger.e("Pay SCPayInfoBean is NULL");
            return;
        }
        SCCLogger.d("======>>>4");
        if (scPayListener == null) {
            SCCLogger.e("SCCPayListener is null");
            return;
        }
        // Both are kept in statics; the failure callbacks below read mSCCPayListener when they
        // fire, so a newer doPay redirects results of an older order.
        mSCPayInfoBean = scPayInfoBean;
        SCCLogger.d("======>>>5" + scPayListener);
        mSCCPayListener = scPayListener;
        SCCPayFKTast task = new SCCPayFKTast(mContext, scPayInfoBean.report(scPayInfoBean.toString()), new SCCPayFKListener() {
            @Override
            public void onPaySuccess(SCPayFKBean payFKBean) {
                SCCLogger.d("pay paySuccess");
                // An idStatus of 1 sends the user to the bind URL titled as identity verification
                // instead of the payment URL. The returned order is stored only after the page has
                // been started.
                if (payFKBean.getIdStatus() == 1) {
                    startHWebViewActivity(payFKBean.getBindUrl(), "", 1, "实名认证");
                } else {
                    startHWebViewActivity(payFKBean.getUrl(), "", 1, "支付");
                }
                mSCPayFKBean = payFKBean;
            }

            @Override
            public void onPayCancelOrError() {
                SCCLogger.d("pay onPayCancelOrError");
                mSCCPayListener.onPaysCancelOrError();
            }

            @Override
            public void onPayFailure() {
                SCCLogger.d("pay failure");
                mSCCPayListener.onPaysFailure();
            }
        });
        task.start();
    }

    /**
     * 打开个人中心页面
     */
    public static void doUCenter() {
        // Opens the user-centre page with url_type 2 and "?" as params; the pay flow uses type 1
        // with empty params.
        startHWebViewActivity(SCCApi.UCENTER_URL, "?", 2, "用户中心");
    }


    public static Activity getActivity() {
        return mContext;
    }

    /**
     * 获取GAME_ID
     *
     * @return
     */
    public static int getAppId() {
        return mAppId;
    }

    /**
     * 获取应用版本名
     *
     * @return
     */
    public static String getAppVersion() {

        // Without a context these return fixed defaults, "1.0" and 1, instead of reading the
        // package info.
        if (mContext == null) {
            return "1.0";
        }
        return UtilTools.getVersionName(mContext);
    }

    public static int getAppVersionCode() {

        if (mContext == null) {
            return 1;
        }
        return UtilTools.getVersionCode(mContext);
    }

    public static int getChannelId() {
        return channelID;
    }

    /**
     * 获取上下文
     *
     * @return Context
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 获取IMEI
     *
     * @return
     */
    public static String getIMEI() {
        if (mContext == null) {
            return "";
        }
        return UtilTools.getIMEI(mContext);
    }

    public static SCCLogoutListener getLogoutListener() {
        return mSCCLogoutListener;
    }

    /**
     * 获取MAC地址
     *
     * @return
     */
    public static String getMAC() {
        if (mContext == null) {
            return "";
        }
        return UtilTools.getMac(mContext);
    }

    public static SCCPayListener getPayListener() {
        return mSCCPayListener;
    }

    /**
     * 支付下单返回的数据
     *
     * @return
     */
    public static SCPayFKBean getPayListenerByPayFKBean() {
        return mSCPayFKBean;
    }

    public static SCCLoginListener getSCCLoginListener() {
        return mSCCLoginListener;
    }

    public static SCUserBean getScUserBean() {
        return scUserBean;
    }

    public static SCCSplashListener getSplashListener() {
        return mSCCSplashListener;
    }

    public static String getUDID() {
        // Computed on first use and cached in mUDID; a failed computation leaves it empty, so the
        // next call tries again.
        if (StringUtils.isEmpty(mUDID)) {
            initUDID();
        }
        return mUDID;
    }

    /**
     * 获取用户ID
     *
     * @return 如果返回404说明上下文为空
     */
    public static int getUserID() {
        if (mContext == null) {
            return 404;
        }
        return SConsts.LOGIN_USEID;
    }

    public static int getmAppId() {
        return mAppId;
    }

    public static String getmAppKey() {
        return mAppKey;
    }

    public static ElvoViaCenterSDK getmCHSDK() {
        return mCHSDK;
    }

    private static void initUDID() {
        String uuid = "";
        try {
            // A cached "udid" is reused only if it is 8 to 16 characters long. Anything else, such
            // as an empty or a 20-character value, is replaced by a new one, which is stored back.
            // If anything here throws, mUDID receives whatever uuid held at that point.
            uuid = AppCacheUtils.get(mContext).getString("udid");
            if (TextUtils.isEmpty(uuid) || uuid.length() < 8 || uuid.length() > 16) {
                uuid = UtilTools.getUDID(mContext);
                AppCacheUtils.get(mContext).put("udid", uuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUDID = uuid;
    }

    public static ElvoViaCenterSDK initialize(Activity activity, int appId, String appKey, boolean showSplash, SCCInitializeListener scc) {

        try {
            // Registers the identifier library on the application object and reads OAID and IMEI
            // directly; any exception only shows a welcome toast, leaving the previous values.
            DeviceIdentifier.register(ElvoViaVSDK.getInstance().getApplication());
            cnOaid = DeviceIdentifier.getOAID(activity);
            cnImei = DeviceIdentifier.getIMEI(activity);
        } catch (Exception e) {
            Toast.makeText(activity, "欢迎进入游戏", Toast.LENGTH_SHORT).show();
        }
        Log.e("SCC", "ElvoViaCenterSDK 直接获取 : " + cnOaid);
        try {
            // Screen size is recorded in scWidth and scHeight; a failure is logged and setup still
            // continues in the finally block.
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            scWidth = dm.widthPixels;
            scHeight = dm.heightPixels;
        } catch (Exception e) {
            Log.e("elvovia", "ElvoVia metrics Error:" + e.getMessage());
        } finally {
            // Setup runs in the finally block, so it proceeds even when the metrics lookup threw.
            try {
                if (mCHSDK == null) {
                    mCHSDK = new ElvoViaCenterSDK();
                }
                SCCLogger.i("AAA mCHSDK " + mCHSDK);
                mContext = activity;
                SCCLogger.i("AAA mContext " + mContext);
                // The context is stored before these calls, since the tap login, preference store
                // and user loading that follow may rely on it.
                ElvoViaVTap.getInstance().init();
                mSCCInitializeListener = scc;
                SpUtil.getInstance().init(activity, SConsts.SCC_USER);
                ElvoViaManage.getInstance().initUser();
                mAppId = appId;
                mAppKey = appKey;
                SCCLogger.i("AAA mAppId " + mAppId);
                // The key itself is never logged, only whether it is set.
                SCCLogger.i("AAA mAppKey " + (TextUtils.isEmpty(mAppKey) ? "" : "***"));
                mShowSplash = showSplash;
                SCCLogger.i("AAA showSplash " + mShowSplash);
                // The channel id is read when either the key or the id is present; if both are
                // missing the method returns early. Even that early return still runs the version
                // check in the finally block below, so the listener hears 0 through over() in that
                // case too.
                if (!TextUtils.isEmpty(getmAppKey()) || getAppId() != 0) {
                    onChannelId();
                } else {
                    SCCLogger.e("AAA APPID or APPKEY is NULL");
                    return mCHSDK;
                }
                SCCLogger.i("AAA initUDID is OK");
                SCCLogger.i("AAA goOpenGame is OK");
                try {
                    SCCLogger.i("BBB OPEN is OK");
                } catch (Exception e) {
                    e.printStackTrace();
                    SCCLogger.e("BBB " + e.getMessage());
                }
                Log.e("jxp","sc MiitHelper");

                // Only on API levels above 28, and only when the direct lookup gave an empty OAID,
                // is the OAID fetched asynchronously. The callback overwrites cnOaid and runs
                // initLast once; every other path runs it here, once.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    if(cnOaid.isEmpty()) {
                        try {
                            DeviceID.getOAID(activity, new IGetter() {
                                @Override
                                public void onOAIDGetComplete(String oaid) {
                                    // 从onOAIDGetComplete返回的oaid仅是一个支持OAID与AAID的匿名标识符
                                    cnOaid = oaid;
                                    Log.e("SCC","onOAIDGetComplete : " + cnOaid);
                                    initLast();
                                }

                                @Override
                                public void onOAIDGetError(Exception error) {
                                    Log.e("SCC","onOAIDGetError : " + error);
                                    initLast();
                                }
                            });
                        } catch (Exception e) {
                            // If the asynchronous request throws before it is queued, initLast
                            // runs here so that it is still reached once on this path.
                            Toast.makeText(mContext, "欢迎进入游戏", Toast.LENGTH_SHORT).show();
                            initLast();
                        }
                    } else {
                        initLast();
                    }
                } else {
                    initLast();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mSCCInitializeListener != null) {
                    mSCCInitializeListener.initback(1);
                }
            } finally {
                ElvoViaManage.getInstance().CheckGameVersion(mContext, new ElvoViaManage.OnCheckGameVersion() {
                        @Override
                        public void over() {
                            if (mSCCInitializeListener != null) {
                                mSCCInitializeListener.initback(0);
                            }
                        }
                    });
            }
        }
        return mCHSDK;
    }

    private static void initLast() {
        //是否拉起一键登录页面
        Log.e("jxp","sc intLast");

        // Asks the server, with thirdTypeId 1, whether the one-tap phone login is enabled, and
        // records the answer in openYJSW_Login and AliPhoneCode.
        Map<String, String> map = new HashMap<>();
        map.put("thirdTypeId", "1");
        SCCHttpUtils.post(SCCApi.YIJIAN_SWOPEN_FLAG, map, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject object, String msg) throws JSONException {
                super.onSuccess(object, msg);
                Log.e("YIJIAN_SWOPEN_FLAG", "response received");
                JSONObject data = object.optJSONObject("data");
                // A missing appSecret gives an empty string rather than null.
                AliPhoneCode = data.optString("appSecret", "");
                Log.e("SCC","一键登录页面已经去了直接账号登录");
                openYJSW_Login = true;
                Log.e("test","手机一键登录 : " +openYJSW_Login);
            }

            @Override
            public void onFailure(String msg, String reason) {
                super.onFailure(msg, reason);
                SCCLogger.i("一键登录已关闭");
                openYJSW_Login = false;
                Log.e("test","手机一键登录 : " +openYJSW_Login);
            }
        });

        // The version query and the ElvoViaManage.postKefu call start right after the switch
        // request is sent and do not wait for its answer.
        requestVtAndAt();
        ElvoViaManage.getInstance().postKefu();
    }

    @Deprecated
    public static void loginout() {
        SCCLogger.e("登出");
        // Clears every part of the session, so the next doLogin is allowed to run and takes the
        // full login flow. showFloatingView also stops showing the float because the token is now
        // empty.
        SConsts.IsQuickLogining = false;
        SConsts.isTapLogin = false;
        mLogined = false;
        SConsts.CUR_UID = "";
        SConsts.CUR_USERNAME = "";
        SConsts.CUR_TOKEN = "";
        SConsts.LOGIN_USEID = 0;
        SpUtil.getInstance().putBoolean(SConsts.LoginED, false);
        hideFloatingView();

        // The logout listener is notified last, after the state has been reset.
        SCCLogoutListener logoutback = getLogoutListener();
        if (logoutback != null) {
            logoutback.onLogout();
        }
    }

    private void goOpenGame() {
        SCCLogger.i("BBB OPEN is OK");
        // Sends the open-game request with no parameters and caches the whole response under
        // "configuration" in the app cache.
        SCCHttpUtils.post(SCCApi.OPEN_GAME, null, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject object, String msg) throws JSONException {
                super.onSuccess(object, msg);
                if (object != null) {
                    AppCacheUtils.get(mContext).put("configuration", object.toString());
                    SCCLogger.i("BBB OPEN:" + mContext);
                }
            }
        });
    }

    private static int onChannelId() {
        if (mContext == null) {
            return 0;
        }
        // The channel id in assets takes priority and the manifest value is the fallback. A value
        // that does not parse, such as "12a", leaves 0. A result of 0 keeps the previous
        // channelID; for example, if the asset holds "35", channelID becomes 35.
        int channelId = 0;
        String assetChannelId = UtilTools.getFromAssetsCid(mContext);
        SCCLogger.e("==assets cid str===>" + assetChannelId);
        if (TextUtils.isEmpty(assetChannelId)) {
            channelId = UtilTools.getChannelIdFromManifest(mContext);
            SCCLogger.e("==manifest cid str===>" + channelId);
        } else {
            try {
                channelId = Integer.parseInt(assetChannelId);
                SCCLogger.e("==manifest cid int===>" + channelId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        SCCLogger.i("==manifest get cid===>" + channelId);
        if (channelId != 0) {
            channelID = channelId;
            setChannelId(channelID);
            return channelId;
        } else {
            return channelID;
        }
    }

    /**
     * Only records whether the float view is wanted and makes sure the instance exists; it does
     * not read the app id, context or device data.
     */
    public static ElvoViaCenterSDK onInitalize(boolean scFloat) {
        try {
            isFloating = scFloat;
            if (mCHSDK == null) {
                mCHSDK = new ElvoViaCenterSDK();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mSCCInitializeListener != null) {
                mSCCInitializeListener.initback(1);
            }
        }
        return mCHSDK;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_EXTERNAL_STORAGE, the code used by verifyStoragePermissions, reloads the
        // user store. The grant results are not examined, and other codes, including the one used
        // by checkPermission, do nothing.
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                Log.e("test", "onActivityResult ElvoViaCenterSDK : ");
                SpUtil.getInstance().init(getActivity(), SConsts.SCC_USER);
                ElvoViaManage.getInstance().initUser();
                break;
            default:
        }
    }

    public static boolean checkPermission(Activity context) {
        // Only the write-storage permission decides the result, but a refusal requests all three
        // permissions in PERMISSIONS_STORAGE. The method returns false right away, before the user
        // answers.
        int writePermission =
                ContextCompat.checkSelfPermission(
                        context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            //否则动态申请权限，这些需要用户手动点击确定
            ActivityCompat.requestPermissions(context, PERMISSIONS_STORAGE, CheckPermission_CODE);
        }
        return false;
    }

    /**
     * Request codes that tell the permission requests apart when results come back.
     */
    public final static int REQUEST_EXTERNAL_STORAGE = 69008;
    private static final int CheckPermission_CODE = 27001;

    public static void onResume() {
        // The flag is consumed once. The logout goes through the tap login when that was the login
        // type, and through doLogout otherwise. The float is refreshed every time, and
        // showFloatingView itself checks the token.
        if (SConsts.H5WebViewLoginout) {
            SConsts.H5WebViewLoginout = false;
            if (SConsts.isTapLogin) {
                ElvoViaVTap.getInstance().logout();
            } else {
                ElvoViaCenterSDK.doLogout();
            }
        }
        showFloatingView();
    }

    public static void requestVtAndAt() {
        // The version reply is only logged; nothing here starts an update.
        SCCVersionSKTast versionTask = new SCCVersionSKTast(new SCCVersionAuthenListener() {
            @Override
            public void onSuccess(JSONObject object, String msg, SCVersionBeanSC versionBeanSC) {
                SCCLogger.i("更新成功请求");
                if (versionBeanSC.getIsUpdate() == 1) {
                    //需要升级
                    if (Double.parseDouble(versionBeanSC.getGameVersion()) > ElvoViaCenterSDK.getAppVersionCode()) {
                        SCCLogger.i("需要升级");
                    } else {
                        SCCLogger.i("需要升级，可惜版本太高");
                    }
                } else {
                    SCCLogger.i("不需要升级");
                }

            }

            @Override
            public void onFailure(String msg) {
                SCCLogger.i("失败请求");
            }

            @Override
            public void onExcetion(Object o) {
                SCCLogger.i("onExcetion请求");
            }

        });
        versionTask.requestVersion();

    }

    public static void setChannelId(int id) {
        channelID = id;
    }

    public static void setLogined(boolean lo) {
        mLogined = lo;
    }

    public static void setLogoutListener(SCCLogoutListener mSCCLogoutListener) {
        ElvoViaCenterSDK.mSCCLogoutListener = mSCCLogoutListener;
    }

    public static void setSCActivity(Activity activity) {
        ElvoViaCenterSDK.mContext = activity;
    }

    public static void setSCCLoginListener(SCCLoginListener listener) {
        mSCCLoginListener = listener;
    }

    public static void setScUserBean(SCUserBean bean) {
        scUserBean = bean;
    }

    public static void setSplashListener(SCCSplashListener listener) {
        mSCCSplashListener = listener;
    }

    public static void setmAppId(int appId) {
        mAppId = appId;
    }

    public static void setmAppKey(String appKey) {
        mAppKey = appKey;
    }

    /**
     * 判断权限集合
     * return true-表示已经开启了所需权限，false-表示缺少权限并已发起申请；
     */
    public static boolean verifyStoragePermissions(Activity activity) {

        // Check if we have read or write permission
        //检测构建版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readPhoneStateP = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
                Log.e("test", "permission : " + writePermission + " permissions : " + readPhoneStateP);
                // Both permissions must be granted.
                if (writePermission == PackageManager.PERMISSION_GRANTED && readPhoneStateP == PackageManager.PERMISSION_GRANTED) {
                    //验证是否许可权限
                    return true;
                } else {
                    // When phone-state access is missing, the current time is stored under
                    // "onSWLogin" before the request is made.
                    if (readPhoneStateP != PackageManager.PERMISSION_GRANTED) {
                        SpUtil.getInstance().putLong("onSWLogin", System.currentTimeMillis());
                    }
                }

                //如果没有写的权限，就申请读写权限
                //REQUEST_EXTERNAL_STORAGE是一个常量int
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

                //这里申请权限返回false
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Permission list that both checkPermission and verifyStoragePermissions request together.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Hides the float through the manager, marks the session as ended for the data updates, and
     * hides the bound service's float when one is connected.
     */
    public static void hideFloatingView() {
        ElvoViaManage.getInstance().hideFloat();
        SCCDataUpdateUtils.updateGoEND();
        if (mSCCFloatViewService != null) {
            mSCCFloatViewService.hideFloat();
        }
    }

    public static void showFloatingView() {

        // An empty token means no session, so the float stays hidden. The isActiveHideFloat
        // preference suppresses only the float; the enter-game update still runs.
        if (!SConsts.CUR_TOKEN.isEmpty()) {
            boolean hideFloat = SpUtil.getInstance().getBoolean(SConsts.isActiveHideFloat, false);
            if (!hideFloat) {
                ElvoViaManage.getInstance().showFloat();
            }
            SCCDataUpdateUtils.updateGoEnterGame();
        }
    }

    public static void startHWebViewActivity(String url, String params, int url_type, String title) {
         /*新建WebActivity的意图*/
        Intent it = new Intent(mContext, SCenterH5WebViewActivity.class);
       /*把URL放进意图准备启动*/
        it.putExtra("url", url);
        it.putExtra("params", params);
        it.putExtra("url_type", url_type);
        it.putExtra("title", title);
        // Needs a non-null mContext. The new-task flag lets the launch proceed even when the
        // stored context is not running in the foreground task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(it);

    }

    /**
     * 上传数据
     *
     * @param role
     * @param listener
     */
    public static void uploadPlayInfo(SCRoleInfo role, SCCUploadPlayInfoListener listener) {
        // Role data is only sent for a logged-in session. A missing or empty role is reported to
        // the listener, so the listener must not be null.
        if (!mLogined) {
            doLogin(null, isTitleClose);
            return;
        }
        if (role == null || role.isEmpty()) {
            listener.onFailure("缺少玩家信息");
            return;
        }
        SCCUploadPlayInfoTaskSCC task = new SCCUploadPlayInfoTaskSCC(role, listener);
        task.start();
        Log.i("test", "check");
    }

    /**
     * Publishes the float-view service instance while it is bound and clears it on disconnect;
     * destroy unbinds this connection.
     */
    private static final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mSCCFloatViewService = ((SCCFloatViewService.FloatViewServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            mSCCFloatViewService = null;
        }
    };

    public static void destroy() {
        SCCLogger.d("sdk执行destroy");
        // Closes every tracked activity and unbinds the float service. Unbinding a connection that
        // is not bound throws on Android and is ignored here. The finally block clears the service
        // and the instance, so a later initialize or onInitalize creates a new one.
        mSCCPayListener = null;
        mLogined = false;
        UtilTools.closeAllActivity();
        try {
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {

        } finally {
            mSCCFloatViewService = null;
            mCHSDK = null;
        }
    }
}
