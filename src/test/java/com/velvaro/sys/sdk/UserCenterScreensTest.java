package com.velvaro.sys.sdk;

import static com.velvaro.sys.sdk.ScreensTest.idNo;
import static com.velvaro.sys.sdk.ScreensTest.login;
import static com.velvaro.sys.sdk.ScreensTest.newName;
import static com.velvaro.sys.sdk.ScreensTest.started;
import static com.velvaro.sys.sdk.ScreensTest.waitIdle;
import static org.junit.Assert.assertEquals;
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

import com.velvaro.sys.sdk.http.SCCApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The floating icon shown after a login and the user center page it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest {

    @Test
    public void floatingIconOpensTheUserCenterAndHides() throws Exception {
        ScreensTest.Heard heard = new ScreensTest.Heard();
        Activity game = ScreensTest.startGame(heard).get();
        login(game, newName(), idNo(30));
        assertTrue(waitIdle(() -> heard.contains("token " + SConsts.CUR_TOKEN)));

        View icon = find(game.getWindow().getDecorView(), TextView.class, "中心");
        assertNotNull("no floating icon over the game", icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Intent intent = started(SCenterH5WebViewActivity.class);
        assertEquals(SCCApi.UCENTER_URL, intent.getStringExtra("url"));
        assertEquals(2, intent.getIntExtra("url_type", 0));
        Activity page = Robolectric.buildActivity(SCenterH5WebViewActivity.class, intent).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class, null);
        assertEquals(SCCApi.UCENTER_URL + "?uid=" + SConsts.CUR_UID + "&token=" + Uri.encode(SConsts.CUR_TOKEN),
                shadowOf(web).getLastLoadedUrl());
        find(page.getWindow().getDecorView(), TextView.class, "关闭").performClick();
        assertTrue(page.isFinishing());

        ElvoViaCenterSDK.hideFloatingView();
        assertEquals(View.GONE, icon.getVisibility());
    }

    /** The first view of the type (with the text, if given) in the tree. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type, String text) {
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
        return null;
    }
}
