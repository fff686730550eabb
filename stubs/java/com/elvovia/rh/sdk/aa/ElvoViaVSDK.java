// Stand-in for the aggregation host's SDK object that loads the channel plug-in (not served by any registry).
package com.elvovia.rh.sdk.aa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.f.ElvoViaActivityCallbackAdapter;
import com.elvovia.rh.sdk.i.IElvoViaPayStateByGone;
import com.elvovia.rh.sdk.n.tt.ElvoViaTTPayManage;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;

/**
 * Holds the game's Activity and parameters, forwards the Activity's lifecycle to the plug-in's
 * callback, and hands every result of the plug-in to the game's {@link Listener}.
 */
public class ElvoViaVSDK {
    private static final String TAG = "ElvoViaVSDK";
    /** The channel plug-in the host drives, loaded by name as a host does. */
    private static final String PLUGIN = "com.elvovia.fuses.sdk.ElvoViaCenterSDK";
    private static final ElvoViaVSDK INSTANCE = new ElvoViaVSDK();

    /** What the game hears from the host. */
    public interface Listener {
        void onResult(int code, String msg);
        void onLoginResult(String token);
        void onLogout();
        void onSwitchAccount();
        void onAffirmQuit();
        void onCancelQuit();
    }

    private Activity activity;
    private Application application;
    private ElvoViaVCParams params;
    private Listener listener;
    private ElvoViaActivityCallbackAdapter activityCallback;
    private IElvoViaPayStateByGone payState;
    private ElvoViaPayParamsBean payingOrder;

    public static ElvoViaVSDK getInstance() {
        return INSTANCE;
    }

    /** The game hands over its Activity and the channel parameters before it calls the plug-in. */
    public void init(Activity activity, ElvoViaVCParams params) {
        this.activity = activity;
        this.application = activity.getApplication();
        this.params = params;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public int getAppID() {
        return params == null ? 0 : params.getInt("ELVOVIA_CENTER_APPID");
    }

    public int getCurrChannel() {
        return params == null ? 0 : params.getInt("ELVOVIA_Channel");
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void setActivityCallback(ElvoViaActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void setGoPay(IElvoViaPayStateByGone payState) {
        this.payState = payState;
    }

    /**
     * The game's purchase: the order is kept as pending (for the purchase report check) and handed
     * to the plug-in's pay; its result 10/11 then also goes to the pay-state callback.
     */
    public void pay(ElvoViaPayParamsBean order) {
        payingOrder = order;
        ElvoViaTTPayManage.getInstance().addOrder(activity, order);
        try {
            Object plugin = Class.forName(PLUGIN).getMethod("getInstance").invoke(null);
            plugin.getClass().getMethod("pay", ElvoViaPayParamsBean.class).invoke(plugin, order);
        } catch (Exception e) {
            Log.e(TAG, "plug-in pay failed", e);
            payingOrder = null;
            if (payState != null) {
                payState.getPayResultByErrCatch(e);
            }
            onResult(11, "pay error: " + e);
        }
    }

    // ---- the game's Activity lifecycle, forwarded to the plug-in's callback ----

    public void onCreate() {
        if (activityCallback != null) activityCallback.onCreate();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return activityCallback != null && activityCallback.onKeyDown(keyCode, event);
    }

    // ---- results from the plug-in, handed to the game ----

    public void onResult(int code, String msg) {
        Log.i(TAG, "onResult " + code + " " + msg);
        if ((code == 10 || code == 11) && payingOrder != null && payState != null) {
            if (code == 10) {
                payState.getPayResultBySuc(payingOrder);
            } else {
                payState.getPayResultByFailed(msg);
            }
            payingOrder = null;
        }
        if (listener != null) listener.onResult(code, msg);
    }

    public void onLoginResult(String token) {
        Log.i(TAG, "onLoginResult " + token);
        if (listener != null) listener.onLoginResult(token);
    }

    public void onLogout() {
        Log.i(TAG, "onLogout");
        if (listener != null) listener.onLogout();
    }

    public void onSwitchAccount() {
        Log.i(TAG, "onSwitchAccount");
        if (listener != null) listener.onSwitchAccount();
    }

    public void onAffirmQuit() {
        Log.i(TAG, "onAffirmQuit");
        if (listener != null) listener.onAffirmQuit();
    }

    public void onCancelQuit() {
        Log.i(TAG, "onCancelQuit");
        if (listener != null) listener.onCancelQuit();
    }
}
