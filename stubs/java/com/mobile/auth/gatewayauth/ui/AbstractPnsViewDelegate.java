// Stand-in for the carrier one-tap login SDK's custom-layout delegate (a sign-in service: plain stand-in).
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Gets the custom layout once the auth page has inflated it. */
public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    /** Set by the auth page before onViewCreated. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    protected View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
