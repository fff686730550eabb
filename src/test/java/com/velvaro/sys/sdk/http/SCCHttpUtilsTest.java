/*
 * Exercises SCCHttpUtils.post against a local HttpServer whose reply status and body each test
 * sets, and records every listener callback in a Recorder. The post helper waits for onFinish and
 * asserts that no callback ran off the main thread, so each case is checked as an ordered list
 * such as start, success:msg, finish. The tests cover each reply code, bad bodies, error statuses
 * and refused connections. They also cover the common form fields merged into the caller's
 * parameters, and the refusal messages from the register, login, SMS-code login and token-check
 * endpoints in SCCApi.
 */
package com.velvaro.sys.sdk.http;

import static com.velvaro.sys.TestSupport.smsCode;
import static com.velvaro.sys.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.SConsts;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** How SCCHttpUtils sends a form and turns each kind of reply into listener calls. */
@RunWith(RobolectricTestRunner.class)
public class SCCHttpUtilsTest {
    /**
     * Shared source for random names, numbers and tokens, so repeated runs do not collide with
     * accounts made by earlier runs.
     */
    private static final Random RND = new Random();

    private HttpServer server;
    private String base;
    /**
     * volatile because the server's thread reads the reply fields and writes received, while the
     * test thread sets and reads them.
     */
    private volatile int replyStatus;
    private volatile String replyBody;
    private volatile Map<String, String> received;

    @Before
    public void setUp() throws Exception {
        // Static state is reset because the tests assert UN18_FLAG and read uid and token back
        // from the posted form.
        SCCApi.UN18_FLAG = false;
        SConsts.CUR_UID = "";
        SConsts.CUR_TOKEN = "";
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ElvoViaCenterSDK.setSCActivity(game);
        // Test-only server: answers whatever the test put in replyStatus / replyBody, keeps the form it got.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Parsed on every request, so received always holds the fields of the latest request.
            received = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = replyBody.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(replyStatus, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void eachReplyKindReachesItsCallbackBetweenStartAndFinishOnTheMainThread() throws Exception {
        Recorder r = reply(200, "{\"code\":1,\"msg\":\"登录成功\",\"data\":{\"userId\":7}}");
        assertEquals(List.of("start", "success:登录成功", "finish"), r.calls);
        // onSuccess gets the whole reply JSON, not only its data object.
        assertEquals(7, r.json.getJSONObject("data").getInt("userId"));
        assertFalse(SCCApi.UN18_FLAG);

        r = reply(200, "{\"code\":5,\"msg\":\"账号已冻结\",\"data\":{}}");
        assertEquals(List.of("start", "failure:5:账号已冻结", "finish"), r.calls);

        r = reply(200, "{\"code\":2,\"msg\":\"未成年可玩\",\"data\":{\"userId\":8}}");
        assertEquals(List.of("start", "success:未成年可玩", "finish"), r.calls);
        // Code 2 counts as success and also sets UN18_FLAG, and the flag is already set when
        // onSuccess runs.
        assertTrue("code 2 marks the minor before onSuccess", r.un18FlagAtSuccess);

        // Reset because the code-2 reply left the flag on.
        SCCApi.UN18_FLAG = false;
        r = reply(200, "{\"code\":3,\"msg\":\"非可玩时段\",\"data\":{}}");
        assertEquals(List.of("start", "un18:非可玩时段", "finish"), r.calls);
        // Code 3 goes to onSuccessButUn18UnEnter and leaves the flag off.
        assertFalse(SCCApi.UN18_FLAG);

        // a body that is not JSON, a non-ok status, and no server at all
        assertException(reply(200, "<html>维护中</html>"));
        assertException(reply(500, "{\"code\":1,\"msg\":\"ok\",\"data\":{}}"));
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // post below finds no server.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        assertException(post("http://127.0.0.1:" + closedPort + "/api/login.html", null, new Recorder()));

        // a callback that throws still ends with onFinish
        replyStatus = 200;
        replyBody = "{\"code\":1,\"msg\":\"ok\",\"data\":{}}";
        // This onSuccess throws JSONException after recording, and the sequence must still end
        // with finish.
        Recorder throwing = new Recorder() {
            @Override
            public void onSuccess(JSONObject response, String msg) throws JSONException {
                super.onSuccess(response, msg);
                response.getJSONObject("missing");
            }
        };
        assertEquals(List.of("start", "success:ok", "finish"), post(base + "login.html", null, throwing).calls);

        // posted from a background thread: the callbacks still come on the main thread
        Recorder fromWorker = new Recorder();
        // post is called off the main thread; offMain then shows whether any callback arrived
        // elsewhere.
        Thread worker = new Thread(() -> SCCHttpUtils.post(base + "login.html", null, fromWorker));
        worker.start();
        worker.join();
        // Joining the worker only proves post returned; the callbacks can come later, hence the
        // wait.
        assertTrue(waitUntil(() -> fromWorker.calls.contains("finish"), 10000));
        assertEquals(List.of("start", "success:ok", "finish"), fromWorker.calls);
        assertFalse(fromWorker.offMain);
    }

    @Test
    public void commonParametersAreAddedButTheCallersOwnAreKept() throws Exception {
        SConsts.CUR_UID = "u-current";
        SConsts.CUR_TOKEN = "t-current";
        replyStatus = 200;
        replyBody = "{\"code\":1,\"msg\":\"ok\",\"data\":{}}";

        post(base + "uploadRole.html", null, new Recorder());
        assertEquals("10001", received.get("gameId"));
        assertEquals("1001", received.get("channelId"));
        assertEquals("u-current", received.get("uid"));
        assertEquals("t-current", received.get("token"));
        assertEquals(ElvoViaCenterSDK.getUDID(), received.get("udid"));
        // A non-empty udid keeps the equality above from passing on two empty strings.
        assertFalse(received.get("udid").isEmpty());

        // The caller's token and gameId must win over the common values, roleName must pass
        // through unchanged, and uid and channelId must still be added.
        Map<String, String> own = new HashMap<>();
        own.put("token", "t-typed");
        own.put("gameId", "20002");
        own.put("roleName", "勇者");
        post(base + "tokenVerify.html", own, new Recorder());
        assertEquals("t-typed", received.get("token"));
        assertEquals("20002", received.get("gameId"));
        assertEquals("勇者", received.get("roleName"));
        assertEquals("u-current", received.get("uid"));
        assertEquals("1001", received.get("channelId"));
        assertEquals("the caller's map is left as it was", 3, own.size());
    }

    @Test
    public void standInServerRefusalsArriveAsFailureWithTheServersMessage() throws Exception {
        // Random 8-character name with a t prefix, so each run registers a fresh account and the
        // second post of reg hits the duplicate-name refusal.
        String name = "t" + random("abcdefghijklmnopqrstuvwxyz0123456789", 8);
        Map<String, String> reg = new HashMap<>();
        reg.put("userName", name);
        reg.put("password", "pass1234");
        // calls.get(1) is the one callback between start and finish.
        assertEquals("success:注册成功", post(SCCApi.REG, reg, new Recorder()).calls.get(1));

        // the same name again
        assertEquals("failure:0:该用户名已被注册", post(SCCApi.REG, reg, new Recorder()).calls.get(1));

        Map<String, String> login = new HashMap<>();
        login.put("userName", name);
        login.put("password", "pass9999");
        // Same name, wrong password.
        assertEquals("failure:0:账号或密码错误", post(SCCApi.LOGIN, login, new Recorder()).calls.get(1));

        String phone = "13" + random("0123456789", 9);
        Map<String, String> send = new HashMap<>();
        send.put("mobile", phone);
        assertEquals("success:验证码已发送", post(SCCApi.AUTH_CODE, send, new Recorder()).calls.get(1));
        String code = smsCode(phone);
        Map<String, String> phoneLogin = new HashMap<>();
        phoneLogin.put("mobile", phone);
        // Always a wrong code: if the code sent was 000000 the test sends 111111, otherwise it
        // sends 000000.
        phoneLogin.put("vcode", code.equals("000000") ? "111111" : "000000");
        phoneLogin.put("gameId", "10001");
        phoneLogin.put("cid", "1001");
        assertEquals("failure:0:验证码错误", post(SCCApi.PHONE_REG_LOGIN, phoneLogin, new Recorder()).calls.get(1));

        Map<String, String> verify = new HashMap<>();
        // A random token that was never issued.
        verify.put("token", "nosuch" + random("0123456789abcdef", 16));
        assertEquals("failure:0:登录已失效，请重新登录", post(SCCApi.TOKEN_VERIFY, verify, new Recorder()).calls.get(1));
    }

    /**
     * Sets the next reply, then posts to login.html with no parameters.
     */
    private Recorder reply(int status, String body) {
        replyStatus = status;
        replyBody = body;
        return post(base + "login.html", null, new Recorder());
    }

    private static Recorder post(String url, Map<String, String> params, Recorder r) {
        SCCHttpUtils.post(url, params, r);
        // waitUntil is given a 10000 limit; a post with no onFinish fails here with its URL in the
        // message.
        assertTrue("no onFinish for " + url, waitUntil(() -> r.calls.contains("finish"), 10000));
        assertFalse(r.offMain);
        return r;
    }

    /**
     * An error path must give exactly start, one exception with a non-empty message, then finish.
     */
    private static void assertException(Recorder r) {
        assertEquals(3, r.calls.size());
        assertEquals("start", r.calls.get(0));
        assertTrue(r.calls.get(1), r.calls.get(1).startsWith("exception:") && r.calls.get(1).length() > "exception:".length());
        assertEquals("finish", r.calls.get(2));
    }

    private static String random(String chars, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(chars.charAt(RND.nextInt(chars.length())));
        }
        return b.toString();
    }

    /**
     * Parses a URL-encoded form body: pairs split on &, the first = separates name from value, and
     * both are decoded as UTF-8. A pair with no = or with an empty name (i <= 0) is skipped, so
     * "a=1&=2&b" gives {a=1}. A later duplicate name overwrites an earlier one.
     */
    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** Writes down every callback in order, and whether any came off the main thread. */
    private static class Recorder extends SCCHttpListener {
        final List<String> calls = new ArrayList<>();
        volatile boolean offMain;
        boolean un18FlagAtSuccess;
        JSONObject json;

        private void add(String call) {
            // Looper.myLooper() is null on a plain thread, and that also counts as off the main
            // thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                offMain = true;
            }
            calls.add(call);
        }

        @Override
        public void onStart() {
            add("start");
        }

        @Override
        public void onFinish() {
            add("finish");
        }

        @Override
        public void onSuccess(JSONObject response, String msg) throws JSONException {
            json = response;
            // Taken at the moment of onSuccess, so the test can tell that the flag was set before
            // the callback.
            un18FlagAtSuccess = SCCApi.UN18_FLAG;
            add("success:" + msg);
        }

        @Override
        public void onFailure(String code, String msg) {
            add("failure:" + code + ":" + msg);
        }

        @Override
        public void onExcetion(String msg) {
            add("exception:" + msg);
        }

        @Override
        public void onSuccessButUn18UnEnter(String msg) {
            add("un18:" + msg);
        }
    }
}
