package com.velvaro.sys.sdk.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks of one SCCHttpUtils request, all on the main thread: onStart, then one of onSuccess,
 * onFailure, onExcetion or onSuccessButUn18UnEnter, then onFinish. Subclasses override what they
 * need; the defaults do nothing.
 */
public class SCCHttpListener {

    public SCCHttpListener() {
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    /**
     * code 1, or code 2 (a minor who may play now, SCCApi.UN18_FLAG is set first).
     */
    public void onSuccess(JSONObject response, String msg) throws JSONException {
    }

    /**
     * Any other reply code; msg is the server's text.
     */
    public void onFailure(String code, String msg) {
    }

    /**
     * Network error, non-ok status or a reply that is not JSON.
     */
    public void onExcetion(String msg) {
    }

    /**
     * code 3: the request went through, but the account is a minor outside the allowed hours.
     */
    public void onSuccessButUn18UnEnter(String msg) throws JSONException {
    }

    public void onSuccessButUn18Enter(String msg) throws JSONException {
    }
}
