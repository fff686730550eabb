// Stand-in for the carrier one-tap login SDK's auth-page look (a sign-in service: plain stand-in).
package com.mobile.auth.gatewayauth;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/** Keeps what the builder was given; {@link PhoneNumberAuthHelper} draws the page from it. */
public class AuthUIConfig {
    String privacyBefore = "", privacyOneName, privacyOneUrl, privacyTwoName, privacyTwoUrl;
    int privacyBaseColor = Color.GRAY, privacyLinkColor = Color.BLUE;
    String[] privacyConectTexts = new String[0];
    int privacyOperatorIndex, privacyTextSize = 11, privacyOffsetY = 145;
    boolean privacyState, navHidden, switchAccHidden, navReturnHidden, dialogBottom, logoHidden;
    int logoOffsetY, logoWidth, logoHeight;
    Drawable logoImgDrawable;
    int numberColor = Color.BLACK, numFieldOffsetY, numberSizeDp = 20;
    int logBtnOffsetY, logBtnWidth, logBtnMarginLeftAndRight, logBtnHeight, logBtnTextSizeDp = 16;
    String logBtnText = "本机号码一键登录";
    Drawable logBtnBackgroundDrawable;
    String sloganText = "";
    int sloganTextColor = Color.GRAY, sloganOffsetY, sloganTextSizeDp = 11;
    String pageBackgroundPath;
    Drawable pageBackgroundDrawable;
    int dialogWidth, dialogHeight, screenOrientation;

    public static class Builder {
        private final AuthUIConfig c = new AuthUIConfig();

        public Builder setPrivacyBefore(String s) { c.privacyBefore = s; return this; }
        public Builder setAppPrivacyOne(String name, String url) { c.privacyOneName = name; c.privacyOneUrl = url; return this; }
        public Builder setAppPrivacyTwo(String name, String url) { c.privacyTwoName = name; c.privacyTwoUrl = url; return this; }
        public Builder setAppPrivacyColor(int base, int link) { c.privacyBaseColor = base; c.privacyLinkColor = link; return this; }
        public Builder setPrivacyConectTexts(String[] t) { c.privacyConectTexts = t; return this; }
        public Builder setPrivacyOperatorIndex(int i) { c.privacyOperatorIndex = i; return this; }
        public Builder setPrivacyState(boolean b) { c.privacyState = b; return this; }
        public Builder setPrivacyTextSize(int s) { c.privacyTextSize = s; return this; }
        public Builder setPrivacyOffsetY(int y) { c.privacyOffsetY = y; return this; }
        public Builder setNavHidden(boolean b) { c.navHidden = b; return this; }
        public Builder setSwitchAccHidden(boolean b) { c.switchAccHidden = b; return this; }
        public Builder setNavReturnHidden(boolean b) { c.navReturnHidden = b; return this; }
        public Builder setDialogBottom(boolean b) { c.dialogBottom = b; return this; }
        public Builder setLogoHidden(boolean b) { c.logoHidden = b; return this; }
        public Builder setLogoOffsetY(int y) { c.logoOffsetY = y; return this; }
        public Builder setLogoWidth(int w) { c.logoWidth = w; return this; }
        public Builder setLogoHeight(int h) { c.logoHeight = h; return this; }
        public Builder setLogoImgDrawable(Drawable d) { c.logoImgDrawable = d; return this; }
        public Builder setNumberColor(int color) { c.numberColor = color; return this; }
        public Builder setNumFieldOffsetY(int y) { c.numFieldOffsetY = y; return this; }
        public Builder setNumberSizeDp(int s) { c.numberSizeDp = s; return this; }
        public Builder setLogBtnOffsetY(int y) { c.logBtnOffsetY = y; return this; }
        public Builder setLogBtnWidth(int w) { c.logBtnWidth = w; return this; }
        public Builder setLogBtnMarginLeftAndRight(int m) { c.logBtnMarginLeftAndRight = m; return this; }
        public Builder setLogBtnHeight(int h) { c.logBtnHeight = h; return this; }
        public Builder setLogBtnTextSizeDp(int s) { c.logBtnTextSizeDp = s; return this; }
        public Builder setLogBtnText(String t) { c.logBtnText = t; return this; }
        public Builder setLogBtnBackgroundDrawable(Drawable d) { c.logBtnBackgroundDrawable = d; return this; }
        public Builder setSloganText(String t) { c.sloganText = t; return this; }
        public Builder setSloganTextColor(int color) { c.sloganTextColor = color; return this; }
        public Builder setSloganOffsetY(int y) { c.sloganOffsetY = y; return this; }
        public Builder setSloganTextSizeDp(int s) { c.sloganTextSizeDp = s; return this; }
        public Builder setPageBackgroundPath(String p) { c.pageBackgroundPath = p; return this; }
        public Builder setPageBackgroundDrawable(Drawable d) { c.pageBackgroundDrawable = d; return this; }
        public Builder setDialogWidth(int w) { c.dialogWidth = w; return this; }
        public Builder setDialogHeight(int h) { c.dialogHeight = h; return this; }
        public Builder setScreenOrientation(int o) { c.screenOrientation = o; return this; }

        public AuthUIConfig create() { return c; }
    }
}
