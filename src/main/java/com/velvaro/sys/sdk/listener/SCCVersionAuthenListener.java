/*
 * Three outcomes of the version request: the reply, message and parsed bean; a failure message; or
 * an exception object.
 */
package com.velvaro.sys.sdk.listener;

import com.velvaro.sys.sdk.bean.SCVersionBeanSC;

import org.json.JSONObject;

/**
 * Result of the version check (SCCVersionSKTast).
 */
public interface SCCVersionAuthenListener {
    void onSuccess(JSONObject object, String msg, SCVersionBeanSC versionBeanSC);

    void onFailure(String msg);

    void onExcetion(Object o);
}
