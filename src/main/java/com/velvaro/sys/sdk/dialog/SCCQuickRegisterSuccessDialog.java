package com.velvaro.sys.sdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Register-success dialog: shows the new account and its password. The confirm button hands over
 * to OnDismissDialog; the caller saves the user there and dismisses the dialog.
 */
public class SCCQuickRegisterSuccessDialog extends SCCBaseDialog {
    private OnDismissDialog onDismissDialog;

    public SCCQuickRegisterSuccessDialog(Context context, String userName, String password, String token) {
        super(context);
        int pad = dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackground(getFilletDrawable("#FFFFFF"));

        root.addView(textView(context, "注册成功", 20, "#333333"));
        root.addView(textView(context, "账号：" + userName, 16, "#333333"));
        root.addView(textView(context, "密码：" + password, 16, "#333333"));
        root.addView(textView(context, "请牢记您的账号和密码", 13, "#999999"));

        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setTextColor(Color.WHITE);
        confirm.setBackground(getFilletDrawable("#EB4174"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismissDialog.onClick();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(confirm, lp);
        setContentView(root);
    }

    private TextView textView(Context context, String text, int sp, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setPadding(0, dip2px(context, 6), 0, dip2px(context, 6));
        return tv;
    }

    public void SetOnDismissDialog(OnDismissDialog onDismissDialog) {
        this.onDismissDialog = onDismissDialog;
    }

    public interface OnDismissDialog {
        void onClick();
    }
}
