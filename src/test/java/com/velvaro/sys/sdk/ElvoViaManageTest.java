package com.velvaro.sys.sdk;

import static com.velvaro.sys.TestSupport.nextStarted;
import static com.velvaro.sys.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.UtilTools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** What initialize sets up from stored data: the saved accounts (and their removal) and the channel id. */
@RunWith(RobolectricTestRunner.class)
public class ElvoViaManageTest {
    private Activity game;

    @Before
    public void setUp() {
        ElvoViaCenterSDK.setChannelId(0);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void savedAccountsMergeBothStoresAndTheDropDownDeleteClearsBoth() throws Exception {
        // left by an earlier install on external storage
        UtilTools.updateUserNameList("both0001");
        UtilTools.saveUserToken("both0001", "tok-ext");
        UtilTools.updateUserNameList("extonly1");
        UtilTools.saveUserToken("extonly1", "tok-ext1");
        // kept by this install in its preferences
        JSONArray sp = new JSONArray()
                .put(new JSONObject().put("userName", "sponly01").put("token", "tok-sp1").put("password", ""))
                .put(new JSONObject().put("userName", "both0001").put("token", "tok-sp").put("password", ""));
        game.getSharedPreferences(SConsts.SCC_USER, Context.MODE_PRIVATE).edit().putString(SConsts.SCC_USER, sp.toString()).commit();

        ElvoViaCenterSDK.initialize(game, 10001, "demo-app-key", false, code -> { });
        settle(500);

        List<SCUserBean> users = ElvoViaManage.getInstance().getUser();
        assertEquals(List.of("sponly01", "both0001", "extonly1"), names(users));
        assertEquals("the preferences win for a name in both", "tok-sp", users.get(1).getToken());
        assertEquals("tok-ext1", users.get(2).getToken());
        // each store now holds all three
        assertTrue(UtilTools.getUserNameList().containsAll(List.of("sponly01", "both0001", "extonly1")));
        assertEquals("tok-sp1", UtilTools.getTokenByUserName("sponly01"));
        assertEquals("tok-sp", UtilTools.getTokenByUserName("both0001"));
        assertEquals(List.of("sponly01", "both0001", "extonly1"), spNames());

        // the login screen's saved-accounts drop-down: delete both0001
        ElvoViaManage.getInstance().Login();
        Intent intent = nextStarted();
        assertEquals(SCCNewLoginActivity.class.getName(), intent.getComponent().getClassName());
        SCCNewLoginActivity login = Robolectric.buildActivity(SCCNewLoginActivity.class, intent).setup().get();
        login.findViewById(ResourceUtils.getId(login, "scc_dialog_login_arrow_down")).performClick();
        ListPopupWindow pop = ShadowListPopupWindow.getLatestListPopupWindow();
        assertNotNull(pop);
        ListAdapter adapter = ReflectionHelpers.getField(pop, "mAdapter");
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, new FrameLayout(login));
            TextView name = v.findViewById(ResourceUtils.getId(login, "scc_user_text1"));
            if ("both0001".equals(name.getText().toString())) {
                row = v;
            }
        }
        assertNotNull(row);
        row.findViewById(ResourceUtils.getId(login, "scc_del_user")).performClick();
        settle(200);

        assertEquals(List.of("sponly01", "extonly1"), names(ElvoViaManage.getInstance().getUser()));
        assertEquals(List.of("sponly01", "extonly1"), spNames());
        assertFalse(UtilTools.getUserNameList().contains("both0001"));
        assertEquals("", UtilTools.getTokenByUserName("both0001"));
        assertEquals("tok-ext1", UtilTools.getTokenByUserName("extonly1"));

        // the next launch merges again: the deleted name must not come back from either store
        ElvoViaManage.getInstance().initUser();
        assertEquals(List.of("sponly01", "extonly1"), names(ElvoViaManage.getInstance().getUser()));
    }

    @Test
    public void channelIdFromAssetsWinsOverTheManifest() {
        assertEquals("manifest value", 1000, UtilTools.getChannelIdFromManifest(game));

        ElvoViaCenterSDK.initialize(game, 10001, "demo-app-key", false, code -> { });

        assertEquals(1001, ElvoViaCenterSDK.getChannelId());
    }

    private static List<String> names(List<SCUserBean> users) {
        List<String> names = new ArrayList<>();
        for (SCUserBean u : users) {
            names.add(u.getUserName());
        }
        return names;
    }

    private List<String> spNames() throws Exception {
        JSONArray a = new JSONArray(game.getSharedPreferences(SConsts.SCC_USER, Context.MODE_PRIVATE).getString(SConsts.SCC_USER, "[]"));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            names.add(a.getJSONObject(i).getString("userName"));
        }
        return names;
    }
}
