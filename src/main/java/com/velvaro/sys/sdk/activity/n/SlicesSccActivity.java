/*
 * Shows a centred, title-less dialog-sized window listing support contacts (QQ, WeChat, email) and
 * reacts to taps on them. onCreate sizes the window from screen orientation, inflates the layout,
 * binds the rows and picks which ones to show from a config flag and the constants in SConsts.
 * onClick then handles taps: it copies the QQ or email text to the clipboard, opens the WeChat
 * URI, or finishes the activity. Views are looked up by resource name through ResourceUtils, not
 * by generated R ids.
 */
package com.velvaro.sys.sdk.activity.n;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.UtilTools;

/**
 * The view fields are assigned in onCreate, and onClick reads the QQ and email text views, so
 * clicks depend on onCreate having completed.
 */
public class SlicesSccActivity extends Activity  implements View.OnClickListener{
    private LinearLayout  sc_slices_back_btn;
    private ImageView  sc_slices_back;
    private LinearLayout sc_slices_qq_ll;
    private LinearLayout sc_slices_wx_ll;
    private LinearLayout sc_slices_email_ll;

    private TextView sc_slices_qq_text;
    private TextView sc_slices_wx_text;
    private TextView sc_slices_email_text;

    private LinearLayout  sc_slices_qq_text_copy;
    private LinearLayout  sc_slices_wx_text_copy;
    private LinearLayout  sc_slices_email_text_copy;

    /**
     * Left empty, so the system back key does nothing; the activity closes only through the
     * sc_slices_back image or the sc_slices_back_btn row.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Each branch resolves the id by name on every click and compares it with the tapped view. Two
     * different ids, the image and the button row, lead to the same finish.
     */
    @Override
    public void onClick(View v) {

        if(v.getId()==ResourceUtils.getId(this,"sc_slices_back")){
            SlicesSccActivity.this.finish();
        }else if(v.getId()==ResourceUtils.getId(this,"sc_slices_qq_text_copy")){
            UtilTools.copy(this,sc_slices_qq_text.getText().toString(),"QQ");
        }else if(v.getId()==ResourceUtils.getId(this,"sc_slices_wx_text_copy")){
            // The WeChat row does not copy anything; it hands SConsts.weixin to any app that
            // handles ACTION_VIEW for that URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SConsts.weixin));
            startActivity(intent);

        }else if(v.getId()==ResourceUtils.getId(this,"sc_slices_email_text_copy")){
            UtilTools.copy(this,sc_slices_email_text.getText().toString(),"邮箱");
        }
        else if(v.getId()==ResourceUtils.getId(this,"sc_slices_back_btn")){
            SlicesSccActivity.this.finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why it sits ahead of the
        // layout inflation below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);     // 保持屏幕常亮

        Window window = this.getWindow();         // 改变悬浮窗的显示位置

        WindowManager.LayoutParams winLayoutParams = window.getAttributes();
        winLayoutParams.gravity = Gravity.CENTER;


        Configuration conf = getResources().getConfiguration(); // 获取设备支持的各种属性
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横竖屏判断
            // The division is integer and happens before the multiply. For example, 1920x1080
            // landscape gives 1920/6=320, then ×2.5=800 wide, and 1080/3=360, then ×2.2=792 high.
            winLayoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels / 6 * 2.5);
            winLayoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 2.2);
        } else {
            // Portrait example: 1080x2340 gives 1080/3=360, then ×2.5=900 wide, and 2340/3=780,
            // then ×1.15=897 high.
            winLayoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
            winLayoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 1.15);
        }

        window.setAttributes(winLayoutParams);
        // Every findViewById below needs this layout inflated first, or it would return null and
        // the setOnClickListener calls would fail.
        setContentView(ResourceUtils.getLayoutId(this,"s_slices_activity"));

        sc_slices_back=(ImageView) findViewById(ResourceUtils.getId(this,"sc_slices_back"));
        sc_slices_back.setOnClickListener(this);

        sc_slices_qq_ll= (LinearLayout) findViewById(ResourceUtils.getId(this,"sc_slices_qq_ll"));
        sc_slices_qq_text= (TextView) findViewById(ResourceUtils.getId(this,"sc_slices_qq_text"));
        sc_slices_qq_text_copy= (LinearLayout) findViewById(ResourceUtils.getId(this,"sc_slices_qq_text_copy"));
        sc_slices_qq_text_copy.setOnClickListener(this);

        sc_slices_wx_ll= (LinearLayout) findViewById(ResourceUtils.getId(this,"sc_slices_wx_ll"));
        sc_slices_wx_text= (TextView) findViewById(ResourceUtils.getId(this,"sc_slices_wx_text"));
        sc_slices_wx_text_copy= (LinearLayout) findViewById(ResourceUtils.getId(this,"sc_slices_wx_text_copy"));
        sc_slices_wx_text_copy.setOnClickListener(this);


        sc_slices_email_ll= (LinearLayout) findViewById(ResourceUtils.getId(this,"sc_slices_email_ll"));
        sc_slices_email_text= (TextView) findViewById(ResourceUtils.getId(this,"sc_slices_email_text"));
        sc_slices_email_text_copy= (LinearLayout) findViewById(ResourceUtils.getId(this,"sc_slices_email_text_copy"));
        sc_slices_email_text_copy.setOnClickListener(this);

        sc_slices_back_btn= (LinearLayout) findViewById(ResourceUtils.getId(this,"sc_slices_back_btn"));
        sc_slices_back_btn.setOnClickListener(this);

        // Any value other than "0", including null, since "0".equals(null) is false, shows only
        // the email row. Only "0" shows the QQ and WeChat rows.
        if(!"0".equals(SCC_GameCofigUtil.getSCJH_JIANKANG(this))){
            sc_slices_qq_ll.setVisibility(View.GONE);
            sc_slices_wx_ll.setVisibility(View.GONE);
            sc_slices_email_ll.setVisibility(View.VISIBLE);

        } else {
            sc_slices_qq_ll.setVisibility(View.VISIBLE);
            sc_slices_wx_ll.setVisibility(View.VISIBLE);
            sc_slices_email_ll.setVisibility(View.GONE);
        }

        sc_slices_qq_text.setText(SConsts.qq);
        sc_slices_email_text.setText(SConsts.email);
        // This runs after the flag check, so an empty WeChat constant hides that row even when the
        // flag is "0".
        if(SConsts.weixin.isEmpty()){
            sc_slices_wx_ll.setVisibility(View.GONE);
        }

    }


}
