/*
 * Sends a payment order request made of the given parameters plus the current session token, and
 * passes the outcome to a payment listener. Server failures go to onPayFailure, exceptions go to
 * onPayCancelOrError, and a success builds a bean from the order id, pay URL, bind URL, ID status
 * and flag found in data.
 */
package com.velvaro.sys.sdk.task;

import android.content.Context;
import android.util.Log;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.bean.SCPayFKBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCPayFKListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SCCPayFKTast implements SCCBaseTask {
	private Map<String, String> paramsMap;
	private Context mContext;
	private SCCPayFKListener SCCPayFKListener;
	
	public SCCPayFKTast() {}
	
	public SCCPayFKTast(Context c, Map<String, String> params, SCCPayFKListener listener) {
		mContext = c;
		// A null params map is replaced with an empty one, so start can always add the token.
		if(params != null) {
			paramsMap = params;
		} else {
			paramsMap = new HashMap<String, String>();
		}
		SCCPayFKListener = listener;
	}
	
	@Override
	public void start() {
		// Overwrites any token already in the map, and when the caller supplied the map, this
		// writes into that same object.
		paramsMap.put("token", SConsts.CUR_TOKEN);
		// 请求服务器
		SCCHttpUtils.post(SCCApi.PAY_ORDER, paramsMap, new SCCHttpListener() {
			
			@Override
			public void onFailure(String errorCode, String message) {
				super.onFailure(errorCode, message);
				SCCPayFKListener.onPayFailure();
			}
			
			@Override
			public void onExcetion(String message) {
				super.onExcetion(message);
				SCCPayFKListener.onPayCancelOrError();
			}
			
			@Override
			public void onSuccess(JSONObject response, String message) throws JSONException {
				super.onSuccess(response, message);

				JSONObject data = response.optJSONObject("data");
				Log.e("jxpsc", "pay url ："+data.optString("url",""));
				String bindUrl = data.optString("bindUrl");

				// Missing fields fall back to the org.json defaults: an empty string, 0 or false.
				int idStatus = data.optInt("IDStatus");
				SCPayFKBean payFkBean = new SCPayFKBean(data.optString("orderID"),data.optString("url"),bindUrl,idStatus,data.optBoolean("flag"));
				SCCPayFKListener.onPaySuccess(payFkBean);
			}
		});
	}

	@Override
	public void end() {
	}

}
