/*
 * Tests the privacy-consent launch screen. open() builds YinSiSccActivity with its network tasks
 * held in a list and checks that the consent panel starts hidden. It then runs the tasks and
 * drains the main looper before the first resume, and requires the panel to be visible with no
 * screen started. From there the tests agree (the game starts, and a later launch goes straight to
 * it), decline and come back, follow the two protocol links, and exit. A launch whose requests run
 * inside offline() must still reach the game.
 */
package com.velvaro.sys.sdk.activity.n;

import static com.velvaro.sys.TestSupport.exitStatus;
import static com.velvaro.sys.TestSupport.nextStarted;
import static com.velvaro.sys.TestSupport.offline;
import static com.velvaro.sys.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.velvaro.sys.demo.GameActivity;
import com.velvaro.sys.sdk.activity.SCCWebViewActivity;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Type-3 privacy launch screen: agree, decline, the protocol links and exit. */
@RunWith(RobolectricTestRunner.class)
public class YinSiSccActivityTest {

    @Test
    public void agreeStartsTheGameNowAndOnLaterLaunches() {
        YinSiSccActivity screen = open();
        view(screen, "s_yinsi_agree").performClick();
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Built without open(): the earlier agreement alone must send this second instance
        // straight to GameActivity, so the answer outlives the first activity.
        YinSiSccActivity later = Robolectric.buildActivity(YinSiSccActivity.class).setup().get();
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void declineShowsTheSecondPanelLinksOpenTheirPagesAndExitQuits() {
        YinSiSccActivity screen = open();
        view(screen, "s_yinsi_noagree").performClick();
        assertEquals(View.GONE, view(screen, "s_yinsi_one").getVisibility());
        assertEquals(View.VISIBLE, view(screen, "s_yinsi_twe").getVisibility());
        view(screen, "s_yinsi_look").performClick();
        assertEquals(View.VISIBLE, view(screen, "s_yinsi_one").getVisibility());
        assertEquals(View.GONE, view(screen, "s_yinsi_twe").getVisibility());

        assertEquals("https://sdk.sdkvendor.example//api/protocol_as_yinsi/1001.do", link(screen, "《隐私政策》"));
        assertEquals("https://sdk.sdkvendor.example//api/protocol_as_user/1001.do", link(screen, "《用户协议》"));
        // The links started only the web screens that link() already took, and nothing else.
        assertEquals(null, nextStarted());

        // The exit button must end with status 0 as reported by exitStatus, and the screen must be
        // finishing.
        assertEquals(0, exitStatus(() -> view(screen, "s_yinsi_out").performClick()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoAnswerTheGameStarts() {
        List<Runnable> network = new ArrayList<>();
        // Requests are queued instead of run, so the test can run them later inside offline().
        ShadowPausedAsyncTask.overrideExecutor(network::add);
        YinSiSccActivity screen = Robolectric.buildActivity(YinSiSccActivity.class).setup().get();
        // Runs the queued requests inside offline(), then drains the main looper so their results
        // are delivered before the check.
        offline(() -> network.forEach(Runnable::run));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Starts the screen as the app does. Its requests run as soon as they are made, so the privacy
     * switch answers "on" before the first layout pass, the order that once left the panel hidden.
     */
    private YinSiSccActivity open() {
        List<Runnable> network = new ArrayList<>();
        // Capturing the executor lets the test choose when requests run: after create() but before
        // start().
        ShadowPausedAsyncTask.overrideExecutor(network::add);
        ActivityController<YinSiSccActivity> launch = Robolectric.buildActivity(YinSiSccActivity.class).create();
        YinSiSccActivity screen = launch.get();
        // Before any request has run, the consent panel is hidden.
        assertEquals(View.GONE, view(screen, "s_yinsi_LL").getVisibility());
        network.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // Only now is the activity started, resumed and made visible, so the answer was already in
        // place before layout.
        launch.start().resume().visible();
        settle(100);
        assertEquals(View.VISIBLE, view(screen, "s_yinsi_LL").getVisibility());
        assertEquals(null, nextStarted());
        return screen;
    }

    /** Taps the link over the title and answers the page URL the web screen is started with. */
    private static String link(Activity a, String title) {
        TextView tv = (TextView) view(a, "s_yinsi_noagree_tv");
        Spanned text = (Spanned) tv.getText();
        // The +1 puts the query position inside the title, so a span that ends exactly where the
        // title begins is not also returned by the empty-range getSpans.
        int at = text.toString().indexOf(title) + 1;
        ClickableSpan[] spans = text.getSpans(at, at, ClickableSpan.class);
        // Exactly one link must cover the title.
        assertEquals(1, spans.length);
        spans[0].onClick(tv);
        Intent intent = nextStarted();
        assertEquals(SCCWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page address travels in the "urls" extra of the started Intent.
        return intent.getStringExtra("urls");
    }

    private static View view(Activity a, String id) {
        return a.findViewById(ResourceUtils.getId(a, id));
    }
}
