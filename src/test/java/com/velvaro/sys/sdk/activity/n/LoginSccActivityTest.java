/*
 * Robolectric tests for the login screen, each run against the server through TestSupport. setUp
 * resets static SDK flags and starts the SDK login with a listener that stores the last successful
 * user in loggedIn and counts failures. It then waits 1.5 s and drains the activities started so
 * far, so each test works only on the screens it opens through open(). Tests fill fields and click
 * views by resource name, then poll with waitUntil on the listener fields, toasts, panel
 * visibility or screenshot files in the app's external pictures directory.
 */
package com.velvaro.sys.sdk.activity.n;

import static com.velvaro.sys.TestSupport.nextStarted;
import static com.velvaro.sys.TestSupport.serverPost;
import static com.velvaro.sys.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvaro.sys.TestSupport;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Random;

/** Type-3 login screen: account login, register, one-click register, phone + SMS login. */
@RunWith(RobolectricTestRunner.class)
public class LoginSccActivityTest {
    private Activity game;
    /**
     * Null until onSuccess runs, and tests poll for it to become non-null.
     */
    private SCUserBean loggedIn;
    /**
     * Tests assert exact counts, so each expected failure must raise this by exactly one.
     */
    private int failures;

    @Before
    public void setUp() {
        // These fields are static and outlive a test, so they are set back before every test.
        SConsts.IsQuickLogining = false;
        SConsts.isTapLogin = false;
        SConsts.toAli = 0;
        SCCApi.UN18_FLAG = false;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ElvoViaCenterSDK.initialize(game, 10001, "demo-app-key", false, code -> { });
        ElvoViaCenterSDK.doLogin(new SCCLoginListener() {
            @Override
            public void onSuccess(SCUserBean userBean) {
                loggedIn = userBean;
            }

            @Override
            public void onFailure() {
                failures++;
            }
        }, false);
        // The condition never holds, so this simply waits 1500 ms for the work started by doLogin.
        waitUntil(() -> false, 1500);
        // nextStarted returns null once no started activity is left, which ends the loop.
        while (nextStarted() != null) {
            // drop the screens opened so far
        }
    }

    @Test
    public void accountLogin() throws Exception {
        String name = "t" + rnd(8), psw = "p" + rnd(8);
        JSONObject reg = serverPost("reg.html", "userName", name, "password", psw);
        assertEquals(1, reg.getInt("code"));
        assertEquals(1, serverPost("bindIdCard.html", "name", "张三", "cardNo", "11010119900101123X",
                "token", reg.getJSONObject("data").getString("token")).getInt("code"));

        LoginSccActivity screen = open();
        click(screen, "sc_user_login_gou");
        text(screen, "sc_user_login_name", name);
        // A wrong password first: onFailure must fire once, and the first saved user then has this
        // name with an empty token.
        text(screen, "sc_user_login_psw", psw + "x");
        click(screen, "sc_user_login_btn");
        assertTrue(waitUntil(() -> failures == 1, 10000));
        SCUserBean saved = ElvoViaManage.getInstance().getUser().get(0);
        assertEquals(name, saved.getUserName());
        assertEquals("", saved.getToken());
        // Same screen, correct password: success sets loggedIn and finishes the screen.
        text(screen, "sc_user_login_psw", psw);
        click(screen, "sc_user_login_btn");
        assertTrue(waitUntil(() -> loggedIn != null, 10000));
        assertEquals(name, loggedIn.getUserName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void oneClickRegisterSavesScreenshotAndLogsIn() {
        LoginSccActivity screen = open();
        click(screen, "sc_user_login_one_register_btn");
        // One-click register fills these two fields with generated credentials; they are read
        // before confirming, to compare with what is shown afterwards.
        String name = text(screen, "sc_one_name"), psw = text(screen, "sc_one_psw");
        click(screen, "sc_reg_tishi_gou");
        click(screen, "sc_reg_tishi_btn");
        // After confirming, the sc_one_LL panel shows and exactly one file ending in
        // view_screen.jpg must exist, which counts only files made by this test.
        assertTrue(waitUntil(() -> shown(screen, "sc_one_LL") && screenshots().length == 1, 10000));
        assertTrue(screenshots()[0].length() > 0);
        assertEquals(name, text(screen, "sc_one_name"));
        assertEquals(psw, text(screen, "sc_one_psw"));
        assertEquals(name, ElvoViaManage.getInstance().getUser().get(0).getUserName());

        // Entering from the result panel finishes the screen and makes the generated name the
        // current user.
        click(screen, "sc_one_enter");
        assertTrue(waitUntil(screen::isFinishing, 10000));
        assertEquals(name, SConsts.CUR_USERNAME);
        assertEquals(name, ElvoViaCenterSDK.getScUserBean().getUserName());
    }

    @Test
    public void registerRefusesBadFormsAndTakenName() throws Exception {
        String taken = "t" + rnd(8);
        assertEquals(1, serverPost("reg.html", "userName", taken, "password", "abc123").getInt("code"));
        LoginSccActivity screen = open();
        click(screen, "sc_user_login_register_tv");
        click(screen, "sc_register_gou");
        // Four forms the screen refuses: a 3-character name, an 8-character name ending in '#', a
        // 3-character password and a password with '!'. Each shows a toast and none reaches the
        // listener.
        String[][] bad = {{"ab1", "abc123"}, {"t" + rnd(6) + "#", "abc123"}, {"t" + rnd(8), "ab1"}, {"t" + rnd(8), "abc12!"}};
        for (String[] f : bad) {
            text(screen, "sc_register_name", f[0]);
            text(screen, "sc_register_psw", f[1]);
            click(screen, "sc_register_btn");
        }
        text(screen, "sc_register_name", taken);
        text(screen, "sc_register_psw", "abc123");
        click(screen, "sc_register_btn");
        assertTrue(waitUntil(() -> failures == 1, 10000));
        // The extra 300 ms wait checks that no late callback raises failures beyond 1.
        TestSupport.settle(300);
        assertEquals(1, failures);
        assertTrue(shown(screen, "sc_register_LL"));
        assertEquals("提示:该用户名已被注册", ShadowToast.getTextOfLatestToast());
        // Five toasts: one per refused form plus the taken-name message from the server.
        assertEquals(5, ShadowToast.shownToastCount());
    }

    @Test
    public void phoneLoginRegistersNewPhoneThenLogsInExisting() throws Exception {
        String phone = "13" + rnd(9);
        LoginSccActivity screen = open();
        click(screen, "sc_user_login_phone_btn");
        String code = sms(screen, phone);
        // A wrong code first; the failure must leave the phone panel on screen.
        text(screen, "sc_phone_login_code", code.equals("000000") ? "111111" : "000000");
        click(screen, "sc_phone_login_gou");
        click(screen, "sc_phone_login_btn");
        assertTrue(waitUntil(() -> failures == 1, 10000));
        assertTrue(shown(screen, "sc_phone_login_LL"));

        text(screen, "sc_phone_login_code", code);
        click(screen, "sc_phone_login_btn");
        // A new phone creates an account and shows the one-click result panel, with a name
        // starting "sj" and a password of at least 6 characters.
        assertTrue(waitUntil(() -> shown(screen, "sc_one_LL") && screenshots().length == 1, 10000));
        String name = text(screen, "sc_one_name");
        assertTrue(name, name.startsWith("sj"));
        assertTrue(text(screen, "sc_one_psw").length() >= 6);
        click(screen, "sc_one_enter");
        assertTrue(waitUntil(screen::isFinishing, 10000));
        assertEquals(name, SConsts.CUR_USERNAME);

        // The same phone on a new screen logs the existing account in directly, with no result
        // panel, so the screenshot count stays at 1.
        LoginSccActivity again = open();
        click(again, "sc_user_login_phone_btn");
        text(again, "sc_phone_login_code", sms(again, phone));
        click(again, "sc_phone_login_btn");
        assertTrue(waitUntil(again::isFinishing, 10000));
        assertEquals(name, ElvoViaCenterSDK.getScUserBean().getUserName());
        assertEquals(phone, ElvoViaCenterSDK.getScUserBean().getMobile());
        assertEquals(1, screenshots().length);
    }

    @Test
    public void passwordResetByPhoneCodeTakesANewTryAfterABadPassword() throws Exception {
        String phone = "13" + rnd(9);
        // Creates an account tied to the phone on the server side and takes its user name from the
        // answer.
        serverPost("authCode.html", "mobile", phone);
        String name = serverPost("phoneRegLogin.html", "mobile", phone, "vcode", TestSupport.smsCode(phone))
                .getJSONObject("data").getString("userName");
        LoginSccActivity screen = open();
        click(screen, "sc_user_login_change_psw_tv");
        text(screen, "sc_change_psw_code_et", sms(screen, phone, "sc_change_psw_phone_et", "sc_change_psw_code_btn"));
        // "abc" has 3 characters, below the 6-30 range, so the reset is refused and the button
        // must be usable again.
        text(screen, "sc_change_psw_et", "abc");
        click(screen, "sc_change_psw_btn");
        assertTrue(waitUntil(() -> "请输入6-30位密码".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(screen.findViewById(ResourceUtils.getId(screen, "sc_change_psw_btn")).isEnabled());

        // the code is used up: a new one after the countdown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        text(screen, "sc_change_psw_code_et", sms(screen, phone, "sc_change_psw_phone_et", "sc_change_psw_code_btn"));
        text(screen, "sc_change_psw_et", "newpw123");
        click(screen, "sc_change_psw_btn");
        // A successful reset goes back to the login panel, and the server login with the new
        // password proves it took effect.
        assertTrue(waitUntil(() -> shown(screen, "sc_user_login_LL"), 10000));
        assertEquals(1, serverPost("login.html", "userName", name, "password", "newpw123").getInt("code"));
    }

    private static String sms(Activity screen, String phone) throws Exception {
        return sms(screen, phone, "sc_phone_login_num", "sc_phone_login_code_btn");
    }

    /** Asks for a code with the panel's number field and button and reads it from the stand-in's outbox. */
    private static String sms(Activity screen, String phone, String numberField, String codeButton) throws Exception {
        // The earlier code is recorded, so the wait below passes only for a non-empty code
        // different from it, not one left by an earlier request.
        String before = TestSupport.smsCode(phone);
        text(screen, numberField, phone);
        click(screen, codeButton);
        // A one-element array lets the lambda store the value it reads.
        String[] code = {""};
        assertTrue(waitUntil(() -> {
            try {
                code[0] = TestSupport.smsCode(phone);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return !code[0].isEmpty() && !code[0].equals(before);
        }, 10000));
        return code[0];
    }

    private File[] screenshots() {
        // File.listFiles returns null when the directory is missing or cannot be read, and that is
        // reported as no screenshots.
        File[] f = game.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.endsWith("view_screen.jpg"));
        return f == null ? new File[0] : f;
    }

    private static boolean shown(Activity a, String id) {
        return a.findViewById(ResourceUtils.getId(a, id)).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(ResourceUtils.getId(a, id))).getText().toString();
    }

    private LoginSccActivity open() {
        return Robolectric.buildActivity(LoginSccActivity.class, new Intent(ElvoViaCenterSDK.getActivity(), LoginSccActivity.class)).setup().get();
    }

    private static void click(Activity a, String id) {
        a.findViewById(ResourceUtils.getId(a, id)).performClick();
    }

    private static void text(Activity a, String id, String s) {
        ((TextView) a.findViewById(ResourceUtils.getId(a, id))).setText(s);
    }

    private static String rnd(int digits) {
        // Pads to the given number of digits with a bound of 10^digits; digits 8 gives "%08d", so
        // a draw of 42 gives "00000042". The int cast is exact up to 9 digits, the most used here.
        return String.format("%0" + digits + "d", new Random().nextInt((int) Math.pow(10, digits)));
    }
}
