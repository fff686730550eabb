// Stand-in for the aggregation host's real-name (健康游戏) dialog (not served by any registry).
package com.elvovia.rh.sdk.vw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/** Shows the real name and ID-card number it was given. */
public class SCJHJianKangDialog extends DialogFragment {

    /** Needed by the framework to re-create the fragment; the values come back from the arguments. */
    public SCJHJianKangDialog() {
    }

    public SCJHJianKangDialog(String name, String card) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("card", card);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle("健康游戏提示")
                .setMessage("姓名：" + args.getString("name", "") + "\n身份证号：" + args.getString("card", ""))
                .setPositiveButton("确定", null)
                .create();
    }
}
