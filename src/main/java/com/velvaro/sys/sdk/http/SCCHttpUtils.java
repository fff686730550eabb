package com.velvaro.sys.sdk.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a form to the SDK server on a background thread and reports through an SCCHttpListener on
 * the main thread. The reply is {"code":N,"msg":"...","data":{...}}: code 1 is success, code 2 is
 * success for a minor who may play now, code 3 is a minor outside the allowed hours, any other
 * code is a failure.
 */
public class SCCHttpUtils {
    private static final String TAG = "SCCHttp";

    private static final int CODE_SUCCESS = 1;
    private static final int CODE_UN18_ENTER = 2;
    private static final int CODE_UN18_UNENTER = 3;

    /**
     * params may be null. The caller's map is copied, and gameId, channelId, uid, token and udid are
     * added where the caller has not put them.
     */
    public static void post(String url, Map<String, String> params, SCCHttpListener listener) {
        final SCCHttpTask task = new SCCHttpTask(url, params, listener);
        // onStart runs in onPreExecute, on the thread that calls execute, so that has to be the
        // main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.execute();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    task.execute();
                }
            });
        }
    }

    private static class SCCHttpTask extends AsyncTask<Void, Void, String> {
        private String url;
        private Map<String, String> params;
        private SCCHttpListener listener;
        private String errorMsg = "网络异常，请稍后再试";

        SCCHttpTask(String url, Map<String, String> params, SCCHttpListener listener) {
            this.url = url;
            this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.onStart();
            }
            Context context = ElvoViaCenterSDK.getContext();
            if (context != null) {
                putIfAbsent("gameId", SCC_GameCofigUtil.get_ELVOVIA_APPID(context));
                putIfAbsent("channelId", SCC_GameCofigUtil.get_ELVOVIA_Channel(context));
                putIfAbsent("udid", ElvoViaCenterSDK.getUDID());
            }
            putIfAbsent("uid", SConsts.CUR_UID);
            putIfAbsent("token", SConsts.CUR_TOKEN);
        }

        private void putIfAbsent(String key, String value) {
            if (!params.containsKey(key)) {
                params.put(key, value);
            }
        }

        /**
         * Returns the reply text, or null after an I/O error, a non-ok status or an empty body,
         * with errorMsg telling which.
         */
        @Override
        protected String doInBackground(Void... arg0) {
            Log.d(TAG, "url : " + url + " - " + params.keySet());
            try {
                SCCHttpRequest req = SCCHttpRequest.post(url).readTimeout(30 * 1000).connectTimeout(30 * 1000).form(params);
                if (req.ok()) {
                    String response = req.body();
                    if (!TextUtils.isEmpty(response)) {
                        return response;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e.getMessage());
                if (!TextUtils.isEmpty(e.getMessage())) {
                    errorMsg = e.getMessage();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (listener == null) {
                return;
            }
            JSONObject obj = null;
            int code = 0;
            String msg = "";
            if (result != null) {
                try {
                    obj = new JSONObject(result);
                    code = obj.getInt("code");
                    msg = obj.optString("msg", "");
                } catch (JSONException e) {
                    obj = null;
                    errorMsg = "数据解析异常";
                    Log.e(TAG, "JSONException : " + e.getMessage());
                }
            }
            // Code and message only: answers can carry a token or a password.
            Log.d(TAG, "HttpTask_url= " + url + " code= " + code + " msg= " + msg);
            // A callback's JSONException is only logged, so onFinish still runs after that outcome.
            try {
                if (obj == null) {
                    listener.onExcetion(errorMsg);
                } else if (code == CODE_SUCCESS) {
                    listener.onSuccess(obj, msg);
                } else if (code == CODE_UN18_ENTER) {
                    SCCApi.UN18_FLAG = true;
                    listener.onSuccess(obj, msg);
                } else if (code == CODE_UN18_UNENTER) {
                    listener.onSuccessButUn18UnEnter(msg);
                } else {
                    // A blank msg is replaced, so failure callbacks always receive text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = "网络异常，请稍后再试";
                    }
                    listener.onFailure(String.valueOf(code), msg);
                }
            } catch (JSONException e) {
                Log.e(TAG, "listener error : " + url, e);
            }
            listener.onFinish();
        }
    }
}
