// Stand-in for the carrier one-tap login SDK's custom-layout registration (a sign-in service: plain stand-in).
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/** A layout to put on the auth page, and the delegate that wires its views. */
public class AuthRegisterXmlConfig {
    int layoutId;
    AbstractPnsViewDelegate delegate;

    public static class Builder {
        private final AuthRegisterXmlConfig c = new AuthRegisterXmlConfig();

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            c.layoutId = layoutId;
            c.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return c;
        }
    }
}
