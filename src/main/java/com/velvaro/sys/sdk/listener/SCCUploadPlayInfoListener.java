package com.velvaro.sys.sdk.listener;

/**
 * Result of uploadPlayInfo. The defaults do nothing.
 */
public class SCCUploadPlayInfoListener {

    public SCCUploadPlayInfoListener() {
    }

    public void onSuccess(String userData) {
    }

    public void onFailure(String errMsg) {
    }
}
