/*
 * Provides the real-name step as a dialog-sized activity where the user enters a name and an ID
 * card number. onCreate sizes the window with the same screen fractions as the one-tap login
 * dialog and wires the three clickable views to onClick. The submit button calls onBindname, which
 * checks the input, posts it with the current uid, token and app id, and then reacts to the
 * result. On a normal success it notifies ElvoViaManage and finishes; on an under-18 result it
 * opens an alert screen and finishes.
 */
package com.velvaro.sys.sdk.activity.n;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameSccActivity extends Activity implements View.OnClickListener {
    private ImageView sc_real_name_back, sc_real_name_slices;
    private EditText sc_real_name_et;
    private EditText sc_real_name_idCar;
    private LinearLayout sc_real_name_btn;
    private TextView sc_real_name_tv;


    /**
     * The hardware back key is ignored, and the on-screen back icon is hidden in onCreate, so this
     * screen does not close on a back action.
     */
    @Override
    public void onBackPressed() {
        return;
    }




    /**
     * Rejects a blank name, and rejects an ID whose trimmed length is outside 15..18 (14 or 19
     * characters fail, 15 and 18 pass; the characters themselves are not checked). The button is
     * disabled during the request so it cannot be submitted twice. It is re-enabled in onFailure,
     * onFinish and onSuccess.
     */
    private void onBindname(View view) {


        final String name = sc_real_name_et.getText().toString().trim();
        String idCard = sc_real_name_idCar.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }


        if (TextUtils.isEmpty(idCard) || (idCard.trim().length() < 15 || idCard.trim().length() > 18)) {
            Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
            return;
        }

        view.setEnabled(false);
        Map<String, String> params = new HashMap<>();

        params.put("cardNo", idCard);
        params.put("name", name);
        params.put("uid", SConsts.CUR_UID);
        // The app id is concatenated with "" to turn it into the String the parameter map expects.
        params.put("appid", ElvoViaCenterSDK.getmAppId() + "");
        params.put("token", SConsts.CUR_TOKEN);
        SCCHttpUtils.post(SCCApi.BIND_NAMEIDCARD, params, new SCCHttpListener() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.setEnabled(true);
                Log.i("test", "--" + msg);
                Toast.makeText(RealNameSccActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.setEnabled(true);
            }

            @Override
            public void onSuccess(JSONObject response, String info) throws JSONException {
                super.onSuccess(response, info);
                view.setEnabled(true);
                Toast.makeText(RealNameSccActivity.this, "" + info, Toast.LENGTH_SHORT).show();
                // Shows notice "2" and continues the login flow for the current user bean before
                // this screen closes.
                ElvoViaManage.getInstance().ShowNotice("2");
                ElvoViaManage.getInstance().LoginBefore(true, ElvoViaCenterSDK.getScUserBean());
                RealNameSccActivity.this.finish();
            }

            @Override
            public void onSuccessButUn18UnEnter(String info) throws JSONException {
                super.onSuccessButUn18UnEnter(info);
                // The alert screen receives the server message, value 0 and an empty title. The
                // button is not re-enabled on this path because the activity finishes right away.
                Intent intent = new Intent(RealNameSccActivity.this, SCCUn18AgeShowAlterActivity.class);
                intent.putExtra("msg", info);
                intent.putExtra("value", 0);
                intent.putExtra("title","");
                ElvoViaCenterSDK.getContext().startActivity(intent);
                RealNameSccActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Ids are resolved by resource name on each click and compared with the clicked view's id.
        if (view.getId() == ResourceUtils.getId(this, "sc_real_name_back")) {
            finish();

        } else if (view.getId() == ResourceUtils.getId(this, "sc_real_name_slices")) {
            startActivity(new Intent(this, SlicesSccActivity.class));

        } else if (view.getId() == ResourceUtils.getId(this, "sc_real_name_btn")) {
            onBindname(sc_real_name_btn);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws an exception, so
        // the window is set up first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // These sizes are in pixels, with no density division. A landscape screen 2400 px wide
            // gives 2400/6 = 400, then 400*2.5 = 1000 px, the same fractions as the login dialog.
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 6 * 2.5);
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 2.6);
        } else {
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 3 * 1.24);
        }

        window.setAttributes(lp);
        setContentView(ResourceUtils.getLayoutId(this, "s_real_name_activity"));
        sc_real_name_back = findViewById(ResourceUtils.getId(this, "sc_real_name_back"));
sc_real_name_back.setOnClickListener(this);
        sc_real_name_slices = findViewById(ResourceUtils.getId(this, "sc_real_name_slices"));
        sc_real_name_slices.setOnClickListener(this);
        sc_real_name_et = findViewById(ResourceUtils.getId(this, "sc_real_name_et"));
        sc_real_name_idCar = findViewById(ResourceUtils.getId(this, "sc_real_name_idCar"));
        sc_real_name_btn = findViewById(ResourceUtils.getId(this, "sc_real_name_btn"));
        sc_real_name_btn.setOnClickListener(this);
        sc_real_name_tv = findViewById(ResourceUtils.getId(this, "sc_real_name_tv"));


        // The back icon still gets a listener above, but it is hidden, so its finish branch cannot
        // be reached by the user.
        sc_real_name_back.setVisibility(View.GONE);
    }


}
