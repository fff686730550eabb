// Stand-in for the carrier one-tap login SDK's page-control click callback (a sign-in service: plain stand-in).
package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Codes: 700002 login tapped {"isChecked":b}, 700003 checkbox changed {"isChecked":b},
 * 700004 agreement tapped {"name","url"}, 700011 back key after userControlAuthPageCancel().
 */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
