/*
 * Covers the real-name step after a fresh account without a bound ID logs in. setUp starts the
 * center SDK on a bare Activity and begins a login whose listener stores the user in loggedIn.
 * login() registers an account and signs it in on the type-3 login screen. open() takes the
 * certification intent that login started and builds either screen, and submit() fills a name and
 * ID and presses the button. loggedIn stays null until the real-name step lets the login finish.
 * Tests must call login() before open(), because open() consumes the next queued start.
 */
package com.velvaro.sys.sdk.activity;

import static com.velvaro.sys.TestSupport.nextStarted;
import static com.velvaro.sys.TestSupport.serverPost;
import static com.velvaro.sys.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.activity.n.LoginSccActivity;
import com.velvaro.sys.sdk.activity.n.RealNameSccActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Properties;
import java.util.Random;

/**
 * Real-name screens after a type-3 login of an account without a bound ID: type 2 (this screen, which
 * the login opens) and type 3 (n.RealNameSccActivity, started as the type-3 branch does).
 */
@RunWith(RobolectricTestRunner.class)
public class SCCCertificationActivityTest {
    /**
     * Resource names of the name field, ID field and submit button, in the order submit reads
     * them.
     */
    private static final String[] TYPE2 = {"scc_activity_certification_name", "scc_activity_certification_id", "scc_activity_certification_btn"};
    private static final String[] TYPE3 = {"sc_real_name_et", "sc_real_name_idCar", "sc_real_name_btn"};
    /**
     * Set by the doLogin listener from setUp. Tests wait for it to become non-null.
     */
    private SCUserBean loggedIn;

    @Before
    public void setUp() {
        // Cleared so a minor flag set by an earlier test does not carry over.
        SCCApi.UN18_FLAG = false;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ElvoViaCenterSDK.initialize(game, 10001, "demo-app-key", false, code -> { });
        ElvoViaCenterSDK.doLogin(new SCCLoginListener() {
            @Override
            public void onSuccess(SCUserBean userBean) {
                loggedIn = userBean;
            }
        }, false);
        // The condition never holds, so this only lets 1500 ms of background work run. The loop
        // then drains the queued starts so open() sees only the intent from this test's login.
        waitUntil(() -> false, 1500);
        while (nextStarted() != null) {
            // drop the screens opened so far
        }
    }

    @Test
    public void type2RefusesBadInputThenBindsAdult() throws Exception {
        String name = login();
        Activity screen = open(false);
        // Counted before three bad submissions. The first two toasts appear at once, but the third
        // needs a reply, so the wait targets three new toasts.
        int toasts = ShadowToast.shownToastCount();
        submit(screen, TYPE2, "", "11010119900101123X");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // Fourteen characters instead of eighteen are refused with the format message.
        submit(screen, TYPE2, "张三", "11010119900101");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // Eighteen characters whose date part, in the layout minorId uses below, has month 13. It
        // gets past the length check and is refused with the birth-date message.
        submit(screen, TYPE2, "张三", "110101199013011234");
        assertTrue(waitUntil(() -> ShadowToast.shownToastCount() == toasts + 3, 10000));
        assertEquals("身份证号中的出生日期不正确", ShadowToast.getTextOfLatestToast());
        // The button is enabled again after the refusal, so the next submission can go through.
        assertTrue(screen.findViewById(ResourceUtils.getId(screen, TYPE2[2])).isEnabled());

        submit(screen, TYPE2, "张三", "11010119900101123X");
        // A valid adult ID completes the pending login, and its listener receives the account
        // registered in login().
        assertTrue(waitUntil(() -> loggedIn != null, 10000));
        assertEquals(name, loggedIn.getUserName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void type3BindsAdult() throws Exception {
        String name = login();
        Activity screen = open(true);
        submit(screen, TYPE3, "张三", "11010119900101123X");
        assertTrue(waitUntil(() -> loggedIn != null, 10000));
        assertEquals(name, loggedIn.getUserName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void minorsGetTheMinorOutcomeOnBothTypes() throws Exception {
        // Ten years before today in yyyyMMdd form sits between the prefix and the suffix, so the
        // holder is a minor whatever day the test runs.
        String minorId = "110101" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
        for (boolean type3 : new boolean[] {false, true}) {
            loggedIn = null;
            SCCApi.UN18_FLAG = false;
            login();
            Activity screen = open(type3);
            // The allowed-hours rule is read before and after the submission. The decision can
            // fall between the two readings, so each branch needs only one of them to agree.
            boolean before = minorMayPlayNow();
            submit(screen, type3 ? TYPE3 : TYPE2, "李四", minorId);
            Intent[] notice = {null};
            // The notice intent is stored through a one-element array because the lambda cannot
            // assign a local.
            assertTrue(waitUntil(() -> (notice[0] = nextStarted()) != null, 10000));
            boolean after = minorMayPlayNow();
            assertEquals(SCCUn18AgeShowAlterActivity.class.getName(), notice[0].getComponent().getClassName());
            // On the notice, value 1 means play continues. Any other value must be 0, and then the
            // login is never completed.
            if (notice[0].getIntExtra("value", -1) == 1) {
                // code 2: a minor in the allowed hours plays on after the notice
                assertTrue(before || after);
                assertTrue(SCCApi.UN18_FLAG);
                assertNotNull(loggedIn);
            } else {
                // code 3: outside the allowed hours; the notice's button quits
                assertTrue(!before || !after);
                assertEquals(0, notice[0].getIntExtra("value", -1));
                assertNull(loggedIn);
            }
            assertTrue(screen.isFinishing());
        }
    }

    /** Same rule as the stand-in server (stubs/server.properties). */
    private static boolean minorMayPlayNow() throws Exception {
        Properties p = new Properties();
        // Read from the working directory as UTF-8 at each call.
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server.properties"), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        LocalDateTime now = LocalDateTime.now();
        // minor.hours holds a start-end pair. If the entry is empty or has no dash, h has length 1
        // and the hours clause is false.
        String[] h = p.getProperty("minor.hours", "").trim().split("-");
        LocalTime t = now.toLocalTime();
        // && binds tighter than ||, so either allowNow is true or 1, or today's weekday number
        // (Monday 1 to Sunday 7) is listed in minor.days and the time falls in [start, end).
        // Wrapping the list in commas, e.g. ",5,6,7,", keeps a 1 from matching inside 11.
        return p.getProperty("minor.allowNow", "").trim().matches("true|1")
                || ("," + p.getProperty("minor.days", "").replace(" ", "") + ",").contains("," + now.getDayOfWeek().getValue() + ",")
                && h.length == 2 && !t.isBefore(LocalTime.parse(h[0].trim())) && t.isBefore(LocalTime.parse(h[1].trim()));
    }

    /** A fresh account logged in on the type-3 login screen, which asks for the real-name screen. */
    private static String login() throws Exception {
        // An eight-digit zero-padded name, e.g. t00042017, so runs rarely collide on the shared
        // server.
        String name = String.format("t%08d", new Random().nextInt(100000000));
        // Registration must answer code 1. A clash with an existing name fails the test here.
        assertEquals(1, serverPost("reg.html", "userName", name, "password", "abc123").getInt("code"));
        LoginSccActivity screen = Robolectric.buildActivity(LoginSccActivity.class,
                new Intent(ElvoViaCenterSDK.getActivity(), LoginSccActivity.class)).setup().get();
        ((TextView) screen.findViewById(ResourceUtils.getId(screen, "sc_user_login_name"))).setText(name);
        ((TextView) screen.findViewById(ResourceUtils.getId(screen, "sc_user_login_psw"))).setText("abc123");
        // The agreement flag lives in the scc_yinsi_info preferences, so whether the tick is
        // needed depends on earlier logins in the same environment.
        if (!screen.getSharedPreferences("scc_yinsi_info", 0).getBoolean("USER_LOGIN_YINSI", false)) {
            screen.findViewById(ResourceUtils.getId(screen, "sc_user_login_gou")).performClick(); // agree once
        }
        screen.findViewById(ResourceUtils.getId(screen, "sc_user_login_btn")).performClick();
        // The login screen finishing means the login has moved on to the real-name step, whose
        // intent is now queued for open().
        assertTrue(waitUntil(screen::isFinishing, 10000));
        return name;
    }

    private static Activity open(boolean type3) {
        // The login always starts SCCCertificationActivity. For type 3 that intent is only
        // checked, and RealNameSccActivity is built separately, as its branch would.
        Intent intent = nextStarted();
        assertEquals(SCCCertificationActivity.class.getName(), intent.getComponent().getClassName());
        return type3 ? Robolectric.buildActivity(RealNameSccActivity.class, new Intent(ElvoViaCenterSDK.getActivity(), RealNameSccActivity.class)).setup().get()
                : Robolectric.buildActivity(SCCCertificationActivity.class, intent).setup().get();
    }

    private static void submit(Activity a, String[] ids, String name, String id) {
        ((TextView) a.findViewById(ResourceUtils.getId(a, ids[0]))).setText(name);
        ((TextView) a.findViewById(ResourceUtils.getId(a, ids[1]))).setText(id);
        a.findViewById(ResourceUtils.getId(a, ids[2])).performClick();
    }
}
