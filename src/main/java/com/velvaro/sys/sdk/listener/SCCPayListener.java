package com.velvaro.sys.sdk.listener;

import com.velvaro.sys.sdk.bean.SCPayFKBean;

/**
 * Payment result for the game.
 */
public interface SCCPayListener {
    void onPaysSuccess(SCPayFKBean fkBean);

    void onPaysCancelOrError();

    void onPaysFailure();
}
