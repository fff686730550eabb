/*
 * Shows an under-18 notice whose title and message come from the intent, with two buttons whose
 * effect depends on the int extra value. onCreate binds both buttons to this activity, and onClick
 * tells them apart by resolving their ids by name. The main button quits the whole app when value
 * is 0, opens certification when it is 2, and only closes otherwise. The switch-user button sets
 * SConsts.H5WebViewLoginout and then closes.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCUIUtils;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;

import android.support.v4.app.ActivityCompat;

public class SCCUn18AgeShowAlterActivity extends Activity implements View.OnClickListener {
    private TextView scc_activity_un_18_title;
    private TextView scc_activity_un_18_msg;
    private LinearLayout scc_activity_un_18_btn;
    private LinearLayout scc_activity_un_18_switch_user;
    private int value = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window size is set before the layout is applied.
        SCCUIUtils.setWindowSize(this);
        setContentView(ResourceUtils.getLayoutId(this, "scc_activity_18_age"));

        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");
        value = intent.getIntExtra("value", 0);
        String title = intent.getStringExtra("title");

        scc_activity_un_18_title = findViewById(ResourceUtils.getId(this,"scc_activity_un_18_title"));
        // An empty title leaves the title view as the layout set it.
        if(!title.isEmpty()){
        scc_activity_un_18_title.setText(title);}
        scc_activity_un_18_msg = findViewById(ResourceUtils.getId(this,"scc_activity_un_18_msg"));
        scc_activity_un_18_msg.setText(msg);
        scc_activity_un_18_btn = findViewById(ResourceUtils.getId(this,"scc_activity_un_18_btn"));
        scc_activity_un_18_btn.setOnClickListener(this);
        scc_activity_un_18_switch_user = findViewById(ResourceUtils.getId(this,"scc_activity_un_18_switch_user"));
        scc_activity_un_18_switch_user.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getId(this, "scc_activity_un_18_btn")) {
            if (value == 0) {
                Toast.makeText(this, "即将退出游戏", Toast.LENGTH_SHORT).show();
                // The quit callback runs first, because System.exit ends the process and nothing
                // after it runs.
                ElvoViaVSDK.getInstance().onAffirmQuit();
                ActivityCompat.finishAffinity(this);
                finish();
                System.exit(0);
            } else if (value == 2) {
                ElvoViaManage.getInstance().showSCCCertification();
                finish();
            } else {
                finish();
            }
        } else if (v.getId() == ResourceUtils.getId(this, "scc_activity_un_18_switch_user")) {
            // This only sets the flag and closes; no logout call is made here.
            SConsts.H5WebViewLoginout = true;
            finish();
        }
    }
}
