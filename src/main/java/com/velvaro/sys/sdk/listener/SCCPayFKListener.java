package com.velvaro.sys.sdk.listener;

import com.velvaro.sys.sdk.bean.SCPayFKBean;

/**
 * Result of the order request (SCCPayFKTast).
 */
public interface SCCPayFKListener {
    void onPaySuccess(SCPayFKBean payFKBean);

    void onPayFailure();

    void onPayCancelOrError();
}
