package com.velvaro.sys.sdk.viewlibs;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server when the logged-in player enters and leaves the game (minors' play time).
 */
public class SCCDataUpdateUtils {

    /**
     * The player of the last enter. Logout clears SConsts before hiding the float, so the leave
     * is reported for this player.
     */
    private static String sEnterUid = "";
    private static String sEnterToken = "";

    public static void updateGoEnterGame() {
        if (SConsts.CUR_TOKEN.isEmpty()) {
            return;
        }
        sEnterUid = SConsts.CUR_UID;
        sEnterToken = SConsts.CUR_TOKEN;
        report(SCCApi.ENTER_GAME, null, "进入游戏上报");
    }

    public static void updateGoEND() {
        if (sEnterToken.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", sEnterUid);
        map.put("token", sEnterToken);
        sEnterUid = "";
        sEnterToken = "";
        report(SCCApi.LEAVE_GAME, map, "离开游戏上报");
    }

    private static void report(String url, Map<String, String> params, final String what) {
        SCCHttpUtils.post(url, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject object, String msg) {
                SCCLogger.i(what + "成功");
            }

            @Override
            public void onFailure(String msg, String reason) {
                SCCLogger.i(what + "失败 " + msg + " " + reason);
            }
        });
    }
}
