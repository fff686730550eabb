/*
 * Loads one payment page, passed in the pay_url extra, in a full-screen WebView with the same
 * settings as the game activity, and hands weixin and alipay scheme links to the external apps. It
 * finishes itself only when the weixin app is missing, which returns the user to the game activity
 * that started it. Otherwise it stays open until the user leaves.
 */
package com.velvaro.sys.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.UtilTools;

public class ElvoViaH5GameWebPayActivity extends Activity {
    private String mPath;
    private WebView mWebView;
    /**
     * Must match the extra key used by ElvoViaH5Activity.
     */
    private final String PAY_URL = "pay_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(ResourceUtils.getLayoutId(this, "activity_elvovia_h5"));
        // Null when the extra is absent.
        mPath = getIntent().getStringExtra(PAY_URL);
        mWebView = ((WebView) findViewById(ResourceUtils.getId(this, "elvovia_h5_wv")));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Routes schemes as ElvoViaH5Activity.MyClient does, except that a missing weixin
                // app also closes this page.
                Log.d("baizePay", "url: " + url);
                if (url.startsWith("weixin:")) {
                    if (UtilTools.isWxInstall(ElvoViaH5GameWebPayActivity.this)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(ElvoViaH5GameWebPayActivity.this, "请安装微信后再尝试支付", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // A missing alipay app leaves the page open with no message; a failure to
                    // start the intent is only logged.
                    if (UtilTools.checkAliPayInstalled(ElvoViaH5GameWebPayActivity.this)) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Ordinary pages of the payment flow load in this WebView.
                    return false;
                }
                return true;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setTextZoom(100);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setDomStorageEnabled(true);
        // The client and settings are in place before the first load, so redirects are routed from
        // the start.
        mWebView.loadUrl(mPath);
    }
}
