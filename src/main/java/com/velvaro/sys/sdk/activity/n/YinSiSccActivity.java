/*
 * Shows a privacy-consent dialog before handing control to the game's main activity. onCreate
 * first sends a customer-service request that stores contact details in SConsts. It then reads the
 * "isfirstYS" flag from the "scc_yinsi_info" preferences: once it has been cleared, the game
 * activity starts at once; otherwise the policy-switch endpoint decides between showing the panel
 * (success) and launching the game (failure). Inside the panel, the first page holds the linked
 * consent text; "disagree" swaps to a second page offering exit or a return to the first. Agreeing
 * clears the flag and launches the game, so later starts skip the dialog.
 */
package com.velvaro.sys.sdk.activity.n;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.activity.SCCWebViewActivity;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpRequest;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.StringUtils;
import com.velvaro.sys.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YinSiSccActivity extends Activity implements View.OnClickListener {


    /**
     * Outer panel. Every sizing runnable replaces its LayoutParams, while the two child pages
     * s_yinsi_one and s_yinsi_twe are only toggled between VISIBLE and GONE inside it.
     */
    private LinearLayout s_yinsi_LL;
    private LinearLayout s_yinsi_one;//第一个布局
    private LinearLayout s_yinsi_twe;//第二个布局
    private TextView s_yinsi_noagree_tv;//协议text

    private TextView s_yinsi_noagree;
    private TextView s_yinsi_agree;
    private TextView s_yinsi_out;
    private TextView s_yinsi_look;

    private ImageView s_yinsi_slices;

    /**
     * Assigned near the end of onCreate. Clicks are delivered only after onCreate returns, so the
     * agree branch in onClick can rely on it.
     */
    SharedPreferences sp = null;

    /**
     * Builds one SpannableStringBuilder holding the consent text, makes the two bracketed titles
     * clickable and blue, and installs it in txtContent; each link opens SCCWebViewActivity on its
     * protocol URL.
     */
    public void initText(final Context context, TextView txtContent) {
        // Both URLs end with the channel from SCC_GameCofigUtil, so each channel is sent to its
        // own privacy and user-agreement pages.
        final String SCCSWLoginXieByYinSi = "https://sdk.sdkvendor.example//api/protocol_as_yinsi/" + SCC_GameCofigUtil.get_ELVOVIA_Channel(context) + ".do";
        final String SCCSWLoginXieByService = "https://sdk.sdkvendor.example//api/protocol_as_user/" + SCC_GameCofigUtil.get_ELVOVIA_Channel(context) + ".do";
        //给TextView设置文字
        String consentText = "欢迎来到" + UtilTools.getAppName(this) + "。我们非常重视您的个人信息和隐私保护，在您使用本产品服务之前，请您务必审阅《隐私政策》和《用户协议》，并充分理解协议条款内容。我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(consentText);
        //链接位置随应用名长度变化
        int privacyStart = consentText.indexOf("《隐私政策》");
        // The span covers the whole six-character title, brackets included;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from joining the link.
        int privacyEnd = privacyStart + "《隐私政策》".length();
        int serviceStart = consentText.indexOf("《用户协议》");
        int serviceEnd = serviceStart + "《用户协议》".length();
        // The anonymous span captures the final context and URL, and starts the web view with the
        // URL in the "urls" extra.
        ClickableSpan privacyLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, SCCWebViewActivity.class);
                intent.putExtra("urls", SCCSWLoginXieByYinSi);
                context.startActivity(intent);
            }
        };
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.parseColor("#4993BF"));
        builder.setSpan(privacyLink, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyColor, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan's
        // onClick.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.setText(builder);


        // Same pattern as privacyLink, but for the user-agreement title and URL.
        ClickableSpan serviceLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, SCCWebViewActivity.class);
                intent.putExtra("urls", SCCSWLoginXieByService);
                context.startActivity(intent);
            }
        };
        ForegroundColorSpan serviceColor = new ForegroundColorSpan(Color.parseColor("#4993BF"));
        builder.setSpan(serviceLink, serviceStart, serviceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(serviceColor, serviceStart, serviceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText keeps its own copy of the spans, so the second link only appears because setText
        // is called again after serviceLink is added.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.setText(builder);


    }

    /**
     * Sent to SlicesSccActivity as the extras "sweixin", "sqq", "sphone" and "semail" when the
     * s_yinsi_slices image is tapped.
     */
    private String sweixin;
    private String sqq;
    private String sphone;
    private String semail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display awake while the consent screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The layout and every view id below are looked up by resource name through ResourceUtils
        // rather than through R constants.
        setContentView(ResourceUtils.getLayoutId(this, "s_yinsi_activity"));

        //请求客服
        YSHttpTaskKF customerServiceTask = new YSHttpTaskKF("https://api.sdkvendor.example/sdk/customer.do", null, new SCCHttpListener() {

            @Override
            public void onFailure(String data, String msg) {
            }

            @Override
            public void onSuccess(JSONObject jsonObject, final String msg) throws JSONException {
                SCCLogger.i("----客服中心---JSONObject--------->" + jsonObject.toString());
                // getJSONObject throws if "data" is missing or not an object;
                // YSHttpTaskKF.onPostExecute catches that, shows a "YISI-2" toast and then calls
                // onFinish.
                JSONObject dataObj = jsonObject.getJSONObject("data");
                String weixin = dataObj.optString("weixin", "");
                String qq = dataObj.optString("qq", "");
                String tel = dataObj.optString("tel", "");
                String email = dataObj.optString("email", "");

                // Missing keys become empty strings through optString, so these static fields are
                // never set to null from here.
                SConsts.weixin = weixin;
                SConsts.qq = qq;
                SConsts.phone = tel;
                SConsts.email = email;
            }
        });
        customerServiceTask.execute();

        s_yinsi_LL = (LinearLayout) this.findViewById(ResourceUtils.getId(this, "s_yinsi_LL"));
        // The panel is hidden until the privacy switch succeeds.
        s_yinsi_LL.setVisibility(View.GONE);

        // Sizing runs after the first layout pass.
        s_yinsi_LL.post(new Runnable() {
            @Override
            public void run() {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // The division is done in ints first. For a 1920x1080 screen: 1920 / 6 = 320,
                    // times 3 = 960 wide, and 1080 * 0.75 = 810 high.
                    int width = getResources().getDisplayMetrics().widthPixels / 6 * 3;
                    int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.75);
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    s_yinsi_LL.setLayoutParams(layoutParams);
                } else {
                    // 1080 / 3 = 360 (integer division), times 2.5 = 900 wide; 1920 / 3 = 640,
                    // times 1.1 = 704 high. A width of 1081 still yields 900.
                    int width = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
                    int height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 1.1);
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    s_yinsi_LL.setLayoutParams(layoutParams);
                }
            }
        });


        s_yinsi_one = (LinearLayout) this.findViewById(ResourceUtils.getId(this, "s_yinsi_one"));
        // The panel always opens on the first page, with the second page hidden until "disagree"
        // is tapped.
        s_yinsi_one.setVisibility(View.VISIBLE);


        s_yinsi_twe = (LinearLayout) this.findViewById(ResourceUtils.getId(this, "s_yinsi_twe"));
        s_yinsi_twe.setVisibility(View.GONE);

        s_yinsi_noagree_tv = (TextView) this.findViewById(ResourceUtils.getId(this, "s_yinsi_noagree_tv"));

        s_yinsi_noagree = (TextView) this.findViewById(ResourceUtils.getId(this, "s_yinsi_noagree"));
        s_yinsi_noagree.setOnClickListener(this);

        s_yinsi_agree = (TextView) this.findViewById(ResourceUtils.getId(this, "s_yinsi_agree"));
        s_yinsi_agree.setOnClickListener(this);

        s_yinsi_slices = (ImageView) this.findViewById(ResourceUtils.getId(this, "s_yinsi_slices"));
        s_yinsi_slices.setOnClickListener(this);

        s_yinsi_out = (TextView) this.findViewById(ResourceUtils.getId(this, "s_yinsi_out"));
        s_yinsi_out.setOnClickListener(this);

        s_yinsi_look = (TextView) this.findViewById(ResourceUtils.getId(this, "s_yinsi_look"));
        s_yinsi_look.setOnClickListener(this);

        // Called after s_yinsi_noagree_tv is found, since initText writes straight into it.
        initText(this, s_yinsi_noagree_tv);


        sp = getSharedPreferences("scc_yinsi_info", MODE_PRIVATE);
        // Defaults to true when the key has never been written, so a fresh install always goes to
        // the policy request.
        Boolean isfirstYS = sp.getBoolean("isfirstYS", true);//获取值,第一次为true,
        if (!isfirstYS) {//不为true
            //启动游戏入口 界面
            String mainActivityName = SCC_GameCofigUtil.getElvoviaGameActvity(YinSiSccActivity.this);
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), mainActivityName);
            startActivity(intent);
            finish();
        } else {
            //请求隐私开关接口
            YSHttpTask policyTask = new YSHttpTask("http://sdk.sdkvendor.example/api/isOpenPolicy.html", null, new SCCHttpListener() {
                @Override
                public void onFailure(String data, String msg) {
                    String mainActivityName = SCC_GameCofigUtil.getElvoviaGameActvity(YinSiSccActivity.this);
                    Intent intent = new Intent();
                    intent.setClassName(getPackageName(), mainActivityName);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onSuccess(JSONObject jsonObject, final String msg) throws JSONException {
                    // The panel becomes visible only here, after the server reports "data" equal
                    // to "0".
                    s_yinsi_LL.setVisibility(View.VISIBLE);

                }
            });
            policyTask.execute();
        }


    }

    /**
     * Left empty so the back key cannot close the dialog; the only ways out are the agree, exit
     * and slices buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with an id looked up again by name through
        // ResourceUtils.
        if (v.getId() == ResourceUtils.getId(this, "s_yinsi_noagree")) {
            s_yinsi_one.setVisibility(View.GONE);
            s_yinsi_twe.setVisibility(View.VISIBLE);

            // The second page uses a shorter panel. At 1920x1080 landscape that is 960 x (1080 *
            // 0.6 = 648); in portrait 1080x1920 it is 900 x (1920 / 3 = 640).
            s_yinsi_twe.post(new Runnable() {
                @Override
                public void run() {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        int width = getResources().getDisplayMetrics().widthPixels / 6 * 3;
                        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        s_yinsi_LL.setLayoutParams(layoutParams);
                    } else {
                        int width = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
                        int height = getResources().getDisplayMetrics().heightPixels / 3;
                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        s_yinsi_LL.setLayoutParams(layoutParams);
                    }
                }
            });
        } else if (v.getId() == ResourceUtils.getId(this, "s_yinsi_agree")) {
            // commit() writes synchronously, so the cleared flag is saved before the game starts,
            // and the next onCreate takes the early-launch branch.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isfirstYS", false);//第一次为true,同意后改为false
            editor.commit();

            //启动游戏入口 界面
            String mainActivityName = SCC_GameCofigUtil.getElvoviaGameActvity(YinSiSccActivity.this);
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), mainActivityName);
            startActivity(intent);
            finish();
        } else if (v.getId() == ResourceUtils.getId(this, "s_yinsi_out")) {
            // finish() alone would only close this activity; System.exit(0) then ends the whole
            // process.
            finish();
            System.exit(0);
        } else if (v.getId() == ResourceUtils.getId(this, "s_yinsi_look")) {
            // Returns to the first page and restores the same sizes onCreate uses (0.75 and 1.1
            // factors), because the second page shrank the panel.
            s_yinsi_one.setVisibility(View.VISIBLE);
            s_yinsi_twe.setVisibility(View.GONE);

            s_yinsi_one.post(new Runnable() {
                @Override
                public void run() {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        int width = getResources().getDisplayMetrics().widthPixels / 6 * 3;
                        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.75);
                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        s_yinsi_LL.setLayoutParams(layoutParams);
                    } else {
                        int width = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
                        int height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 1.1);
                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        s_yinsi_LL.setLayoutParams(layoutParams);
                    }
                }
            });
        } else if (v.getId() == ResourceUtils.getId(this, "s_yinsi_slices")) {
            // Opens SlicesSccActivity without finishing this one, so the consent dialog is still
            // there when that screen closes.
            Intent intent = new Intent(YinSiSccActivity.this, SlicesSccActivity.class);
            intent.putExtra("sweixin", sweixin);
            intent.putExtra("sqq", sqq);
            intent.putExtra("sphone", sphone);
            intent.putExtra("semail", semail);
            startActivity(intent);
        }


    }

    /**
     * 隐私开关
     */
    public class YSHttpTask extends AsyncTask<Void, Void, String> {
        private String url;
        private Map<String, String> params;
        private com.velvaro.sys.sdk.http.SCCHttpListener listener;

        /**
         * Runs in order onPreExecute (UI thread), doInBackground (worker thread), onPostExecute
         * (UI thread). The listener is optional, and params may be null because onPreExecute
         * replaces a null map.
         */
        public YSHttpTask(String url, Map<String, String> params, com.velvaro.sys.sdk.http.SCCHttpListener listener) {
            this.url = url;
            this.params = params;
            this.listener = listener;
        }

        /**
         * this.params is already non-null here because onPreExecute ran first and filled it with
         * channelId and gameId.
         */
        @Override
        protected String doInBackground(Void... params) {
            Log.e("YISI", "url : " + url + " - " + this.params.toString());
            try {
                SCCHttpRequest request = SCCHttpRequest.post(url)
                        .readTimeout(30000).connectTimeout(30000).form(this.params);
                // A non-OK status or an empty body falls through to return null, the same value an
                // exception produces.
                if (request.ok()) {
                    String data = request.body();
                    if (!TextUtils.isEmpty(data)) return data;
                }
            } catch (final Exception ex) {
                //Toast 需在主线程显示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(YinSiSccActivity.this, "YISI-1 " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
                Log.e("YISI", "Exception : " + ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("YISI", "HttpTask_url= " + url);
            Log.e("YISI", "HttpTask_params= " + params.toString());
            Log.e("YISI", "HttpTask_response= " + result);
            // HashMap.toString gives "{a=1, b=2}". Removing the braces and replacing ", " with "&"
            // turns it into "a=1&b=2", in the map's iteration order.
            String urlParams = params.toString().substring(1, params.toString().length() - 1).replaceAll(", ", "&");
            Log.e("YISI", "HttpTask_url: " + url + "?" + urlParams);
            // An empty result (no network, a timeout or a failed request) goes to onFailure, then
            // onFinish, and only when a listener is set.
            if (TextUtils.isEmpty(result)) {
                if (this.listener != null) {
                    Toast.makeText(YinSiSccActivity.this, "YISI-result 是空", Toast.LENGTH_LONG).show();
                    this.listener.onFailure("", "YISI-result 是空");
                    this.listener.onFinish();
                }
                return;
            }
            try {
                // A body that is not a JSON object throws here and is handled by the catch below,
                // which reports onFailure.
                JSONObject json = new JSONObject(result);
                Log.e("YISI", "json= " + json);
                String data = json.optString("data", "");
                String msg = json.optString("msg", "");
                Log.e("YISI", "data= " + data + " msg= " + msg);
                if (StringUtils.isEmpty(msg)) {
                    msg = "网络异常，请稍后再试";
                }
                // Only the string value "0" in "data" counts as success, and the whole JSON object
                // is passed to onSuccess.
                if (TextUtils.equals(data, "0")) {
                    if (this.listener != null) this.listener.onSuccess(json, msg);
                } else {
                    if (this.listener != null) this.listener.onFailure(data, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(YinSiSccActivity.this, "YISI-2 " + e.getMessage(), Toast.LENGTH_LONG).show();
                Log.e("YISI", "HttpTask_url=" + e.getStackTrace());
                Log.e("YISI", "HttpTask_url=" + e.getMessage());
                if (this.listener != null) this.listener.onFailure("", e.getMessage());
            }
            // Reached after success, after failure, and after a caught exception, so onFinish runs
            // once per non-empty response.
            if (this.listener != null) this.listener.onFinish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onStart fires on the UI thread before the request parameters are filled in.
            if (this.listener != null) this.listener.onStart();
            if (this.params == null) this.params = new HashMap<String, String>();
            // Both values are added to any map passed in by the caller; existing channelId or
            // gameId keys are overwritten.
            this.params.put("channelId", SCC_GameCofigUtil.get_ELVOVIA_Channel(YinSiSccActivity.this));
            this.params.put("gameId", SCC_GameCofigUtil.get_ELVOVIA_APPID(YinSiSccActivity.this));
        }
    }

    /**
     * 客服中心
     */
    public class YSHttpTaskKF extends AsyncTask<Void, Void, String> {
        private String url;
        private Map<String, String> params;
        private com.velvaro.sys.sdk.http.SCCHttpListener listener;

        /**
         * Same request flow as YSHttpTask, with a different result contract: success means "code"
         * equal to "1", and "data" is passed as onSuccess's second argument instead of msg.
         */
        public YSHttpTaskKF(String url, Map<String, String> params, com.velvaro.sys.sdk.http.SCCHttpListener listener) {
            this.url = url;
            this.params = params;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.e("YISI", "url : " + url + " - " + this.params.toString());
            try {
                SCCHttpRequest request = SCCHttpRequest.post(url)
                        .readTimeout(30000).connectTimeout(30000).form(this.params);
                if (request.ok()) {
                    String data = request.body();
                    if (!TextUtils.isEmpty(data)) return data;
                }
            } catch (final Exception ex) {
                //Toast 需在主线程显示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(YinSiSccActivity.this, "YISI-1 " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
                Log.e("YISI", "Exception : " + ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("YISI", "HttpTask_url= " + url);
            Log.e("YISI", "HttpTask_params= " + params.toString());
            Log.e("YISI", "HttpTask_response= " + result);
            String urlParams = params.toString().substring(1, params.toString().length() - 1).replaceAll(", ", "&");
            Log.e("YISI", "HttpTask_url: " + url + "?" + urlParams);
            // Unlike YSHttpTask, an empty result here shows the toast and calls only onFinish;
            // onFailure is not called.
            if (TextUtils.isEmpty(result)) {
                if (this.listener != null) {
                    Toast.makeText(YinSiSccActivity.this, "YISI-result 是空", Toast.LENGTH_LONG).show();
                    this.listener.onFinish();
                }
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                Log.e("YISI", "json= " + json);
                String code = json.optString("code", "");
                String data = json.optString("data", "");
                String msg = json.optString("msg", "");
                Log.e("YISI", "data= " + data + " msg= " + msg);
                if (StringUtils.isEmpty(msg)) {
                    msg = "网络异常，请稍后再试";
                }
                // A "code" other than "1" calls onFailure with the "data" text and msg, which
                // falls back to the network-error text when empty.
                if (TextUtils.equals(code, "1")) {
                    if (this.listener != null) this.listener.onSuccess(json, data);
                } else {
                    if (this.listener != null) this.listener.onFailure(data, msg);
                }
            } catch (Exception e) {
                // Parse errors, and JSONException from the onSuccess listener, end here with a
                // toast and logs but no onFailure; onFinish still follows.
                e.printStackTrace();
                Toast.makeText(YinSiSccActivity.this, "YISI-2 " + e.getMessage(), Toast.LENGTH_LONG).show();
                Log.e("YISI", "HttpTask_url=" + e.getStackTrace());
                Log.e("YISI", "HttpTask_url=" + e.getMessage());
            }
            if (this.listener != null) this.listener.onFinish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (this.listener != null) this.listener.onStart();
            if (this.params == null) this.params = new HashMap<String, String>();
            // Sends the same channelId and gameId pair as the policy request.
            this.params.put("channelId", SCC_GameCofigUtil.get_ELVOVIA_Channel(YinSiSccActivity.this));
            this.params.put("gameId", SCC_GameCofigUtil.get_ELVOVIA_APPID(YinSiSccActivity.this));
        }
    }

}
