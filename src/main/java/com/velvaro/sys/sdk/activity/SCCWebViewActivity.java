/*
 * Shows a full-screen WebView that loads the address passed in the "urls" intent extra, with
 * JavaScript and DOM storage turned on, and closes when the back image is tapped. Layout and view
 * ids are looked up by name through ResourceUtils, so the layout resource must contain views named
 * scc_wv_back and scc_activity_web.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.velvaro.sys.sdk.utils.ResourceUtils;

public class SCCWebViewActivity extends Activity {

    private String mPath;
    private WebView scc_activity_web;
    private ImageView scc_wv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView below, because Android
        // rejects the request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//除去标题栏的第一种方法
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置屏幕永不暗屏

        setContentView(ResourceUtils.getLayoutId(SCCWebViewActivity.this, "scc_activity_webview"));

        scc_wv_back = (ImageView) findViewById(ResourceUtils.getId(SCCWebViewActivity.this, "scc_wv_back"));
        scc_wv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scc_activity_web = (WebView) findViewById(ResourceUtils.getId(SCCWebViewActivity.this, "scc_activity_web"));

        mPath = getIntent().getStringExtra("urls");

        scc_activity_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Log.d("baizePay", "url: "+url);
                return false;
            }
        });

        scc_activity_web.getSettings().setJavaScriptEnabled(true);
        //支持通过JS打开新窗口
        scc_activity_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        scc_activity_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置WebView是否使用预览模式加载界面。
        scc_activity_web.getSettings().setLoadWithOverviewMode(true);
        //设置WebView是否使用其走起宽度
        scc_activity_web.getSettings().setUseWideViewPort(true);
        // A fixed text zoom of 100 keeps the page's text size independent of the system font
        // scale.
        scc_activity_web.getSettings().setTextZoom(100);
        scc_activity_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        scc_activity_web.getSettings().setDomStorageEnabled(true);
        scc_activity_web.loadUrl(mPath);

    }


}
