// Stand-in for the aggregation host's Toutiao purchase-report order manager (not served by any registry).
package com.elvovia.rh.sdk.n.tt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the orders whose purchase report is still pending (SharedPreferences, one JSON array) and
 * hands each to the listener when they are checked.
 */
public class ElvoViaTTPayManage {
    private static final String TAG = "ElvoViaTTPayManage";
    private static final String PREFS = "elvovia_tt_orders";
    private static final String KEY = "orders";
    private static final ElvoViaTTPayManage INSTANCE = new ElvoViaTTPayManage();

    public interface OnPayResultListener {
        void PayResultBySuc(ElvoViaPayParamsBean elvoViaPayParamsBean);

        void PayResultByFailed(ElvoViaPayParamsBean elvoViaPayParamsBean);

        void PayResultByexception(ElvoViaPayParamsBean elvoViaPayParamsBean);
    }

    private OnPayResultListener listener;

    public static ElvoViaTTPayManage getInstance() {
        return INSTANCE;
    }

    public void setOnPayResultListener(OnPayResultListener listener) {
        this.listener = listener;
    }

    /** Records an order the game is paying for; it stays pending until checked. */
    public void addOrder(Context context, ElvoViaPayParamsBean order) {
        JSONArray list = read(context);
        try {
            list.put(new JSONObject().put("orderID", order.getOrderID()).put("extension", order.getExtension())
                    .put("price", order.getPrice()).put("productName", order.getProductName())
                    .put("productDesc", order.getProductDesc()).put("serverId", order.getServerId())
                    .put("serverName", order.getServerName()).put("roleId", order.getRoleId())
                    .put("roleName", order.getRoleName()));
        } catch (JSONException e) {
            Log.e(TAG, "order not kept: " + e);
            return;
        }
        prefs(context).edit().putString(KEY, list.toString()).apply();
    }

    public List<ElvoViaPayParamsBean> getOrderList(Context context) {
        JSONArray list = read(context);
        List<ElvoViaPayParamsBean> orders = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o == null) continue;
            ElvoViaPayParamsBean b = new ElvoViaPayParamsBean();
            b.setOrderID(o.isNull("orderID") ? null : o.optString("orderID"));
            b.setExtension(o.isNull("extension") ? null : o.optString("extension"));
            b.setPrice(o.optString("price", null));
            b.setProductName(o.optString("productName", null));
            b.setProductDesc(o.optString("productDesc", null));
            b.setServerId(o.optString("serverId", null));
            b.setServerName(o.optString("serverName", null));
            b.setRoleId(o.optString("roleId", null));
            b.setRoleName(o.optString("roleName", null));
            orders.add(b);
        }
        return orders;
    }

    /**
     * Hands every pending order to the listener as paid, for its report check, and empties the
     * list. Without a listener the orders stay pending.
     */
    public void goCheckOrder(Context context) {
        if (listener == null) {
            Log.i(TAG, "no listener, orders stay pending");
            return;
        }
        List<ElvoViaPayParamsBean> orders = getOrderList(context);
        prefs(context).edit().remove(KEY).apply();
        for (ElvoViaPayParamsBean order : orders) {
            Log.i(TAG, "check order " + order.getOrderID());
            try {
                listener.PayResultBySuc(order);
            } catch (RuntimeException e) {
                Log.e(TAG, "order check failed: " + e);
                listener.PayResultByexception(order);
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONArray read(Context context) {
        try {
            return new JSONArray(prefs(context).getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
