// Stand-in for the carrier one-tap login SDK's log switch (a sign-in service: plain stand-in).
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    boolean loggerEnable;

    /** Turns the helper's own log lines on or off. */
    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
