/*
 * Asks the server whether a minor may keep playing at this time and reports the answer to the
 * SCCUn18AgeAstrictListener given at construction. start() posts the stored parameters to
 * SCCApi.UN18CheckTime through SCCHttpUtils, and the result arrives in one of four SCCHttpListener
 * callbacks. A success tells the listener it may continue. A failure, or a success that still
 * refuses entry, first shows a dialog with the server message and passes that message to the
 * listener's onFailure when the user taps the button. Transport exceptions are only logged.
 */
package com.velvaro.sys.sdk.task;

import android.content.Context;
import android.content.DialogInterface;

import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCUn18AgeAstrictListener;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.viewlibs.SCCUn18AgeShowAlterDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SCCUn18CheckSNTast implements SCCBaseTask {
    private Context mContext;
    /**
     * Never null after construction: a null argument is replaced by an empty map, so the post
     * always receives a map.
     */
    private Map<String, String> params;
    /**
     * Called in every response path except onExcetion, each time without a null check.
     */
    private SCCUn18AgeAstrictListener mUn18Listener = null;

    public SCCUn18CheckSNTast(Context pcontext, Map<String, String> params, SCCUn18AgeAstrictListener pUn18Listener) {
        this.mContext = pcontext;
        if (params != null) {
            this.params = params;
        } else {
            this.params = new HashMap();
        }
        this.mUn18Listener = pUn18Listener;
    }

    /**
     * Each override below calls the super handler first and then adds its own logging, dialog or
     * listener call.
     */
    public void requestCheckByUn18() {
        SCCLogger.i("- check -");
        SCCHttpUtils.post(SCCApi.UN18CheckTime, this.params, new SCCHttpListener() {
            @Override
            public void onExcetion(String text) {
                // Only logs, with no dialog and no listener call, so the caller receives no
                // outcome on this path.
                super.onExcetion(text);
                SCCLogger.i("- onExcetion -");
                SCCLogger.i("un18 onExcetion -> " + text);
                SCCLogger.i("- -");
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                SCCLogger.i("- onFailure -");
                SCCLogger.i("onFailure -> " + code);
                SCCLogger.i("onFailure -> " + msg);
                SCCLogger.i("- -");
                // The dialog shows msg, not code. The listener's onFailure runs only
                // after the user taps the dialog button.
                SCCLogger.i("未满18周岁，在特殊时间段，超过时间，强制退出");
                SCCUn18AgeShowAlterDialog.show(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SCCUn18CheckSNTast.this.mUn18Listener.onFailure(msg);
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, String msg) throws JSONException {
                super.onSuccess(result, msg);
                SCCLogger.i("- onSuccess -");
                SCCLogger.i("onSuccess -> " + result);
                SCCLogger.i("onSuccess -> " + msg);
                SCCLogger.i("- -");
                // getInt throws when "code" is missing or not an integer; the catch below then
                // swallows it, so the listener's onSuccess is not called.
                try {
                    int code = result.getInt("code");
                    JSONObject data = result.optJSONObject("data");
                    SCCLogger.i("未满18周岁，在特殊时间段");
                    SCCUn18CheckSNTast.this.mUn18Listener.onSuccess("可以继续玩");
                } catch (JSONException e) {
                    e.printStackTrace();
                    SCCLogger.e("JSONException-" + e.getStackTrace());
                }
            }

            @Override
            public void onSuccessButUn18UnEnter(final String msg) throws JSONException {
                super.onSuccessButUn18UnEnter(msg);
                SCCUn18AgeShowAlterDialog.show(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SCCUn18CheckSNTast.this.mUn18Listener.onFailure(msg);
                    }
                });
            }
        });
    }

    @Override
    public void start() {
        requestCheckByUn18();
    }

    @Override
    public void end() {
    }
}
