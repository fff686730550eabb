// Stand-in for the TapTap SDK's signed-in account (a sign-in service: plain stand-in).
package com.taptap.sdk.login;

public class TapTapAccount {
    private final String openId;
    private final String unionId;

    TapTapAccount(String openId, String unionId) {
        this.openId = openId;
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
