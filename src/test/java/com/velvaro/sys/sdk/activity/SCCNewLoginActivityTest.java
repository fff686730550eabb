/*
 * Exercises each panel of the type-2 login screen against the server. setUp clears the SDK's
 * static session fields and starts a game that initializes the SDK and waits for a one-tap phone
 * number. Each test then calls doLogin and reaches the screen through the one-tap page or by
 * value. It types into fields found by resource name, clicks, and checks the listener's counts,
 * toasts, dialogs and saved session. Accounts and phones are generated randomly per test, and the
 * started helpers consume queued starts, so each check sees only what began since the last one.
 */
package com.velvaro.sys.sdk.activity;

import static com.velvaro.sys.TestSupport.serverPost;
import static com.velvaro.sys.TestSupport.smsCode;
import static com.velvaro.sys.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.velvaro.sys.TestSupport;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.dialog.SCCQuickRegisterSuccessDialog;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SpUtil;
import com.velvaro.sys.sdk.utils.UtilTools;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The type-2 login screen (SCCNewLoginActivity) and what it opens, reached from a game that set up the center SDK. */
@RunWith(RobolectricTestRunner.class)
public class SCCNewLoginActivityTest {
    /**
     * Source of the random characters for fresh names and phones.
     */
    private static final SecureRandom RND = new SecureRandom();
    private Activity game;
    /**
     * Every user passed to onSuccess, in order. Tests wait on its size.
     */
    private final List<SCUserBean> successes = new ArrayList<>();
    /**
     * Number of onFailure calls. Tests wait for it to reach 1 after a refused attempt.
     */
    private int failures;
    private final SCCLoginListener listener = new SCCLoginListener() {
        @Override
        public void onSuccess(SCUserBean userBean) {
            successes.add(userBean);
        }

        @Override
        public void onFailure() {
            failures++;
        }
    };

    @Before
    public void setUp() {
        // These statics outlive a test in the same JVM, so every session field the login paths set
        // is cleared before startGame.
        SConsts.IsQuickLogining = false;
        SConsts.isTapLogin = false;
        SConsts.alitoTap = false;
        SConsts.CUR_TOKEN = "";
        SConsts.CUR_UID = "";
        SConsts.CUR_USERNAME = "";
        SCCApi.UN18_FLAG = false;
        ElvoViaCenterSDK.mLogined = false;
        startGame();
    }

    /** The one-tap stand-in keeps its page in a static singleton: close it so no dialog outlives this test's environment. */
    @After
    public void tearDown() {
        PhoneNumberAuthHelper.getInstance(game, null).quitLoginPage();
    }

    /** The game's part: hand the host its Activity, then initialize the center SDK and wait for initback(0). */
    private void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> settings = new HashMap<>();
        settings.put("ELVOVIA_CENTER_APPID", "10001");
        settings.put("ELVOVIA_Channel", "1001");
        settings.put("ELVOVIA_CENTER_APPKEY", "demo-app-key");
        // The host SDK gets the app id, channel and key first. initialize below is the center
        // SDK's own setup.
        ElvoViaVSDK.getInstance().init(game, new ElvoViaVCParams(settings));
        // One-element array so the callback lambda can store the init result.
        int[] back = {-1};
        ElvoViaCenterSDK.initialize(game, 10001, "demo-app-key", false, b -> back[0] = b);
        // Init counts as ready only when the callback gave 0, one-tap login is enabled and a phone
        // number was obtained. The one-tap page needs all three.
        assertTrue(waitUntil(() -> back[0] == 0 && ElvoViaCenterSDK.openYJSW_Login && !SConsts.phone.isEmpty(), 10000));
        // Lets posts still pending after init run before the test acts.
        TestSupport.settle(300);
    }

    /** doLogin opens the screen (bb, value 5), which hands over to the one-tap page; the given page button opens a panel. */
    private SCCNewLoginActivity openFromOneTapPage(String button) {
        Dialog page = oneTapPage();
        // Pressing a panel button closes the page. The screen it queued is built from that intent,
        // so its extras select the panel.
        page.findViewById(id(button)).performClick();
        assertFalse(page.isShowing());
        return Robolectric.buildActivity(SCCNewLoginActivity.class, started(SCCNewLoginActivity.class)).setup().get();
    }

    private Dialog oneTapPage() {
        ElvoViaCenterSDK.doLogin(listener, false);
        Intent intent = started(SCCNewLoginActivity.class);
        // bb true with value 5 is the hand-over to one-tap. That first instance finishes at once,
        // and the one-tap page becomes the latest dialog.
        assertTrue(intent.getBooleanExtra("bb", false));
        assertEquals(5, intent.getIntExtra("value", 0));
        SCCNewLoginActivity first = Robolectric.buildActivity(SCCNewLoginActivity.class, intent).setup().get();
        assertTrue(first.isFinishing());
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        return page;
    }

    /** After doLogin, the panel named by value, started with the extras the one-tap page's buttons use. */
    private SCCNewLoginActivity openPanel(int value) {
        ElvoViaCenterSDK.doLogin(listener, false);
        // The intent doLogin queued is consumed and dropped. The panel is started with hand-built
        // extras instead.
        started(SCCNewLoginActivity.class);
        Intent intent = new Intent(game, SCCNewLoginActivity.class).putExtra("bb", false).putExtra("value", value)
                .putExtra("isError", false).putExtra("toV", 0);
        return Robolectric.buildActivity(SCCNewLoginActivity.class, intent).setup().get();
    }

    private DialogFragment fragment(String tag) {
        // Null when no dialog with that tag is added to the game.
        return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
    }

    private static int id(String name) {
        // Resolved against the application, so the same lookup serves activities, dialogs and
        // fragments.
        return ResourceUtils.getId(RuntimeEnvironment.getApplication(), name);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T v(Activity a, String name) {
        return (T) a.findViewById(id(name));
    }

    private static void type(Activity a, String field, String text) {
        ((EditText) v(a, field)).setText(text);
    }

    private static boolean shown(Activity a, String panel) {
        return v(a, panel).getVisibility() == View.VISIBLE;
    }

    /** The first Activity started (since the last look) that matches; those before it are dropped. */
    private static Intent started(Predicate<Intent> match) {
        // Intents that do not match are consumed and lost. Null means nothing queued matched.
        for (Intent i = TestSupport.nextStarted(); i != null; i = TestSupport.nextStarted()) {
            if (match.test(i)) {
                return i;
            }
        }
        return null;
    }

    private static Intent started(Class<?> c) {
        // Intents without a component, such as ACTION_VIEW ones, never match here.
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(c.getName()));
    }

    /** Every text shown in the view tree (labels and buttons). */
    private static List<TextView> texts(View root, List<TextView> out) {
        // A TextView is added without looking inside it. A Button is itself a TextView, so buttons
        // are collected too.
        if (root instanceof TextView) {
            out.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The register-success dialog now showing: reads its account and password lines, then presses 确定. */
    private static String[] confirmRegisterDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SCCQuickRegisterSuccessDialog);
        assertTrue(d.isShowing());
        String[] shown = new String[2];
        TextView confirm = null;
        for (TextView t : texts(d.getWindow().getDecorView(), new ArrayList<>())) {
            String text = t.getText().toString();
            // Lines are picked by their three-character prefix, so substring(3) leaves the value.
            // If more than one line matches, the last wins.
            shown[0] = text.startsWith("账号：") ? text.substring(3) : shown[0];
            shown[1] = text.startsWith("密码：") ? text.substring(3) : shown[1];
            confirm = text.equals("确定") ? t : confirm;
        }
        // Throws NullPointerException if no view carries the confirm text.
        confirm.performClick();
        assertFalse(d.isShowing());
        return shown;
    }

    private static String sms(String phone) {
        try {
            // The checked exception is wrapped so the helper can be called inside waitUntil
            // lambdas.
            return smsCode(phone);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void typeLogin(SCCNewLoginActivity a, String name, String password) {
        type(a, "scc_dialog_login_user", name);
        type(a, "scc_dialog_login_pws", password);
        // The tick is pressed only while the stored agreement is false. The same preference is
        // used as on the type-3 screen.
        if (!a.getSharedPreferences("scc_yinsi_info", Context.MODE_PRIVATE).getBoolean("USER_LOGIN_YINSI", false)) {
            v(a, "scc_dialog_login_agree").performClick();
        }
        v(a, "scc_dialog_login_btn").performClick();
    }

    /** Fresh per run: the server's accounts and phones are shared with other test classes. */
    private static String fresh(String prefix, String chars, int n) {
        StringBuilder b = new StringBuilder(prefix);
        // Appends random characters until n follow the prefix. For example, t plus 8 gives a
        // 9-character name, and 13 plus 9 digits gives an 11-digit phone.
        while (b.length() < prefix.length() + n) {
            b.append(chars.charAt(RND.nextInt(chars.length())));
        }
        return b.toString();
    }

    private static String freshName() {
        // The alphabet leaves out l and o.
        return fresh("t", "abcdefghijkmnpqrstuvwxyz0123456789", 8);
    }

    private static String freshPhone() {
        return fresh("13", "0123456789", 9);
    }

    /** A new account on the server, real-name bound as an adult, so its login ends in onSuccess. */
    private static void adultAccount(String name, String password) throws Exception {
        // The token from the registration answer authorizes binding the ID to that account.
        String token = serverPost("reg.html", "userName", name, "password", password).getJSONObject("data").getString("token");
        assertEquals(1, serverPost("bindIdCard.html", "token", token, "name", "张三", "cardNo", "110101199001011237").getInt("code"));
    }

    private void assertLoggedIn(String name) {
        assertEquals(name, SConsts.CUR_USERNAME);
        assertFalse(SConsts.CUR_TOKEN.isEmpty());
        assertTrue(ElvoViaCenterSDK.mLogined);
        // The first saved account is the one that logged in most recently, matching the order the
        // drop-down test sees.
        assertEquals(name, ElvoViaManage.getInstance().getUser().get(0).getUserName());
    }

    @Test
    public void accountLoginWithTypedNameAndPassword() throws Exception {
        String name = freshName();
        adultAccount(name, "pass1234");
        SCCNewLoginActivity a = openFromOneTapPage("scc_ali_login_user_login");
        assertTrue(shown(a, "scc_dialog_login"));
        assertFalse(shown(a, "scc_dialog_login_phone"));

        // A wrong password first: one failure, a toast, no session, and the screen stays open for
        // the retry.
        typeLogin(a, name, "wrong999");
        assertTrue(waitUntil(() -> failures == 1, 10000));
        assertEquals("提示:账号或密码错误", toast());
        assertTrue(successes.isEmpty());
        assertFalse(ElvoViaCenterSDK.mLogined);
        assertFalse(a.isFinishing());

        typeLogin(a, name, "pass1234");
        assertTrue(waitUntil(() -> successes.size() == 1, 10000));
        assertEquals(name, successes.get(0).getUserName());
        assertLoggedIn(name);
        assertTrue(a.isFinishing());
        // SpUtil's LoginED flag records that a login has succeeded.
        assertTrue(SpUtil.getInstance().getBoolean(SConsts.LoginED, false));
    }

    @Test
    public void registerPanelRefusesATakenNameAndLogsInANewOne() throws Exception {
        String taken = freshName();
        adultAccount(taken, "pass1234");
        // with login type 2 no button leads to panel 2 (the register links open one-click register): start it by value
        SCCNewLoginActivity a = openPanel(2);
        assertTrue(shown(a, "scc_dialog_register"));
        type(a, "scc_dialog_register_account", taken);
        type(a, "scc_dialog_register_pws", "pass1234");
        type(a, "scc_dialog_register_affirm", "pass1234");
        v(a, "scc_dialog_register_btn").performClick();
        assertTrue(waitUntil(() -> failures == 1, 10000));
        assertEquals("提示:该用户名已被注册", toast());
        // A taken name produces no register-success dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
        assertFalse(ElvoViaCenterSDK.mLogined);

        String name = freshName();
        type(a, "scc_dialog_register_account", name);
        // Only the account changes; the password and confirmation typed above are reused.
        v(a, "scc_dialog_register_btn").performClick();
        assertTrue(waitUntil(a::isFinishing, 10000));
        assertArrayEquals(new String[] {name, "pass1234"}, confirmRegisterDialog());
        assertLoggedIn(name);
        // the answer carried the password: no saved account and no log line keeps it
        assertFalse(SpUtil.getInstance().getString(SConsts.SCC_USER, "").contains("pass1234"));
        assertEquals("", UtilTools.getPSWByUserName(name));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("pass1234")));
        // a new account has no real name yet: the certification screen follows
        assertNotNull(started(SCCCertificationActivity.class));
    }

    @Test
    public void oneClickRegisterShowsTheNewAccountAndItsConfirmLogsIn() throws Exception {
        SCCNewLoginActivity a = openFromOneTapPage("scc_ali_login_user_login");
        v(a, "scc_dialog_login_to_register").performClick();
        assertTrue(shown(a, "scc_dialog_one"));
        String name = ((EditText) v(a, "scc_dialog_one_account")).getText().toString();
        String password = ((EditText) v(a, "scc_dialog_one_pws")).getText().toString();
        // Before any click, the panel is already filled with a generated six-character name and
        // password.
        assertEquals(6, name.length());
        assertEquals(6, password.length());
        // elvovia_toutiao is "1": the agreement must be ticked first
        v(a, "scc_dialog_one_btn").performClick();
        // The first press is refused with a toast while the agreement is unticked.
        assertEquals("请先确认 用户协议 与 隐私政策。", toast());
        v(a, "scc_dialog_one_btn_agree").performClick();
        v(a, "scc_dialog_one_btn").performClick();
        assertTrue(waitUntil(a::isFinishing, 10000));
        assertArrayEquals(new String[] {name, password}, confirmRegisterDialog());
        assertLoggedIn(name);
        // A direct server login with the shown name and password proves the account was created
        // with them.
        assertEquals(1, serverPost("login.html", "userName", name, "password", password).getInt("code"));
    }

    @Test
    public void phoneSmsLoginRefusesAWrongCodeAndRegistersANewPhone() throws Exception {
        SCCNewLoginActivity a = openFromOneTapPage("scc_ali_login_phone_login");
        assertTrue(shown(a, "scc_dialog_login_phone"));
        String phone = freshPhone();
        type(a, "scc_dialog_login_phone_num", phone);
        v(a, "scc_dialog_login_phone_get").performClick();
        // The code button disables itself once a code is requested.
        assertFalse(v(a, "scc_dialog_login_phone_get").isEnabled());
        // smsCode reads the code issued for this phone. It stays empty until the request has been
        // handled.
        assertTrue(waitUntil(() -> !sms(phone).isEmpty(), 10000));
        String code = sms(phone);
        v(a, "scc_dialog_login_phone_agree").performClick();

        // Any six digits that differ from the issued code, so this attempt is always wrong.
        type(a, "scc_dialog_login_phone_code", code.equals("111111") ? "222222" : "111111");
        v(a, "scc_dialog_login_phone_btn").performClick();
        assertTrue(waitUntil(() -> failures == 1, 10000));
        assertEquals("提示:验证码错误", toast());
        assertFalse(ElvoViaCenterSDK.mLogined);

        type(a, "scc_dialog_login_phone_code", code);
        v(a, "scc_dialog_login_phone_btn").performClick();
        assertTrue(waitUntil(a::isFinishing, 10000));
        // first use of the phone made an account: its name and password are shown once, confirm logs in
        String[] account = confirmRegisterDialog();
        assertLoggedIn(account[0]);
        // The account is linked to the phone, and SpUtil keeps the phone under isPhoneSP.
        assertEquals(phone, ElvoViaCenterSDK.getScUserBean().getMobile());
        assertEquals(phone, SpUtil.getInstance().getString(SConsts.isPhoneSP, ""));
        assertEquals(1, serverPost("login.html", "userName", account[0], "password", account[1]).getInt("code"));
    }

    @Test
    public void passwordResetBySmsThenLoginWithTheNewPassword() throws Exception {
        String phone = freshPhone();
        serverPost("authCode.html", "mobile", phone);
        String old = smsCode(phone);
        // The account is created directly through the server by phone code, and the server returns
        // its generated name.
        String name = serverPost("phoneRegLogin.html", "mobile", phone, "vcode", old).getJSONObject("data").getString("userName");

        SCCNewLoginActivity a = openFromOneTapPage("scc_ali_login_user_login");
        v(a, "scc_dialog_login_to_changePws").performClick();
        assertTrue(shown(a, "scc_dialog_codepws"));
        type(a, "scc_dialog_codepws_phone", phone);
        v(a, "scc_dialog_codepws_get").performClick();
        // The result is not asserted. If the new code repeats the old digits, the wait just ends
        // after 3000 ms and the same value is typed.
        waitUntil(() -> !sms(phone).equals(old), 3000); // a new code (or, rarely, the same digits again)
        type(a, "scc_dialog_codepws_code", sms(phone));
        v(a, "scc_dialog_codepws_btn").performClick();
        assertTrue(waitUntil(() -> shown(a, "scc_dialog_changepws"), 10000));
        // A verified code sets CUR_UID for the change step. Saving the new password clears it and
        // returns to the account login panel.
        assertFalse(SConsts.CUR_UID.isEmpty());

        type(a, "scc_dialog_changepws_pws", "newpass77");
        type(a, "scc_dialog_changepws_affirm", "newpass77");
        v(a, "scc_dialog_changepws_btn").performClick();
        assertTrue(waitUntil(() -> shown(a, "scc_dialog_login"), 10000));
        assertEquals("", SConsts.CUR_UID);

        typeLogin(a, name, "newpass77");
        assertTrue(waitUntil(a::isFinishing, 10000));
        assertLoggedIn(name);
        assertEquals(phone, ElvoViaCenterSDK.getScUserBean().getMobile());
    }

    @Test
    public void customerServicePanelCopiesTheServersContacts() throws Exception {
        JSONObject kefu = serverPost("customerCenter.html").getJSONObject("data");
        SCCNewLoginActivity a = openFromOneTapPage("scc_ali_login_kefu");
        assertTrue(shown(a, "scc_dialog_kefu"));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each row pairs a view-name suffix with the key in the server's data, e.g. the phone row
        // shows the tel value.
        String[][] rows = {{"qq", "qq"}, {"phone", "tel"}, {"email", "email"}};
        for (String[] row : rows) {
            assertEquals(kefu.getString(row[1]), ((TextView) v(a, "scc_dialog_kefu_" + row[0])).getText().toString());
            v(a, "scc_dialog_kefu_" + row[0] + "_copy").performClick();
            // Each copy button puts its row's value as the first clipboard item.
            assertEquals(kefu.getString(row[1]), cm.getPrimaryClip().getItemAt(0).getText().toString());
        }
        // SCJH_JIANKANG is "1": the QQ row is hidden; the WeChat row opens its link
        assertEquals(View.GONE, v(a, "scc_dialog_qq_L").getVisibility());
        v(a, "scc_dialog_kefu_weixin_copy").performClick();
        // The first ACTION_VIEW start carries the weixin value as its data.
        assertEquals(kefu.getString("weixin"), started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());

        // opened first (toV 0): back closes the screen and shows the one-tap page again
        Dialog before = ShadowDialog.getLatestDialog();
        v(a, "scc_dialog_kefu_back").performClick();
        assertTrue(a.isFinishing());
        // The latest dialog must be a new one, and it must be showing.
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savedAccountsDropDownOffersBothPicksAndDeletes() throws Exception {
        String first = freshName();
        String second = freshName();
        adultAccount(first, "pass1234");
        adultAccount(second, "pass1234");
        typeLogin(openFromOneTapPage("scc_ali_login_user_login"), first, "pass1234");
        assertTrue(waitUntil(() -> successes.size() == 1, 10000));
        ElvoViaCenterSDK.doLogout();
        typeLogin(openFromOneTapPage("scc_ali_login_user_login"), second, "pass1234");
        assertTrue(waitUntil(() -> successes.size() == 2, 10000));
        ElvoViaCenterSDK.doLogout();

        SCCNewLoginActivity a = openFromOneTapPage("scc_ali_login_user_login");
        EditText user = v(a, "scc_dialog_login_user");
        EditText pws = v(a, "scc_dialog_login_pws");
        // The last account logged in fills the fields, with the fixed text SCSDKPWD in the
        // password field rather than a real password.
        assertEquals(second, user.getText().toString());
        assertEquals("SCSDKPWD", pws.getText().toString());

        v(a, "scc_dialog_login_arrow_down").performClick();
        ListPopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(pop.isShowing());
        ListAdapter list = pop.getListView().getAdapter();
        // Both saved accounts are listed, newest first.
        assertEquals(2, list.getCount());
        assertEquals(second, list.getItem(0));
        assertEquals(first, list.getItem(1));
        // Row views come from the adapter's getView. Clicking a name fills the fields and
        // dismisses the popup.
        list.getView(1, null, pop.getListView()).findViewById(id("scc_user_text1")).performClick();
        assertEquals(first, user.getText().toString());
        assertEquals("SCSDKPWD", pws.getText().toString());
        assertFalse(pop.isShowing());

        v(a, "scc_dialog_login_arrow_down").performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        list = pop.getListView().getAdapter();
        // Deleting the second row clears both fields and removes that account from memory, from
        // the SCC_USER string and from the name list. initUser then reloads from storage and still
        // finds one.
        list.getView(1, null, pop.getListView()).findViewById(id("scc_del_user")).performClick();
        assertEquals("", user.getText().toString());
        assertEquals("", pws.getText().toString());
        assertEquals(1, ElvoViaManage.getInstance().getUser().size());
        assertEquals(second, ElvoViaManage.getInstance().getUser().get(0).getUserName());
        assertFalse(SpUtil.getInstance().getString(SConsts.SCC_USER, "").contains(first));
        assertFalse(UtilTools.getUserNameList().contains(first));
        assertTrue(UtilTools.getUserNameList().contains(second));
        ElvoViaManage.getInstance().initUser();
        assertEquals(1, ElvoViaManage.getInstance().getUser().size());
    }

    @Test
    public void quickLoginForAReturningAccountUsesItsTokenAndFallsBackWhenItIsUnknown() throws Exception {
        String name = freshName();
        adultAccount(name, "pass1234");
        typeLogin(openFromOneTapPage("scc_ali_login_user_login"), name, "pass1234");
        assertTrue(waitUntil(() -> successes.size() == 1, 10000));

        // the game starts again (a new process begins with no login running)
        SConsts.IsQuickLogining = false;
        startGame();
        ElvoViaCenterSDK.doLogin(listener, false);
        // A returning account gets the quick-login dialog fragment within one second instead of a
        // login screen.
        assertTrue(waitUntil(() -> fragment("SCCQuickLoginDialog") != null, 1000));
        assertNull(started(SCCNewLoginActivity.class));
        DialogFragment quick = fragment("SCCQuickLoginDialog");
        assertEquals(name, ((TextView) quick.getView().findViewById(id("sc_dialog_quick_login_account"))).getText().toString());
        assertTrue(waitUntil(() -> successes.size() == 2, 10000));
        assertEquals(name, successes.get(1).getUserName());
        assertLoggedIn(name);
        // The quick-login dialog removes itself after the success.
        assertTrue(waitUntil(() -> !quick.isAdded(), 1000));

        // a saved token the server no longer knows: message, entry's token cleared, full login opens
        SConsts.IsQuickLogining = false;
        startGame();
        // Replaces the saved accounts with one JSON entry carrying a token the server never issued
        // and an empty password, so only the token path is tried.
        SpUtil.getInstance().putString(SConsts.SCC_USER, "[{\"userName\":\"" + name + "\",\"token\":\"stale0token\",\"password\":\"\"}]");
        ElvoViaCenterSDK.doLogin(listener, false);
        assertTrue(waitUntil(() -> "提示:登录已失效，请重新登录".equals(toast()), 10000));
        Intent login = started(SCCNewLoginActivity.class);
        assertNotNull(login);
        // The fallback opens the screen with value 5 again, and no further success is reported.
        assertEquals(5, login.getIntExtra("value", 0));
        assertEquals(2, successes.size());
        assertFalse(ElvoViaCenterSDK.mLogined);
        // The saved entry keeps its name, but its token is emptied.
        assertEquals("", ElvoViaManage.getInstance().getUser().get(0).getToken());
    }

    @Test
    public void oneTapPhoneLoginNeedsTheAgreementAndLogsInAsThePhonesAccount() {
        String phone = freshPhone();
        // The phone is passed through the stub.phone system property, which the finally block
        // clears so later tests do not see it.
        System.setProperty("stub.phone", phone);
        try {
            Dialog page = oneTapPage();
            // The page's checkbox and login button are found by view tag.
            View box = page.getWindow().getDecorView().findViewWithTag("pns_privacy_checkbox");
            View login = page.getWindow().getDecorView().findViewWithTag("pns_login_button");
            login.performClick();
            assertEquals("同意服务条款才可以登录", toast());
            // Gives a login time to begin, so the next assertion would catch one started despite
            // the refusal.
            TestSupport.settle(500);
            assertFalse(ElvoViaCenterSDK.mLogined);

            box.performClick();
            login.performClick();
            assertTrue(waitUntil(() -> ElvoViaCenterSDK.mLogined, 10000));
            assertFalse(page.isShowing());
            assertEquals(phone, ElvoViaCenterSDK.getScUserBean().getMobile());
            assertLoggedIn(ElvoViaCenterSDK.getScUserBean().getUserName());
            // A phone-made account has no real name yet, so the certification screen follows.
            assertNotNull(started(SCCCertificationActivity.class));
        } finally {
            System.clearProperty("stub.phone");
        }
    }

    @Test
    public void tapTapLoginFromTheLoginScreen() {
        SCCNewLoginActivity a = openFromOneTapPage("scc_ali_login_user_login");
        assertEquals(View.VISIBLE, v(a, "scc_dialog_login_Tap_L").getVisibility());
        v(a, "scc_dialog_login_Tap").performClick();
        // The login screen's Tap button shows an authorization AlertDialog, which is checked by
        // its positive button's label and confirmed.
        AlertDialog tap = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tap.isShowing());
        assertEquals("授权登录", tap.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tap.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> successes.size() == 1, 10000));
        // The created account's name starts with tap, and isTapLogin marks the session.
        assertTrue(successes.get(0).getUserName().startsWith("tap"));
        assertTrue(SConsts.isTapLogin);
        assertEquals(successes.get(0).getUserName(), SConsts.CUR_USERNAME);
        assertTrue(a.isFinishing());
    }

    @Test
    public void gameVersionCheckDialogWhenTheInstalledVersionIsOlder() throws Exception {
        // the manifest's 1.0 equals the server's latest 1.0.0: no dialog
        assertNull(fragment("CheckGameDialog"));

        // Lowering the installed versionName below the server's latest makes the next startGame
        // offer an update. The server's tapurl is fetched for comparison.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionName = "0.9";
        String tapUrl = serverPost("checkGameVersion.html", "gameVersion", "0.9").getJSONObject("data").getString("tapurl");
        startGame();
        DialogFragment check = fragment("CheckGameDialog");
        assertNotNull(check);
        assertTrue(check.getDialog().isShowing());
        // SConsts.TapUrld keeps the link the update dialog will open.
        assertEquals(tapUrl, SConsts.TapUrld);
        // TapTap is not installed: its page opens in the browser
        check.getView().findViewById(id("scc_check_game_yes")).performClick();
        assertEquals(tapUrl, started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
        // The dialog removes itself after the yes button.
        assertTrue(waitUntil(() -> !check.isAdded(), 1000));
    }
}
