/*
 * Robolectric tests that run GameActivity and drive ElvoViaCenterSDK as the host ElvoViaVSDK does,
 * against a server reached through TestSupport.serverPost. Each test starts the game with
 * startGame, which installs a listener that writes every host callback into heard as a short
 * string. The test then calls login, pay, logout, exit or lifecycle steps and checks heard, the
 * Intents started, the dialogs shown and the log lines. Started Intents are drained from
 * TestSupport.nextStarted into pending, and started removes every match it finds, so each screen
 * start is seen once. freshProcess resets the SDKs' static fields before each test.
 */
package com.elvovia.fuses.sdk;

import static com.velvaro.sys.TestSupport.exitStatus;
import static com.velvaro.sys.TestSupport.nextStarted;
import static com.velvaro.sys.TestSupport.serverPost;
import static com.velvaro.sys.TestSupport.settle;
import static com.velvaro.sys.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.b.ElvoViaUserExtraBean;
import com.elvovia.rh.sdk.vw.SCGameExitDialog;
import com.velvaro.sys.demo.GameActivity;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.SCenterH5WebViewActivity;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.SCCPermissionsActivity;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The plug-in ElvoViaCenterSDK driven as the aggregation host (ElvoViaVSDK) drives it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * Random digits give account names, passwords, order ids and phone numbers that change on
     * every run.
     */
    private static final Random RND = new Random();
    /**
     * Host callbacks in the order they arrived. Code 4 keeps its message, and a login keeps its
     * token after "token:".
     */
    private final List<String> heard = new ArrayList<>();
    private ActivityController<GameActivity> game;

    @Before
    public void freshProcess() throws Exception {
        // what a new process starts with: the SDKs keep their state in static fields
        SConsts.IsQuickLogining = false;
        SConsts.isTapLogin = false;
        SConsts.H5WebViewLoginout = false;
        SConsts.CUR_TOKEN = "";
        SConsts.CUR_UID = "";
        SConsts.CUR_USERNAME = "";
        com.velvaro.sys.sdk.ElvoViaCenterSDK.mLogined = false;
        // Sets the ElvoViaManage singleton to null by reflection, so the next getInstance builds a
        // new one with no saved users loaded.
        Field manage = ElvoViaManage.class.getDeclaredField("instance");
        manage.setAccessible(true);
        manage.set(null, null);
        // Clearing the logs makes log counts such as registerEvents cover only this test.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // Removes the phone number that newAccountIsReportedOnceForAdAttribution sets, so no later
        // test sees it.
        System.clearProperty("stub.phone");
    }

    @Test
    public void initReportsCode1() {
        startGame();
        assertEquals(List.of("result:1"), heard);
        // the closing requests (one-tap switch, contacts) go out once
        settle(500);
        // Counting exactly one "sc intLast" line under the jxp tag shows the closing step runs
        // once, not once per request.
        assertEquals(1, ShadowLog.getLogsForTag("jxp").stream().filter(l -> l.msg.equals("sc intLast")).count());
    }

    @Test
    public void loginThroughPermissionScreenThenTypedAccountGivesCode4AndServerToken() throws Exception {
        startGame();
        String[] account = serverAccount();
        ElvoViaCenterSDK.getInstance().login();
        // started removes the Intent it returns. The null check on the login screen shows the
        // permission screen comes first.
        Intent permission = started(SCCPermissionsActivity.class);
        assertNotNull("first run opens the permission screen", permission);
        assertNull(started(SCCNewLoginActivity.class));

        // the player confirms; the storage request is answered and the screen closes, which logs in again
        ActivityController<SCCPermissionsActivity> screen = Robolectric.buildActivity(SCCPermissionsActivity.class, permission).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both permissions are granted in the shadow application before the result is delivered;
        // the result itself carries empty arrays.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        screen.get().onRequestPermissionsResult(69008, new String[0], new int[0]);
        assertTrue(screen.get().isFinishing());
        // Destroying the finished screen completes its close, after which the login screen is
        // expected to have started.
        screen.pause().stop().destroy();

        Intent loginScreen = started(SCCNewLoginActivity.class);
        assertNotNull("closing the permission screen opens the type-2 login screen", loginScreen);
        String token = typeAccount(oneTapPage(loginScreen), account[0], account[1]);
        assertTrue(heard.contains("result:4:" + account[0]));
        // Checks the token with the server directly: code 1 and the same userName show it is a
        // real server token for this account.
        JSONObject verified = serverPost("tokenVerify.html", "token", token);
        assertEquals(1, verified.getInt("code"));
        assertEquals(account[0], verified.getJSONObject("data").getString("userName"));
    }

    @Test
    public void returningAccountGetsQuickLoginDialog() throws Exception {
        startGame();
        String[] account = serverAccount();
        // Only IsQuickLogining and heard are reset before the restart; the other statics keep what
        // the first login left.
        loginWith(account);
        game.pause().stop().destroy();

        // the game starts again in a new process: the saved account is offered and verified after 3 s
        SConsts.IsQuickLogining = false;
        heard.clear();
        startGame();
        ElvoViaCenterSDK.getInstance().login();
        assertTrue("the quick-login dialog is shown instead of the login screen",
                waitUntil(() -> game.get().getFragmentManager().findFragmentByTag("SCCQuickLoginDialog") != null, 1000));
        DialogFragment quick = (DialogFragment) game.get().getFragmentManager().findFragmentByTag("SCCQuickLoginDialog");
        assertNull(started(SCCNewLoginActivity.class));
        TextView name = quick.getView().findViewById(ResourceUtils.getId(game.get(), "sc_dialog_quick_login_account"));
        assertEquals(account[0], name.getText().toString());
        // Waits up to 10 s, since the dialog verifies the account only after its delay.
        assertTrue(waitUntil(() -> heard.contains("result:4:" + account[0]), 10000));
        // heard was cleared before the restart, so the first token entry belongs to the quick
        // login.
        String token = heard.stream().filter(s -> s.startsWith("token:")).findFirst().get().substring(6);
        assertEquals(1, serverPost("tokenVerify.html", "token", token).getInt("code"));
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        startGame();
        loginWith(serverAccount());
        heard.clear();

        ElvoViaCenterSDK.getInstance().logout();
        // the center SDK's logout listener turns the logout into a switch, then the host hears the logout
        assertEquals(List.of("switch", "logout"), heard);
        assertEquals("", SConsts.CUR_TOKEN);
        // After logout the token is empty, so pay is refused with code 2, the same code the pay
        // test gets before any login.
        ElvoViaCenterSDK.getInstance().pay(order());
        assertEquals("result:2", last());

        heard.clear();
        ElvoViaCenterSDK.getInstance().switchLogin();
        assertEquals(List.of("switch"), heard);

        // without a network the switch is refused with code 0
        heard.clear();
        // With no active network the switch is refused before anything is sent.
        shadowOf(game.get().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        ElvoViaCenterSDK.getInstance().switchLogin();
        assertEquals(List.of("result:0"), heard);
    }

    @Test
    public void payRefusedBeforeLoginThenPagePaidOrClosed() throws Exception {
        startGame();
        // Pays through the host's ElvoViaVSDK, not the center SDK, so the refusal is checked on
        // the host's path.
        ElvoViaVSDK.getInstance().pay(order());
        assertEquals("result:2", last());
        loginWith(serverAccount());

        // a price with decimals, closed unpaid
        ElvoViaPayParamsBean decimal = order();
        decimal.setPrice("6.5");
        ElvoViaVSDK.getInstance().pay(decimal);
        ActivityController<SCenterH5WebViewActivity> page = payPage();
        TextView close = findText(page.get().getWindow().getDecorView(), "关闭");
        close.performClick();
        // Closing the page unpaid reports code 11 and finishes the page.
        assertEquals("result:11", last());
        assertTrue(page.get().isFinishing());

        ElvoViaVSDK.getInstance().pay(order());
        page = payPage();
        WebView web = findWebView(page.get().getWindow().getDecorView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Takes everything after "orderId=" (8 characters) as the id. This assumes orderId is the
        // last parameter: "...pay.html?orderId=123" gives "123".
        String orderId = loaded.substring(loaded.indexOf("orderId=") + 8);
        // Calls the page client's onPageStarted with the result-page address for this order, as if
        // the page had navigated there; this reports code 10.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://sdk.sdkvendor.example/stub/payResult.html?orderId=" + orderId, null);
        assertEquals("result:10", last());
        // closing the page after the result page is no second result
        findText(page.get().getWindow().getDecorView(), "关闭").performClick();
        assertEquals("result:10", last());
    }

    @Test
    public void roleDataFullIs25MissingIs26() throws Exception {
        startGame();
        loginWith(serverAccount());
        ElvoViaUserExtraBean role = new ElvoViaUserExtraBean();
        // A random suffix gives the role name a fresh value on each run.
        role.setRoleName("剑客" + RND.nextInt(1000));
        role.setRoleLevel("12");
        role.setServerID(3);
        role.setMoneyNum("100");
        ElvoViaCenterSDK.getInstance().submitExtraData(role);
        // The full role report is answered asynchronously with code 25, so the test polls for up
        // to 10 s.
        assertTrue(waitUntil(() -> heard.contains("result:25"), 10000));

        ElvoViaUserExtraBean missing = new ElvoViaUserExtraBean();
        missing.setRoleLevel("");
        missing.setServerID(3);
        ElvoViaCenterSDK.getInstance().submitExtraData(missing);
        // Empty level and no name give code 26 at once, since it is checked right after the call
        // with no wait.
        assertEquals("result:26", last());
    }

    @Test
    public void exitDialogCancelAndConfirm() {
        startGame();
        heard.clear();
        ElvoViaCenterSDK.getInstance().exitSDK();
        // Gives the exit dialog time to appear before the latest dialog is read.
        settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SCGameExitDialog);
        assertTrue(dialog.isShowing());
        findText(dialog.getWindow().getDecorView(), "继续游戏").performClick();
        assertEquals(List.of("cancel"), heard);
        assertFalse(dialog.isShowing());
        assertFalse(game.get().isFinishing());

        // confirm ends with System.exit(0), caught here
        heard.clear();
        ElvoViaCenterSDK.getInstance().exitSDK();
        settle(100);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // exitStatus runs the click and returns the status passed to System.exit, catching the
        // exit so the test keeps running.
        assertEquals(0, exitStatus(() -> findText(confirm.getWindow().getDecorView(), "退出游戏").performClick()));
        assertTrue(heard.contains("affirm"));
        assertFalse(confirm.isShowing());
        assertTrue(game.get().isFinishing());
        assertNull("the center SDK is destroyed", com.velvaro.sys.sdk.ElvoViaCenterSDK.getmCHSDK());
    }

    @Test
    public void lifecycleCallsAreForwarded() throws Exception {
        startGame();
        loginWith(serverAccount());
        // The floating icon is found by its "中心" text in the game's decor view.
        TextView floating = findText(game.get().getWindow().getDecorView(), "中心");
        assertEquals(View.VISIBLE, floating.getVisibility());

        game.pause().stop();
        assertEquals("stop hides the floating icon", View.GONE, floating.getVisibility());
        game.restart().start().resume();
        assertEquals("resume shows it again", View.VISIBLE, floating.getVisibility());

        // a logout asked for by a web page is carried out on the next resume
        heard.clear();
        SConsts.H5WebViewLoginout = true;
        // A pause and resume is enough to carry out the logout the web page asked for, and the
        // flag is cleared afterwards.
        game.pause().resume();
        assertFalse(SConsts.H5WebViewLoginout);
        assertEquals("", SConsts.CUR_TOKEN);
        assertEquals(List.of("switch"), heard);
        // The logout also hides the floating icon.
        assertEquals(View.GONE, floating.getVisibility());

        // only the storage request's result reloads the saved accounts
        ElvoViaManage.getInstance().getUser().clear();
        game.get().onRequestPermissionsResult(27001, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ElvoViaManage.getInstance().getUser().isEmpty());
        game.get().onRequestPermissionsResult(69008, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(ElvoViaManage.getInstance().getUser().isEmpty());

        // destroy closes the center SDK; only activity result 1 sets it up again, without the floating icon
        game.pause().stop().destroy();
        assertNull(com.velvaro.sys.sdk.ElvoViaCenterSDK.getmCHSDK());
        // Only request code 1 sets the center SDK up again after destroy. isFloating stays false,
        // so no floating icon comes back.
        ElvoViaVSDK.getInstance().onActivityResult(2, Activity.RESULT_OK, null);
        assertNull(com.velvaro.sys.sdk.ElvoViaCenterSDK.getmCHSDK());
        ElvoViaVSDK.getInstance().onActivityResult(1, Activity.RESULT_OK, null);
        assertNotNull(com.velvaro.sys.sdk.ElvoViaCenterSDK.getmCHSDK());
        assertFalse(com.velvaro.sys.sdk.ElvoViaCenterSDK.isFloating);
    }

    @Test
    public void newAccountIsReportedOnceForAdAttribution() throws Exception {
        // "13" plus 9 random digits makes an 11-digit number that has not been used before, passed
        // on through the stub.phone system property.
        String phone = "13" + digits(9);
        System.setProperty("stub.phone", phone);
        startGame();
        ElvoViaCenterSDK.getInstance().login();
        assertNotNull(started(SCCPermissionsActivity.class));
        Dialog page = oneTapPage(loginScreen());
        ((android.widget.CheckBox) page.getWindow().getDecorView().findViewWithTag("pns_privacy_checkbox")).setChecked(true);
        page.getWindow().getDecorView().findViewWithTag("pns_login_button").performClick();
        // a new account: the register report (state 1) makes one register event
        assertTrue(waitUntil(() -> registerEvents() > 0, 10000));
        settle(300);
        assertEquals(1, registerEvents());
        assertTrue(ShadowLog.getLogsForTag("SCCTT").stream().anyMatch(l -> l.msg.contains("注册上报")));
    }

    @Test
    public void registerOnTheLoginScreenReportsTheNewUsersId() throws Exception {
        startGame();
        ElvoViaCenterSDK.getInstance().login();
        assertNotNull(started(SCCPermissionsActivity.class));
        SCCNewLoginActivity screen = accountPanel(oneTapPage(loginScreen()));
        // Switches to the register panel. The name and password are read from the fields as the
        // screen fills them, not typed by the test.
        screen.findViewById(ResourceUtils.getId(screen, "scc_dialog_login_to_register")).performClick();
        String name = ((EditText) screen.findViewById(ResourceUtils.getId(screen, "scc_dialog_one_account"))).getText().toString();
        String password = ((EditText) screen.findViewById(ResourceUtils.getId(screen, "scc_dialog_one_pws"))).getText().toString();
        screen.findViewById(ResourceUtils.getId(screen, "scc_dialog_one_btn_agree")).performClick();
        screen.findViewById(ResourceUtils.getId(screen, "scc_dialog_one_btn")).performClick();
        assertTrue(waitUntil(screen::isFinishing, 10000));
        // Logs in with the new credentials to learn the user id, which the report log line must
        // contain.
        String uid = serverPost("login.html", "userName", name, "password", password).getJSONObject("data").getString("userId");
        // the stand-in takes the report for the new user's id, which makes one register event
        assertTrue(waitUntil(() -> ShadowLog.getLogsForTag("SCCTT").stream().anyMatch(l -> l.msg.contains("\"suid\":\"" + uid + "\"") && l.msg.contains("首次上报")), 10000));
        settle(300);
        assertEquals(1, registerEvents());
    }

    @Test
    public void playTimeCheckStopsAfterLogout() throws Exception {
        startGame();
        loginWith(serverAccount());
        ElvoViaCenterSDK.getInstance().logout();
        heard.clear();
        Dialog before = ShadowDialog.getLatestDialog();
        // the check runs 10 s after login: logged out, it sends nothing and shows nothing
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        settle(500);
        assertTrue(ShadowLog.getLogsForTag("jxp").stream().anyMatch(l -> l.msg.contains("用户id是0")));
        // The latest dialog is unchanged, so the check showed nothing after logout.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(List.of(), heard);
    }

    @Test
    public void dailyPermissionCheckFollowsStoredDate() {
        // the plug-in reads the date through android.text.format.Time, i.e. Robolectric's clock: set it to now
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        startGame();
        ElvoViaCenterSDK.getInstance().login();
        assertNotNull("first run", started(SCCPermissionsActivity.class));

        // same day as stored: no permission check, the login screen opens
        ElvoViaCenterSDK.getInstance().login();
        assertNull(started(SCCPermissionsActivity.class));
        assertNotNull(started(SCCNewLoginActivity.class));

        // an earlier stored date (by year, by month, by day) checks the permissions again; they are not granted
        Time now = new Time();
        now.setToNow();
        int y = now.year, m = now.month, d = now.monthDay;
        // Time months count from 0, so 11 is December. With June (m = 5) the dates are {y-1, 11,
        // 31}, {y, 4, 31} and {y, 5, d-1}.
        int[][] earlier = {{y - 1, 11, 31}, {y, m - 1, 31}, {y, m, d - 1}};
        for (int[] date : earlier) {
            // commit writes synchronously, so the next login reads the stored date written here.
            game.get().getSharedPreferences("myapp1001", 0).edit()
                    .putInt("year", date[0]).putInt("month", date[1]).putInt("date", date[2]).putInt("minute", 0).commit();
            ElvoViaCenterSDK.getInstance().login();
            // The permissions were never granted, so each earlier date must open the permission
            // screen again.
            assertNotNull("stored " + date[0] + "-" + date[1] + "-" + date[2], started(SCCPermissionsActivity.class));
        }
        // the check stored today again: no second check on the same day
        ElvoViaCenterSDK.getInstance().login();
        assertNull(started(SCCPermissionsActivity.class));
        // After the loop the stored year and day match today, so the login before them opened no
        // permission screen.
        assertEquals(y, game.get().getSharedPreferences("myapp1001", 0).getInt("year", -1));
        assertEquals(d, game.get().getSharedPreferences("myapp1001", 0).getInt("date", -1));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the example game as the host does and takes over its listener before init reports. */
    private void startGame() {
        // setup runs create, start and resume on the example game.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        ElvoViaVSDK.getInstance().setListener(new ElvoViaVSDK.Listener() {
            public void onResult(int code, String msg) {
                // Keeps the message only for code 4, so tests can match the logged-in account
                // name.
                heard.add(code == 4 ? "result:4:" + msg : "result:" + code);
            }

            public void onLoginResult(String token) {
                heard.add("token:" + token);
            }

            public void onLogout() {
                heard.add("logout");
            }

            public void onSwitchAccount() {
                heard.add("switch");
            }

            public void onAffirmQuit() {
                heard.add("affirm");
            }

            public void onCancelQuit() {
                heard.add("cancel");
            }
        });
        // Init reports asynchronously, so this waits up to 10 s for code 1 through the listener
        // just installed.
        assertTrue("init reports code 1", waitUntil(() -> heard.contains("result:1"), 10000));
        // the one-tap switch (oneTap.open in stubs/server.properties) has arrived with init
        assertTrue(waitUntil(() -> com.velvaro.sys.sdk.ElvoViaCenterSDK.openYJSW_Login, 10000));
    }

    /** First run (permission screen), then the login screen, and the account typed in it. */
    private void loginWith(String[] account) throws Exception {
        ElvoViaCenterSDK.getInstance().login();
        assertNotNull(started(SCCPermissionsActivity.class));
        // The first login() only opens the permission screen; loginScreen calls login() again for
        // the login screen.
        typeAccount(oneTapPage(loginScreen()), account[0], account[1]);
    }

    /** The account typed in the password panel. Returns the token the host heard. */
    private String typeAccount(Dialog page, String name, String password) {
        SCCNewLoginActivity screen = accountPanel(page);
        ((EditText) screen.findViewById(ResourceUtils.getId(screen, "scc_dialog_login_user"))).setText(name);
        ((EditText) screen.findViewById(ResourceUtils.getId(screen, "scc_dialog_login_pws"))).setText(password);
        // The agree control must be clicked before the login button, as on the real screen.
        screen.findViewById(ResourceUtils.getId(screen, "scc_dialog_login_agree")).performClick();
        screen.findViewById(ResourceUtils.getId(screen, "scc_dialog_login_btn")).performClick();
        assertTrue("login reports code 4", waitUntil(() -> heard.stream().anyMatch(s -> s.startsWith("token:")), 10000));
        assertTrue(screen.isFinishing());
        // reduce keeps the last token entry, and substring(6) drops the "token:" prefix.
        return heard.stream().filter(s -> s.startsWith("token:")).reduce((a, b) -> b).get().substring(6);
    }

    /** The one-tap page's account-login button opens the login screen's password panel. */
    private SCCNewLoginActivity accountPanel(Dialog page) {
        // The button id is looked up in the game activity's resources, since the page is shown
        // over the game.
        page.findViewById(ResourceUtils.getId(game.get(), "scc_ali_login_user_login")).performClick();
        Intent intent = started(SCCNewLoginActivity.class);
        // The asserted extra "value" of 1 is what opens the screen on its password panel.
        assertEquals(1, intent.getIntExtra("value", 0));
        return Robolectric.buildActivity(SCCNewLoginActivity.class, intent).setup().get();
    }

    /** A later login() opens the type-2 login screen SCCNewLoginActivity. */
    private Intent loginScreen() {
        ElvoViaCenterSDK.getInstance().login();
        Intent intent = started(SCCNewLoginActivity.class);
        assertNotNull("the type-2 login screen opens", intent);
        return intent;
    }

    /** The login screen (one-tap on) closes and shows the one-tap page. */
    private Dialog oneTapPage(Intent intent) {
        // With one-tap on, the screen finishes during setup and leaves its page showing as a
        // dialog.
        SCCNewLoginActivity screen = Robolectric.buildActivity(SCCNewLoginActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        return page;
    }

    private ActivityController<SCenterH5WebViewActivity> payPage() {
        // The pay page starts asynchronously, so this peeks without taking the Intent until it
        // appears or 10 s pass.
        assertTrue(waitUntil(() -> peekStarted(SCenterH5WebViewActivity.class), 10000));
        Intent intent = started(SCenterH5WebViewActivity.class);
        assertTrue(intent.getStringExtra("url").contains("/stub/pay.html?orderId="));
        return Robolectric.buildActivity(SCenterH5WebViewActivity.class, intent).setup();
    }

    /**
     * Started Intents drained from TestSupport but not yet taken by started.
     */
    private final List<Intent> pending = new ArrayList<>();

    private void drain() {
        // Drains until nextStarted returns null, so pending holds every start so far.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            pending.add(i);
        }
    }

    private boolean peekStarted(Class<?> screen) {
        drain();
        // Looks only: matching Intents stay in pending for a later started.
        return pending.stream().anyMatch(i -> i.getComponent().getClassName().equals(screen.getName()));
    }

    /** The latest start of this screen since the last look (all others stay pending), or null. */
    private Intent started(Class<?> screen) {
        drain();
        Intent found = null;
        // Loops over a copy because matches are removed during the loop. Every match is removed
        // and the last is returned: two login-screen starts are both taken and the second comes
        // back.
        for (Intent i : new ArrayList<>(pending)) {
            if (i.getComponent().getClassName().equals(screen.getName())) {
                found = i;
                pending.remove(i);
            }
        }
        return found;
    }

    private String last() {
        // Returns null, not an exception, when nothing has been heard.
        return heard.isEmpty() ? null : heard.get(heard.size() - 1);
    }

    private long registerEvents() {
        // A register event is a log line under the AppLogStub tag whose message starts with
        // "register ".
        return ShadowLog.getLogsForTag("AppLogStub").stream().filter(l -> l.msg.startsWith("register ")).count();
    }

    private static ElvoViaPayParamsBean order() {
        ElvoViaPayParamsBean p = new ElvoViaPayParamsBean();
        // Each order gets a new "cp" id with 8 random digits and a whole price of 6; tests change
        // the price where needed.
        p.setOrderID("cp" + digits(8));
        p.setPrice("6");
        p.setProductName("60元宝");
        p.setProductDesc("60元宝");
        p.setServerId("3");
        p.setServerName("三服");
        p.setRoleId("r1");
        p.setRoleName("剑客");
        return p;
    }

    private static TextView findText(View v, String text) {
        // contentEquals compares the characters of whatever CharSequence the view holds. The
        // search is depth-first in child order, so the first match wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static WebView findWebView(View v) {
        // Same depth-first search as findText, returning the first WebView found.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Each digit is 0–9, so the result can start with 0.
            b.append(RND.nextInt(10));
        }
        return b.toString();
    }

    /** A fresh account registered on the server, with an adult's real name bound (so login ends in code 4). */
    private static String[] serverAccount() throws Exception {
        // For example "t04815162" and "pw342108".
        String name = "t" + digits(8), password = "pw" + digits(6);
        JSONObject reg = serverPost("reg.html", "userName", name, "password", password);
        // The response is used as the failure message, so a refused registration shows the
        // server's answer.
        assertEquals(reg.toString(), 1, reg.getInt("code"));
        String token = reg.getJSONObject("data").getString("token");
        // Binds real-name details using the token from registration; the check on code 1 stops the
        // test early if binding fails.
        JSONObject bound = serverPost("bindIdCard.html", "token", token, "name", "张三", "cardNo", "110101199001011234");
        assertEquals(bound.toString(), 1, bound.getInt("code"));
        return new String[]{name, password};
    }
}
