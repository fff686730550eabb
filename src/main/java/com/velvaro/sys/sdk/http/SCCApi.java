package com.velvaro.sys.sdk.http;

/**
 * Addresses of the SDK server. Every request is a form POST through SCCHttpUtils, except
 * UCENTER_URL, which is a page opened in SCenterH5WebViewActivity.
 */
public class SCCApi {
    private static final String BASE_URL = "https://sdk.sdkvendor.example/api/";

    public static final String LOGIN = BASE_URL + "login.html";
    public static final String QUICK_LOGIN = BASE_URL + "quickLogin.html";
    public static final String REG = BASE_URL + "reg.html";
    public static final String PHONE_REG_LOGIN = BASE_URL + "phoneRegLogin.html";
    public static final String TOKEN_VERIFY = BASE_URL + "tokenVerify.html";
    // 一键登录
    public static final String YIJIAN_SW_URL = BASE_URL + "oneTapLogin.html";
    public static final String YIJIAN_SWOPEN_FLAG = BASE_URL + "oneTapFlag.html";
    public static final String TapTapLogin = BASE_URL + "tapLogin.html";
    // 短信验证码
    public static final String AUTH_CODE = BASE_URL + "authCode.html";
    public static final String BINGPHONE = BASE_URL + "bindPhone.html";
    // 找回密码
    public static final String GET_FIND_PWS_SMS = BASE_URL + "findPwdSms.html";
    public static final String UP_CHANGE_PWS_CODE = BASE_URL + "checkFindPwdCode.html";
    public static final String CHANGE_PWS_USER_ACCOUNT = BASE_URL + "changePwd.html";
    // 实名认证
    public static final String BIND_NAMEIDCARD = BASE_URL + "bindIdCard.html";
    public static final String UN18CheckTime = BASE_URL + "un18CheckTime.html";
    public static final String PAY_ORDER = BASE_URL + "payOrder.html";
    public static final String CheckGameVersion = BASE_URL + "checkGameVersion.html";
    public static final String CUSTOMER_CENTER = BASE_URL + "customerCenter.html";
    public static final String Notice = BASE_URL + "notice.html";
    public static final String OPEN_GAME = BASE_URL + "openGame.html";
    // 角色数据上报
    public static final String UPLOAD_ROLE = BASE_URL + "uploadRole.html";
    public static final String SDK_VERSION = BASE_URL + "sdkVersion.html";
    public static final String ENTER_GAME = BASE_URL + "enterGame.html";
    public static final String LEAVE_GAME = BASE_URL + "leaveGame.html";
    // 用户中心页面
    public static final String UCENTER_URL = BASE_URL + "ucenter.html";

    /**
     * Set by SCCHttpUtils when the server answers "minor who may play now"; doLogin clears it, and
     * LoginBefore shows the minor notice while it is set.
     */
    public static boolean UN18_FLAG = false;
}
