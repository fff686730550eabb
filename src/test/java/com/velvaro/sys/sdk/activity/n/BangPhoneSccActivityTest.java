/*
 * A Robolectric test drives the phone-binding screen end to end against the server that
 * TestSupport talks to. It initializes the SDK, registers a random account through the server and
 * logs in through the login screen, so the SDK holds a user whose mobile is empty. It then asks
 * for an SMS code and submits a wrong code, checking that the screen stays open and the button is
 * usable again. Next it submits the real code and waits for the screen to finish. Finally the
 * server's own login answer confirms the phone was stored.
 */
package com.velvaro.sys.sdk.activity.n;

import static com.velvaro.sys.TestSupport.serverPost;
import static com.velvaro.sys.TestSupport.smsCode;
import static com.velvaro.sys.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Phone binding screen (types 2 and 3), opened after a login as the login tasks do. */
@RunWith(RobolectricTestRunner.class)
public class BangPhoneSccActivityTest {

    @Test
    public void bindsPhoneWithTheSmsCodeOnly() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ElvoViaCenterSDK.initialize(game, 10001, "demo-app-key", false, code -> { });
        ElvoViaCenterSDK.doLogin(new SCCLoginListener(), false);
        // Gives "t" plus eight zero-padded digits, so the name is always 9 characters; a draw of
        // 4213 gives "t00004213".
        String name = String.format("t%08d", new Random().nextInt(100000000));
        assertEquals(1, serverPost("reg.html", "userName", name, "password", "abc123").getInt("code"));
        login(name);
        assertEquals("", ElvoViaCenterSDK.getScUserBean().getMobile());

        BangPhoneSccActivity screen = Robolectric.buildActivity(BangPhoneSccActivity.class,
                new Intent(ElvoViaCenterSDK.getActivity(), BangPhoneSccActivity.class)).setup().get();
        // "13" plus nine zero-padded digits gives an 11-digit number such as 13000004213.
        String phone = "13" + String.format("%09d", new Random().nextInt(1000000000));
        text(screen, "sc_bang_phone_num", phone);
        screen.findViewById(ResourceUtils.getId(screen, "sc_bang_phone_code_btn")).performClick();
        // code() returns an empty string until the server holds a code for this phone, so this
        // polls for at most 10000 ms.
        assertTrue(waitUntil(() -> !code(phone).isEmpty(), 10000));
        String code = code(phone);

        // Chooses a six-digit value that cannot match the real code: 111111 when the real code is
        // 000000, and 000000 otherwise.
        text(screen, "sc_bang_phone_code", code.equals("000000") ? "111111" : "000000");
        click(screen, "sc_bang_phone_btn");
        assertTrue(waitUntil(() -> "提示:验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(screen.isFinishing());
        // The button must be enabled again after the failure, or the click with the right code
        // below would do nothing.
        assertTrue(screen.findViewById(ResourceUtils.getId(screen, "sc_bang_phone_btn")).isEnabled());

        text(screen, "sc_bang_phone_code", code);
        click(screen, "sc_bang_phone_btn");
        assertTrue(waitUntil(screen::isFinishing, 10000));

        // the server's login answer now carries the phone
        JSONObject login = serverPost("login.html", "userName", name, "password", "abc123");
        assertEquals(1, login.getInt("code"));
        assertEquals(phone, login.getJSONObject("data").getString("mobile"));
    }

    /**
     * Logs in with the password used at registration, clicking sc_user_login_gou before the login
     * button; the screen finishing is taken as success.
     */
    private static void login(String name) {
        LoginSccActivity screen = Robolectric.buildActivity(LoginSccActivity.class,
                new Intent(ElvoViaCenterSDK.getActivity(), LoginSccActivity.class)).setup().get();
        text(screen, "sc_user_login_name", name);
        text(screen, "sc_user_login_psw", "abc123");
        click(screen, "sc_user_login_gou");
        click(screen, "sc_user_login_btn");
        assertTrue(waitUntil(screen::isFinishing, 10000));
    }

    /**
     * Turns the checked exception from smsCode into an unchecked one, so that the call can be made
     * inside the waitUntil lambda.
     */
    private static String code(String phone) {
        try {
            return smsCode(phone);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void click(Activity a, String id) {
        a.findViewById(ResourceUtils.getId(a, id)).performClick();
    }

    private static void text(Activity a, String id, String s) {
        ((TextView) a.findViewById(ResourceUtils.getId(a, id))).setText(s);
    }
}
