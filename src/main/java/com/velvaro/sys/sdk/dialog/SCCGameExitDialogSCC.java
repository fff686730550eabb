/*
 * An exit-confirmation dialog built on SCCBaseDialog, with a fixed layout and window size. The
 * constructor inflates the layout, looks up its views by resource name and then binds the click
 * handlers, in that order because binding needs the views. Cancel closes the dialog, confirm kills
 * the app's own process at once, and the contact text opens SlicesSccActivity. Callers can set the
 * title and description text at any time after construction.
 */
package com.velvaro.sys.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvaro.sys.sdk.activity.n.SlicesSccActivity;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;

public class SCCGameExitDialogSCC extends SCCBaseDialog {
    private Context exitContext;
    private TextView mTvDesc, mTvContact;
    private TextView mTvTitles;
    private Button mBtnNo, mBtnYes;
    public static int exitFlag;

    public SCCGameExitDialogSCC(Context context) {
        super(context);
        exitContext = context;
        // This is Dialog's int overload, not the View override in SCCBaseDialog, so the window
        // keeps the size set in the base constructor.
        setContentView(ResourceUtils.getLayoutId(context, "sccc_dialog_cert_toast"));
        initID();
        onBindOnClick();
    }

    private void initID() {
        mTvDesc = findViewById(ResourceUtils.getId(exitContext, "tv_show_desc"));
        mTvContact = findViewById(ResourceUtils.getId(exitContext, "tv_show_want_contact"));
        mTvTitles = findViewById(ResourceUtils.getId(exitContext, "tv_show_title"));
        mBtnNo = findViewById(ResourceUtils.getId(exitContext, "but_yh_cancel"));
        mBtnYes = findViewById(ResourceUtils.getId(exitContext, "but_yh_confirm"));
    }

    private void onBindOnClick() {
        //取消，关闭弹窗
        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //确认退出游戏
        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kills the current process without finishing any activity or dismissing the
                // dialog first.
                Process.killProcess(Process.myPid());
            }
        });

        //联系客服
        mTvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context stored by the base class, the same one passed to this
                // constructor.
                Intent intent = new Intent(mContext, SlicesSccActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SCCLogger.i("回来");
    }

    //设置文本
    public void setTextDesc(String desc) {
        // String concatenation turns a null argument into the text "null"; setTextTitle below
        // behaves the same way.
        mTvDesc.setText("" + desc);
    }

    //设置标题
    public void setTextTitle(String title) {
        mTvTitles.setText("" + title);
    }

    @Override
    public void show() {
        super.show();
    }
}
