/*
 * Checks the customer-service screen reached from the login screen. Once SDK initialization has
 * filled SConsts.email, the test builds LoginSccActivity, clicks its help view and starts the
 * captured Intent as SlicesSccActivity. It then checks which contact rows show, that the copy
 * button puts the email on the clipboard, and that the back button finishes the screen.
 */
package com.velvaro.sys.sdk.activity.n;

import static com.velvaro.sys.TestSupport.nextStarted;
import static com.velvaro.sys.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Customer-service screen, opened from the login screen's help icon. */
@RunWith(RobolectricTestRunner.class)
public class SlicesSccActivityTest {

    @Test
    public void showsTheContactsAndCopiesTheEmail() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ElvoViaCenterSDK.initialize(game, 10001, "demo-app-key", false, code -> { });
        // The screen is only built once the email is filled; otherwise the text checks below would
        // compare against an empty value.
        assertTrue(waitUntil(() -> !SConsts.email.isEmpty(), 10000));
        LoginSccActivity login = Robolectric.buildActivity(LoginSccActivity.class,
                new Intent(game, LoginSccActivity.class)).setup().get();
        // Drains the started Intents recorded so far, so the next nextStarted() gives the one
        // caused by the help click rather than one the login screen started by itself.
        while (nextStarted() != null) {
            // drop the screens opened so far
        }
        login.findViewById(ResourceUtils.getId(login, "sc_user_login_slices")).performClick();
        Intent intent = nextStarted();
        assertEquals(SlicesSccActivity.class.getName(), intent.getComponent().getClassName());
        SlicesSccActivity screen = Robolectric.buildActivity(SlicesSccActivity.class, intent).setup().get();

        // SCJH_JIANKANG is "1" in the assets: the email row only
        assertEquals(View.GONE, view(screen, "sc_slices_qq_ll").getVisibility());
        assertEquals(View.GONE, view(screen, "sc_slices_wx_ll").getVisibility());
        assertEquals(View.VISIBLE, view(screen, "sc_slices_email_ll").getVisibility());
        assertEquals(SConsts.email, ((TextView) view(screen, "sc_slices_email_text")).getText().toString());
        // The QQ text is still filled even though its row is hidden.
        assertEquals(SConsts.qq, ((TextView) view(screen, "sc_slices_qq_text")).getText().toString());

        view(screen, "sc_slices_email_text_copy").performClick();
        ClipboardManager cm = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SConsts.email, cm.getPrimaryClip().getItemAt(0).getText().toString());

        view(screen, "sc_slices_back_btn").performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Looks up a view by its resource name; if the activity's layout has no such id, findViewById
     * gives null and the caller's next call on it fails.
     */
    private static View view(Activity a, String id) {
        return a.findViewById(ResourceUtils.getId(a, id));
    }
}
