/*
 * Hosts a centered dialog-sized screen that collects a name and ID number, posts them with the
 * current uid, token and app id to the bind endpoint, and finishes once the server accepts or
 * redirects. One layout holds two panels, the form and a support-contact panel, and onClick swaps
 * their visibility. The config value from SCC_GameCofigUtil.getSCJH_JIANKANG decides whether the
 * rules paragraph and its link are shown, whether the QQ row is hidden, and which rules text is
 * sent to SCCUn18AgeShowAlterActivity. The back key is ignored, so within this class the screen is
 * closed only by a bind result or the rules link.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SCCCertificationActivity extends Activity implements View.OnClickListener {


    /**
     * Views are found by resource name through ResourceUtils rather than generated R ids, and are
     * filled once in onCreate before any click can reach onClick.
     */
    private LinearLayout scc_activity_certification, scc_activity_certification_kefu, scc_activity_certification_btn,//实名制页面
            scc_activity_idcard_kefu, scc_activity_idcard_kefu_qq_copy, scc_activity_idcard_kefu_phone_copy,//客服页面
            scc_activity_idcard_kefu_email_copy, scc_activity_idcard_kefu_weixin_copy, scc_activity_idcard_kefu_btn,//客服页面
            scc_activity_idcard_qq_L, scc_activity_idcard_kefu_weixin_L;
    private TextView scc_activity_certification_tv, scc_activity_idcard_kefu_qq, scc_activity_idcard_kefu_phone, scc_activity_idcard_kefu_email;//客服页面

    /**
     * Name and ID inputs; onBindname trims both before checking them.
     */
    private EditText scc_activity_certification_name, scc_activity_certification_id;
    private ImageView scc_activity_idcard_kefu_back;

    /**
     * 是中文的话
     *
     * @param text
     */
    public static boolean isChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) >= 0x4E00 && text.charAt(i) < 0x9fa5)
                continue;
            else
                return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name, so the resource must exist under exactly this name in the
        // host app.
        setContentView(ResourceUtils.getLayoutId(this, "scc_activity_certification"));
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Window size comes from the screen size, and integer division runs before the double
        // factor; a 1920x1080 landscape screen gives 1920/6=320, times 2.5 is 800 wide, and
        // 1080/3=360, times 2.6 is 936 high.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = (int) (this.getResources().getDisplayMetrics().widthPixels / 6 * 2.5);
            params.height = (int) (this.getResources().getDisplayMetrics().heightPixels / 3 * 2.6);
        } else {
            params.width = (int) (this.getResources().getDisplayMetrics().widthPixels / 3 * 2.23);
            params.height = (int) (this.getResources().getDisplayMetrics().heightPixels / 3 * 1.48);
        }
        params.gravity = Gravity.CENTER;

        // The changed attributes take effect only once they are written back to the window.
        window.setAttributes(params);

        sccActivityCertification();
        sccActivityIdcardKefu();
        postKefu();
    }

    private void sccActivityCertification() {
        scc_activity_certification = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_certification"));
        scc_activity_certification_kefu = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_certification_kefu"));
        scc_activity_certification_kefu.setOnClickListener(this);
        scc_activity_certification_name = (EditText) findViewById(ResourceUtils.getId(this, "scc_activity_certification_name"));
        scc_activity_certification_id = (EditText) findViewById(ResourceUtils.getId(this, "scc_activity_certification_id"));
        scc_activity_certification_tv = (TextView) findViewById(ResourceUtils.getId(this, "scc_activity_certification_tv"));
        scc_activity_certification_btn = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_certification_btn"));
        scc_activity_certification_btn.setOnClickListener(this);
        // With config "0" the paragraph keeps its layout text and gets no clickable span; any
        // other value, including null, replaces it.
        if (!"0".equals(SCC_GameCofigUtil.getSCJH_JIANKANG(this)))
            initText(this, scc_activity_certification_tv);
    }

    private void sccActivityIdcardKefu() {
        scc_activity_idcard_kefu = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_idcard_kefu"));
        // The support panel starts hidden; onClick shows it in place of the form.
        scc_activity_idcard_kefu.setVisibility(View.GONE);
        scc_activity_idcard_kefu_back = (ImageView) findViewById(ResourceUtils.getId(this, "scc_activity_idcard_kefu_back"));
        scc_activity_idcard_kefu_back.setOnClickListener(this);
        scc_activity_idcard_qq_L = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_idcard_qq_L"));
        scc_activity_idcard_kefu_qq = (TextView) findViewById(ResourceUtils.getId(this, "scc_activity_idcard_kefu_qq"));
        scc_activity_idcard_kefu_qq_copy = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_idcard_kefu_qq_copy"));
        scc_activity_idcard_kefu_qq_copy.setOnClickListener(this);
        scc_activity_idcard_kefu_phone = (TextView) findViewById(ResourceUtils.getId(this, "scc_activity_idcard_kefu_phone"));
        scc_activity_idcard_kefu_phone_copy = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_idcard_kefu_phone_copy"));
        scc_activity_idcard_kefu_phone_copy.setOnClickListener(this);
        scc_activity_idcard_kefu_email = (TextView) findViewById(ResourceUtils.getId(this, "scc_activity_idcard_kefu_email"));
        scc_activity_idcard_kefu_email_copy = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_idcard_kefu_email_copy"));
        scc_activity_idcard_kefu_email_copy.setOnClickListener(this);
        scc_activity_idcard_kefu_btn = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_idcard_kefu_btn"));
        scc_activity_idcard_kefu_btn.setOnClickListener(this);
        scc_activity_idcard_kefu_weixin_L = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_idcard_kefu_weixin_L"));
        scc_activity_idcard_kefu_weixin_copy = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_activity_idcard_kefu_weixin_copy"));
        scc_activity_idcard_kefu_weixin_copy.setOnClickListener(this);
        // An empty WeChat link hides the whole row, so its copy button, which opens that link,
        // cannot be reached.
        if (SConsts.weixin.isEmpty())
            scc_activity_idcard_kefu_weixin_L.setVisibility(View.GONE);
        // The QQ row stays visible only when the config is "0", the same case in which initText is
        // skipped.
        if (!"0".equals(SCC_GameCofigUtil.getSCJH_JIANKANG(this)))
            scc_activity_idcard_qq_L.setVisibility(View.GONE);

        // Contact values are read from SConsts once here; the copy buttons later copy whatever
        // these TextViews show.
        scc_activity_idcard_kefu_qq.setText(SConsts.qq);
        scc_activity_idcard_kefu_phone.setText(SConsts.phone);
        scc_activity_idcard_kefu_email.setText(SConsts.email);
    }

    private void postKefu() {

    }

    private void onBindname(final View view) {//用户实名绑定
        // Both fields are trimmed, so whitespace-only input counts as empty.
        String name = scc_activity_certification_name.getText().toString().trim();
        String idCard = scc_activity_certification_id.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(idCard) || idCard.trim().length() < 15 || idCard.trim().length() > 18) {
            Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled while the request runs, so repeated taps cannot send duplicate
        // binds.
        view.setEnabled(false);
        // Raw Map holding String values; the app id is turned into a String by concatenating it
        // with "".
        Map params = new HashMap<>();
        params.put("cardNo", idCard);
        params.put("name", name);
        params.put("uid", SConsts.CUR_UID);
        params.put("appid", "" + ElvoViaCenterSDK.getmAppId());
        params.put("token", SConsts.CUR_TOKEN);
        SCCHttpUtils.post(SCCApi.BIND_NAMEIDCARD, params, new SCCHttpListener() {
            @Override
            public void onFailure(String tag, String msg) {
                super.onFailure(tag, msg);
                // Failure re-enables the button and shows the server message; "" is appended so a
                // null message prints as "null" rather than passing null to Toast.
                view.setEnabled(true);
                Log.i("test", "--" + msg);
                Toast.makeText(SCCCertificationActivity.this, msg + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs alongside the failure and success callbacks, so the button is re-enabled
                // whichever way the request ends.
                view.setEnabled(true);
            }

            @Override
            public void onSuccess(JSONObject jsonObject, String message) throws JSONException {
                super.onSuccess(jsonObject, message);
                view.setEnabled(true);
                // A successful bind first calls LoginBefore with true and the SDK's user bean,
                // then ShowNotice("2"), and finishes only after both return.
                ElvoViaManage.getInstance().LoginBefore(true, ElvoViaCenterSDK.getScUserBean());
                ElvoViaManage.getInstance().ShowNotice("2");
                SCCCertificationActivity.this.finish();

            }

            @Override
            public void onSuccessButUn18UnEnter(String jsonObject) throws JSONException {
                super.onSuccessButUn18UnEnter(jsonObject);
                // For this outcome the server's string goes to the alert screen as "msg" with
                // "value" 0 and an empty title; the button is not re-enabled because this screen
                // finishes right after.
                Intent intent = new Intent(SCCCertificationActivity.this, SCCUn18AgeShowAlterActivity.class);
                intent.putExtra("msg", jsonObject);
                intent.putExtra("value", 0);
                intent.putExtra("title", "");
                // The alert is started from the SDK's stored context, not this activity, so it
                // does not depend on this screen, which finishes on the next line.
                ElvoViaCenterSDK.getContext().startActivity(intent);
                SCCCertificationActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked id with an id looked up by name on every click.
        if (view.getId() == ResourceUtils.getId(this, "scc_activity_certification_kefu")) {
            scc_activity_certification.setVisibility(View.GONE);
            scc_activity_idcard_kefu.setVisibility(View.VISIBLE);
        } else if (view.getId() == ResourceUtils.getId(this, "scc_activity_certification_btn")) {
            // Passing the button lets onBindname disable and re-enable it around the request.
            onBindname(scc_activity_certification_btn);
        } else if (view.getId() == ResourceUtils.getId(this, "scc_activity_idcard_kefu_back")) {
            scc_activity_certification.setVisibility(View.VISIBLE);
            scc_activity_idcard_kefu.setVisibility(View.GONE);
        } else if (view.getId() == ResourceUtils.getId(this, "scc_activity_idcard_kefu_qq_copy")) {
            UtilTools.copy(this, scc_activity_idcard_kefu_qq.getText().toString(), "QQ");
        } else if (view.getId() == ResourceUtils.getId(this, "scc_activity_idcard_kefu_phone_copy")) {
            UtilTools.copy(this, scc_activity_idcard_kefu_phone.getText().toString(), "电话");
        } else if (view.getId() == ResourceUtils.getId(this, "scc_activity_idcard_kefu_email_copy")) {
            UtilTools.copy(this, scc_activity_idcard_kefu_email.getText().toString(), "邮箱");
        } else if (view.getId() == ResourceUtils.getId(this, "scc_activity_idcard_kefu_weixin_copy")) {
            // WeChat is opened as a URI from SConsts.weixin instead of being copied like the other
            // contacts.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SConsts.weixin)));
        } else if (view.getId() == ResourceUtils.getId(this, "scc_activity_idcard_kefu_btn")) {
            scc_activity_certification.setVisibility(View.VISIBLE);
            scc_activity_idcard_kefu.setVisibility(View.GONE);
        }
    }


    /**
     * 文本加事件
     *
     * @param textView
     */
    public void initText(final Context context, TextView textView) {
        // Builds the rules paragraph with a tappable range that opens the rules screen.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，游戏不支持游客访问，您需要进行实名制方可继续进行游戏。请点击“确认“提交实名认证（同一身份信息最多可绑定10个账号）。点击《防沉迷规则》可查看相关规则明细。");
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SCCCertificationActivity.this, SCCUn18AgeShowAlterActivity.class);
                // The config is read again on each tap; "1", "2" and "3" each pick a different
                // rules text, and any other value sends no "msg" extra.
                if ("1".equals(SCC_GameCofigUtil.getSCJH_JIANKANG(context))) {
                    intent.putExtra("msg", "根据国家相关政策规定，本游戏接入有实名认证系统，不接受无实名的游客玩家进行游戏体验。另根据国家相关规定对认证为未成年人的用户进行以下管理:\n" +
                            "\n" +
                            "1）严格控制未成年人使用时段与时长，仅在每周五、周六、周日和法定节假日每日20点至21点向未成年人提供1小时的网络游戏服务。\n\n2）未满8周岁的未成年人不能付费;\n\n3）8周岁以上未满16周岁的未成年用户，单次充值金额不超过50元人民币，每月充值金额累计不超过200元人民币;\n\n4）16周岁以上未满18周岁的未成年用户，单次充值金额不超过100元人民币，每月充值金额累计不超过400元人民币。");
                } else if ("2".equals(SCC_GameCofigUtil.getSCJH_JIANKANG(context))) {
                    intent.putExtra("msg", "根据国家相关政策规定，本游戏接入有实名认证系统，不接受无实名的游客玩家进行游戏体验。另根据国家相关规定对认证为未成年人的用户进行以下管理:\n\n仅在每周五、周六、周日和法定节假日每日20点至21点向未成年人提供1小时的网络游戏服务。与通用防沉迷规则的登录限制一致。\n\n1）16周岁以下实名不能充值。\n\n2）16周岁以上的未成年人用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。");
                } else if ("3".equals(SCC_GameCofigUtil.getSCJH_JIANKANG(context))) {
                    intent.putExtra("msg", "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，本游戏接入有实名认证系统，不接受无实名的游客玩家进行游戏体验。对认证为未成年人的用户实行以下管理:\n\n1）严格控制未成年人使用时段与时长，仅在每周五、周六、周日和法定节假日每日20点至21点向未成年人提供1小时的网络游戏服务。\n\n2）未满16周岁的未成年用户将被限制登录本游戏;\n\n3）16周岁以上未满18周岁的未成年用户，单次充值金额不超过100元人民币，每月充值金额累计不超过400元人民币。");
                }
                // "value" 2 and the title mark this as a rules display, unlike the 0 sent from the
                // bind result.
                intent.putExtra("value", 2);
                intent.putExtra("title", "防沉迷规则");
                ElvoViaCenterSDK.getContext().startActivity(intent);
                // Opening the rules also finishes this screen, so the form does not remain open
                // afterward.
                finish();
            }
        };
        //设置文字的前景色为粉色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#EB4174"));
        //给《防沉迷规则》这段文字设置点击事件和粉色
        builder.setSpan(clickSpan, 119, 126, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover offsets 119 to 125 of the appended text, since the end index is
        // exclusive; editing the text before or inside that range moves the link and color unless
        // these numbers change too.
        builder.setSpan(span, 119, 126, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The styled builder is set last, after the movement method, so the spans are active once
        // the text appears.
        textView.setText(builder);
    }

}
