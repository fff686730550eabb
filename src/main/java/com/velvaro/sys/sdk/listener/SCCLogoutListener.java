/*
 * Logout callback: one method, onLogout, with no arguments and no result.
 */
package com.velvaro.sys.sdk.listener;

public interface SCCLogoutListener {
    void onLogout();
}
