/*
 * Lazily creates one shared holder that turns on TapTap login only when the app's metadata
 * supplies a client id, then loads the login class by name through reflection. init must run
 * before login or logout, because until it sets tapPlugin both calls do nothing. The static
 * isOpenTap flag records whether a client id was found, whether or not loading the class
 * succeeded.
 */
package com.velvaro.sys.sdk.tap;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.elvovia.rh.sdk.u.LogUtils;

import java.lang.reflect.Constructor;

/**
 * taptap注册登录功能
 */
public class ElvoViaVTap {
    private IElvoViaElvoViaCHTap tapPlugin;
    public static boolean isOpenTap = false;
    public static boolean TapLoginOk = false;
    private static ElvoViaVTap instance;
    /**
     * Double-checked locking: the outer null check skips the lock once an instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static ElvoViaVTap getInstance() {
        if (instance == null) {
            synchronized(ElvoViaVTap.class) {
                if (instance == null) {
                    instance = new ElvoViaVTap();
                }
            }
        }
        return instance;
    }

    public void init(){
       String clientId =  SCC_GameCofigUtil.getMetaData("SCCTap_ClientId",ElvoViaCenterSDK.getActivity());
       if (TextUtils.isEmpty(clientId)){
           isOpenTap = false;
       }else {
           isOpenTap = true;
           // If the class is absent or its constructor fails, tapPlugin stays null and login and
           // logout silently do nothing, yet isOpenTap remains true.
           tapPlugin = (IElvoViaElvoViaCHTap) initPlugin("com.velvaro.sys.sdk.tap.TapFunction");
           if(tapPlugin == null){
               Log.e("scc","没有Tap login 功能, TapPlugin 为 null");
           }
           Log.e("scc","----------TapPlugin---------"+tapPlugin);
       }
    }

    /**
     * Returns null when the class cannot be found, when it has no constructor taking a single
     * Activity, or when that constructor throws; otherwise it builds the instance with the SDK's
     * current activity.
     */
    public Object initPlugin(String pluginName) {
        Class<?> pluginClass = null;
        try {
            LogUtils.getInstance().setTestString(4, "pluginName-------------------->>>>>>>> " + pluginName);
            pluginClass = Class.forName(pluginName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.getInstance().setTestString(4, "Tools-------------------->>>>>>>>" + e.getMessage());
        }

        if (pluginClass == null) {
            return null;
        }
        Object retObj = null;
        try {
            Constructor<?> constructor = pluginClass.getDeclaredConstructor(Activity.class);
            retObj = constructor.newInstance(ElvoViaCenterSDK.getActivity());
        } catch (Exception ex) {
            Log.e("scc","e : " + ex.getMessage());
            ex.printStackTrace();
        }
        return retObj;
    }

    public void login(){
        if(tapPlugin!=null) {
            // The plugin's login is posted to the activity's main thread rather than run on the
            // caller's thread.
            ElvoViaCenterSDK.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("scc","进入Tap login");
                    tapPlugin.login();
                }
            });
        }
    }
    public void logout(){
        if(tapPlugin!=null) {
           tapPlugin.logout();
        }
    }

}
