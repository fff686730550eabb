/*
 * Decides at launch whether to show a consent dialog or go straight to the game activity. On the
 * first run (isfirstYS still true in the scc_yinsi_info preferences), it posts channelId and
 * gameId to a policy endpoint through the inner YSHttpTask. That task reports to an
 * SCCHttpListener: onSuccess reveals the hidden consent layout, and onFailure starts the game.
 * Tapping agree stores isfirstYS = false, while disagree ends the process. The consent text
 * carries clickable spans that open agreement pages in SCCWebViewActivity, using URLs that
 * initText builds from the channel value.
 */
package com.velvaro.sys.sdk.activity;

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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpRequest;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Consent screen shown in a centered, resized window. Every exit except "disagree" starts the
 * activity named by SCC_GameCofigUtil.getElvoviaGameActvity and finishes this one.
 */
public class SCCYinsiActivity extends Activity implements View.OnClickListener {


    SharedPreferences sp = null;

    private TextView scc_activity_yinsi_tv;
    private LinearLayout scc_activity_yinsi_LL;
    private LinearLayout scc_activity_yinsi_tv_disagree;
    private LinearLayout scc_activity_yinsi_tv_agree;

    /**
     * Hidden at first and made visible only from onSuccess, so on a first run the window stays
     * empty until the policy request answers.
     */
    private LinearLayout scc_activity_yinsi_all_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//除去标题栏的第一种方法
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置屏幕永不暗屏

        setContentView(ResourceUtils.getLayoutId(SCCYinsiActivity.this, "scc_activity_yinsi"));

        // 调整一下这个窗口的大小
        // 拿到dialog所在的window，得到当前的窗口的LayoutParam对象
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER; //设置dialog居中

        // The integer division happens before the multiply, so the remainder is dropped. A
        // 1920x1080 landscape screen gives width 1920/6*3 = 960 and height 1080*0.75 = 810. A
        // 1080x2340 portrait screen gives 1080/3 = 360, times 2.5 = 900, and 2340/3 = 780, times
        // 1.75 = 1365.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = getResources().getDisplayMetrics().widthPixels / 6 * 3;
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.75);

        } else {
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 1.75);
        }

        dialogWindow.setAttributes(lp);


        scc_activity_yinsi_all_ll = (LinearLayout) findViewById(ResourceUtils.getId(SCCYinsiActivity.this, "scc_activity_yinsi_all_ll"));
        scc_activity_yinsi_all_ll.setVisibility(View.GONE);

        scc_activity_yinsi_LL = (LinearLayout) findViewById(ResourceUtils.getId(SCCYinsiActivity.this, "scc_activity_yinsi_LL"));
        LinearLayout.LayoutParams layoutParams;
        // The inner layout uses the same pattern with slightly smaller factors. For the screens
        // above it is 320*2.5 = 800 by 810 in landscape, and 360*2.45 = 882 by 780*1.7 = 1326 in
        // portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int w = (int) (getResources().getDisplayMetrics().widthPixels / 6 * 2.5);
            int h = (int) (getResources().getDisplayMetrics().heightPixels * 0.75);
            layoutParams = new LinearLayout.LayoutParams(w, h);
            scc_activity_yinsi_LL.setLayoutParams(layoutParams);
        } else {
            int w = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.45);
            int h = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 1.7);
            layoutParams = new LinearLayout.LayoutParams(w, h);
            scc_activity_yinsi_LL.setLayoutParams(layoutParams);
        }


        scc_activity_yinsi_tv = (TextView) findViewById(ResourceUtils.getId(SCCYinsiActivity.this, "scc_activity_yinsi_tv"));

        scc_activity_yinsi_tv_disagree = (LinearLayout) findViewById(ResourceUtils.getId(SCCYinsiActivity.this, "scc_activity_yinsi_tv_disagree"));
        scc_activity_yinsi_tv_disagree.setOnClickListener(this);

        scc_activity_yinsi_tv_agree = (LinearLayout) findViewById(ResourceUtils.getId(SCCYinsiActivity.this, "scc_activity_yinsi_tv_agree"));
        scc_activity_yinsi_tv_agree.setOnClickListener(this);


        initText(SCCYinsiActivity.this, scc_activity_yinsi_tv);


        sp = getSharedPreferences("scc_yinsi_info", MODE_PRIVATE);
        // A missing key counts as a first run, and only the agree button ever writes false.
        boolean isfirstYS = sp.getBoolean("isfirstYS", true);
        if (isfirstYS) {
            // Only data "0" shows the consent layout. Any other value, an empty or an unparsable
            // response opens the game activity without asking.
            YSHttpTask task = new YSHttpTask("http://sdk.sdkvendor.example/api/isOpenPolicy.html", null, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject obj, String msg) throws JSONException {
                    scc_activity_yinsi_all_ll.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(String code, String msg) {
                    // Nothing is written to the preferences on this path, so the same request runs
                    // again on the next launch.
                    String gameActvity_main = SCC_GameCofigUtil.getElvoviaGameActvity(SCCYinsiActivity.this);
                    //执行跳转
                    Intent intent = new Intent();
                    intent.setClassName(getPackageName(), gameActvity_main);
                    startActivity(intent);
                    finish();
                }

            });
            task.execute();

        } else {
            final String gameActvity_main = SCC_GameCofigUtil.getElvoviaGameActvity(SCCYinsiActivity.this);
            //执行跳转
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), gameActvity_main);
            startActivity(intent);
            finish();
        }


    }


    /**
     * Set in initText to the protocol_as_yinsi page for the current channel; the span over offsets
     * 134 to 140 opens it in SCCWebViewActivity.
     */
    public String SCCSWLoginXieByYinSi = "";

    /**
     * Set in initText to the protocol_as_user page for the current channel; the span over offsets
     * 127 to 133 opens it.
     */
    public String SCCSWLoginXieByService = "";

    public void initText(Context context, TextView tv) {
        SCCSWLoginXieByYinSi = "https://sdk.sdkvendor.example//api/protocol_as_yinsi/" + SCC_GameCofigUtil.get_ELVOVIA_Channel(SCCYinsiActivity.this) + ".do";
        SCCSWLoginXieByService = "https://sdk.sdkvendor.example//api/protocol_as_user/" + SCC_GameCofigUtil.get_ELVOVIA_Channel(SCCYinsiActivity.this) + ".do";
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("\t\t\t\t为了向你提供即时服务，相关渠道会需要授权相关权限信息，包括但不限于:内容分享等服务，并且需要收集相应设备信息，操作日志等，您可以在\"设置\"中查看、变更、删除个人信息并管理你的授权。请务必审核阅读，充分理解“服务协议\"和“隐私政策\"各条款，可以阅读《服务协议》和《隐私协议》了解详细信息。\n\t\t\t\t如你同意,请点击下方的\"同意并继续\"开始接受我们的服务。\n\n进入游戏时，以下两个权限有助于方便您的游戏体验：\n\t1、存储权限：获取后可自动保存您注册的账号密码，以及账号密码截图信息，以避免日后您账号密码的丢失。\n\t2、电话权限：获取后可自动识别您的手机号码，使用您的手机号码一键注册，方便快捷。\n除以上用处外，不用其他用途，请放心游戏。");
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent in = new Intent(SCCYinsiActivity.this, SCCWebViewActivity.class);
                in.putExtra("urls", SCCSWLoginXieByService);
                startActivity(in);
            }
        };
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#EB4174"));//需要变色的字体，设置颜色
        // Span ranges are fixed character offsets into the text appended above, with the end
        // exclusive. Any edit to that text shifts its words, so every range must then be
        // recounted.
        spannable.setSpan(click, 127, 133, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);       //需要点击事件的字体
        spannable.setSpan(span, 127, 133, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);             //需要颜色变化的字体
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the colored
        // text would not react.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannable);

        ClickableSpan click1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent in = new Intent(SCCYinsiActivity.this, SCCWebViewActivity.class);
                in.putExtra("urls", SCCSWLoginXieByYinSi);
                startActivity(in);
            }
        };
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#EB4174"));//需要变色的字体，设置颜色
        spannable.setSpan(click1, 134, 140, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);       //需要点击事件的字体
        spannable.setSpan(span1, 134, 140, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);             //需要颜色变化的字体
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannable);

        span1 = new ForegroundColorSpan(Color.parseColor("#EB4174"));//需要变色的字体，设置颜色
        spannable.setSpan(null, 210, 214, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The 210 to 214 range here and the 261 to 265 range below get only the color, with no
        // click action.
        spannable.setSpan(span1, 210, 214, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);             //需要颜色变化的字体
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannable);

        span1 = new ForegroundColorSpan(Color.parseColor("#EB4174"));//需要变色的字体，设置颜色
        spannable.setSpan(null, 261, 265, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span1, 261, 265, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);             //需要颜色变化的字体
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannable);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceUtils.getId(SCCYinsiActivity.this, "scc_activity_yinsi_tv_disagree")){

            // finish alone would leave the process running, so System.exit(0) then ends the whole
            // app process.
            finish();
            System.exit(0);

        } else if (v.getId() == ResourceUtils.getId(SCCYinsiActivity.this, "scc_activity_yinsi_tv_agree")){


            SharedPreferences.Editor editor = sp.edit();
            //存入boolean类型的数据
            editor.putBoolean("isfirstYS",false);

            // commit writes synchronously, so the false flag is stored before the game activity
            // starts and this one finishes.
            editor.commit();

            final String gameActvity_main = SCC_GameCofigUtil.getElvoviaGameActvity(SCCYinsiActivity.this);
            //执行跳转
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), gameActvity_main);
            startActivity(intent);
            finish();

        }

    }


    /**
     * Non-static inner class so it can call runOnUiThread and use the activity as the Toast
     * context. onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a
     * worker between them.
     */
    public class YSHttpTask extends AsyncTask<Void, Void, String> {

        private String url;
        private Map<String, String> params;
        private SCCHttpListener listener;

        public YSHttpTask(String url, Map<String, String> params, SCCHttpListener listener) {
            this.url = url;
            this.params = params;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... arg0) {

            // params is not null here, because onPreExecute runs first and replaces a null map
            // with a filled one.
            Log.e("YISI", "url : " + url + " - " + params.toString());
            try {
                // Posts params as a form with 30 000 ms read and connect timeouts. A non-ok status
                // or an empty body falls through to return null, which onPostExecute treats as a
                // failure.
                SCCHttpRequest req = SCCHttpRequest.post(url).readTimeout(30 * 1000).connectTimeout(30 * 1000).form(params);
                if (req.ok()) {
                    String response = req.body();
                    if (!TextUtils.isEmpty(response)) {
                        return response;
                    }
                }
            } catch (final Exception e) {
                // Toast 只能在主线程显示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SCCYinsiActivity.this, "YISI-1 " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
                Log.e("YISI", "Exception : " + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("YISI", "HttpTask_url= " + url);
            Log.e("YISI", "HttpTask_params= " + params.toString());
            Log.e("YISI", "HttpTask_response= " + result);
            // Builds a query-string form of the params for the log by stripping the braces from
            // the map's toString and turning ", " into "&". For example, {channelId=A, gameId=B}
            // becomes channelId=A&gameId=B, in whatever order the HashMap yields.
            Log.e("YISI", "HttpTask_url: " + url + "?" + params.toString().substring(1, params.toString().length() - 1).replaceAll(", ", "&"));
            // An empty result (no network, a timeout or a failed request) goes to onFailure, then
            // onFinish runs here once.
            if (TextUtils.isEmpty(result)) {
                if (listener != null) {
                    Toast.makeText(SCCYinsiActivity.this, "YISI-result 是空", Toast.LENGTH_LONG).show();
                    listener.onFailure("", "YISI-result 是空");
                    listener.onFinish();
                }
                return;
            }
            try {
                JSONObject obj = new JSONObject(result);
                Log.e("YISI", "json= " + obj);
                // The server's status comes from the "data" field; when that field is missing it
                // reads as "" and so goes to onFailure.
                String code = obj.optString("data", "");
                String msg = obj.optString("msg", "");
                Log.e("YISI", "data= " + code + " msg= " + msg);
                // A missing or empty msg is replaced by a default network-error text before any
                // listener sees it.
                if (StringUtils.isEmpty(msg))
                    msg = "网络异常，请稍后再试";
                if (TextUtils.equals(code, "0")) {
                    if (listener != null)
                        listener.onSuccess(obj, msg);
                } else {
                    if (listener != null)
                        listener.onFailure(code, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Both a malformed body and a JSONException thrown from onSuccess end up here and
                // become onFailure with an empty code.
                Toast.makeText(SCCYinsiActivity.this, "YISI-2 " + e.getMessage(), Toast.LENGTH_LONG).show();
                Log.e("YISI", "HttpTask_url=" + e.getStackTrace());
                Log.e("YISI", "HttpTask_url=" + e.getMessage());
                if (listener != null)
                    listener.onFailure("", e.getMessage());
            }
            // This is also reached after a parse error, which went to onFailure above.
            if (listener != null)
                listener.onFinish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null)
                listener.onStart();
            // onCreate passes null, so a new map is made here. A map passed in by a caller would
            // have the two ids put into it directly.
            if(params == null){
                params = new HashMap<>();
            }
            params.put("channelId", SCC_GameCofigUtil.get_ELVOVIA_Channel(SCCYinsiActivity.this));
            params.put("gameId", SCC_GameCofigUtil.get_ELVOVIA_APPID(SCCYinsiActivity.this));
        }

    }

}
