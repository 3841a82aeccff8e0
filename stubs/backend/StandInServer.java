/*
 * Stand-in for the app's backend server (the real one can't be had). A small HTTP server on the
 * JDK's com.sun.net.httpserver with in-memory state, loaded from a data file (data.json beside
 * this file). It answers every path ApiClient and VolleyRequestBuilder send (POST /api/<name>,
 * form fields plus the login token) in the envelope ApiRequest reads:
 * {"code":200,"msg":...,"data":...}; failures are HTTP 200 with another code and a msg, and 300
 * means an unknown token. Every answer is computed from the request and the state: accounts,
 * passwords and tokens, SMS codes (logged as the message that would be sent), balances in U币
 * (userG) and U豆 (userF), check-ins, the Speed28 quiz, red packets, tasks, exchanges, invites
 * and rankings. It also serves the short-url service (GET /shortenUrl), a few plain pages, the
 * share poster's picture and the tasks' app packages (a small zip each).
 *
 * Start: java backend.StandInServer [port [data-file]]; in tests StandInServer.start(0) returns
 * the bound port, stop() ends it.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

public class StandInServer {

    /** Data file read by start(); main's second argument replaces it. */
    public static String dataFile = "stubs/backend/data.json";

    private static final Set<String> PUBLIC = Set.of("checkNewVersion", "automaticLogin", "login", "register",
            "sendCode", "forgetPassword", "getAdsPictures", "fixedTask");
    private static final int PAGE = 10;

    private static HttpServer server;
    private static final Random rnd = new Random();
    private static JSONObject data;
    private static Map<String, JSONObject> users;
    private static Map<String, String> tokens, lastCodes, shortUrls;
    private static Map<String, Object[]> codes;
    private static Map<String, Integer> signCount;
    private static List<JSONObject> income, packets, grabs, draws;
    private static Map<Long, JSONObject> periods;
    private static long t0, anchor, interval, firstNO, drawn, skipped;
    private static int nextId;
    private static double[] rates;
    private static String base;

    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            dataFile = args[1];
        }
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on http://localhost:" + port);
    }

    /** Loads the data file and listens on the port (0 = any free port); returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        load(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static void stop() {
        HttpServer running;
        synchronized (StandInServer.class) {
            running = server;
            server = null;
        }
        // outside the lock: stop waits for a request in flight, which needs the lock to finish
        if (running != null) {
            running.stop(0);
        }
    }

    /** The version answer (data.json "app": update, maintain, display, version, url, info); tests may change it. */
    public static synchronized JSONObject app() {
        return data.getJSONObject("app");
    }

    /** The last SMS code sent to the phone (what the user would read on the phone). */
    public static synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    // ------------------------------------------------------------------ state

    private static void load(String json) {
        data = JSON.parseObject(json);
        skipped = 0;
        t0 = now();
        users = new LinkedHashMap<>();
        tokens = new HashMap<>();
        lastCodes = new HashMap<>();
        shortUrls = new HashMap<>();
        codes = new HashMap<>();
        signCount = new HashMap<>();
        income = new ArrayList<>();
        packets = new ArrayList<>();
        grabs = new ArrayList<>();
        draws = new ArrayList<>();
        periods = new HashMap<>();
        nextId = 1;
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            u.put("joined", t0 + u.getLongValue("joined"));
            JSONObject signs = new JSONObject();
            for (Object d : arr(u, "signs")) {
                signs.put(LocalDate.now().minusDays((Integer) d).toString(), 1);
            }
            u.put("signs", signs);
            users.put(u.getString("uid"), u);
        }
        for (Object o : data.getJSONArray("income")) {
            JSONObject e = (JSONObject) o;
            credit(users.get(e.getString("uid")), e.getLongValue("number"), e.getIntValue("type"), e.getString("info"),
                    t0 + e.getLongValue("at"));
        }
        List<Object> timed = new ArrayList<>(data.getJSONArray("shareTasks"));
        timed.add(data.getJSONObject("redEnvelope"));
        for (Object o : timed) {
            ((JSONObject) o).put("start", t0 + ((JSONObject) o).getLongValue("start"));
            ((JSONObject) o).put("end", t0 + ((JSONObject) o).getLongValue("end"));
        }
        JSONObject quiz = data.getJSONObject("quiz");
        interval = quiz.getLongValue("interval");
        firstNO = quiz.getLongValue("firstNO");
        anchor = t0 / interval * interval - quiz.getLongValue("history") * interval;
        drawn = 0;
        int[] ways = new int[28];
        for (int i = 0; i < 1000; i++) {
            ways[i / 100 + i / 10 % 10 + i % 10]++;
        }
        rates = new double[28];
        for (int i = 0; i < 28; i++) {
            rates[i] = Math.round(1000.0 / ways[i] * quiz.getDoubleValue("payout") * 100) / 100.0;
        }
        Speed28.tick();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000 + skipped;
    }

    /** Moves the server's clock by the given seconds (tests: time quiz periods). start() resets it. */
    public static synchronized void skip(long seconds) {
        skipped += seconds;
    }

    private static long midnight(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static String id() {
        return String.valueOf(nextId++);
    }

    private static JSONArray arr(JSONObject o, String key) {
        if (o.getJSONArray(key) == null) {
            o.put(key, new JSONArray());
        }
        return o.getJSONArray(key);
    }

    private static JSONObject obj(JSONObject o, String key) {
        if (o.getJSONObject(key) == null) {
            o.put(key, new JSONObject());
        }
        return o.getJSONObject(key);
    }

    /** An ordered object from key, value pairs. */
    private static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String ok(String msg, Object data) {
        return o("code", 200, "msg", msg, "data", data == null ? new JSONObject() : data).toJSONString();
    }

    private static String fail(int code, String msg) {
        return o("code", code, "msg", msg, "data", new JSONObject()).toJSONString();
    }

    private static String abs(String url) {
        return url != null && url.startsWith("/") ? base + url : url;
    }

    private static <T> List<T> page(List<T> list, String page) {
        int from = (Math.max(1, Integer.parseInt(page)) - 1) * PAGE;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + PAGE));
    }

    private static long sum(List<JSONObject> list, Predicate<JSONObject> p) {
        return list.stream().filter(p).mapToLong(e -> e.getLongValue("number")).sum();
    }

    private static <T> List<T> sorted(List<T> list, ToLongFunction<T> key) {
        List<T> copy = new ArrayList<>(list);
        copy.sort(Comparator.comparingLong(key).reversed());
        return copy;
    }

    /** Adds U币 to the balance and the income log; friends' earnings give their masters red packets. */
    private static void credit(JSONObject u, long number, int type, String info, long at) {
        u.put("userG", u.getLongValue("userG") + number);
        income.add(o("uid", u.getString("uid"), "type", type, "number", number, "info", info, "create_at", at));
        JSONArray levelRates = data.getJSONArray("inviteRates");
        JSONObject m = u;
        for (int level = 1; type != 0 && level <= levelRates.size() && (m = users.get(m.getString("master"))) != null; level++) {
            long share = (long) (number * levelRates.getDoubleValue(level - 1));
            if (share > 0) {
                packets.add(o("owner", m.getString("uid"), "from", u.getString("uid"), "level", level,
                        "number", share, "create_at", at, "opened_at", 0L));
            }
        }
    }

    private static JSONObject view(JSONObject u, String token) {
        return o("uid", u.getString("uid"), "nick_name", u.getString("nick_name"), "image", u.getString("image"),
                "phone", str(u, "phone"), "alipay", str(u, "alipay"), "pwd", str(u, "password").isEmpty() ? "" : "1",
                "moneyPwd", str(u, "moneyPwd").isEmpty() ? "" : "1", "token", token, "is_new", u.getString("is_new"),
                "uBean", u.getLongValue("userF"), "isAuto", u.get("auto") == null ? "0" : "1");
    }

    private static String str(JSONObject o, String key) {
        return o.getString(key) == null ? "" : o.getString(key);
    }

    private static String login(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getString("uid"));
        return ok("登录成功", view(u, token));
    }

    private static JSONObject byPhone(String phone) {
        return users.values().stream().filter(x -> phone.equals(x.getString("phone"))).findFirst().orElse(null);
    }

    /** Checks and uses up an SMS code issued for (phone, type). */
    private static boolean code(String phone, String type, String code) {
        Object[] c = codes.get(phone + "#" + type);
        if (c == null || (Long) c[1] < now() || !c[0].equals(code)) {
            return false;
        }
        codes.remove(phone + "#" + type);
        return true;
    }

    private static boolean usedByOther(String phone, JSONObject u) {
        JSONObject owner = byPhone(phone);
        return owner != null && owner != u;
    }

    /** Friends of u at the level (1 = invited by u, 2 = invited by those, ...). */
    private static List<JSONObject> friends(JSONObject u, int level) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : users.values()) {
            JSONObject m = f;
            for (int i = 0; i < level && m != null; i++) {
                m = users.get(m.getString("master"));
            }
            if (m == u) {
                list.add(f);
            }
        }
        return sorted(list, f -> f.getLongValue("joined"));
    }

    private static long totalIncome(JSONObject u) {
        return sum(income, e -> e.getString("uid").equals(u.getString("uid")));
    }

    private static JSONObject rank(JSONObject u, String nick, String avatar, String id, Object... more) {
        JSONObject row = o(nick, u.getString("nick_name"), avatar, u.getString("image"), id, u.getString("uid"));
        row.putAll(o(more));
        return row;
    }

    // ------------------------------------------------------------------ http

    private static void handle(HttpExchange ex) throws IOException {
        String body, type = "application/json; charset=utf-8";
        int status = 200;
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        synchronized (StandInServer.class) {
            base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/api/")) {
                String name = path.substring(5);
                JSONObject u = users.get(tokens.get(p.get("token")));
                try {
                    Speed28.tick();
                    body = u == null && !PUBLIC.contains(name) ? fail(300, "登录已失效，请重新登录") : api(name, p, u);
                } catch (RuntimeException e) {
                    body = fail(400, "请求参数错误");
                }
            } else if (path.equals("/shortenUrl")) {
                String longUrl = p.getOrDefault("url_long", "");
                if (data.getJSONArray("shortKeys").contains(p.get("source")) && longUrl.startsWith("http")) {
                    String key = Integer.toString(shortUrls.size() + 1, 36);
                    shortUrls.put(key, longUrl);
                    body = o("code", 200, "urls", List.of(o("url_short", base + "/s/" + key, "url_long", longUrl,
                            "type", 0))).toJSONString();
                } else {
                    status = 400;
                    body = o("error_code", 21323, "error", "invalid source or url").toJSONString();
                }
            } else if (path.equals(data.getJSONObject("share").getString("imgurl"))) {
                // the share poster's background picture, which the invite QR code is drawn on
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(360, 640, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
                send(ex, 200, "image/png", png.toByteArray());
                return;
            } else if (apk(path)) {
                // a task's app package: a zip that names its file (the apps themselves can't be had)
                java.io.ByteArrayOutputStream apk = new java.io.ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(apk)) {
                    zip.putNextEntry(new java.util.zip.ZipEntry("README"));
                    zip.write(path.getBytes(StandardCharsets.UTF_8));
                }
                send(ex, 200, "application/vnd.android.package-archive", apk.toByteArray());
                return;
            } else if (path.startsWith("/s/") && shortUrls.containsKey(path.substring(3))) {
                ex.getResponseHeaders().set("Location", shortUrls.get(path.substring(3)));
                status = 302;
                body = "";
            } else {
                type = "text/html; charset=utf-8";
                body = page(path, p, ex.getRemoteAddress().getAddress().getHostAddress());
                status = body == null ? 404 : 200;
                body = body == null ? "<h1>404</h1>" : body;
            }
        }
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Whether the path is the package of a mission ("apk") or of a fixed task ("url"). */
    private static boolean apk(String path) {
        for (Object o : data.getJSONArray("missions")) {
            if (path.equals(((JSONObject) o).getString("apk"))) {
                return true;
            }
        }
        for (Object o : data.getJSONArray("fixedTasks")) {
            if (path.equals(((JSONObject) o).getString("url"))) {
                return true;
            }
        }
        return false;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.putIfAbsent(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Plain pages: invite and share links (a share-link open pays the sharer), exchange, the app's pages. */
    private static String page(String path, Map<String, String> p, String visitor) {
        String title;
        if (path.equals("/share")) {
            JSONObject u = users.get(p.get("uid"));
            JSONObject t = find(data.getJSONArray("shareTasks"), "tid", p.get("tid"));
            if (u == null || t == null) {
                return null;
            }
            JSONObject st = obj(obj(u, "shares"), t.getString("tid"));
            JSONArray opens = arr(st, "opens");
            String v = p.getOrDefault("v", visitor);
            int steps = t.getIntValue("step_number");
            if ("1".equals(st.getString("status")) && !opens.contains(v) && opens.size() < steps) {
                opens.add(v);
                long reward = t.getLongValue("price") / steps;
                credit(u, reward, 2, "分享任务：" + t.getString("task_name"), now());
                st.put("reward", st.getLongValue("reward") + reward);
                st.put("status", opens.size() == steps ? "2" : "1");
            }
            title = t.getString("task_introduction");
        } else if (path.equals("/invite") && users.containsKey(p.get("uid"))) {
            title = users.get(p.get("uid")).getString("nick_name") + " " + data.getJSONObject("share").getString("title");
        } else if (path.equals("/exchange") && users.containsKey(p.get("uid"))) {
            title = ("1".equals(p.get("type")) ? "Q币" : "支付宝") + "兑换 - U币余额 "
                    + users.get(p.get("uid")).getLongValue("userG");
        } else if (path.equals("/app/api.php")) {
            title = p.get("c") + " / " + p.get("a");
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3></body></html>";
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ api

    private static String api(String name, Map<String, String> p, JSONObject u) {
        String phone = p.getOrDefault("phone", "");
        switch (name) {
            case "checkNewVersion": {
                System.out.println("[server] checkNewVersion from machine " + p.get("machineId"));
                return ok("", data.getJSONObject("app"));
            }
            case "automaticLogin": {
                JSONObject user = users.get(tokens.get(p.get("token")));
                return user == null ? fail(400, "登录已失效，请重新登录") : ok("登录成功", view(user, p.get("token")));
            }
            case "login": {
                String account = p.getOrDefault("account", "");
                JSONObject user = users.containsKey(account) ? users.get(account) : byPhone(account);
                if (user == null) {
                    return fail(400, "账号不存在");
                }
                if (str(user, "password").isEmpty() || !user.getString("password").equals(p.get("password"))) {
                    return fail(400, "密码错误");
                }
                return login(user);
            }
            case "register": {
                String unionid = p.getOrDefault("unionid", "");
                if (unionid.isEmpty()) {
                    return fail(400, "微信授权失败");
                }
                JSONObject user = users.values().stream().filter(x -> unionid.equals(x.getString("unionid")))
                        .findFirst().orElse(null);
                if (user == null) {
                    String uid = String.valueOf(users.keySet().stream().mapToLong(Long::parseLong).max().orElse(100000) + 1);
                    user = o("uid", uid, "unionid", unionid, "userG", 0L, "userF", data.getLongValue("newUserBeans"),
                            "is_new", "0", "master", "", "joined", now(), "signs", new JSONObject());
                    users.put(uid, user);
                }
                user.put("nick_name", p.get("nickname"));
                user.put("image", p.get("headimgurl"));
                return login(user);
            }
            case "sendCode":
            case "requestVerifyCode": {
                String type = p.getOrDefault("type", "");
                if (!phone.matches("1\\d{10}")) {
                    return fail(400, "手机号码格式不正确");
                }
                if ("2".equals(type) && byPhone(phone) == null) {
                    return fail(400, "该手机号未注册");
                }
                if (("0".equals(type) || "1".equals(type)) && usedByOther(phone, u)) {
                    return fail(400, "该手机号已被其他账号绑定");
                }
                if ("4".equals(type) && (u == null || !phone.equals(u.getString("phone")))) {
                    return fail(400, "请使用绑定的手机号");
                }
                String code = String.format("%06d", rnd.nextInt(1000000));
                long ttl = data.getLongValue("codeSeconds");
                codes.put(phone + "#" + type, new Object[]{code, now() + ttl});
                lastCodes.put(phone, code);
                System.out.println("[sms] to " + phone + ": 您的验证码是" + code + "，" + ttl / 60 + "分钟内有效。");
                return ok("验证码已发送", null);
            }
            case "forgetPassword": {
                if (!code(phone, "2", p.get("code"))) {
                    return fail(400, "验证码错误");
                }
                byPhone(phone).put("password", p.get("password"));
                return ok("修改成功", null);
            }
            case "bindPhone": {
                if (usedByOther(phone, u) || !code(phone, "0", p.get("code"))) {
                    return fail(400, "验证码错误或手机号已被绑定");
                }
                u.put("phone", phone);
                return ok("绑定成功", null);
            }
            case "editPassword":
            case "updateMoPassword": {
                boolean money = name.equals("updateMoPassword");
                String key = money ? "moneyPwd" : "password";
                if (!str(u, key).isEmpty() && !u.getString(key).equals(p.get("oldPassword"))) {
                    return fail(400, "原密码错误");
                }
                if (p.getOrDefault("password", "").isEmpty() || !code(phone, money ? "4" : "0", p.get("code"))) {
                    return fail(400, "验证码错误");
                }
                u.put(key, p.get("password"));
                return ok("设置成功", null);
            }
            case "getIndex":
                return ok("", o("userG", u.getString("userG"), "userF", u.getString("userF"),
                        "totalincome", totalIncome(u), "friendcount", String.valueOf(friends(u, 1).size()),
                        "count", String.valueOf(unopened(u).size())));
            case "shareMaster": {
                JSONObject share = (JSONObject) data.getJSONObject("share").clone();
                share.put("url", abs(share.getString("url") + u.getString("uid")));
                share.put("imgurl", abs(share.getString("imgurl")));
                return ok("", share);
            }
            case "getAdsPictures": {
                JSONArray ads = new JSONArray();
                for (Object a : data.getJSONArray("ads")) {
                    JSONObject ad = (JSONObject) ((JSONObject) a).clone();
                    ad.put("url", abs(ad.getString("url")));
                    ads.add(ad);
                }
                return ok("", ads);
            }
            case "getCheckinInfo":
                return checkinInfo(u);
            case "checkin":
                return checkin(u);
            case "luckyDraw":
                return luckyDraw(u);
            case "getLuckyDrawRecord": {
                boolean all = "1".equals(p.get("type"));
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject d : sorted(draws, d -> d.getLongValue("time"))) {
                    if ((all || d.getString("uid").equals(u.getString("uid"))) && list.size() < 20) {
                        list.add(d);
                    }
                }
                return ok("", list);
            }
            case "incomeLog": {
                String type = p.getOrDefault("type", "-1");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject e : sorted(income, e -> e.getLongValue("create_at"))) {
                    if (e.getString("uid").equals(u.getString("uid")) && ("-1".equals(type) || type.equals(e.getString("type")))) {
                        list.add(o("number", e.get("number"), "create_at", e.get("create_at"), "info", e.get("info"),
                                "type", e.getString("type")));
                    }
                }
                return ok("", page(list, p.getOrDefault("page", "1")));
            }
            case "shareTask":
            case "startTask":
            case "attentionTaskDetail":
                return shareTask(name, u, p.get("tid"));
            case "missionIndex":
            case "fixedTask":
            case "missionDetail":
            case "getDownloadUrl":
            case "startMission":
            case "keepLive":
            case "deviceInfo":
            case "paramSubmit":
                return mission(name, u, p);
            case "getUserMoney":
                return ok("", o("userG", u.getString("userG"), "userF", u.getString("userF")));
            case "getExchangeUrl": {
                String type = p.getOrDefault("type", "0");
                if ("0".equals(type) && p.getOrDefault("account", "").isEmpty()) {
                    return fail(400, "请先绑定支付宝账号");
                }
                return ok("", o("url", abs("/exchange?uid=" + u.getString("uid") + "&type=" + type)));
            }
            case "exchangeDou": {
                long amount = Long.parseLong(p.get("amount"));
                if (amount <= 0 || u.getLongValue("userG") < amount * 1000) {
                    return fail(400, "U币余额不足");
                }
                u.put("userG", u.getLongValue("userG") - amount * 1000);
                u.put("userF", u.getLongValue("userF") + amount * 10000);
                arr(u, "exchanges").add(o("type", "dou", "cost", amount * 1000, "time", now()));
                return ok("兑换成功", null);
            }
            case "wechatExchange": {
                long yuan = data.getJSONArray("wechatYuan").getLongValue(Integer.parseInt(p.get("code")));
                if (str(u, "openid").isEmpty()) {
                    return o("code", 500, "msg", "请先绑定微信", "data", o("status", 1)).toJSONString();
                }
                if (u.getLongValue("userG") < yuan * 10000) {
                    return o("code", 400, "msg", "U币余额不足", "data", o("status", 0)).toJSONString();
                }
                u.put("userG", u.getLongValue("userG") - yuan * 10000);
                arr(u, "exchanges").add(o("type", "wechat", "cost", yuan * 10000, "time", now()));
                return ok("兑换成功，" + yuan + "元红包将发到您的微信", null);
            }
            case "bindOpenid": {
                if (p.getOrDefault("openid", "").trim().isEmpty()) {
                    return fail(400, "请输入微信识别码");
                }
                u.put("openid", p.get("openid").trim());
                return ok("绑定成功", null);
            }
            case "getAlipayList":
                return ok("", arr(u, "alipays"));
            case "setAutoAlipay": {
                JSONObject a = find(arr(u, "alipays"), "accountID", p.getOrDefault("accountID", ""));
                if (a == null) {
                    return fail(400, "账号不存在");
                }
                u.put("alipay", a.getString("account"));
                return ok("设置成功", null);
            }
            case "bindAlipay": {
                String account = p.getOrDefault("account", "").trim();
                if (account.isEmpty() || p.getOrDefault("name", "").trim().isEmpty()) {
                    return fail(400, "请填写支付宝账号和真实姓名");
                }
                if (find(arr(u, "alipays"), "account", account) == null) {
                    arr(u, "alipays").add(o("name", p.get("name").trim(), "account", account, "accountID", id()));
                }
                u.put("alipay", account);
                return ok("绑定成功", o("auto", account));
            }
            case "getRegReward":
            case "bindTelecomPhone":
                return newUserReward(name, u, p.getOrDefault(name.equals("getRegReward") ? "type" : "status", ""), phone,
                        p.get("code"));
            case "requestRedPacketList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject k : page(unopened(u), p.getOrDefault("page", "1"))) {
                    JSONObject from = users.get(k.getString("from"));
                    list.add(o("create_at", k.getString("create_at"), "userNick", from == null ? "系统" : from.get("nick_name"),
                            "number", k.get("number"), "userAvatar", from == null ? "" : from.get("image")));
                }
                return ok("", o("count", unopened(u).size(), "total", sum(unopened(u), k -> true), "list", list));
            }
            case "requestOpenRedPacket": {
                List<JSONObject> list = unopened(u);
                if (list.isEmpty()) {
                    return fail(400, "没有未拆的红包");
                }
                for (JSONObject k : list) {
                    k.put("opened_at", now());
                    credit(u, k.getLongValue("number"), 0, "好友红包", now());
                }
                return ok("拆开" + list.size() + "个红包，共" + sum(list, k -> true) + "U币", null);
            }
            case "receiveOilReward": {
                if (u.getBooleanValue("oil")) {
                    return fail(400, "您已经领取过加油红包了");
                }
                JSONObject oil = data.getJSONObject("oil");
                int location = pick(oil.getJSONArray("weights"));
                long reward = oil.getJSONArray("cells").getLongValue(location);
                u.put("oil", true);
                credit(u, reward, 2, "加油红包", now());
                return ok("领取成功", o("location", location + 1, "reward", reward));
            }
            case "rewardDetailList": {
                List<JSONObject> list = new ArrayList<>(), mine = new ArrayList<>();
                for (JSONObject k : sorted(packets, k -> k.getLongValue("opened_at"))) {
                    if (k.getString("owner").equals(u.getString("uid")) && k.getLongValue("opened_at") > 0
                            && users.containsKey(k.getString("from"))) {
                        mine.add(k);
                    }
                }
                for (JSONObject k : page(mine, p.getOrDefault("page", "1"))) {
                    JSONObject from = users.get(k.getString("from"));
                    list.add(o("userNick", from.get("nick_name"), "number", k.get("number"),
                            "update_at", k.getString("opened_at"), "userAvatar", from.get("image")));
                }
                long friendCount = mine.stream().map(k -> k.getString("from")).distinct().count();
                return ok("", o("count", String.valueOf(friendCount), "total", String.valueOf(sum(mine, k -> true)), "list", list));
            }
            case "showRedEnvelope":
            case "grabRedEnvelope":
            case "redEnvelopeShare":
            case "getRedEnvelopeRecord":
                return redEnvelope(name, u, p.getOrDefault("page", "1"));
            case "rewardCharts":
                return rewardCharts(u, p.getOrDefault("date", ""));
            case "promoter": {
                if (u.getBooleanValue("promoter")) {
                    return fail(400, "您已经参加了本活动");
                }
                u.put("promoter", true);
                return ok("参与活动成功", null);
            }
            case "promoterCharts":
                return promoterCharts();
            case "masterIndex": {
                JSONObject r = new JSONObject(true);
                for (int level = 1; level <= 4; level++) {
                    final int l = level;
                    r.put("apprentice" + level, String.valueOf(friends(u, level).size()));
                    r.put("apprentice" + level + "_income", String.valueOf(sum(packets, k -> k.getIntValue("level") == l
                            && k.getString("owner").equals(u.getString("uid")))));
                }
                return ok("", r);
            }
            case "inviteDetail": {
                int level = Integer.parseInt(p.getOrDefault("level", "0")) + 1;
                List<JSONObject> list = new ArrayList<>(), all = friends(u, level);
                for (JSONObject f : page(all, p.getOrDefault("page", "1"))) {
                    list.add(o("apprenticeID", f.getIntValue("uid"), "userNick", f.get("nick_name"), "userAvatar", f.get("image"),
                            "number", String.valueOf(fromFriend(u, f)), "create_at", f.getLongValue("joined"),
                            "info", "第" + level + "级好友"));
                }
                long total = all.stream().mapToLong(f -> fromFriend(u, f)).sum();
                return ok("", o("total", total, "count", all.size(), "list", list));
            }
            case "incomeCharts": {
                List<JSONObject> ranked = sorted(new ArrayList<>(users.values()), StandInServer::totalIncome);
                ranked.removeIf(x -> totalIncome(x) == 0);
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject x : ranked.subList(0, Math.min(20, ranked.size()))) {
                    list.add(rank(x, "userNick", "userAvatar", "userID", "number", String.valueOf(totalIncome(x))));
                }
                return ok("", o("list", list, "myChart", String.valueOf(ranked.indexOf(u) + 1), "myMoney", totalIncome(u)));
            }
            case "recommendationCharts": {
                List<JSONObject> ranked = sorted(new ArrayList<>(users.values()), x -> friends(x, 1).size());
                ranked.removeIf(x -> friends(x, 1).isEmpty());
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject x : ranked.subList(0, Math.min(20, ranked.size()))) {
                    list.add(rank(x, "userNick", "userAvatar", "userID", "number", String.valueOf(friends(x, 1).size()),
                            "money", String.valueOf(sum(packets, k -> k.getIntValue("level") == 1
                                    && k.getString("owner").equals(x.getString("uid"))))));
                }
                return ok("", o("list", list, "myChart", ranked.indexOf(u) + 1, "myMoney", friends(u, 1).size()));
            }
            default:
                return Speed28.api(name, p, u);
        }
    }

    private static long fromFriend(JSONObject u, JSONObject f) {
        return sum(packets, k -> k.getString("owner").equals(u.getString("uid")) && k.getString("from").equals(f.getString("uid")));
    }

    private static List<JSONObject> unopened(JSONObject u) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject k : sorted(packets, k -> k.getLongValue("create_at"))) {
            if (k.getString("owner").equals(u.getString("uid")) && k.getLongValue("opened_at") == 0) {
                list.add(k);
            }
        }
        return list;
    }

    /** Index drawn by weight. */
    private static int pick(JSONArray weights) {
        int total = 0;
        for (int i = 0; i < weights.size(); i++) {
            total += weights.getIntValue(i);
        }
        int r = rnd.nextInt(total);
        for (int i = 0; ; i++) {
            r -= weights.getIntValue(i);
            if (r < 0) {
                return i;
            }
        }
    }

    // ------------------------------------------------------------------ check-in, lucky draw

    private static int streak(JSONObject signs, LocalDate day) {
        int n = 0;
        while (signs.containsKey(day.minusDays(n).toString())) {
            n++;
        }
        return n;
    }

    private static long checkinReward(int day) {
        JSONArray rewards = data.getJSONArray("checkinRewards");
        return rewards.getLongValue(Math.min(day, rewards.size()) - 1);
    }

    private static String checkinInfo(JSONObject u) {
        LocalDate today = LocalDate.now();
        JSONObject signs = u.getJSONObject("signs");
        boolean signed = signs.containsKey(today.toString());
        int times = streak(signs, signed ? today : today.minusDays(1));
        JSONArray days = new JSONArray();
        for (LocalDate d = today.withDayOfMonth(1); d.isBefore(today) || (signed && d.equals(today)); d = d.plusDays(1)) {
            int n = streak(signs, d);
            days.add(o("date", d.getDayOfMonth(), "status", n == 0 ? 0 : n % 7 == 0 ? 2 : 1));
        }
        return ok("", o("nextreward", checkinReward(times + 1), "times", times, "current_date", today.toString(),
                "rank", String.valueOf(signed ? signs.getIntValue(today.toString()) : 0), "days", days));
    }

    private static String checkin(JSONObject u) {
        LocalDate today = LocalDate.now();
        JSONObject signs = u.getJSONObject("signs");
        if (signs.containsKey(today.toString())) {
            return fail(400, "今天已经签到过了！");
        }
        int rank = signCount.merge(today.toString(), 1, Integer::sum);
        signs.put(today.toString(), rank);
        long reward = checkinReward(streak(signs, today));
        credit(u, reward, 1, "签到奖励", now());
        return ok("签到成功！获得" + reward + "U币", o("rank", String.valueOf(rank), "reward", reward,
                "userG", u.getString("userG"), "date_time", today.toString().replace("-", "")));
    }

    private static String luckyDraw(JSONObject u) {
        JSONObject lucky = data.getJSONObject("lucky");
        long since = midnight(LocalDate.now());
        long today = draws.stream().filter(d -> d.getString("uid").equals(u.getString("uid"))
                && d.getLongValue("time") >= since).count();
        if (today >= lucky.getIntValue("perDay")) {
            return fail(400, "今天的抽奖次数已用完");
        }
        JSONArray prizes = lucky.getJSONArray("prizes");
        JSONArray weights = new JSONArray();
        for (Object prize : prizes) {
            weights.add(((JSONObject) prize).getIntValue("weight"));
        }
        int index = pick(weights);
        JSONObject prize = prizes.getJSONObject(index);
        if (prize.getLongValue("number") > 0) {
            credit(u, prize.getLongValue("number"), 2, "幸运抽奖：" + prize.getString("name"), now());
        }
        JSONObject d = o("uid", u.getString("uid"), "userNick", u.getString("nick_name"), "prize", index,
                "name", prize.getString("name"), "number", prize.getLongValue("number"), "time", now());
        draws.add(d);
        JSONObject r = (JSONObject) d.clone();
        r.put("times", lucky.getIntValue("perDay") - today - 1);
        r.put("shareurl", abs("/app/api.php?c=lucky&a=share&uid=" + u.getString("uid")));
        return ok(prize.getLongValue("number") > 0 ? "恭喜获得" + prize.getString("name") : "谢谢参与", r);
    }

    // ------------------------------------------------------------------ new-user reward

    private static String newUserReward(String name, JSONObject u, String type, String phone, String code) {
        if (!"0".equals(u.getString("is_new"))) {
            return fail(400, "您已经领取过新手红包了");
        }
        long reward = data.getLongValue("newUserReward");
        if (name.equals("getRegReward") && "0".equals(type)) {
            // closed without claiming: the packet waits among the unopened red packets
            packets.add(o("owner", u.getString("uid"), "from", "", "level", 0, "number", reward, "create_at", now(),
                    "opened_at", 0L));
            u.put("is_new", "1");
            return ok("红包已放入未拆红包", null);
        }
        if (usedByOther(phone, u)) {
            return fail(400, "该手机号已被其他账号绑定");
        }
        if (!code(phone, "1", code)) {
            return fail(400, "验证码错误");
        }
        u.put("phone", phone);
        u.put("is_new", "1");
        if (name.equals("bindTelecomPhone") && "1".equals(type)) {
            arr(u, "exchanges").add(o("type", "telecom", "phone", phone, "time", now()));
            return ok("领取成功，流量将充入" + phone, null);
        }
        credit(u, reward, 2, "新手红包", now());
        return ok("领取成功，获得" + reward / 10000.0 + "元", null);
    }

    // ------------------------------------------------------------------ red envelope rounds

    private static String redEnvelope(String name, JSONObject u, String page) {
        JSONObject re = data.getJSONObject("redEnvelope");
        long now = now(), start = re.getLongValue("start"), every = re.getLongValue("every");
        int status = now < start ? 0 : now >= re.getLongValue("end") ? 1 : 2;
        long round = status == 2 ? (now - start) / every : -1;
        long roundStart = start + round * every;
        long surplus = status == 2 ? Math.max(0, roundStart + re.getLongValue("duration") - now) : 0;
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject g : sorted(grabs, g -> g.getLongValue("time"))) {
            if (g.getString("uid").equals(u.getString("uid"))) {
                mine.add(g);
            }
        }
        boolean grabbed = !mine.isEmpty() && mine.get(0).getLongValue("round") == round;
        long left = re.getLongValue("count") - grabs.stream().filter(g -> g.getLongValue("round") == round).count();
        switch (name) {
            case "grabRedEnvelope": {
                long reward = 0;
                if (surplus > 0 && !grabbed && left > 0) {
                    reward = re.getLongValue("min") + rnd.nextInt((int) (re.getLongValue("max") - re.getLongValue("min") + 1));
                    credit(u, reward, 2, "抢红包", now);
                    grabs.add(o("uid", u.getString("uid"), "userNick", u.getString("nick_name"), "round", round,
                            "number", reward, "time", now, "shared", false));
                }
                return ok(reward > 0 ? "抢到红包" : "没有抢到", o("reward", reward));
            }
            case "redEnvelopeShare": {
                if (mine.isEmpty() || mine.get(0).getBooleanValue("shared")) {
                    return fail(400, "没有可领取的分享奖励");
                }
                mine.get(0).put("shared", true);
                credit(u, re.getLongValue("share"), 2, "分享红包奖励", now);
                return ok("分享奖励已到账", null);
            }
            case "getRedEnvelopeRecord": {
                List<JSONObject> record = new ArrayList<>();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                for (JSONObject g : page(mine, page)) {
                    record.add(o("date_time", format.format(new Date(g.getLongValue("time") * 1000)),
                            "reward", g.getString("number")));
                }
                return ok("", o("record", record));
            }
            default: {
                List<JSONObject> roll = new ArrayList<>();
                for (JSONObject g : sorted(grabs, g -> g.getLongValue("time"))) {
                    if (roll.size() < 20) {
                        roll.add(o("userNick", g.get("userNick"),
                                "reward", g.getLongValue("number") / 10000.0 + "元"));
                    }
                }
                return ok("", o("rewardNumber", grabs.size(), "rewardMoney", sum(grabs, g -> true), "status", status,
                        "grab_permission", surplus > 0 && !grabbed && left > 0 ? 1 : 0,
                        "next_time", status == 0 ? start - now : status == 2 ? roundStart + every - now : 0,
                        "surplus_time", surplus, "rollist", roll));
            }
        }
    }

    // ------------------------------------------------------------------ charts

    private static String rewardCharts(JSONObject u, String date) {
        long today = midnight(LocalDate.now());
        long day = date.isEmpty() ? today : Long.parseLong(date);
        Map<String, Long> sent = new HashMap<>();
        for (JSONObject k : packets) {
            long at = k.getLongValue("create_at");
            if (users.containsKey(k.getString("from")) && at >= day && at < day + 86400) {
                sent.merge(k.getString("from"), k.getLongValue("number"), Long::sum);
            }
        }
        List<String> ranked = sorted(new ArrayList<>(sent.keySet()), sent::get);
        JSONArray prizes = data.getJSONArray("rewardPrizes");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < Math.min(10, ranked.size()); i++) {
            list.add(rank(users.get(ranked.get(i)), "userNick", "userAvatar", "userID", "reward_value",
                    sent.get(ranked.get(i)), "reward", i < prizes.size() ? prizes.getLongValue(i) : 0));
        }
        return ok("", o("list", list, "places", String.valueOf(ranked.indexOf(u.getString("uid")) + 1),
                "rewardValue", sent.getOrDefault(u.getString("uid"), 0L), "today_time", String.valueOf(today),
                "before_number", data.getIntValue("rewardChartDays")));
    }

    private static String promoterCharts() {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        JSONArray prizes = data.getJSONArray("promoterPrizes");
        List<List<JSONObject>> charts = new ArrayList<>();
        for (int w = 3; w >= 0; w--) {
            long from = midnight(monday.minusWeeks(w)), to = midnight(monday.minusWeeks(w - 1));
            Map<JSONObject, Long> invited = new HashMap<>();
            for (JSONObject x : users.values()) {
                long n = friends(x, 1).stream().filter(f -> f.getLongValue("joined") >= from
                        && f.getLongValue("joined") < to).count();
                if (x.getBooleanValue("promoter") && n > 0) {
                    invited.put(x, n);
                }
            }
            List<JSONObject> ranked = sorted(new ArrayList<>(invited.keySet()), invited::get), week = new ArrayList<>();
            for (int i = 0; i < Math.min(10, ranked.size()); i++) {
                week.add(rank(ranked.get(i), "userNick", "userAvatar", "userID", "number",
                        String.valueOf(invited.get(ranked.get(i))), "reward", i < prizes.size() ? prizes.getString(i) : "0"));
            }
            charts.add(week);
        }
        return ok("", o("current", 3, "charts", charts));
    }

    // ------------------------------------------------------------------ share / follow tasks

    private static String shareTask(String name, JSONObject u, String tid) {
        JSONArray tasks = data.getJSONArray("shareTasks");
        if (name.equals("shareTask")) {
            JSONArray list = new JSONArray();
            for (Object o : tasks) {
                JSONObject t = (JSONObject) o, st = obj(obj(u, "shares"), t.getString("tid"));
                JSONObject item = o("tid", t.get("tid"), "task_name", t.get("task_name"), "advertisers", t.get("advertisers"),
                        "type", t.get("type"), "task_introduction", t.get("task_introduction"), "price", t.getString("price"),
                        "task_icon", t.get("task_icon"), "status", st.containsKey("status") ? st.get("status")
                                : closed(t) ? "3" : "0", "reward", String.valueOf(st.getLongValue("reward")),
                        "share_url", abs("/share?tid=" + t.get("tid") + "&uid=" + u.getString("uid")),
                        "share_mode", t.get("share_mode"), "share_type", t.get("share_type"),
                        "fulfil_number", started(t), "put_number", t.get("put_number"), "start_time", t.get("start"),
                        "end_time", t.get("end"), "step_number", t.get("step_number"));
                list.add(item);
            }
            return ok("", list);
        }
        JSONObject t = find(tasks, "tid", tid == null ? "" : tid);
        if (t == null) {
            return fail(400, "任务不存在");
        }
        if (name.equals("attentionTaskDetail")) {
            return ok("", o("public_number", t.get("public_number"), "public_name", t.get("public_name"),
                    "img1", t.get("img1"), "img2", t.get("img2")));
        }
        JSONObject st = obj(obj(u, "shares"), tid);
        if (!st.containsKey("status")) {
            if (closed(t)) {
                return fail(400, "任务已结束");
            }
            st.put("status", "1");
        }
        return ok("", null);
    }

    private static long started(JSONObject t) {
        return users.values().stream().filter(x -> x.getJSONObject("shares") != null
                && x.getJSONObject("shares").getJSONObject(t.getString("tid")) != null
                && x.getJSONObject("shares").getJSONObject(t.getString("tid")).containsKey("status")).count();
    }

    private static boolean closed(JSONObject t) {
        return now() < t.getLongValue("start") || now() >= t.getLongValue("end") || started(t) >= t.getLongValue("put_number");
    }

    // ------------------------------------------------------------------ trial (CPA) tasks

    private static String mission(String name, JSONObject u, Map<String, String> p) {
        JSONArray missions = data.getJSONArray("missions");
        if (name.equals("fixedTask")) {
            JSONArray list = new JSONArray();
            for (Object o : data.getJSONArray("fixedTasks")) {
                JSONObject t = (JSONObject) ((JSONObject) o).clone();
                t.put("url", abs(t.getString("url")));
                list.add(t);
            }
            return ok("", list);
        }
        if (name.equals("missionIndex")) {
            JSONArray list = new JSONArray();
            for (Object o : missions) {
                list.add(missionItem((JSONObject) o, u));
            }
            return ok("", list);
        }
        JSONObject m = find(missions, "tid", p.getOrDefault("tid", ""));
        if (m == null) {
            return fail(400, "任务不存在");
        }
        JSONObject st = obj(obj(u, "tasks"), m.getString("tid"));
        JSONArray rules = m.getJSONArray("rule");
        int step = st.getIntValue("step");
        String today = LocalDate.now().toString();
        switch (name) {
            case "missionDetail": {
                JSONObject detail = missionItem(m, u);
                detail.putAll(o("description", m.get("description"), "img", m.get("img"), "rule", rules,
                        "step", String.valueOf(step), "access_code", str(st, "code")));
                return ok("", detail);
            }
            case "getDownloadUrl":
                return ok("", o("download_url", abs(m.getString("apk"))));
            case "startMission": {
                int status = missionStatus(m, u);
                if (status == 2 || status == 3) {
                    return fail(400, status == 2 ? "任务已完成" : "任务已到量");
                }
                st.put("status", 1);
                st.put("token", UUID.randomUUID().toString());
                return ok("", o("experience_token", st.getString("token")));
            }
            case "keepLive": {
                if (st.getString("token") == null || !st.getString("token").equals(p.get("experience_token"))) {
                    return fail(400, "体验已失效，请重新打开应用");
                }
                if (st.getIntValue("status") == 1 && !today.equals(st.getString("doneDay"))) {
                    st.put("time", st.getLongValue("time") + 60);
                    JSONObject rule = rules.getJSONObject(step);
                    if (st.getLongValue("time") >= rule.getLongValue("require_1") * 60) {
                        completeStep(u, m, st, step);
                    }
                }
                st.put("token", UUID.randomUUID().toString());
                return ok("", o("experience_token", st.getString("token"), "complete", st.getIntValue("status") == 2 ? 1 : 0));
            }
            case "deviceInfo": {
                st.put("device", true);
                if (m.getIntValue("cpa_type") == 3 && step == 0) {
                    st.put("status", 1);
                    completeStep(u, m, st, 0);
                }
                return ok("", null);
            }
            default: { // paramSubmit
                if (!p.getOrDefault("param", "").matches("1\\d{10}")) {
                    return fail(400, "手机号码格式不正确");
                }
                st.put("code", p.get("param"));
                st.put("status", 1);
                st.put("submitted", now());
                return ok("提交成功，等待审核", null);
            }
        }
    }

    /** Pays the step's reward; the next step needs another day; the last one completes the task. */
    private static void completeStep(JSONObject u, JSONObject m, JSONObject st, int step) {
        JSONObject rule = m.getJSONArray("rule").getJSONObject(step);
        credit(u, rule.getLongValue("reward_1"), 2, m.getString("task_name") + "：" + rule.getString("description"), now());
        st.put("step", step + 1);
        st.put("time", 0);
        st.put("doneDay", LocalDate.now().toString());
        if (step + 1 == m.getJSONArray("rule").size()) {
            st.put("status", 2);
        }
    }

    private static int missionStatus(JSONObject m, JSONObject u) {
        JSONObject st = obj(obj(u, "tasks"), m.getString("tid"));
        if (st.getIntValue("status") == 1 && st.getLongValue("submitted") > 0
                && now() >= st.getLongValue("submitted") + data.getLongValue("reviewSeconds")) {
            completeStep(u, m, st, st.getIntValue("step")); // phone submission passed review
        }
        if (st.getIntValue("status") > 0) {
            return st.getIntValue("status");
        }
        long taken = users.values().stream().filter(x -> x.getJSONObject("tasks") != null
                && x.getJSONObject("tasks").getJSONObject(m.getString("tid")) != null
                && x.getJSONObject("tasks").getJSONObject(m.getString("tid")).getIntValue("status") > 0).count();
        return taken >= m.getLongValue("quota") ? 3 : 0;
    }

    private static JSONObject missionItem(JSONObject m, JSONObject u) {
        return o("tid", m.get("tid"), "task_icon", m.get("task_icon"), "task_name", m.get("task_name"),
                "task_introduction", m.get("task_introduction"), "price", m.getString("price"),
                "status", missionStatus(m, u), "cpa_type", m.get("cpa_type"), "package_name", m.get("package_name"),
                "package_size", m.get("package_size"), "download_url", abs(m.getString("download_url")));
    }

    // ------------------------------------------------------------------ Speed28 quiz

    /** The quiz: a period closes every interval; at close the auto bets go in, three digits are drawn and bets paid. */
    static class Speed28 {

        static long cDate(long i) {
            return anchor + (i + 1) * interval;
        }

        /** Periods before this index are closed. */
        static long closedBefore() {
            return (now() - anchor) / interval;
        }

        static JSONObject period(long i) {
            return periods.computeIfAbsent(i, k -> o("periodNO", String.valueOf(firstNO + k), "cDate", cDate(k),
                    "totalF", 0L, "bets", new JSONObject(), "wins", new JSONObject()));
        }

        static void tick() {
            for (long k = closedBefore(); drawn < k; drawn++) {
                draw(drawn);
            }
        }

        static void draw(long i) {
            JSONObject p = period(i);
            JSONObject bets = p.getJSONObject("bets");
            for (JSONObject u : users.values()) {
                JSONObject auto = u.getJSONObject("auto");
                long no = firstNO + i;
                if (auto == null || no < auto.getLongValue("start")) {
                    continue;
                }
                JSONObject mode = mode(u, auto.getString("current"));
                long f = u.getLongValue("userF");
                long cost = mode == null ? 0 : mode.getLongValue("insertF");
                if (no >= auto.getLongValue("end") || mode == null || f < auto.getLongValue("minF")
                        || f > auto.getLongValue("maxF") || f < cost) {
                    u.remove("auto");
                    continue;
                }
                long[] stake = stakes(bets, u);
                for (int n = 0; n < 28; n++) {
                    stake[n] += mode.getJSONArray("speed28Value").getLongValue(n);
                }
                place(p, u, stake, cost);
                auto.put("bet", no);
            }
            int[] num = {rnd.nextInt(10), rnd.nextInt(10), rnd.nextInt(10)};
            int win = num[0] + num[1] + num[2];
            p.putAll(o("num1", "" + num[0], "num2", "" + num[1], "num3", "" + num[2], "winNO", "" + win));
            for (String uid : bets.keySet()) {
                JSONObject u = users.get(uid);
                long prize = (long) (bets.getJSONArray(uid).getLongValue(win) * rates[win]);
                p.getJSONObject("wins").put(uid, prize);
                u.put("userF", u.getLongValue("userF") + prize);
                JSONObject auto = u.getJSONObject("auto");
                if (auto != null && auto.getLongValue("bet") == firstNO + i) {
                    JSONObject next = auto.getJSONObject("models").getJSONObject(auto.getString("current"));
                    if (next != null) {
                        auto.put("current", next.getString(prize > 0 ? "winModel" : "lossModel"));
                    }
                    if (firstNO + i + 1 >= auto.getLongValue("end")) {
                        u.remove("auto");
                    }
                }
            }
        }

        static long[] stakes(JSONObject bets, JSONObject u) {
            long[] stake = new long[28];
            JSONArray a = bets.getJSONArray(u.getString("uid"));
            for (int n = 0; a != null && n < 28; n++) {
                stake[n] = a.getLongValue(n);
            }
            return stake;
        }

        static void place(JSONObject p, JSONObject u, long[] stake, long cost) {
            JSONArray a = new JSONArray();
            for (long s : stake) {
                a.add(s);
            }
            p.getJSONObject("bets").put(u.getString("uid"), a);
            u.put("userF", u.getLongValue("userF") - cost);
            p.put("totalF", p.getLongValue("totalF") + cost);
        }

        static JSONObject mode(JSONObject u, String id) {
            return id == null ? null : find(arr(u, "modes"), "ID", id);
        }

        static JSONObject item(long i) {
            JSONObject p = period(i);
            return o("periodNO", p.get("periodNO"), "cDate", p.get("cDate"), "totalF", p.get("totalF"),
                    "totalNum", p.getJSONObject("bets").size(), "winNO", str(p, "winNO"), "num1", str(p, "num1"),
                    "num2", str(p, "num2"), "num3", str(p, "num3"));
        }

        static JSONArray rateList() {
            JSONArray a = new JSONArray();
            for (double r : rates) {
                a.add(r);
            }
            return a;
        }

        /** Mode values from {"N0".."N27": n}; null when the name or the values are not valid. */
        static JSONObject modeFrom(Map<String, String> p, JSONObject mode) {
            String name = p.getOrDefault("name", "").trim();
            JSONObject values = JSON.parseObject(p.get("data"));
            JSONArray list = new JSONArray();
            long sum = 0;
            for (int n = 0; n < 28; n++) {
                long v = values.getLongValue("N" + n);
                list.add(String.valueOf(v));
                sum += v;
            }
            if (name.isEmpty() || name.length() > 8 || sum <= 0) {
                return null;
            }
            mode.putAll(o("modelName", name, "insertF", String.valueOf(sum), "speed28Value", list, "type", 0));
            return mode;
        }

        static String api(String name, Map<String, String> p, JSONObject u) {
            long open = closedBefore(), opens = data.getJSONObject("quiz").getLongValue("open");
            long i = p.containsKey("periodNO") ? Long.parseLong(p.get("periodNO")) - firstNO : -1;
            JSONArray modes = arr(u, "modes");
            switch (name) {
                case "getSpeed28Index": {
                    JSONArray going = new JSONArray(), ended = new JSONArray();
                    for (long k = open + opens - 1; k >= open; k--) {
                        going.add(item(k));
                    }
                    long from = open - 1 - (Math.max(1, Long.parseLong(p.getOrDefault("page", "1"))) - 1) * PAGE;
                    for (long k = from; k >= 0 && k > from - PAGE; k--) {
                        ended.add(item(k));
                    }
                    return ok("", o("speed28List", going, "speed28EndList", ended, "time", String.valueOf(now()),
                            "userF", u.getLongValue("userF"), "is_auto", u.get("auto") == null ? "0" : "1"));
                }
                case "betting":
                case "getBettingDetail": {
                    if (i < 0 || i >= open + opens) {
                        return fail(400, "期号不存在");
                    }
                    JSONObject per = period(i);
                    long[] stake = stakes(per.getJSONObject("bets"), u);
                    JSONArray values = new JSONArray();
                    long insert = 0;
                    for (long s : stake) {
                        values.add(s);
                        insert += s;
                    }
                    if (name.equals("betting")) {
                        return ok("", o("bettingInfo", values, "", rateList(), "speed28Rate", rateList()));
                    }
                    return ok("", o("speed28Value", values, "speed28Rate", rateList(), "insertF", insert,
                            "winF", per.getJSONObject("wins").getLongValue(u.getString("uid"))));
                }
                case "saveBetting": {
                    if (i < open || i >= open + opens || now() > cDate(i) - 5) {
                        return fail(400, "本期已截止投注");
                    }
                    JSONObject per = period(i), bet = JSON.parseObject(p.get("data"));
                    long[] old = stakes(per.getJSONObject("bets"), u), stake = new long[28];
                    long delta = 0;
                    for (int n = 0; n < 28; n++) {
                        stake[n] = bet.getLongValue(String.valueOf(n));
                        if (stake[n] < old[n]) {
                            return fail(400, "投注数据错误");
                        }
                        delta += stake[n] - old[n];
                    }
                    if (delta <= 0) {
                        return fail(400, "投注U豆不能为0");
                    }
                    if (u.getLongValue("userF") < delta) {
                        return fail(400, "U豆余额不足");
                    }
                    place(per, u, stake, delta);
                    return ok("投注成功", o("userF", u.getLongValue("userF")));
                }
                case "getMyBetting": {
                    List<JSONObject> list = new ArrayList<>();
                    long today = midnight(LocalDate.now()), differ = 0, settled = 0, won = 0;
                    for (long k = open + opens - 1; k >= 0; k--) {
                        JSONObject per = periods.get(k);
                        JSONArray bet = per == null ? null : per.getJSONObject("bets").getJSONArray(u.getString("uid"));
                        if (bet == null) {
                            continue;
                        }
                        long insert = 0, win = per.getJSONObject("wins").getLongValue(u.getString("uid"));
                        for (int n = 0; n < 28; n++) {
                            insert += bet.getLongValue(n);
                        }
                        list.add(o("periodNO", per.get("periodNO"), "insertF", String.valueOf(insert),
                                "winF", String.valueOf(win), "cDate", per.getString("cDate")));
                        if (k < open) {
                            settled++;
                            won += win > 0 ? 1 : 0;
                            differ += per.getLongValue("cDate") >= today ? win - insert : 0;
                        }
                    }
                    return ok("", o("bettingList", page(list, p.getOrDefault("page", "1")), "differF", differ,
                            "winRate", settled == 0 ? 0 : Math.round(won * 10000.0 / settled) / 100.0));
                }
                case "getSpeed28ModelList":
                    return ok("", modes);
                case "addSpeed28Model": {
                    JSONObject mode = modeFrom(p, o("ID", id()));
                    if (mode == null) {
                        return fail(400, "请输入1-8个字的名称和投注数");
                    }
                    modes.add(mode);
                    return ok("保存成功", mode);
                }
                case "editSpeed28Model": {
                    JSONObject mode = mode(u, p.get("id"));
                    if (mode == null || modeFrom(p, (JSONObject) mode.clone()) == null) {
                        return fail(400, mode == null ? "模式不存在" : "请输入1-8个字的名称和投注数");
                    }
                    modeFrom(p, mode);
                    return ok("保存成功", mode);
                }
                case "deleteSpeed28Model": {
                    if (!modes.remove(mode(u, p.get("id")))) {
                        return fail(400, "模式不存在");
                    }
                    return ok("删除成功", null);
                }
                case "autoSetSpeed28": {
                    JSONObject auto = u.getJSONObject("auto");
                    if (auto == null) {
                        return ok("", o("is_auto", "0", "modelList", modes));
                    }
                    JSONObject next = auto.getJSONObject("models").getJSONObject(auto.getString("current"));
                    return ok("", o("is_auto", "1", "maxF", auto.getString("maxF"), "minF", auto.getString("minF"),
                            "modelName", modeName(u, auto.getString("current")),
                            "winModel", modeName(u, next == null ? null : next.getString("winModel")),
                            "lossModel", modeName(u, next == null ? null : next.getString("lossModel")),
                            "startNO", auto.getString("start")));
                }
                case "saveAutoSet": {
                    if (!"1".equals(p.get("set"))) {
                        u.remove("auto");
                        return ok("已停止自动投注", null);
                    }
                    long start = Long.parseLong(p.get("startNO")), periodsCount = Long.parseLong(p.get("endNO")) - start;
                    long min = Long.parseLong(p.get("minF")), max = Long.parseLong(p.get("maxF"));
                    if (mode(u, p.get("modelID")) == null || periodsCount <= 0 || max < min) {
                        return fail(400, "请选择模式并填写正确的期数和投注范围");
                    }
                    start = Math.max(start, firstNO + open);
                    JSONObject models = new JSONObject();
                    for (Object m : JSON.parseArray(p.getOrDefault("models", "[]"))) {
                        models.put(((JSONObject) m).getString("ID"), m);
                    }
                    u.put("auto", o("start", start, "end", start + periodsCount, "minF", min, "maxF", max,
                            "current", p.get("modelID"), "models", models));
                    return ok("自动投注已开启", null);
                }
                case "relief": {
                    JSONObject relief = data.getJSONObject("quiz").getJSONObject("relief");
                    if (LocalDate.now().toString().equals(u.getString("reliefDay"))) {
                        return fail(400, "今天已经领取过救济U豆了");
                    }
                    if (u.getLongValue("userF") >= relief.getLongValue("below")) {
                        return fail(400, "U豆少于" + relief.getLongValue("below") + "时才能领取救济");
                    }
                    u.put("userF", u.getLongValue("userF") + relief.getLongValue("amount"));
                    u.put("reliefDay", LocalDate.now().toString());
                    return ok("领取成功", o("awardF", u.getLongValue("userF")));
                }
                default:
                    return fail(404, "接口不存在");
            }
        }

        static String modeName(JSONObject u, String id) {
            JSONObject mode = mode(u, id);
            return mode == null ? "" : mode.getString("modelName");
        }
    }

}
