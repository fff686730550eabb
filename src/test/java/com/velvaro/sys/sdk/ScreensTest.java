/*
 * Drives the SDK's notice, privacy, web page, permission and exit screens under Robolectric,
 * building each screen from the intent the SDK fired or from one made by hand, then checking views
 * found by resource name. Shared static helpers start the example game with a recording listener,
 * register and log in a fresh account through the login panel and real-name screen, and poll
 * background requests while running the main looper. Expected texts come from the stub server's
 * properties file, so the tests and the server read one source of truth.
 */
package com.velvaro.sys.sdk;

import static com.velvaro.sys.TestSupport.exitStatus;
import static com.velvaro.sys.TestSupport.nextStarted;
import static com.velvaro.sys.TestSupport.offline;
import static com.velvaro.sys.TestSupport.serverPost;
import static com.velvaro.sys.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.velvaro.sys.demo.GameActivity;
import com.velvaro.sys.sdk.activity.SCCCertificationActivity;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.SCCNoticeActvity;
import com.velvaro.sys.sdk.activity.SCCPermissionsActivity;
import com.velvaro.sys.sdk.activity.SCCWebViewActivity;
import com.velvaro.sys.sdk.activity.SCCYinsiActivity;
import com.velvaro.sys.sdk.activity.n.SlicesSccActivity;
import com.velvaro.sys.sdk.dialog.SCCGameExitDialogSCC;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Properties;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Notices, privacy launch screen, web page screen, permission screen and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Set by the instance startGame() and used as the Activity for the exit dialog and its
     * resource lookups.
     */
    private Activity game;

    @Before
    public void setUp() {
        // SConsts fields are static, so this flag is cleared before each test rather than trusting
        // its starting value.
        SConsts.IsQuickLogining = false;
    }

    @Test
    public void noticeScreenShowsTheServersNotices() throws Exception {
        startGame();
        ElvoViaManage.getInstance().ShowNotice("2");
        // The SDK only fires the intent; building the screen from that same intent lets its extras
        // reach the Activity.
        SCCNoticeActvity screen = Robolectric.buildActivity(SCCNoticeActvity.class, started(SCCNoticeActvity.class)).setup().get();
        Properties server = serverSettings();
        ListView list = view(screen, "scc_activity_notice_listview");
        TextView content = view(screen, "scc_activity_notice_listView_tv");
        // Two rows, matching the notice.general.1 and notice.general.2 entries read from the stub
        // server below.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(server.getProperty("notice.general.1.maxTitle"), text(list.getAdapter().getView(0, null, list), "scc_activity_notice_item_tv"));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(server.getProperty("notice.general.2.maxTitle"), text(second, "scc_activity_notice_item_tv"));
        // The content starts on the first notice: its small title, a blank line, then its HTML
        // body with tags removed by plain(); trim() ignores surrounding whitespace.
        assertEquals(server.getProperty("notice.general.1.smallTile") + "\n\n" + plain(server.getProperty("notice.general.1.content")),
                content.getText().toString().trim());

        // Tapping the second row's layout swaps in the second notice; contains() is used because
        // other text, such as its small title, surrounds the body.
        second.findViewById(ResourceUtils.getId(screen, "scc_activity_notice_item_LL")).performClick();
        assertTrue(content.getText().toString().contains(plain(server.getProperty("notice.general.2.content"))));
        // The VIP block must be shown, and its action swaps the content to the vipAd notice.
        assertEquals(View.VISIBLE, view(screen, "scc_activity_notice_vip_LL").getVisibility());
        view(screen, "scc_activity_notice_vip_action").performClick();
        assertTrue(content.getText().toString().contains(plain(server.getProperty("notice.vipAd.1.content"))));
        view(screen, "scc_activity_notice_close").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void privacyScreenAgreeOpensTheGameAndProtocolLinksOpenTheirPages() {
        SCCYinsiActivity screen = Robolectric.buildActivity(SCCYinsiActivity.class).setup().get();
        View all = view(screen, "scc_activity_yinsi_all_ll");
        // The content block becomes visible only later, so this polls for up to 10000 ms instead
        // of asserting at once.
        assertTrue(waitUntil(() -> all.getVisibility() == View.VISIBLE, 10000));
        TextView tv = view(screen, "scc_activity_yinsi_tv");
        // Each protocol phrase must carry exactly one clickable span covering it exactly; clicking
        // it must start the web page screen with that protocol's address in "urls".
        clickSpanOver(tv, "《服务协议》");
        assertEquals("https://sdk.sdkvendor.example//api/protocol_as_user/1001.do", started(SCCWebViewActivity.class).getStringExtra("urls"));
        clickSpanOver(tv, "《隐私协议》");
        assertEquals("https://sdk.sdkvendor.example//api/protocol_as_yinsi/1001.do", started(SCCWebViewActivity.class).getStringExtra("urls"));

        view(screen, "scc_activity_yinsi_tv_agree").performClick();
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // the next launch goes straight to the game
        SCCYinsiActivity again = Robolectric.buildActivity(SCCYinsiActivity.class).setup().get();
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void privacyScreenWithNoAnswerOpensTheGame() {
        // With no server answer the screen still has to finish within 10000 ms, and the game is
        // started afterwards.
        offline(() -> {
            SCCYinsiActivity screen = Robolectric.buildActivity(SCCYinsiActivity.class).setup().get();
            assertTrue(waitUntil(screen::isFinishing, 10000));
        });
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void privacyScreenDeclineEndsTheApp() {
        SCCYinsiActivity screen = Robolectric.buildActivity(SCCYinsiActivity.class).setup().get();
        // The decline click must end with exit status 0 as captured by exitStatus, and no further
        // screen may be started.
        assertEquals(0, exitStatus(() -> view(screen, "scc_activity_yinsi_tv_disagree").performClick()));
        assertTrue(screen.isFinishing());
        assertEquals(null, nextStarted());
    }

    @Test
    public void webPageScreenLoadsItsUrlAndBackCloses() {
        String url = "https://sdk.sdkvendor.example//api/protocol_as_yinsi/1001.do";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SCCWebViewActivity.class).putExtra("urls", url);
        SCCWebViewActivity screen = Robolectric.buildActivity(SCCWebViewActivity.class, intent).setup().get();
        WebView web = view(screen, "scc_activity_web");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // false means the page's client lets the WebView load other addresses itself rather than
        // taking them over.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://sdk.example/other.html"));
        view(screen, "scc_wv_back").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionScreenAsksThenLoginGoesOn() {
        startGame();
        com.elvovia.fuses.sdk.ElvoViaCenterSDK.getInstance().login();
        ActivityController<SCCPermissionsActivity> c = Robolectric.buildActivity(SCCPermissionsActivity.class, started(SCCPermissionsActivity.class)).setup();
        // The permission screen first shows an AlertDialog; its positive button leads to the
        // system request checked below.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限列表", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the request code is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(69008, shadowOf(c.get()).getLastRequestedPermission().requestCode);
        assertFalse(c.get().isFinishing());
        // An empty result is enough for the screen to finish; destroy then runs before the login
        // panel's intent is looked for, so a start made during teardown is also seen.
        c.get().onRequestPermissionsResult(69008, new String[0], new int[0]);
        assertTrue(c.get().isFinishing());
        c.destroy();
        assertNotNull(started(SCCNewLoginActivity.class));
    }

    @Test
    public void permissionDialogOfLoginType3StylesBothTitles() throws Exception {
        startGame();
        // The SDK is pointed at TypeThreeGame so that its assets, not the example game's, supply
        // the login type.
        ElvoViaCenterSDK.setSCActivity(Robolectric.buildActivity(TypeThreeGame.class).setup().get());
        // All three permissions are already held while the dialog's text is checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SCCPermissionsActivity screen = Robolectric.buildActivity(SCCPermissionsActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(ResourceUtils.getId(screen, "sc_permission_tv"))).getText();
        // A title passes when any bold StyleSpan starts at its index and is exactly its length; a
        // missing title gives index -1, matches no span and fails with the title as message.
        for (String title : new String[]{"设备权限:", "存储权限:"}) {
            int start = text.toString().indexOf(title);
            boolean bold = false;
            for (StyleSpan s : text.getSpans(0, text.length(), StyleSpan.class)) {
                bold |= s.getStyle() == Typeface.BOLD && text.getSpanStart(s) == start && text.getSpanEnd(s) == start + title.length();
            }
            assertTrue(title, bold);
        }
        // Agree must both dismiss the dialog and finish the screen.
        dialog.findViewById(ResourceUtils.getId(screen, "sc_permission_agree")).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitDialogButtonsAndContactLink() throws Exception {
        startGame();
        // Built directly on the game Activity; the same dialog is shown again after cancel to test
        // the other buttons.
        SCCGameExitDialogSCC dialog = new SCCGameExitDialogSCC(game);
        dialog.show();
        dialog.findViewById(ResourceUtils.getId(game, "but_yh_cancel")).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        // The contact link starts the slices screen, which must show the server's kefu.email with
        // its block visible.
        dialog.findViewById(ResourceUtils.getId(game, "tv_show_want_contact")).performClick();
        SlicesSccActivity slices = Robolectric.buildActivity(SlicesSccActivity.class, started(SlicesSccActivity.class)).setup().get();
        assertEquals(serverSettings().getProperty("kefu.email"), text(slices.getWindow().getDecorView(), "sc_slices_email_text"));
        assertEquals(View.VISIBLE, view(slices, "sc_slices_email_ll").getVisibility());

        dialog.findViewById(ResourceUtils.getId(game, "but_yh_confirm")).performClick();
        // Confirm must kill this process, checked through ShadowProcess for the current pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A game whose own settings file (assets) names login type 3. */
    public static class TypeThreeGame extends Activity {
        /**
         * Built once on first use and then reused for every later call.
         */
        private AssetManager assets;

        @Override
        public AssetManager getAssets() {
            if (assets == null) {
                try {
                    // Writes a one-entry zip whose asset sets login type 3, then loads it through
                    // AssetManager's no-argument constructor and addAssetPath by reflection, since
                    // neither is public API.
                    File apk = File.createTempFile("type3", ".apk");
                    // The temporary file is removed when the JVM exits.
                    apk.deleteOnExit();
                    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
                        out.putNextEntry(new ZipEntry("assets/developer_configs_elvovia.properties"));
                        out.write("elvovia_LOGIN_TYPE=3\n".getBytes(StandardCharsets.UTF_8));
                    }
                    assets = AssetManager.class.getConstructor().newInstance();
                    AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
                } catch (Exception e) {
                    // Any I/O or reflection failure stops the test with the cause kept.
                    throw new IllegalStateException(e);
                }
            }
            return assets;
        }
    }

    private void startGame() {
        // Uses a throwaway listener, since these tests only need the Activity.
        game = startGame(new Heard()).get();
    }

    // ---- helpers shared with the other *ScreensTest classes of this package ----

    /** What the game heard from the host. */
    static class Heard extends ArrayList<String> implements ElvoViaVSDK.Listener {
        /**
         * Each callback appends a short label, for example onResult(4, msg) gives "result 4", so
         * tests check with contains() and may clear() between phases.
         */
        public void onResult(int code, String msg) { add("result " + code); }
        public void onLoginResult(String token) { add("token " + token); }
        public void onLogout() { add("logout"); }
        public void onSwitchAccount() { add("switch"); }
        public void onAffirmQuit() { add("quit"); }
        public void onCancelQuit() { add("stay"); }
    }

    /** Starts the example game (it sets the SDK up as a host does) and waits for the init requests. */
    static ActivityController<GameActivity> startGame(Heard heard) {
        // Cleared before setup, because building the game runs the SDK's start-up.
        SConsts.IsQuickLogining = false;
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        ElvoViaVSDK.getInstance().setListener(heard);
        // Start-up counts as done once SConsts.email is filled in, polled for up to 10000 ms.
        assertTrue(waitUntil(() -> !SConsts.email.isEmpty(), 10000));
        return game;
    }

    /**
     * Logs the game in with a new account: the host's login, the account panel (as the one-tap
     * page's "account login" opens it), then the real-name screen with the ID number.
     */
    static void login(Activity game, String name, String idNo) throws Exception {
        // The account is registered on the stub server first; code 1 is the expected success.
        assertEquals(1, serverPost("reg.html", "userName", name, "password", "pw123456").getInt("code"));
        // login() runs twice before the panel intent is awaited; started() drains intents until
        // one names the login screen, so others fired in between are skipped.
        com.elvovia.fuses.sdk.ElvoViaCenterSDK.getInstance().login();
        com.elvovia.fuses.sdk.ElvoViaCenterSDK.getInstance().login();
        started(SCCNewLoginActivity.class);
        // The panel's extras are built by hand with these values, standing for the account-login
        // path.
        Intent panel = new Intent(game, SCCNewLoginActivity.class).putExtra("bb", false).putExtra("value", 1)
                .putExtra("isError", false).putExtra("toV", 0);
        SCCNewLoginActivity screen = Robolectric.buildActivity(SCCNewLoginActivity.class, panel).setup().get();
        ((EditText) view(screen, "scc_dialog_login_user")).setText(name);
        ((EditText) view(screen, "scc_dialog_login_pws")).setText("pw123456");
        // The agree box is clicked only when the stored flag is false, so a box already agreed in
        // this run is not clicked again.
        if (!screen.getSharedPreferences("scc_yinsi_info", 0).getBoolean("USER_LOGIN_YINSI", false)) {
            view(screen, "scc_dialog_login_agree").performClick();
        }
        view(screen, "scc_dialog_login_btn").performClick();
        // The login click leads to the real-name screen, which is filled in and then must finish.
        Activity cert = Robolectric.buildActivity(SCCCertificationActivity.class, started(SCCCertificationActivity.class)).setup().get();
        ((EditText) view(cert, "scc_activity_certification_name")).setText("张三");
        ((EditText) view(cert, "scc_activity_certification_id")).setText(idNo);
        view(cert, "scc_activity_certification_btn").performClick();
        assertTrue(waitIdle(cert::isFinishing));
    }

    static String newName() {
        // "t" plus the first 8 hex digits of a random UUID, so 9 characters such as "t3f9a0c1b".
        return "t" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }

    /** ID number of someone born the given number of years ago today. */
    static String idNo(int age) {
        // Six-digit prefix, the birth date as yyyyMMdd from BASIC_ISO_DATE, then "1234": 18
        // characters in all.
        return "110101" + LocalDate.now().minusYears(age).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    /**
     * Waits up to 10 s for background requests, running the main looper without moving its
     * clock, so the SDK's timers fire only when a test advances it.
     */
    static boolean waitIdle(BooleanSupplier condition) {
        // 500 rounds with a 20 ms sleep give the 10 s; the condition is tested after each idle so
        // results posted to the main looper are handled first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop goes on, and later sleeps then throw at
                // once.
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    static Intent started(Class<?> screen) {
        // One-element array as a holder, because the lambda may only capture effectively final
        // locals.
        Intent[] found = new Intent[1];
        waitIdle(() -> {
            // Drains started intents in order and keeps the first match; intents that do not match
            // are consumed and lost to later calls.
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Fails with the screen's name if no matching intent appeared within the wait.
        assertNotNull(screen.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    static void clickSpanOver(TextView tv, String phrase) {
        Spanned text = (Spanned) tv.getText();
        int start = text.toString().indexOf(phrase);
        // Exactly one clickable span must cover the phrase exactly; its onClick is then called
        // directly instead of simulating a touch.
        ClickableSpan[] spans = text.getSpans(start, start + phrase.length(), ClickableSpan.class);
        assertEquals(phrase, 1, spans.length);
        assertEquals(phrase, start, text.getSpanStart(spans[0]));
        assertEquals(phrase, start + phrase.length(), text.getSpanEnd(spans[0]));
        spans[0].onClick(tv);
    }

    static Properties serverSettings() throws Exception {
        Properties p = new Properties();
        // The relative path resolves against the working directory, so tests must run where stubs/
        // is found; the reader fixes UTF-8, unlike Properties.load on a raw stream, which uses
        // ISO-8859-1.
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server.properties"), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        return p;
    }

    static String plain(String html) {
        // Removes every tag but keeps entities, so "<p>a&amp;b</p>" gives "a&amp;b".
        return html.replaceAll("<[^>]+>", "");
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity a, String id) {
        // Unchecked cast: a wrong view type fails with ClassCastException at the caller's
        // assignment, and an id not in the layout gives null.
        return (T) a.findViewById(ResourceUtils.getId(a, id));
    }

    static String text(View parent, String id) {
        // The id is resolved through the parent view's own context, so this works on list rows and
        // dialog views as well as screens.
        return ((TextView) parent.findViewById(ResourceUtils.getId(parent.getContext(), id))).getText().toString();
    }
}
