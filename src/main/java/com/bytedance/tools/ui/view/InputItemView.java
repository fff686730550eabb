package com.bytedance.tools.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.tools.R;
import com.bytedance.tools.model.ListItem;

/**
 * Type-1 row of ItemAdapter: the layout_input row (label and text field). It is its own holder, so
 * a recycled row is refilled through bind().
 */
public class InputItemView extends LinearLayout {
    private TextView labelView;
    private EditText valueView;

    public InputItemView(Context context, String title, ListItem item, Object data) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_input, this, true);
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.value);
        bind(title, item, data);
    }

    /**
     * Shows the title as label, the item's value as text (empty when null) and the data, when
     * present, as hint.
     */
    public void bind(String title, ListItem item, Object data) {
        labelView.setText(title + ":");
        String value = item == null ? null : item.getValue();
        valueView.setText(value == null ? "" : value);
        valueView.setHint(data == null ? "" : String.valueOf(data));
    }
}
