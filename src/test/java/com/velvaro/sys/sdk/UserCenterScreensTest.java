/*
 * Drives a logged-in game through its floating user center icon. A login through the ScreensTest
 * helpers yields a token. The icon, found in the game's window, opens the web user center with uid
 * and token added to the loaded URL, and its close label finishes the page. Following the page's
 * logout link finishes the page, and the game's next resume then clears the session and hides the
 * icon. The icon and the game controller are kept across both openings, so the second half relies
 * on the login from the first.
 */
package com.velvaro.sys.sdk;

import static com.velvaro.sys.TestSupport.fetch;
import static com.velvaro.sys.sdk.ScreensTest.idNo;
import static com.velvaro.sys.sdk.ScreensTest.login;
import static com.velvaro.sys.sdk.ScreensTest.newName;
import static com.velvaro.sys.sdk.ScreensTest.started;
import static com.velvaro.sys.sdk.ScreensTest.waitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvaro.sys.demo.GameActivity;
import com.velvaro.sys.sdk.http.SCCApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The floating icon shown after a login, the user center page it opens and its logout. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest {

    @Test
    public void floatingIconOpensTheUserCenterWhoseLogoutEndsTheSession() throws Exception {
        ScreensTest.Heard heard = new ScreensTest.Heard();
        ActivityController<GameActivity> controller = ScreensTest.startGame(heard);
        Activity game = controller.get();
        String name = newName();
        login(game, name, idNo(30));
        // The Heard list records callback messages. The login counts as done only once one message
        // carries the token now held in SConsts.CUR_TOKEN, which the URL check below relies on.
        assertTrue(waitIdle(() -> heard.contains("token " + SConsts.CUR_TOKEN)));

        View icon = find(game.getWindow().getDecorView(), TextView.class, "中心");
        assertNotNull("no floating icon over the game", icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Intent intent = started(SCenterH5WebViewActivity.class);
        // The icon hands over only the bare UCENTER_URL and url_type 2. The page appends the
        // identity itself, as the loaded URL shows.
        assertEquals(SCCApi.UCENTER_URL, intent.getStringExtra("url"));
        assertEquals(2, intent.getIntExtra("url_type", 0));
        Activity page = Robolectric.buildActivity(SCenterH5WebViewActivity.class, intent).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class, null);
        // Only the token goes through Uri.encode, so a token holding characters such as + or =
        // still matches the URL the page built.
        assertEquals(SCCApi.UCENTER_URL + "?uid=" + SConsts.CUR_UID + "&token=" + Uri.encode(SConsts.CUR_TOKEN),
                shadowOf(web).getLastLoadedUrl());
        find(page.getWindow().getDecorView(), TextView.class, "关闭").performClick();
        assertTrue(page.isFinishing());

        // the page's 退出登录 link: the page closes, and the game's next resume logs out
        icon.performClick();
        // A second click queues a new start, and a fresh page is built from that intent rather
        // than reusing the finished one.
        page = Robolectric.buildActivity(SCenterH5WebViewActivity.class, started(SCenterH5WebViewActivity.class)).setup().get();
        web = find(page.getWindow().getDecorView(), WebView.class, null);
        // Robolectric's WebView records the URL without rendering it, so fetch downloads that
        // page's HTML, which must name the logged-in account.
        String center = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(center, center.contains(name));
        Matcher link = Pattern.compile("href=\"([^\"]*)\">退出登录<").matcher(center);
        assertTrue(center, link.find());
        // Calling onPageStarted with the link's href plays the navigation to it. The page's client
        // reacts to that URL by finishing.
        shadowOf(web).getWebViewClient().onPageStarted(web, link.group(1), null);
        assertTrue(page.isFinishing());
        heard.clear();
        // The logout only takes effect on the next resume, so pause then resume is needed, and
        // switch must be the only message heard.
        controller.pause().resume();
        assertEquals(List.of("switch"), heard);
        assertEquals("", SConsts.CUR_TOKEN);
        assertFalse(ElvoViaCenterSDK.mLogined);
        assertEquals(View.GONE, icon.getVisibility());
    }

    /** The first view of the type (with the text, if given) in the tree. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type, String text) {
        // A text is only passed along with TextView.class, so the cast holds. With a null text,
        // the first view of the type in depth-first order matches.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the subtree matches. A caller chaining performClick then fails with
        // a NullPointerException.
        return null;
    }
}
