/*
 * Drives the one-tap phone login end to end under Robolectric. The test initializes the SDK
 * against a bare Activity, starts a login and waits for the one-tap flag, then opens the auth page
 * and taps its views, which it finds by tag. With the agreement box unticked, the first tap on the
 * login button must only show a toast and leave the token empty. After the box is ticked, a second
 * tap must fill the token, close the page and store the phone number that the test put in the
 * stub.phone property.
 */
package com.velvaro.sys.sdk.activity.n;

import static com.velvaro.sys.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.listener.SCCLoginListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Type-3 one-tap phone login: the auth page set up by NAliLoginConfig, as ElvoViaManage.AlLogin opens it. */
@RunWith(RobolectricTestRunner.class)
public class NAliLoginConfigTest {

    @After
    public void tearDown() {
        // Cleared after each test so the number chosen here is not seen by later tests in the same
        // JVM.
        System.clearProperty("stub.phone");
    }

    @Test
    public void oneTapLogsInOnlyAfterTheAgreementIsTicked() {
        // Random 11-digit number starting with 13: nextInt gives 0 to 999999999 and %09d zero-pads
        // it to nine digits, so 42 becomes 13000000042.
        String phone = "13" + String.format("%09d", new Random().nextInt(1000000000));
        System.setProperty("stub.phone", phone);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ElvoViaCenterSDK.initialize(game, 10001, "demo-app-key", false, code -> { });
        ElvoViaCenterSDK.doLogin(new SCCLoginListener(), false);
        // AlLogin is only called after the openYJSW_Login flag has been set by the login started
        // above.
        waitUntil(() -> ElvoViaCenterSDK.openYJSW_Login, 10000);

        ElvoViaManage.getInstance().AlLogin();
        Dialog page = ShadowDialog.getLatestDialog();
        View button = page.getWindow().getDecorView().findViewWithTag("pns_login_button");
        button.performClick();
        assertEquals("同意服务条款才可以登录", ShadowToast.getTextOfLatestToast());
        // An empty token shows that the refused tap sent no login.
        assertEquals("", SConsts.CUR_TOKEN);

        page.getWindow().getDecorView().findViewWithTag("pns_privacy_checkbox").performClick();
        button.performClick();
        assertTrue(waitUntil(() -> !SConsts.CUR_TOKEN.isEmpty(), 10000));
        assertFalse(page.isShowing());
        assertTrue(ElvoViaCenterSDK.mLogined);
        assertTrue(SConsts.CUR_USERNAME.startsWith("sj"));
        assertEquals(SConsts.CUR_USERNAME, ElvoViaCenterSDK.getScUserBean().getUserName());
        assertEquals(phone, ElvoViaCenterSDK.getScUserBean().getMobile());
    }
}
