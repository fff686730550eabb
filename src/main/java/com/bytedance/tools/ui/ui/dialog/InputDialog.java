/*
 * Collects labelled text inputs in a dialog. setFields must be called before the first show,
 * because the rows are built in onCreate inside the inflated content layout, one row per pair of
 * label and initial value. getInputValues then reads back what the user typed from the EditTexts,
 * which are kept in the order they were created.
 */
package com.bytedance.tools.ui.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.tools.R;

import java.util.ArrayList;
import java.util.List;

public class InputDialog extends CommonDialog {
    private List<Pair<String, String>> fields;
    /**
     * Filled by createRow in field order, which getInputValues relies on.
     */
    private List<TextView> inputViews = new ArrayList<>();

    public InputDialog(Context context) {
        super(context, R.layout.dialog_content_value_edit_layout);
    }

    /**
     * Inflates with a null parent; the LinearLayout params are supplied when the row is added. A
     * null value starts the field empty.
     */
    private View createRow(String label, String value) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_input, null);
        TextView labelView = view.findViewById(R.id.label);
        labelView.setText(label + ":");
        EditText valueView = view.findViewById(R.id.value);
        if (value == null) {
            valueView.setText("");
        } else {
            valueView.setText(value);
        }
        inputViews.add(valueView);
        return view;
    }


    /**
     * Rows are added only when the content layout's root is a LinearLayout; a null or empty field
     * list adds none.
     */
    private void addInputRows() {
        if (fields == null || fields.isEmpty()) {
            return;
        }
        View contentView = getContentView();
        if (contentView instanceof LinearLayout) {
            for (Pair<String, String> field : fields) {
                View childView = createRow(field.first, field.second);
                ((LinearLayout) contentView).addView(childView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void setFields(List<Pair<String, String>> fields) {
        this.fields = fields;
    }

    /**
     * Returns the trimmed input values joined by commas.
     */
    public String getInputValues() {
        // Values keep field order. Example: fields "1" and " 2 " give "1,2". The trailing comma is
        // cut below; with no rows the result is empty.
        StringBuilder values = new StringBuilder();
        for (TextView tv : inputViews) {
            values.append(tv.getText() != null ? tv.getText().toString().trim() : "");
            values.append(",");
        }
        return values.length() == 0 ? "" : values.substring(0, values.length() - 1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so that the content view exists.
        super.onCreate(savedInstanceState);
        addInputRows();
    }

    @Override
    public void show() {
        super.show();
    }


}
