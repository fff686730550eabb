package com.velvaro.sys.sdk.listener;

import com.velvaro.sys.sdk.bean.SCUserBean;

/**
 * Login result for the game. The defaults do nothing.
 */
public class SCCLoginListener {

    public SCCLoginListener() {
    }

    public void onSuccess(SCUserBean userBean) {
    }

    public void onCancel() {
    }

    public void onFailure() {
    }
}
