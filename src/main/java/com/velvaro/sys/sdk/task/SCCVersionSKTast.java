/*
 * Sends the running game version and the SDK build's versionName to SCCApi.SDK_VERSION, then turns
 * the reply into an SCVersionBeanSC for the listener. SCCHttpUtils.post reports the outcome
 * through an SCCHttpListener with three overrides, one for each of the listener's methods: a
 * success reply, a server failure, and an exception, whose message string goes on as the Object
 * argument. Each override calls super first.
 */
package com.velvaro.sys.sdk.task;

import com.velvaro.sys.sdk.BuildConfig;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.bean.SCVersionBeanSC;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCVersionAuthenListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks SCCApi.SDK_VERSION whether a newer game version exists. The reply's data carries isUpdate
 * (0/1) and gameVersion.
 */
public class SCCVersionSKTast {
    private SCCVersionAuthenListener mListener;

    public SCCVersionSKTast(SCCVersionAuthenListener listener) {
        this.mListener = listener;
    }

    public void requestVersion() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameVersion", ElvoViaCenterSDK.getAppVersion());
        params.put("sdkVersion", BuildConfig.versionName);
        SCCHttpUtils.post(SCCApi.SDK_VERSION, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject response, String msg) throws JSONException {
                super.onSuccess(response, msg);
                JSONObject data = response.optJSONObject("data");
                // A success reply without a data object goes to onFailure instead, so onSuccess is
                // only reached with a bean built from real data.
                if (data == null) {
                    mListener.onFailure("服务器异常");
                    return;
                }
                // Missing fields default to isUpdate 0 and an empty gameVersion; for example, data
                // {"isUpdate":1} gives a bean of (1, "").
                SCVersionBeanSC versionBean = new SCVersionBeanSC(data.optInt("isUpdate", 0), data.optString("gameVersion", ""));
                mListener.onSuccess(response, msg, versionBean);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mListener.onFailure(msg);
            }

            @Override
            public void onExcetion(String msg) {
                super.onExcetion(msg);
                mListener.onExcetion(msg);
            }
        });
    }
}
