package com.velvaro.sys.sdk;

import static com.velvaro.sys.TestSupport.exitStatus;
import static com.velvaro.sys.sdk.ScreensTest.idNo;
import static com.velvaro.sys.sdk.ScreensTest.login;
import static com.velvaro.sys.sdk.ScreensTest.newName;
import static com.velvaro.sys.sdk.ScreensTest.started;
import static com.velvaro.sys.sdk.ScreensTest.text;
import static com.velvaro.sys.sdk.ScreensTest.view;
import static com.velvaro.sys.sdk.ScreensTest.waitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.velvaro.sys.demo.GameActivity;
import com.velvaro.sys.sdk.activity.SCCCertificationActivity;
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.http.SCCApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Minors' notice screen and the periodic play-time check started after a login. */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeScreensTest {
    private final ScreensTest.Heard heard = new ScreensTest.Heard();

    @Before
    public void setUp() {
        SConsts.H5WebViewLoginout = false;
        SCCApi.UN18_FLAG = false;
    }

    @Test
    public void minorsNoticeScreenButtons() {
        ActivityController<GameActivity> game = ScreensTest.startGame(heard);

        // 1 (after a minor's login): information only
        SCCUn18AgeShowAlterActivity info = open("仅可在周五20时至21时游戏", 1, "");
        assertEquals("仅可在周五20时至21时游戏", text(info.getWindow().getDecorView(), "scc_activity_un_18_msg"));
        view(info, "scc_activity_un_18_btn").performClick();
        assertTrue(info.isFinishing());

        // 2 (the real-name screen's rules link): back to the real-name screen
        SCCUn18AgeShowAlterActivity rules = open("规则", 2, "防沉迷规则");
        assertEquals("防沉迷规则", text(rules.getWindow().getDecorView(), "scc_activity_un_18_title"));
        view(rules, "scc_activity_un_18_btn").performClick();
        started(SCCCertificationActivity.class);
        assertTrue(rules.isFinishing());

        // 0 (minor refused): the game hears quit and the app ends
        SCCUn18AgeShowAlterActivity refused = open("未成年人不可游戏", 0, "");
        assertEquals(0, exitStatus(() -> view(refused, "scc_activity_un_18_btn").performClick()));
        assertTrue(heard.contains("quit"));
        assertTrue(refused.isFinishing());

        // switch account: the game's next resume logs out and asks the game to switch
        SCCUn18AgeShowAlterActivity other = open("未成年人不可游戏", 0, "");
        view(other, "scc_activity_un_18_switch_user").performClick();
        assertTrue(other.isFinishing());
        assertFalse(heard.contains("switch"));
        game.pause().resume();
        assertTrue(heard.contains("switch"));
        assertFalse(SConsts.H5WebViewLoginout);
    }

    @Test
    public void playTimeCheckKeepsAnAdultAndStopsAMinorOutsideHours() throws Exception {
        ScreensTest.startGame(heard);
        login(ElvoViaCenterSDK.getActivity(), newName(), idNo(30));
        assertTrue(waitIdle(() -> heard.contains("result 4")));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        // 10 s after the login the adult's check answers 1: play goes on and the next check is set
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(waitIdle(() -> checks().size() == 1));
        assertTrue(checks().get(0), checks().get(0).contains(" code= 1 "));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        // the player switches to a minor; the next check runs on the minor's session
        com.elvovia.fuses.sdk.ElvoViaCenterSDK.getInstance().logout();
        login(ElvoViaCenterSDK.getActivity(), newName(), idNo(12));
        heard.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(waitIdle(() -> checks().size() >= 2));
        String answer = checks().get(1);
        if (answer.contains(" code= 3 ")) {
            // outside the allowed hours: the notice, and its button logs the minor out
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(before, dialog);
            assertTrue(answer.contains(shadowOf(dialog).getMessage().toString()));
            assertFalse(heard.contains("logout"));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(heard.contains("logout"));
            assertEquals("", SConsts.CUR_TOKEN);
        } else {
            // the server's minor hours are now: play goes on
            assertTrue(answer, answer.contains(" code= 2 "));
            assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
            assertFalse(heard.contains("logout"));
        }
    }

    private SCCUn18AgeShowAlterActivity open(String msg, int value, String title) {
        Intent intent = new Intent(ElvoViaCenterSDK.getContext(), SCCUn18AgeShowAlterActivity.class)
                .putExtra("msg", msg).putExtra("value", value).putExtra("title", title);
        return Robolectric.buildActivity(SCCUn18AgeShowAlterActivity.class, intent).setup().get();
    }

    /** The answers the play-time checks got, in order. */
    private static List<String> checks() {
        return ShadowLog.getLogsForTag("SCCHttp").stream().map(l -> l.msg)
                .filter(m -> m.contains("un18CheckTime.html code=")).collect(Collectors.toList());
    }
}
