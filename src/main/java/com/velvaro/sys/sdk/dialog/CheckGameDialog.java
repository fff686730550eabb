/*
 * A frameless, non-cancelable dialog fragment with two buttons, shown centered at the size of its
 * content. The "no" view only closes it. The "yes" view passes the attached activity and a pair of
 * values to TapGameUtil.updateGameAndFailToWebInTapTap, then closes. The layout, view ids and
 * theme are all looked up by name through ResourceUtils, using the context stored in onAttach, so
 * onAttach must run before onCreateView and onClick.
 */
package com.velvaro.sys.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.TapGameUtil;

/**
 * 检测游戏弹窗，确认后跳转 TapTap
 */

public class CheckGameDialog extends DialogFragment implements View.OnClickListener {
    private Context mcontext;
    private TextView scc_check_game_no;
    private TextView scc_check_game_yes;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // setStyle only takes effect before the fragment's dialog is created, which is why it is
        // called here rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getStyleId(context, "scc_theme"));
        mcontext = context;
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name on each click, and a click is matched by comparing
        // the clicked view's id with the looked-up one.
        if (v.getId() == ResourceUtils.getId(mcontext, "scc_check_game_no")) {
            dismiss();
        }else if (v.getId() == ResourceUtils.getId(mcontext, "scc_check_game_yes")) {
            // The configured TapTap app id and web address are used only when both SConsts values
            // are empty; if either holds text, the SConsts value is passed instead.
            if (TextUtils.isEmpty(SConsts.TapUrld)&&TextUtils.isEmpty(SConsts.TapurlID)) {
                TapGameUtil.updateGameAndFailToWebInTapTap((Activity) mcontext
                        , SCC_GameCofigUtil.get_ELVOVIA_TAP_APPID(mcontext)
                        , SCC_GameCofigUtil.get_ELVOVIA_TAP_WEB(mcontext));
                dismiss();
            } else {
                TapGameUtil.updateGameAndFailToWebInTapTap((Activity) mcontext, SConsts.TapUrld, SConsts.TapUrld);
                dismiss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Together these two calls keep the back key and outside taps from closing the dialog, so
        // only the two buttons dismiss it.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(ResourceUtils.getLayoutId(mcontext, "scc_check_game_dialog"), container);
        scc_check_game_no = view.findViewById(ResourceUtils.getId(mcontext, "scc_check_game_no"));
        scc_check_game_no.setOnClickListener(this);
        scc_check_game_yes = view.findViewById(ResourceUtils.getId(mcontext, "scc_check_game_yes"));
        scc_check_game_yes.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        //调整dialog背景大小
        Dialog dialog = getDialog();

        dialog.getWindow().setGravity(Gravity.CENTER);
        // WRAP_CONTENT in both directions sizes the window to the inflated layout instead of the
        // theme's default width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
