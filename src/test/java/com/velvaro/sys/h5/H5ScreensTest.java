package com.velvaro.sys.h5;

import static com.velvaro.sys.TestSupport.fetch;
import static com.velvaro.sys.TestSupport.nextStarted;
import static com.velvaro.sys.TestSupport.settle;
import static com.velvaro.sys.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.activity.SCCNoticeActvity;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The H5 game host and its pay page. */
@RunWith(RobolectricTestRunner.class)
public class H5ScreensTest {
    private static final String PAY = "https://pay.gamepay.example/pay/toPay.do?orderId=SO1";

    @Test
    public void hostLoadsTheGameAndHandsPayUrlsOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("867000000000001");
        ElvoViaH5Activity host = Robolectric.buildActivity(ElvoViaH5Activity.class).setup().get();
        assertEquals(host, ElvoViaCenterSDK.getActivity());
        WebView web = host.findViewById(ResourceUtils.getId(host, "elvovia_h5_wv"));
        assertNull(shadowOf(web).getLastLoadedUrl());
        settle(4000);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ElvoViaH5Activity.getH5_url(host) + "&imei=867000000000001&oaid="));
        assertTrue(url, url.endsWith("&model=" + Build.BRAND + Build.MODEL));
        assertTrue(waitUntil(() -> {
            Intent i = nextStarted();
            return i != null && SCCNoticeActvity.class.getName().equals(i.getComponent().getClassName());
        }, 10000));

        // the stand-in's game page got the device parameters and offers a pay link for a new unpaid order
        String game = fetch(url);
        assertTrue(game, game.contains("867000000000001") && game.contains(Build.BRAND + Build.MODEL));
        Matcher link = Pattern.compile("href=\"(https://pay\\.gamepay\\.example/pay/toPay\\.do\\?orderId=[^\"]+)\"").matcher(game);
        assertTrue(game, link.find());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, link.group(1)));
        Intent pay = nextStarted();
        assertEquals(ElvoViaH5GameWebPayActivity.class.getName(), pay.getComponent().getClassName());
        ElvoViaH5GameWebPayActivity payPage = Robolectric.buildActivity(ElvoViaH5GameWebPayActivity.class, pay).setup().get();
        String loaded = shadowOf((WebView) payPage.findViewById(ResourceUtils.getId(payPage, "elvovia_h5_wv"))).getLastLoadedUrl();
        assertEquals(link.group(1), loaded);
        assertTrue(fetch(loaded).contains("未支付"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://sdk.sdkvendor.example/stub/h5game.html?p=2"));
        assertNull(nextStarted());

        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("请安装微信后再尝试支付", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        install("com.tencent.mm");
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", nextStarted().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp"));
        assertNull(nextStarted());
        install("com.eg.android.AlipayGphone");
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        // a page that fails to load offers to reload it
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("网页加载失败", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void payPageLoadsItsUrlAndHandsWalletUrlsOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElvoViaH5GameWebPayActivity.class).putExtra("pay_url", PAY);
        ElvoViaH5GameWebPayActivity page = Robolectric.buildActivity(ElvoViaH5GameWebPayActivity.class, intent).setup().get();
        WebView web = page.findViewById(ResourceUtils.getId(page, "elvovia_h5_wv"));
        assertEquals(PAY, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "https://pay.gamepay.example/pay/result.do"));

        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp"));
        assertNull(nextStarted());
        assertFalse(page.isFinishing());
        install("com.eg.android.AlipayGphone");
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp"));
        assertEquals("alipays://platformapi/startApp", nextStarted().getDataString());

        install("com.tencent.mm");
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", nextStarted().getDataString());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.tencent.mm");
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("请安装微信后再尝试支付", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
