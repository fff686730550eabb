// Stand-in for the carrier one-tap login SDK's token callback (a sign-in service: plain stand-in).
package com.mobile.auth.gatewayauth;

/** Both get TokenRet JSON. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
