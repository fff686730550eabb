// Stand-in for the TapTap SDK's error type (a sign-in service: plain stand-in).
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
    public TapTapException(String message) {
        super(message);
    }
}
