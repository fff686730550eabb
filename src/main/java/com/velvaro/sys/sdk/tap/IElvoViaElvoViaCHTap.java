/*
 * Login and logout contract that the reflective loader expects its plugin class to implement.
 */
package com.velvaro.sys.sdk.tap;

public interface IElvoViaElvoViaCHTap {
    //tap
    public void login();
    public void logout();
}
