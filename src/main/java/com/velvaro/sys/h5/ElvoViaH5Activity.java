/*
 * Hosts the H5 game in a full-screen WebView. onCreate first tries to read the device's OAID,
 * either directly or through a callback. It then sets up the WebView, configures the SDK
 * singletons and starts a 4-second timer. When the timer ends, it builds the game URL from the
 * configured base plus device parameters and loads it. MyClient shows a reload dialog on
 * main-frame errors and routes payment links either to ElvoViaH5GameWebPayActivity or to external
 * apps. Both the back-key dialog and the error dialog can end the whole process with System.exit.
 */
package com.velvaro.sys.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.UtilTools;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ElvoViaH5Activity extends Activity {
    private WebView mWebView;
    private CountDownTimer loadTimer;
    /**
     * Starts empty and is filled either directly or by the OAID callback; the URL reads it only
     * when the timer ends.
     */
    private String cnOaid="";

    /**
     * Reads H5URL from the assets properties file. Returns empty when the file can't be opened,
     * and null when the key is missing, since Properties.getProperty returns null in that case.
     */
    public static String getH5_url(Context context) {
        Properties prop_get = new Properties();
        String resultStr = "";
        try (InputStream inputStream = context.getAssets().open("developer_configs_elvovia.properties")) {
            prop_get.load(inputStream);
            resultStr = prop_get.getProperty("H5URL");
            if ("".equals(resultStr)) {
                Log.i("H5Page", "参数配置错误,appsecret获取失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * Reload repeats the failed load in place; the other button ends the process.
     */
    private void reWebView() {
        AlertDialog.Builder reWebViewDialog = new AlertDialog.Builder(ElvoViaH5Activity.this);
        reWebViewDialog.setTitle("网页加载失败");
        reWebViewDialog.setMessage("请进行网络检查是否连接正常后再进行重新加载");
        reWebViewDialog.setCancelable(true);
        reWebViewDialog.setPositiveButton("重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mWebView.reload();
            }
        });
        reWebViewDialog.setNegativeButton("关闭游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        reWebViewDialog.show();
    }

    /**
     * Replaces the default finish. The dialog can't be cancelled, the cancel button just closes
     * it, and exiting finishes the activity and then kills the process.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("亲爱的主人，您确定要退出嘛~");
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });
        builder.setPositiveButton("取消", null);
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            DeviceIdentifier.register(ElvoViaVSDK.getInstance().getApplication());
            // An empty result starts the asynchronous lookup; that result reaches the URL only if
            // it arrives before the timer ends.
            cnOaid = DeviceIdentifier.getOAID(ElvoViaH5Activity.this);
            if (cnOaid.isEmpty()) {
                DeviceID.getOAID(this, new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String result) {
                        cnOaid = result;
                        Log.e("SCC","onOAIDGetComplete : "+cnOaid);
                    }

                    @Override
                    public void onOAIDGetError(Exception error) {
                        Log.e("SCC","onOAIDGetError : "+error);

                    }
                });
            }
        } catch (Exception e) {
            // Any failure in the lookup only shows a toast, and the setup below still runs.
            Toast.makeText(ElvoViaH5Activity.this, "欢迎进入游戏", Toast.LENGTH_SHORT).show();
        }
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(ResourceUtils.getLayoutId(this, "activity_elvovia_h5"));
        mWebView = ((WebView) findViewById(ResourceUtils.getId(this, "elvovia_h5_wv")));
        mWebView.setWebViewClient(new MyClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setTextZoom(100);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setDomStorageEnabled(true);

        // The progress dialog stays up until the timer ends.
        ElvoViaManage.getInstance().showProgressDialog(ElvoViaH5Activity.this);
        // Counts 4000 ms with 1000 ms ticks that do nothing; only onFinish matters.
        loadTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ElvoViaManage.getInstance().hideProgressDialog();
                // Parameters are appended with '&', so the configured URL must already carry a
                // query string. Brand and model are joined with no separator.
                String h5_url = getH5_url(ElvoViaH5Activity.this) + "&imei=" + UtilTools.getIMEI(ElvoViaH5Activity.this) + "&oaid=" + cnOaid + "&model=" + Build.BRAND + Build.MODEL;
                mWebView.loadUrl(h5_url);
                Log.e("SCC","h5_url : "+h5_url);
                // Cancelling and clearing the field keeps onDestroy from cancelling a timer that
                // has already finished.
                if (loadTimer != null) {
                    loadTimer.cancel();
                    loadTimer = null;
                }
            }
        }.start();
        ElvoViaCenterSDK.setSCActivity(ElvoViaH5Activity.this);
        // Integer.parseInt throws NumberFormatException if the configured channel or app id is not
        // a plain integer, which would abort onCreate.
        ElvoViaCenterSDK.setChannelId(Integer.parseInt(SCC_GameCofigUtil.get_ELVOVIA_Channel(ElvoViaH5Activity.this)));
        ElvoViaCenterSDK.setmAppId(Integer.parseInt(SCC_GameCofigUtil.get_ELVOVIA_APPID(ElvoViaH5Activity.this)));
        ElvoViaManage.getInstance().CheckGameVersion(ElvoViaH5Activity.this, new ElvoViaManage.OnCheckGameVersion() {
            @Override
            public void over() {

            }
        });
        ElvoViaManage.getInstance().ShowNotice("2");

    }

    @Override
    protected void onDestroy() {
        // A page closed within the first 4 s loads nothing.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        super.onDestroy();
    }

    class MyClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On API 23 and above the system calls this for main-frame load errors only. Main-frame
            // HTTP errors are handled in onReceivedHttpError.
            Log.d("H5Page", "errorCode : " + errorCode + "-- description : " + description);
            reWebView();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.d("H5Page", "request.isForMainFrame() : " + request.isForMainFrame() + "--request ：" + request.toString() + " --error : " + errorResponse.toString());
            // HTTP errors on sub-resources are only logged.
            if (request.isForMainFrame()) {
                reWebView();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView web, String url) {
            // Opens the pay page in its own activity. Returning true keeps this WebView on the game.
            if (url.startsWith("https://pay.gamepay.example/pay/toPay.do")) {
                Intent i = new Intent(ElvoViaH5Activity.this, ElvoViaH5GameWebPayActivity.class);
                i.putExtra("pay_url", url);
                startActivity(i);
                return true;
            } else if (url.startsWith("weixin:")) {
                // Weixin links go to the external app only when it is installed; otherwise a toast
                // explains. Either way, returning true stops the WebView from loading the scheme
                // itself.
                if (UtilTools.isWxInstall(ElvoViaH5Activity.this)) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else {
                    Toast.makeText(ElvoViaH5Activity.this, "请安装微信后再尝试支付", Toast.LENGTH_LONG).show();
                }
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                // Without the app installed the link is dropped with no message; a failure to
                // start the intent is only logged.
                if (UtilTools.checkAliPayInstalled(ElvoViaH5Activity.this)) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Any other URL is left to the WebView to load.
                return false;
            }
            return true;
        }
    }


}
