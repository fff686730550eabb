/*
 * Puts a round, 48 dp, pink-red "中心" TextView on the left middle edge of the Activity's decor
 * view; a click calls ElvoViaCenterSDK.doUCenter. mFloatView stays null until the first openFloat
 * builds and attaches it, and every later call only shows it and raises it again. hide before any
 * openFloat does nothing.
 */
package com.velvaro.sys.sdk.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;

/**
 * 悬浮图标：游戏画面左侧的圆形"中心"按钮，点击打开用户中心。It is added to the Activity's
 * decor view on the first openFloat and then only shown or hidden.
 */
public class SCCConfigurableFloatView {

    private Activity mActivity;
    private TextView mFloatView;

    public SCCConfigurableFloatView(Activity activity) {
        mActivity = activity;
    }

    public void openFloat() {
        if (mFloatView == null) {
            // Converts 48 dp to pixels with the screen density; at density 2.0 this gives 96 px.
            // The same value is used for width and height, so the oval background draws as a
            // circle.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mActivity.getResources().getDisplayMetrics());
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(Color.parseColor("#EB4174"));

            mFloatView = new TextView(mActivity);
            mFloatView.setText("中心");
            mFloatView.setTextColor(Color.WHITE);
            mFloatView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mFloatView.setGravity(Gravity.CENTER);
            mFloatView.setBackground(background);
            mFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElvoViaCenterSDK.doUCenter();
                }
            });
            // Pins the square view to the start edge and the vertical centre. It is added only on
            // the first call, so the decor view never holds two icons.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mFloatView, lp);
        }
        mFloatView.setVisibility(View.VISIBLE);
        // Runs on every call, so the icon is drawn above any view added to the decor view after
        // it.
        mFloatView.bringToFront();
    }

    /**
     * The view stays attached when hidden, so the next openFloat only has to make it visible
     * again.
     */
    public void hide() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }
}
