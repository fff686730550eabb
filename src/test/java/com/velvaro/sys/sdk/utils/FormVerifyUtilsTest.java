/*
 * Pins the limits of the user-name, password and mobile checks by testing values just inside and
 * just outside each bound, plus empty and null input.
 */
package com.velvaro.sys.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The form rules the login, register and phone screens check before they send anything. */
@RunWith(RobolectricTestRunner.class)
public class FormVerifyUtilsTest {

    @Test
    public void nameAndPasswordLengthsAndElevenDigitMobile() {
        // user name: 6 to 15 characters
        assertFalse(FormVerifyUtils.checkUserName("abc12"));
        assertTrue(FormVerifyUtils.checkUserName("abc123"));
        // Fifteen characters is accepted and sixteen rejected, so the upper bound is inclusive.
        assertTrue(FormVerifyUtils.checkUserName("abcdefghij12345"));
        assertFalse(FormVerifyUtils.checkUserName("abcdefghij123456"));
        assertFalse(FormVerifyUtils.checkUserName(""));
        // null gives false rather than an exception.
        assertFalse(FormVerifyUtils.checkUserName(null));

        // password: 6 to 30 characters
        assertFalse(FormVerifyUtils.checkPassword("pw123"));
        assertTrue(FormVerifyUtils.checkPassword("pw1234"));
        // Thirty characters is the longest password accepted.
        assertTrue(FormVerifyUtils.checkPassword("abcdefghij0123456789abcdefghij"));
        assertFalse(FormVerifyUtils.checkPassword("abcdefghij0123456789abcdefghij1"));
        assertFalse(FormVerifyUtils.checkPassword(null));

        // mobile: 11 digits starting with 1
        assertTrue(FormVerifyUtils.checkMobile("13800138000"));
        assertFalse(FormVerifyUtils.checkMobile("1380013800"));
        assertFalse(FormVerifyUtils.checkMobile("138001380001"));
        assertFalse(FormVerifyUtils.checkMobile("23800138000"));
        assertFalse(FormVerifyUtils.checkMobile("1380013800a"));
        // A leading space fails, so the number is not trimmed before it is checked.
        assertFalse(FormVerifyUtils.checkMobile(" 13800138000"));
        assertFalse(FormVerifyUtils.checkMobile(null));
    }
}
