package com.velvaro.sys.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvovia.fuses.sdk.ElvoViaCenterSDK;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The example game: it does the aggregation host's part and no more. It hands the plug-in its
 * settings, prints every result the host passes on, and logs in once init reports code 1.
 */
public class GameActivity extends Activity implements ElvoViaVSDK.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> settings = new HashMap<>();
        settings.put("DEBUG_MODES", "true");
        settings.put("ELVOVIA_CENTER_APPID", "10001");
        settings.put("ELVOVIA_Channel", "1001");
        settings.put("ELVOVIA_CENTER_APPKEY", "demo-app-key");
        settings.put("SCC_CENTER_ShowSplash", "false");
        settings.put("elvovia_toutiao", "1");
        settings.put("elvovia_toutiao_appId", "164807");
        settings.put("elvovia_toutiao_channel", "sdk_demo");
        ElvoViaVCParams params = new ElvoViaVCParams(settings);
        ElvoViaVSDK.getInstance().init(this, params);
        ElvoViaVSDK.getInstance().setListener(this);
        ElvoViaCenterSDK.getInstance().initSDK(params);
        ElvoViaVSDK.getInstance().onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ElvoViaVSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ElvoViaVSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ElvoViaVSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ElvoViaVSDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ElvoViaVSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ElvoViaVSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResult(int code, String msg) {
        System.out.println("game: result " + code + " " + msg);
        if (code == 1) {
            ElvoViaCenterSDK.getInstance().login();
        }
    }

    @Override
    public void onLoginResult(String token) {
        System.out.println("game: login token " + token);
    }

    @Override
    public void onLogout() {
        System.out.println("game: logout");
    }

    @Override
    public void onSwitchAccount() {
        System.out.println("game: switch account");
    }

    @Override
    public void onAffirmQuit() {
        System.out.println("game: quit confirmed");
    }

    @Override
    public void onCancelQuit() {
        System.out.println("game: quit cancelled");
    }
}
