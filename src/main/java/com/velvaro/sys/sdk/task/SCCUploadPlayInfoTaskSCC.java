package com.velvaro.sys.sdk.task;

import com.velvaro.sys.sdk.bean.SCRoleInfo;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCUploadPlayInfoListener;
import com.velvaro.sys.sdk.utils.SCCLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the role data to SCCApi.UPLOAD_ROLE. The listener gets onSuccess with the reply's "data"
 * text, or onFailure with the server's message or the error.
 */
public class SCCUploadPlayInfoTaskSCC implements SCCBaseTask {
    private SCRoleInfo roleInfo;
    private SCCUploadPlayInfoListener mListener;

    public SCCUploadPlayInfoTaskSCC(SCRoleInfo role, SCCUploadPlayInfoListener listener) {
        this.roleInfo = role;
        this.mListener = listener;
    }

    @Override
    public void start() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roleName", roleInfo.getRoleName());
        params.put("roleLevel", String.valueOf(roleInfo.getRoleLevel()));
        params.put("serverID", roleInfo.getServerID());
        params.put("moneyNum", roleInfo.getMoneyNum());
        SCCHttpUtils.post(SCCApi.UPLOAD_ROLE, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject response, String msg) throws JSONException {
                super.onSuccess(response, msg);
                SCCLogger.i("角色数据上报成功");
                mListener.onSuccess(response.optString("data", msg));
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mListener.onFailure(msg);
            }

            @Override
            public void onExcetion(String msg) {
                super.onExcetion(msg);
                mListener.onFailure(msg);
            }

            @Override
            public void onSuccessButUn18UnEnter(String msg) throws JSONException {
                // The data was accepted; the minors' play-time check handles the rest.
                super.onSuccessButUn18UnEnter(msg);
                mListener.onSuccess(msg);
            }
        });
    }

    /**
     * Nothing to release, since the request has no handle to cancel.
     */
    @Override
    public void end() {
    }
}
