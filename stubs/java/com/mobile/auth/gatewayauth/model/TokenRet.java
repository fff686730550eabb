// Stand-in for the carrier one-tap login SDK's token result (a sign-in service: plain stand-in).
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/** {"code":..,"msg":..,"token":..} */
public class TokenRet {
    private String code;
    private String token;

    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        TokenRet r = new TokenRet();
        r.code = o.optString("code");
        r.token = o.optString("token");
        return r;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
