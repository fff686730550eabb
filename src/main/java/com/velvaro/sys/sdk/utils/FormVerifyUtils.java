/*
 * Length and shape checks for the account form, where a null input fails every check; for example,
 * "abc12" fails checkUserName at 5 characters, and "13800000000" passes checkMobile.
 */
package com.velvaro.sys.sdk.utils;

/**
 * 表单校验(只限制长度，字符的合法性由调用方用正则校验)
 */
public class FormVerifyUtils {

    /**
     * 6-15位用户名
     */
    public static boolean checkUserName(String userName) {
        return userName != null && userName.length() >= 6 && userName.length() <= 15;
    }

    /**
     * 6-30位密码
     */
    public static boolean checkPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 30;
    }

    /**
     * 11位手机号，以1开头
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("1[0-9]{10}");
    }
}
