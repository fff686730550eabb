// Stand-in for the aggregation host's exit-confirmation dialog (not served by any registry).
package com.elvovia.rh.sdk.vw;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks whether to quit. "退出游戏" runs the positive listener, "继续游戏" the negative one; the
 * player has to pick one.
 */
public class SCGameExitDialog extends Dialog {
    private View.OnClickListener positive;
    private View.OnClickListener negative;

    public SCGameExitDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(activity);
        message.setText("确定要退出游戏吗？");
        message.setPadding(0, 0, 0, pad);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(activity);
        Button quit = new Button(activity);
        quit.setText("退出游戏");
        quit.setOnClickListener(v -> { if (positive != null) positive.onClick(v); });
        Button stay = new Button(activity);
        stay.setText("继续游戏");
        stay.setOnClickListener(v -> { if (negative != null) negative.onClick(v); });
        buttons.addView(quit, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(stay, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        setContentView(root);
        setCancelable(false);
    }

    public void setPositiveOnClickListener(View.OnClickListener listener) {
        this.positive = listener;
    }

    public void setNegativeOnClickListener(View.OnClickListener listener) {
        this.negative = listener;
    }
}
