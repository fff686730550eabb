/*
 * Holds SDK-wide settings and shared mutable state in one class: debug and login flags, the
 * current user's session values, contact strings, and the cache key names grouped in the nested
 * Cache class. The non-final fields are plain statics with no synchronization, so a write from any
 * code changes the value that every other reader sees.
 */
package com.velvaro.sys.sdk;

public class SConsts {
    // ////////////////////////////////////////////////////////////////
    // Debug switch
    // ////////////////////////////////////////////////////////////////
    public static final boolean DEBUG = true;
    /**
     * isPhoneReg is a boxed Boolean, unlike the primitive flags around it, so it can be set to
     * null, and unboxing it then throws NullPointerException.
     */
    public static Boolean isPhoneReg = false;
    public static boolean isTapLogin = false;
    /**
     * The value of isPhoneSP is a string that matches its own field name, so it works as a key
     * name rather than as a state flag.
     */
    public static String isPhoneSP="isPhoneSP";
    public static boolean alitoTap = false;
    public static boolean CheckGameVer = false;
    public static String weixin = "";
    public static String qq = "";
    public static String phone = "";
    public static String email = "";
     public static int toAli = 0;
    public static String DO_THIRD_LOGIN = "do_third_login";
    public static boolean IS_THIRD_PART = false;
    public static int  uptoTap = 0;
    public static String TapUrld = "";
    public static String TapurlID = "";
    // ////////////////////////////////////////////////////////////////
    // Global Settings
    // ////////////////////////////////////////////////////////////////
    public static boolean IS_REMEMBER_PASSWORD = true; // Record account or not?
    /**
     * The session values start as empty strings rather than null, so reading them before login
     * gives an empty string.
     */
    public static String CUR_USERNAME = "";
    public static String CUR_TOKEN = "";
    public static String CUR_UID = "";
    /**
     * LoginED and isActiveHideFloat are non-final name strings, so reassigning one changes the
     * name every reader uses.
     */
    public static String LoginED="LOGINED";

    public static String isActiveHideFloat="isActiveHideFloat";

    public static String LOGIN_USERNAME = "";
    public static int LOGIN_USEID = 0;

    public static boolean H5WebViewLoginout = false;
    public static int UNREADMSG = 0;
    public static boolean IsQuickLogining = false;

    // ////////////////////////////////////////////////////////////////
    // Fixed
    // ////////////////////////////////////////////////////////////////
    public static final String LOGINED_DEFAULT_PASSWORD = "SCSDKPWD";

    /**
     * SCC_USER is not final, unlike the password constant above it, so code can reassign it at run
     * time.
     */
    public static String SCC_USER = "scc_user_pws_token";

    // ////////////////////////////////////////////////////////////////
    // Cache keys
    // ////////////////////////////////////////////////////////////////
    public static class Cache {
        /**
         * Every key in Cache is final, so these names cannot change at run time, unlike most
         * fields in the outer class.
         */
        public static final String CONFIG = "configuration";

        public static final String UDID = "udid";

        public static final String SHIELD_LIST = "shield_list";

        /**
         * Recorded username
         */
        public static final String USERNAME_LIST = "username_list";

        /**
         * (String) Single token
         */
        public static final String TOKEN_NAME = "token_%1$s";

        /**
         * (String) token list which corresponding to the user information
         */
        public static final String TOKEN_BY_INDEX = "token_index_%1$s";

        /**
         * (String) password username
         */
        public static final String PSW_NAME = "psw_%1$s";

        /**
         * U_X_Y_YinSiKey holds the same string as the field below, so either name refers to one
         * key.
         */
        public static final String U_X_Y_YinSiKey="KEEPYINSI";

        public static final String U_X_Y_SharedPreferences="KEEPYINSI";
    }

}
