/*
 * Shows an open/close radio choice, preset from setChecked and read back with isOpenSelected.
 */
package com.bytedance.tools.ui.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.bytedance.tools.R;

public class SwitchDialog extends CommonDialog {
    private RadioGroup radioGroup;
    private boolean checked = false;

    public SwitchDialog(Context context) {
        super(context, R.layout.dialog_content_radio_switch_layout);
    }

    private void findRadioGroup() {
        radioGroup = findViewById(R.id.radio_group);
    }

    /**
     * Takes effect at the next show.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns false before onCreate has found the group.
     */
    public boolean isOpenSelected() {
        return radioGroup != null && radioGroup.getCheckedRadioButtonId() == R.id.open;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findRadioGroup();
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so the group has been found before it is
        // checked here.
        super.show();
        if (radioGroup != null) {
            if (checked) {
                radioGroup.check(R.id.open);
            } else {
                radioGroup.check(R.id.close);
            }
        }
    }


}
