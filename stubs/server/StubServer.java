/*
 * Stand-in for the game's sign-in and billing server (not rebuilt; plain stand-in).
 *
 * JDK only (com.sun.net.httpserver), run with the single-file source launcher:
 *   java stubs/server/StubServer.java <settings.properties> <server.jks>
 * (stubs/server.sh does this). Listens on 127.0.0.2, port 80 (http) and 443 (https, key store
 * password "changeit"). Every host of the contract maps to 127.0.0.2 (stubs/hosts), so the host
 * name is ignored and the path alone picks the answer.
 *
 * All state (accounts, tokens, SMS codes, orders, roles, play times) lives in memory for the
 * process lifetime and is computed from what is sent. The settings file is re-read when it changes.
 * Replies: {"code":N,"msg":"..","data":{..}}; code 1 success, 2 minor who may play now, 3 minor
 * outside the allowed hours, 0 failure. Orders are never paid here: a billing stand-in answers unpaid.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** Host of the stand-in's own pages (pay page, real-name page). */
    static final String BASE = "https://sdk.sdkvendor.example";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RND = new SecureRandom();

    static File settingsFile;
    static long settingsStamp = -1;
    static final Properties cfg = new Properties();

    static class Account {
        int id;
        String name, password, nick, mobile = "", openId = "", realName = "", idNo = "";
        LocalDate birth;          // set by real-name binding
        LocalDateTime created = LocalDateTime.now(), active = created;
        LocalDateTime playStart;  // ENTER_GAME .. LEAVE_GAME
        long playSeconds;
        Map<String, String> role = new LinkedHashMap<>();
    }

    record Order(String id, Account account, Map<String, String> params, LocalDateTime created) {}

    record Resp(int status, String type, String body) {}

    /** A refused request: answered as code 0 with this message. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static final Map<Integer, Account> accounts = new LinkedHashMap<>();
    static final Map<String, Account> tokens = new HashMap<>();
    static final Map<String, String> pendingCodes = new HashMap<>(); // phone -> unused SMS code
    static final Map<String, String> outbox = new HashMap<>();       // phone -> last SMS code sent
    static final Set<Integer> resetAllowed = new HashSet<>();        // uids that passed the reset code
    static final Set<String> reportedSuids = new HashSet<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static int nextUid = 10001, nextOrder = 1;

    public static void main(String[] args) throws Exception {
        settingsFile = new File(args.length > 0 ? args[0] : "stubs/server.properties");
        String keyStore = args.length > 1 ? args[1] : "stubs/target/server.jks";
        settings();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.2", 443), 50);
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", StubServer::exchange);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        log("stand-in server listening on 127.0.0.2:80 and 127.0.0.2:443");
    }

    // ---------------------------------------------------------------- plumbing

    static void exchange(HttpExchange ex) {
        try (ex) {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            // "//api/..." (a doubled slash in some protocol URLs) parses as an authority: put it back.
            URI u = ex.getRequestURI();
            String raw = (u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "") + u.getRawPath();
            String path = URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
            Resp r;
            synchronized (StubServer.class) {
                settings();
                try {
                    r = route(path, p);
                } catch (Fail f) {
                    r = json(0, f.getMessage(), obj());
                } catch (RuntimeException e) {
                    r = new Resp(500, "text/plain; charset=utf-8", "stand-in error: " + e);
                }
            }
            log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " -> "
                    + r.status() + (r.type().startsWith("application/json") ? " " + r.body() : ""));
            byte[] body = r.body().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.status(), body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            log("error: " + e);
        }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** (Re)reads the settings file when it changed, so a test may flip a switch without a restart. */
    static void settings() {
        if (settingsFile.lastModified() == settingsStamp) {
            return;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(settingsFile), StandardCharsets.UTF_8)) {
            cfg.clear();
            cfg.load(in);
            settingsStamp = settingsFile.lastModified();
        } catch (Exception e) {
            log("settings not read: " + e);
        }
    }

    static String set(String key) {
        return cfg.getProperty(key, "").trim();
    }

    static boolean on(String key) {
        return "true".equalsIgnoreCase(set(key)) || "1".equals(set(key));
    }

    static void log(String line) {
        System.out.println(LocalDateTime.now().format(TIME) + " " + line);
    }

    static void need(boolean ok, String msg) {
        if (!ok) {
            throw new Fail(msg);
        }
    }

    static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    // ---------------------------------------------------------------- JSON and pages

    /** JSON text that is written as is. */
    record Json(String text) {
        public String toString() {
            return text;
        }
    }

    static Json obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.append(b.length() > 1 ? "," : "").append(q(String.valueOf(kv[i]))).append(':').append(val(kv[i + 1]));
        }
        return new Json(b.append('}').toString());
    }

    static Json map(Map<String, String> m) {
        List<Object> kv = new ArrayList<>();
        m.forEach((k, v) -> { kv.add(k); kv.add(v); });
        return obj(kv.toArray());
    }

    static Json arr(List<?> items) {
        StringBuilder b = new StringBuilder("[");
        for (Object o : items) {
            b.append(b.length() > 1 ? "," : "").append(val(o));
        }
        return new Json(b.append(']').toString());
    }

    static String val(Object v) {
        if (v == null) {
            return "null";
        }
        if (v instanceof Json || v instanceof Number || v instanceof Boolean) {
            return v.toString();
        }
        return q(v.toString());
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> b.append("\\\"");
                case '\\' -> b.append("\\\\");
                case '\n' -> b.append("\\n");
                case '\r' -> b.append("\\r");
                case '\t' -> b.append("\\t");
                default -> b.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return b.append('"').toString();
    }

    /** {"code":..,"msg":..,"data":..} plus extra top-level pairs. */
    static Resp json(int code, String msg, Object data, Object... extra) {
        List<Object> kv = new ArrayList<>(List.of("code", code, "msg", msg, "data", data));
        kv.addAll(List.of(extra));
        return new Resp(200, "application/json; charset=utf-8", obj(kv.toArray()).text());
    }

    static Resp ok(String msg, Object data) {
        return json(1, msg, data);
    }

    static Resp text(String s) {
        return new Resp(200, "text/plain; charset=utf-8", s);
    }

    static String h(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Resp page(String title, String body) {
        return new Resp(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + h(title) + "</title></head><body><h2>"
                + h(title) + "</h2>" + body + "</body></html>");
    }

    static String table(Map<String, String> rows) {
        StringBuilder b = new StringBuilder("<table border=\"1\" cellpadding=\"4\">");
        rows.forEach((k, v) -> b.append("<tr><th align=\"left\">").append(h(k)).append("</th><td>").append(h(v)).append("</td></tr>"));
        return b.append("</table>").toString();
    }

    // ---------------------------------------------------------------- routes

    static Resp route(String path, Map<String, String> p) {
        switch (path) {
            // stand-in extras
            case "/stub/health": return text("ok");
            case "/stub/outbox": return text(outbox.getOrDefault(arg(p, "phone"), ""));
            case "/stub/pay.html": return payPage(orders.get(arg(p, "orderId")), p);
            case "/stub/realname.html": return realNamePage(p);
            case "/stub/h5game.html": return h5Game(p);
            // first commit's own URLs
            case "/api/isOpenPolicy.html": return ok("成功", on("policy.open") ? "0" : "1");
            case "/sdk/customer.do", "/api/customerCenter.html": return ok("成功", contacts());
            case "/pay/burialPointRecord.html": return burialPoint(p);
            case "/pay/getOrderIsReport.html": return orderIsReport(p);
            case "/pay/toPay.do": return payPage(orders.get(arg(p, "orderId")), p);
            // SCCApi
            case "/api/login.html": return login(p);
            case "/api/quickLogin.html": return loginAnswer(newAccount("yk", null), true, 0, null);
            case "/api/reg.html": return register(p);
            case "/api/phoneRegLogin.html": takeCode(arg(p, "mobile"), arg(p, "vcode")); return phoneLogin(arg(p, "mobile"));
            case "/api/tokenVerify.html": return tokenVerify(p);
            case "/api/oneTapLogin.html": return oneTapLogin(p);
            case "/api/oneTapFlag.html": return oneTapFlag();
            case "/api/tapLogin.html": return tapLogin(p);
            case "/api/authCode.html": return sendCode(arg(p, "mobile"), false);
            case "/api/findPwdSms.html": return sendCode(arg(p, "mobile"), true);
            case "/api/bindPhone.html": return bindPhone(p);
            case "/api/checkFindPwdCode.html": return checkFindPwdCode(p);
            case "/api/changePwd.html": return changePwd(p);
            case "/api/bindIdCard.html": return bindIdCard(p);
            case "/api/un18CheckTime.html": return un18Check(p);
            case "/api/enterGame.html": return enterGame(p, true);
            case "/api/leaveGame.html": return enterGame(p, false);
            case "/api/payOrder.html": return payOrder(p);
            case "/api/checkGameVersion.html": return checkGameVersion(p);
            case "/api/sdkVersion.html": return sdkVersion(p);
            case "/api/notice.html": return notice();
            case "/api/openGame.html": return openGame(p);
            case "/api/uploadRole.html": return uploadRole(p);
            case "/api/ucenter.html": return ucenter(p);
            case "/api/logout.html": return logoutPage(p);
            default:
        }
        Matcher m = Pattern.compile("/api/protocol_as_(yinsi|user)/([^/]+)\\.do").matcher(path);
        if (m.matches()) {
            boolean privacy = m.group(1).equals("yinsi");
            String title = privacy ? "隐私政策" : "用户协议";
            return page(title, "<p>渠道：" + h(m.group(2)) + "</p><div>" + set(privacy ? "protocol.yinsi" : "protocol.user") + "</div>");
        }
        return new Resp(404, "text/plain; charset=utf-8", "not found: " + path);
    }

    // ---------------------------------------------------------------- accounts and logins

    static String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(RND.nextInt(10));
        }
        return b.toString();
    }

    static String randomPassword() {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            b.append(chars.charAt(RND.nextInt(chars.length())));
        }
        return b.toString();
    }

    static Account byName(String name) {
        return accounts.values().stream().filter(a -> a.name.equals(name)).findFirst().orElse(null);
    }

    /** Makes an account; a null name gets a generated one (prefix + 8 digits), a null password too. */
    static Account newAccount(String prefix, String name, String password) {
        Account a = new Account();
        a.id = nextUid++;
        if (name == null) {
            do {
                name = prefix + randomDigits(8);
            } while (byName(name) != null);
        }
        a.name = name;
        a.nick = name;
        a.password = password != null ? password : randomPassword();
        accounts.put(a.id, a);
        log("account " + a.id + " made: " + a.name);
        return a;
    }

    static Account newAccount(String prefix, String password) {
        return newAccount(prefix, null, password);
    }

    static String newToken(Account a) {
        String t = Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
        tokens.put(t, a);
        return t;
    }

    /** The account of the token sent (SCCHttpUtils adds the current token to every request). */
    static Account session(Map<String, String> p) {
        Account a = tokens.get(arg(p, "token"));
        need(a != null, "登录已失效，请重新登录");
        return a;
    }

    static boolean minor(Account a) {
        return a.birth != null && Period.between(a.birth, LocalDate.now()).getYears() < 18;
    }

    /** Minors may play on the configured days (1 = Monday .. 7 = Sunday) within the configured hours. */
    static boolean minorMayPlayNow() {
        if (on("minor.allowNow")) {
            return true;
        }
        LocalDateTime now = LocalDateTime.now();
        String[] hours = set("minor.hours").split("-");
        LocalTime t = now.toLocalTime();
        return ("," + set("minor.days").replace(" ", "") + ",").contains("," + now.getDayOfWeek().getValue() + ",")
                && hours.length == 2 && !t.isBefore(LocalTime.parse(hours[0].trim())) && t.isBefore(LocalTime.parse(hours[1].trim()));
    }

    static String minorRule() {
        StringBuilder days = new StringBuilder();
        for (String d : set("minor.days").split(",")) {
            if (!d.isBlank()) {
                days.append(days.length() > 0 ? "、" : "")
                        .append(DayOfWeek.of(Integer.parseInt(d.trim())).getDisplayName(TextStyle.FULL, Locale.CHINA));
            }
        }
        return "根据国家防沉迷规定，未成年人仅可在" + days + "的" + set("minor.hours") + "进行游戏";
    }

    /** Code for an account's play right now: 1 adult or not yet bound, 2 minor in hours, 3 minor outside. */
    static int playCode(Account a) {
        return !minor(a) ? 1 : minorMayPlayNow() ? 2 : 3;
    }

    static Json userData(Account a, String token, boolean created) {
        return obj("userId", a.id, "token", token, "userName", a.name, "niceName", a.nick,
                "password", created ? a.password : "", "mobile", a.mobile, "email", "",
                "isBindCard", a.birth != null ? 1 : 0, "statusIDC", Integer.parseInt("0" + set("statusIDC")),
                "isReportTT", created ? 1 : 0, "createdTime", a.created.format(TIME), "activeTime", a.active.format(TIME));
    }

    /**
     * A login answer: the account's data (password only for a just-made account) and the top-level
     * smsLoginType; a minor outside the allowed hours gets code 3 and no token. A null token makes a new one.
     */
    static Resp loginAnswer(Account a, boolean created, int smsLoginType, String token) {
        int code = playCode(a);
        if (code == 3) {
            return json(3, minorRule(), obj());
        }
        a.active = LocalDateTime.now();
        String t = token != null ? token : newToken(a);
        return json(code, created ? "注册成功" : "登录成功", userData(a, t, created), "smsLoginType", smsLoginType);
    }

    static Resp login(Map<String, String> p) {
        Account a = byName(arg(p, "userName"));
        need(a != null && a.password.equals(arg(p, "password")), "账号或密码错误");
        return loginAnswer(a, false, 0, null);
    }

    static Resp register(Map<String, String> p) {
        String name = arg(p, "userName"), pw = arg(p, "password");
        need(name.matches("[A-Za-z0-9,_@.-]{6,15}"), "请输入6-15位用户名（字母、数字）");
        need(pw.matches("[A-Za-z0-9]{6,30}"), "请输入6-30位密码（字母、数字）");
        need(byName(name) == null, "该用户名已被注册");
        return loginAnswer(newAccount(null, name, pw), true, 0, null);
    }

    static Resp tokenVerify(Map<String, String> p) {
        String t = arg(p, "token");
        Account a = tokens.get(t);
        need(a != null, "登录已失效，请重新登录");
        return loginAnswer(a, false, 0, t);
    }

    /**
     * Login by a verified phone: none bound -> new account (smsLoginType 2, data.password),
     * one -> that account (smsLoginType 1), several -> the list to pick from (smsLoginType 3).
     */
    static Resp phoneLogin(String phone) {
        List<Account> bound = accounts.values().stream().filter(a -> a.mobile.equals(phone)).toList();
        if (bound.isEmpty()) {
            Account a = newAccount("sj", null);
            a.mobile = phone;
            return loginAnswer(a, true, 2, null);
        }
        if (bound.size() == 1) {
            return loginAnswer(bound.get(0), false, 1, null);
        }
        List<Json> users = new ArrayList<>();
        for (Account a : bound) {
            users.add(obj("userName", a.name, "token", newToken(a)));
        }
        return json(1, "该手机号绑定了多个账号，请选择", obj("userSizes", bound.size(), "smsLoginType", 3, "users", arr(users)),
                "smsLoginType", 3);
    }

    /** One-tap login: the one-tap stand-in's access token is "onetap:<phone>". */
    static Resp oneTapLogin(Map<String, String> p) {
        need(on("oneTap.open"), "一键登录未开启");
        String t = arg(p, "accessToken");
        need(t.matches("onetap:1\\d{10}"), "一键登录token无效");
        return phoneLogin(t.substring("onetap:".length()));
    }

    static Resp oneTapFlag() {
        need(on("oneTap.open"), "一键登录未开启");
        return ok("成功", obj("appSecret", set("oneTap.appSecret")));
    }

    /** TapTap login: the account linked to the openId (thirdUserId), made on first use. */
    static Resp tapLogin(Map<String, String> p) {
        String openId = arg(p, "thirdUserId");
        need(!openId.isEmpty(), "TapTap授权信息缺失");
        Account a = accounts.values().stream().filter(x -> x.openId.equals(openId)).findFirst().orElse(null);
        boolean created = a == null;
        if (created) {
            a = newAccount("tap", null);
            a.openId = openId;
        }
        return loginAnswer(a, created, 0, null);
    }

    // ---------------------------------------------------------------- SMS, password, phone

    static void checkPhone(String phone) {
        need(phone.matches("1\\d{10}"), "请输入正确的手机号");
    }

    static Resp sendCode(String phone, boolean forReset) {
        checkPhone(phone);
        need(!forReset || accounts.values().stream().anyMatch(a -> a.mobile.equals(phone)), "该手机号未绑定账号");
        String code = String.format("%06d", RND.nextInt(1_000_000));
        pendingCodes.put(phone, code);
        outbox.put(phone, code);
        log("SMS to " + phone + ": " + code);
        return ok("验证码已发送", obj("mobile", phone));
    }

    /** Checks and uses up the last code sent to the phone. */
    static void takeCode(String phone, String code) {
        checkPhone(phone);
        need(!code.isEmpty() && code.equals(pendingCodes.get(phone)), "验证码错误");
        pendingCodes.remove(phone);
    }

    static Resp bindPhone(Map<String, String> p) {
        Account a = session(p);
        String phone = arg(p, "mobile");
        takeCode(phone, arg(p, "vcode"));
        a.mobile = phone;
        return ok("绑定成功", obj("uid", a.id, "mobile", phone));
    }

    /** Password reset, step 1: the code proves the phone; answers the uid of its latest active account. */
    static Resp checkFindPwdCode(Map<String, String> p) {
        String phone = arg(p, "mobile");
        takeCode(phone, arg(p, "vcode"));
        Account a = accounts.values().stream().filter(x -> x.mobile.equals(phone))
                .max((x, y) -> x.active.compareTo(y.active)).orElse(null);
        need(a != null, "该手机号未绑定账号");
        resetAllowed.add(a.id);
        return ok("验证成功", obj("uid", a.id, "userName", a.name));
    }

    /** Password reset, step 2: the uid sent must have passed step 1 (or be the logged-in account). */
    static Resp changePwd(Map<String, String> p) {
        int uid = Integer.parseInt("0" + arg(p, "uid").replaceAll("\\D", ""));
        Account a = accounts.get(uid);
        need(a != null && (resetAllowed.contains(uid) || tokens.get(arg(p, "token")) == a), "请先验证手机验证码");
        String pw = arg(p, "password");
        need(pw.matches("[A-Za-z0-9]{6,30}"), "请输入6-30位密码（字母、数字）");
        a.password = pw;
        resetAllowed.remove(uid);
        return ok("密码修改成功", obj("uid", uid, "userName", a.name));
    }

    // ---------------------------------------------------------------- real name and play time

    static Resp bindIdCard(Map<String, String> p) {
        Account a = session(p);
        need(a.birth == null, "该账号已实名认证");
        String name = arg(p, "name"), no = arg(p, "cardNo").toUpperCase();
        need(!name.isEmpty(), "请输入真实姓名");
        need(no.matches("\\d{17}[0-9X]"), "请输入正确的18位身份证号");
        LocalDate birth;
        try {
            birth = LocalDate.parse(no.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (Exception e) {
            throw new Fail("身份证号中的出生日期不正确");
        }
        need(!birth.isAfter(LocalDate.now()), "身份证号中的出生日期不正确");
        a.realName = name;
        a.idNo = no;
        a.birth = birth;
        int code = playCode(a);
        return json(code, code == 1 ? "实名认证成功" : code == 2 ? "实名认证成功，" + minorRule() : minorRule(),
                obj("uid", a.id, "isBindCard", 1, "adult", code == 1 ? 1 : 0));
    }

    static Resp un18Check(Map<String, String> p) {
        Account a = session(p);
        int code = playCode(a);
        return json(code, code == 1 ? "可以继续游戏" : code == 2 ? "未成年人可游戏时段" : minorRule(),
                obj("uid", a.id, "adult", minor(a) ? 0 : 1, "isBindCard", a.birth != null ? 1 : 0));
    }

    /** ENTER_GAME / LEAVE_GAME: records the play start and adds the played time at the end. */
    static Resp enterGame(Map<String, String> p, boolean enter) {
        Account a = session(p);
        LocalDateTime now = LocalDateTime.now();
        if (enter) {
            a.playStart = now;
        } else if (a.playStart != null) {
            a.playSeconds += java.time.Duration.between(a.playStart, now).getSeconds();
            a.playStart = null;
        }
        return ok(enter ? "进入游戏" : "离开游戏", obj("uid", a.id, "time", now.format(TIME), "playSeconds", a.playSeconds));
    }

    // ---------------------------------------------------------------- orders

    static Resp payOrder(Map<String, String> p) {
        Account a = session(p);
        Map<String, String> params = new LinkedHashMap<>(p);
        params.remove("token");
        String id = newOrder(a, params).id();
        boolean bound = a.birth != null;
        String bindUrl = bound ? "" : BASE + "/stub/realname.html?orderId=" + id + "&token=" + URLEncoder.encode(arg(p, "token"), StandardCharsets.UTF_8);
        return ok("下单成功", obj("orderID", id, "url", BASE + "/stub/pay.html?orderId=" + id,
                "IDStatus", bound ? 0 : 1, "bindUrl", bindUrl, "flag", bound));
    }

    /** A new unpaid order; account is null for an order of the H5 game page. */
    static Order newOrder(Account a, Map<String, String> params) {
        String id = "SO" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextOrder++);
        Order o = new Order(id, a, params, LocalDateTime.now());
        orders.put(id, o);
        log("order " + id + " made for " + (a == null ? "the H5 game page" : "account " + a.id) + " (unpaid)");
        return o;
    }

    /**
     * The H5 game page of H5URL: shows the parameters it got and a pay link for a new unpaid order,
     * at the pay address the H5 host opens in its pay page.
     */
    static Resp h5Game(Map<String, String> p) {
        Order o = newOrder(null, new LinkedHashMap<>(p));
        return page("H5 游戏", table(p) + "<p><a href=\"https://pay.gamepay.example/pay/toPay.do?orderId=" + o.id() + "\">充值</a></p>");
    }

    /** Pay page: shows the order as unpaid; nothing in the stand-in marks an order paid. */
    static Resp payPage(Order o, Map<String, String> p) {
        Map<String, String> rows = new LinkedHashMap<>();
        if (o != null) {
            rows.put("订单号", o.id());
            if (o.account() != null) {
                rows.put("账号", o.account().name);
            }
            rows.put("下单时间", o.created().format(TIME));
            rows.putAll(o.params());
        } else {
            rows.putAll(p);
        }
        rows.put("订单状态", "未支付");
        return page("订单支付", (o == null && !arg(p, "orderId").isEmpty() ? "<p>订单不存在</p>" : "")
                + table(rows) + "<p>订单未支付。</p>");
    }

    static Resp realNamePage(Map<String, String> p) {
        return page("实名认证", "<p>支付前请先完成实名认证（订单 " + h(arg(p, "orderId")) + "）。</p>"
                + "<form method=\"post\" action=\"/api/bindIdCard.html\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + h(arg(p, "token")) + "\">"
                + "<p>姓名 <input name=\"name\"></p><p>身份证号 <input name=\"cardNo\" maxlength=\"18\"></p>"
                + "<p><button type=\"submit\">提交</button></p></form>");
    }

    /** Register report for ad attribution: state 1 the first time an account (suid) is reported. */
    static Resp burialPoint(Map<String, String> p) {
        Matcher m = Pattern.compile("\"suid\"\\s*:\\s*\"?([^\",}]*)").matcher(arg(p, "reportData"));
        String suid = m.find() ? m.group(1).trim() : "";
        need(!suid.isEmpty(), "缺少suid");
        boolean first = reportedSuids.add(suid);
        return json(1, first ? "首次上报" : "已上报", obj("suid", suid), "state", first ? 1 : 0);
    }

    /** Purchase report: code 1 with realMoney only for a paid, unreported order; orders here stay unpaid. */
    static Resp orderIsReport(Map<String, String> p) {
        String id = arg(p, "orderId");
        boolean known = orders.containsKey(id) || orders.values().stream().anyMatch(o -> o.params().containsValue(id));
        return json(0, known ? "订单未支付" : "订单不存在", obj("orderId", id, "realMoney", 0));
    }

    // ---------------------------------------------------------------- settings-backed answers

    static Json contacts() {
        return obj("weixin", set("kefu.weixin"), "qq", set("kefu.qq"), "tel", set("kefu.tel"), "email", set("kefu.email"));
    }

    /** Compares dotted version names number by number ("1.2.10" > "1.2.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return Long.compare(u, v);
            }
        }
        return 0;
    }

    /** code 1 = update required (the sent gameVersion is lower than the latest). */
    static Resp checkGameVersion(Map<String, String> p) {
        String latest = set("game.latestVersion");
        need(compareVersions(arg(p, "gameVersion"), latest) < 0, "已是最新版本");
        return ok("游戏存在新版本，请及时更新", obj("gameVersion", latest, "tapurl", set("game.tapUrl"), "tapId", set("game.tapId")));
    }

    /**
     * SDK_VERSION (SCCVersionSKTast sends gameVersion = the app's version name): isUpdate 1 when it is
     * lower than the latest; gameVersion answers the latest version code (a number; the client compares codes).
     */
    static Resp sdkVersion(Map<String, String> p) {
        int update = compareVersions(arg(p, "gameVersion"), set("game.latestVersion")) < 0 ? 1 : 0;
        return ok("成功", obj("isUpdate", update, "gameVersion", String.valueOf(Long.parseLong("0" + set("game.latestVersionCode")))));
    }

    /** Items notice.<list>.1.<field>, notice.<list>.2.<field>, ... while the first field is set. */
    static List<Json> noticeItems(String list, String... fields) {
        List<Json> items = new ArrayList<>();
        for (int i = 1; !set("notice." + list + "." + i + "." + fields[0]).isEmpty(); i++) {
            List<Object> kv = new ArrayList<>();
            for (String f : fields) {
                kv.add(f);
                kv.add(set("notice." + list + "." + i + "." + f));
            }
            items.add(obj(kv.toArray()));
        }
        return items;
    }

    static Resp notice() {
        List<Json> general = noticeItems("general", "maxTitle", "smallTile", "content");
        List<Json> vip = noticeItems("vipAd", "smallTile", "content", "serviceQQ");
        return ok("成功", obj("vipAd", vip.isEmpty() ? 0 : 1, "general", general.isEmpty() ? 0 : 1,
                "generalList", arr(general), "vipAdlList", arr(vip)));
    }

    /** Open-game configuration: every openGame.* setting, plus the ids sent. */
    static Resp openGame(Map<String, String> p) {
        Map<String, String> conf = new LinkedHashMap<>();
        conf.put("gameId", arg(p, "gameId"));
        conf.put("channelId", arg(p, "channelId"));
        cfg.stringPropertyNames().stream().sorted().filter(k -> k.startsWith("openGame."))
                .forEach(k -> conf.put(k.substring("openGame.".length()), set(k)));
        return ok("成功", map(conf));
    }

    /** Stores the posted role data (whatever fields) for the account of the token. */
    static Resp uploadRole(Map<String, String> p) {
        Account a = session(p);
        Map<String, String> role = new LinkedHashMap<>(p);
        for (String k : List.of("token", "uid", "udid", "gameId", "channelId")) {
            role.remove(k);
        }
        a.role = role;
        return ok("上传成功", obj("uid", a.id, "role", map(role)));
    }

    /** User-center page for the account of the token sent. */
    static Resp ucenter(Map<String, String> p) {
        Account a = tokens.get(arg(p, "token"));
        if (a == null) {
            return page("用户中心", "<p>未登录或登录已失效，请重新登录。</p>");
        }
        Map<String, String> rows = new LinkedHashMap<>();
        rows.put("账号", a.name);
        rows.put("用户ID", String.valueOf(a.id));
        rows.put("昵称", a.nick);
        rows.put("绑定手机", a.mobile.isEmpty() ? "未绑定" : a.mobile.substring(0, 3) + "****" + a.mobile.substring(7));
        rows.put("实名认证", a.birth == null ? "未认证" : "已认证（" + a.realName + (minor(a) ? "，未成年）" : "）"));
        rows.put("注册时间", a.created.format(TIME));
        rows.put("最近登录", a.active.format(TIME));
        rows.put("累计游戏时长（秒）", String.valueOf(a.playSeconds));
        a.role.forEach((k, v) -> rows.put("角色 " + k, v));
        return page("用户中心", table(rows) + "<p><a href=\"" + BASE + "/api/logout.html?token="
                + URLEncoder.encode(arg(p, "token"), StandardCharsets.UTF_8) + "\">退出登录</a></p>");
    }

    /** The user center's 退出登录 page: ends the session of the token. */
    static Resp logoutPage(Map<String, String> p) {
        Account a = tokens.remove(arg(p, "token"));
        return page("退出登录", a == null ? "<p>未登录或登录已失效。</p>" : "<p>账号 " + h(a.name) + " 已退出登录。</p>");
    }
}
