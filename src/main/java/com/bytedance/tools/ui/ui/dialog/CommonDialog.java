/*
 * Builds a modal dialog from a shared frame with a title, an icon and confirm and cancel buttons,
 * and inflates a subclass's own layout into a ViewStub inside it. onCreate finds the views, fills
 * them from stored text and binds the buttons to a ButtonListener. show refills them each time, so
 * text set after the first show still appears. Back presses and outside touches do nothing, and
 * neither button closes the dialog by itself, so the listener decides when to dismiss.
 */
package com.bytedance.tools.ui.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.tools.R;

public class CommonDialog extends Dialog {
    private Button positiveButton;
    private Button negativeButton;
    public ButtonListener listener;

    private TextView titleView;
    private String titleText;
    private ImageView imageView;
    /**
     * -1 or 0 means no custom content; only positive ids are inflated.
     */
    private int contentLayoutId = -1;
    /**
     * -1 means no icon, so the image view is hidden.
     */
    private int iconResId = -1;
    private String positiveText;
    private String negativeText;
    private View contentView;


    public CommonDialog(Context context, int contentLayoutId) {
        super(context, R.style.custom_dialog);
        this.contentLayoutId = contentLayoutId;
    }

    /**
     * Each click is forwarded only when a listener is set; with a null listener the buttons do
     * nothing.
     */
    private void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * The null checks let this run before onCreate has found the views. An empty title hides the
     * title view, and empty button text falls back to the default labels.
     */
    private void updateViews() {
        if (titleView != null) {
            if (!TextUtils.isEmpty(titleText)) {
                titleView.setText(titleText);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        if (positiveButton != null) {
            if (!TextUtils.isEmpty(positiveText)) {
                positiveButton.setText(positiveText);
            } else {
                positiveButton.setText("确定");
            }
        }
        if (negativeButton != null) {
            if (!TextUtils.isEmpty(negativeText)) {
                negativeButton.setText(negativeText);
            } else {
                negativeButton.setText("取消");
            }
        }
        if (imageView != null) {
            if (iconResId != -1) {
                imageView.setImageResource(iconResId);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

    }

    private void findViews() {
        negativeButton = findViewById(R.id.negative);
        positiveButton = findViewById(R.id.positive);
        titleView = findViewById(R.id.title);
        imageView = findViewById(R.id.image);
        // A ViewStub can be inflated only once, which holds here because onCreate runs once per
        // dialog.
        if (contentLayoutId > 0) {
            ViewStub viewStub = findViewById(R.id.content_panel);
            viewStub.setLayoutResource(contentLayoutId);
            contentView = viewStub.inflate();
        }
    }

    /**
     * Null until onCreate has run, and also when no content layout was given.
     */
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onBackPressed() {
        // back key is ignored
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);
        // Together with the empty onBackPressed, this leaves the buttons as the only way to act on
        // the dialog.
        setCanceledOnTouchOutside(false);
        findViews();
        updateViews();
        bindListeners();
    }

    @Override
    public void show() {
        // The first super.show triggers onCreate; updating again afterwards applies changes made
        // between shows.
        super.show();
        updateViews();
    }

    public CommonDialog setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stores the text for updateViews instead of setting the window title, and returns this for
     * chaining.
     */
    public CommonDialog setTitle(String title) {
        titleText = title;
        return this;
    }

    /**
     * 确定和取消按钮的监听
     */
    public interface ButtonListener {
        void onConfirm();

        void onCancel();
    }
}
