/*
 * Stand-in for the app's user service and callback service, which can't be had: an in-memory HTTP
 * server on this machine's loopback.
 *
 * Serves every endpoint of user.api.UserApi and user.api.CallbackApi, with the request and answer
 * fields of their entities: POST with a JSON body, always HTTP 200, answered in the envelope
 * {"error":"200","msg":"...","data":...} ("101" not logged in, "102" wrong code, "103" too soon,
 * "104" bad input, "105" no such goods). GET serves the images, the update file and the h5/ pages
 * the app links to. State lives in memory only; there is no persistence file and no admin route.
 * No SMS can be sent, so each code is printed to System.out. Billing is a stand-in too: pay records
 * an unpaid order (status "0") and never marks anything paid; a QR order's code image is served.
 * Tests steer the state through the public setters below.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes each request through handle: GET and HEAD go to serveStatic, while POST bodies go to
 * dispatch under the object's lock, the same lock the test setters take, and dispatch turns an
 * ApiError into its error envelope. Users are found by token, device code or mobile. A login or
 * bind by mobile first needs a code from getMobileCode, and each code works only once. issueToken
 * keeps a token the user already has, and logout clears it. Orders and tickets are kept per uid,
 * newest first, and a QR-type order's image path is answered by serveStatic.
 */
public final class BackendServer {
    private static final long SMS_TTL_MS = 5 * 60 * 1000L;
    private static final long SMS_INTERVAL_MS = 30 * 1000L;

    /** Error that ends a request with a non-200 code in the envelope. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class User {
        String uid;
        String token = "";
        String deviceCode = "";
        String mobile = "";
        String level = "0";
        String levelTxt = "普通用户";
        int isVip = 0;
        String maturityTime = "";
        String score = "0";
        String batch = "0";
        String section = "";
        String createdAt;
    }

    private static final class Sms {
        String code;        // null once used
        String lastCode;    // last code issued, for tests
        long expiresAt;
        long lastSentAt;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final int requestedPort;
    private HttpServer server;

    // Users, indexed three ways.
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byDevice = new HashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private int nextUid = 100001;

    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> ordersByUid = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> ticketsByUid = new HashMap<>();
    private int nextOrderId = 1;
    private int nextTicketId = 1;
    private final List<String> payCodes = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();

    // Global switches and offers.
    private String loginSwitch = "1";
    private String openBindMobile = "1";
    private String adSwitch = "0";
    private int update = 0;
    private String updateTitle = "";
    private String updateContent = "";
    private final String wechatNum = "kefu_wx_100";

    private final byte[] updateFile = makeUpdateFile();
    private final byte[] qrPng = makeSolidPng();

    public BackendServer(int port) {
        this.requestedPort = port;
    }

    // ---- lifecycle ----

    public synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        HttpServer s;
        synchronized (this) {
            s = server;
            server = null;
        }
        if (s != null) s.stop(0);
    }

    public synchronized int port() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = new BackendServer(port);
        backend.start();
        // The HttpServer's dispatcher thread keeps the JVM running.
        System.out.println("Backend stand-in listening at " + backend.baseUrl());
    }

    // ---- setters and probes for tests ----

    public synchronized void setLoginSwitch(String value) {
        loginSwitch = value;
    }

    public synchronized void setOpenBindMobile(String value) {
        openBindMobile = value;
    }

    /** CSJSwitchAdvertSwitch: "0" no ad, "2" try the splash ad. */
    public synchronized void setAdSwitch(String value) {
        adSwitch = value;
    }

    /** update: 0 none, 1 offered, 2 forced. The url stays this server's own update file. */
    public synchronized void setUpdate(int update, String title, String content) {
        this.update = update;
        this.updateTitle = title == null ? "" : title;
        this.updateContent = content == null ? "" : content;
    }

    /** The goods on offer, rows as in GOODS. */
    public synchronized void setGoods(String[]... goods) {
        this.goods = goods;
    }

    /** The pay types on offer, rows as in PAY_TYPES. */
    public synchronized void setPayTypes(String[]... payTypes) {
        this.payTypes = payTypes;
    }

    /** Replies to the ticket as the service would: the reply is kept with it and its status becomes 1. */
    public synchronized void replyToTicket(int ticketId, String reply) {
        for (List<Map<String, Object>> tickets : ticketsByUid.values()) {
            for (Map<String, Object> t : tickets) {
                if (!t.get("id").equals(ticketId)) continue;
                t.put("status", 1);
                t.put("admin_id", "客服");
                t.put("reply_content", reply);
                t.put("reply_time", now());
                t.put("update_time", t.get("reply_time"));
                return;
            }
        }
        throw new IllegalArgumentException("no ticket " + ticketId);
    }

    /** The text of each of this user's tickets, newest first. */
    public synchronized List<String> ticketContents(String uid) {
        List<String> contents = new ArrayList<>();
        for (Map<String, Object> t : ticketsByUid.getOrDefault(uid, List.of())) contents.add((String) t.get("user_content"));
        return contents;
    }

    /** The last code issued for this mobile (even if used or expired), or null. */
    public synchronized String lastSmsCode(String mobile) {
        Sms s = smsCodes.get(mobile);
        return s == null ? null : s.lastCode;
    }

    /** Acts as if five minutes had passed: every stored code expires and the 30 s limit lifts. */
    public synchronized void expireSmsCodes() {
        long now = System.currentTimeMillis();
        for (Sms s : smsCodes.values()) {
            s.expiresAt = now - 1;
            s.lastSentAt = now - SMS_TTL_MS;
        }
    }

    /** A copy of the callback event log, oldest first. */
    public synchronized List<Map<String, Object>> events() {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> e : events) copy.add(new LinkedHashMap<>(e));
        return copy;
    }

    public byte[] updateFileBytes() {
        return updateFile.clone();
    }

    public String wechatNum() {
        return wechatNum;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            if (method.equals("GET") || method.equals("HEAD")) {
                serveStatic(ex, path);
                return;
            }
            if (!method.equals("POST")) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Map<String, Object> envelope;
            synchronized (this) {
                envelope = dispatch(path, new String(body, StandardCharsets.UTF_8));
            }
            if (envelope == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveStatic(HttpExchange ex, String path) throws IOException {
        switch (path) {
            case "static/wechat_qrcode.png" -> send(ex, 200, "image/png", qrPng);
            case "static/update.apk" -> send(ex, 200, "application/vnd.android.package-archive", updateFile);
            case "static/share.html" -> sendHtml(ex, "分享", "扫码或点击链接下载应用。");
            case "h5/UserDeal2.html" -> sendHtml(ex, "用户协议", "本页为用户协议。");
            case "h5/PrivacyPolicy.html" -> sendHtml(ex, "隐私政策", "本页为隐私政策。");
            case "h5/home_page_prompt.html" -> sendHtml(ex, "使用提示", "本页为首页使用提示。");
            default -> {
                if (isPayCode(path)) send(ex, 200, "image/png", qrPng);
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void sendHtml(HttpExchange ex, String title, String text) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs one API call; null for an unknown path. */
    private Map<String, Object> dispatch(String path, String body) {
        try {
            JsonObject req = parse(body);
            return switch (path) {
                case "v2/user/login2" -> ok("登录成功", login2(req));
                case "v2/api/get-mobile-code" -> ok("验证码已发送", getMobileCode(req));
                case "v2/api/bind-mobile" -> ok("绑定成功", bindMobile(req));
                case "v2/api/login-switch" -> ok("ok", loginSwitch);
                case "v2/user/logout" -> ok("已退出", logout(req));
                case "v2/user/get-user-info3", "v2/user/app-start" -> ok("ok", userInfo(requireUser(req)));
                case "v2/api/update-app" -> ok("ok", updateInfo());
                case "v2/goods/get-goods-list2" -> ok("ok", goodsList(req));
                case "v2/pay/pay" -> ok("订单已创建，未支付", pay(req));
                case "v2/api/get-order-list" -> ok("ok", ordersOf(requireUser(req)));
                case "v2/api/get-worker-list" -> ok("ok", ticketsOf(requireUser(req)));
                case "v2/api/add-worker-order" -> ok("提交成功", addWorkerOrder(req));
                case "api/callback-func2" -> ok("ok", callback(req));
                default -> null;
            };
        } catch (ApiError e) {
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("error", e.code);
            env.put("msg", e.getMessage());
            env.put("data", null);
            return env;
        }
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("error", "200");
        env.put("msg", msg);
        env.put("data", data);
        return env;
    }

    private static JsonObject parse(String body) {
        if (body.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // fall through
        }
        throw new ApiError("104", "请求格式错误");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- users and login ----

    private User userByToken(JsonObject req) {
        String token = str(req, "token");
        return token.isEmpty() ? null : byToken.get(token);
    }

    private User requireUser(JsonObject req) {
        User u = userByToken(req);
        if (u == null) throw new ApiError("101", "请先登录");
        return u;
    }

    private User newUser() {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.createdAt = now();
        return u;
    }

    private void issueToken(User u) {
        if (!u.token.isEmpty()) return;
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        u.token = sb.toString();
        byToken.put(u.token, u);
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new ApiError("104", "手机号格式错误");
    }

    /** Checks and consumes the code for this mobile. */
    private void useCode(String mobile, String code) {
        Sms s = smsCodes.get(mobile);
        if (s == null || s.code == null || System.currentTimeMillis() > s.expiresAt || !s.code.equals(code)) {
            throw new ApiError("102", "验证码错误或已过期");
        }
        s.code = null;
    }

    /** The user who owns this mobile, created if none. */
    private User userByMobile(String mobile) {
        User u = byMobile.get(mobile);
        if (u == null) {
            u = newUser();
            u.mobile = mobile;
            byMobile.put(mobile, u);
        }
        return u;
    }

    private Map<String, Object> login2(JsonObject req) {
        String mobile = str(req, "mobile");
        User u;
        if (!mobile.isEmpty()) {
            checkMobile(mobile);
            useCode(mobile, str(req, "ver_code"));
            u = userByMobile(mobile);
        } else {
            u = userByToken(req);
            if (u == null) {
                String device = str(req, "device_code");
                u = device.isEmpty() ? null : byDevice.get(device);
                if (u == null) {
                    u = newUser();
                    u.deviceCode = device;
                    if (!device.isEmpty()) byDevice.put(device, u);
                }
            }
        }
        issueToken(u);
        return loginData(u);
    }

    private Map<String, Object> getMobileCode(JsonObject req) {
        String mobile = str(req, "mobile");
        checkMobile(mobile);
        long now = System.currentTimeMillis();
        Sms s = smsCodes.computeIfAbsent(mobile, m -> new Sms());
        if (now - s.lastSentAt < SMS_INTERVAL_MS) throw new ApiError("103", "请求过于频繁，请稍后再试");
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.lastCode = s.code;
        s.expiresAt = now + SMS_TTL_MS;
        s.lastSentAt = now;
        System.out.println("SMS code for " + mobile + ": " + s.code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mobile", mobile);
        return data;
    }

    private Map<String, Object> bindMobile(JsonObject req) {
        String mobile = str(req, "mobile");
        checkMobile(mobile);
        useCode(mobile, str(req, "ver_code"));
        User current = userByToken(req);
        User owner = byMobile.get(mobile);
        User u;
        if (owner != null) {
            u = owner;                       // the mobile's owner, maybe the current user
        } else if (current != null && current.mobile.isEmpty()) {
            current.mobile = mobile;         // bind to the current user
            byMobile.put(mobile, current);
            u = current;
        } else {
            u = userByMobile(mobile);        // log in by mobile, new user
        }
        issueToken(u);
        return loginData(u);
    }

    private Map<String, Object> logout(JsonObject req) {
        User u = userByToken(req);
        if (u != null) {
            byToken.remove(u.token);
            u.token = "";
        }
        return new LinkedHashMap<>();
    }

    private Map<String, Object> loginData(User u) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", u.uid);
        user.put("level", u.level);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", u.token);
        d.put("level", u.level);
        d.put("shareUrl", baseUrl() + "static/share.html");
        d.put("CSJSwitchAdvertSwitch", adSwitch);
        d.put("OpenBindMobile", openBindMobile);
        d.put("appUpdate", "0");
        d.put("user", user);
        d.put("mobile", u.mobile);
        return d;
    }

    private Map<String, Object> userInfo(User u) {
        Map<String, Object> wechat = new LinkedHashMap<>();
        wechat.put("wechat_num", wechatNum);
        wechat.put("wechat_qrcode", baseUrl() + "static/wechat_qrcode.png");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", u.uid);
        d.put("token", u.token);
        d.put("mobile", u.mobile);
        d.put("level", u.level);
        d.put("level_txt", u.levelTxt);
        d.put("is_vip", u.isVip);
        d.put("maturity_time", u.maturityTime);
        d.put("score", u.score);
        d.put("batch", u.batch);
        d.put("section", u.section);
        d.put("OpenBindMobile", openBindMobile);
        d.put("update_num", "0");
        d.put("qq", "0");
        d.put("phone", "0");
        d.put("show_wechat", "1");
        d.put("show_im", "0");
        d.put("show_worker_order", "1");
        d.put("show_ticket", "0");
        d.put("wechat", wechat);
        d.put("feature_id", 1);
        d.put("feature", new ArrayList<String>());
        d.put("city_mode", "");
        d.put("city_id", "");
        d.put("city_name", "");
        return d;
    }

    // ---- update, goods and pay ----

    private Map<String, Object> updateInfo() {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("update", update);
        d.put("title", updateTitle);
        d.put("content", updateContent);
        d.put("url", baseUrl() + "static/update.apk");
        return d;
    }

    /** The default catalogue: id, name, describe, price, market_price, is_default. */
    public static final String[][] GOODS = {
        {"1", "月度会员", "30天VIP会员", "30", "98", "0"},
        {"2", "季度会员", "90天VIP会员", "68", "198", "1"},
        {"3", "年度会员", "365天VIP会员", "128", "398", "0"},
    };
    /** Pay types: id, name, is_default ("9" Alipay, "10" WeChat, "11"/"12" QR code). */
    public static final String[][] PAY_TYPES = {
        {"9", "支付宝", "1"}, {"10", "微信支付", "0"}, {"11", "扫码支付", "0"}, {"12", "扫码支付2", "0"},
    };

    private String[][] goods = GOODS;
    private String[][] payTypes = PAY_TYPES;

    private String[] goodsById(int id) {
        for (String[] g : goods) if (Integer.parseInt(g[0]) == id) return g;
        return null;
    }

    private Map<String, Object> goodsList(JsonObject req) {
        User u = userByToken(req);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("level", u == null ? "0" : u.level);
        List<Map<String, Object>> goods = new ArrayList<>();
        for (String[] g : this.goods) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Integer.parseInt(g[0]));
            m.put("name", g[1]);
            m.put("describe", g[2]);
            m.put("price", g[3]);
            m.put("market_price", g[4]);
            m.put("is_default", g[5]);
            goods.add(m);
        }
        List<Map<String, Object>> payTypes = new ArrayList<>();
        for (String[] p : this.payTypes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p[0]);
            m.put("name", p[1]);
            m.put("is_default", p[2]);
            payTypes.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user", user);
        d.put("goods", goods);
        d.put("pay_type", payTypes);
        return d;
    }

    private Map<String, Object> pay(JsonObject req) {
        User u = requireUser(req);
        int goodsId = intOf(req, "pay_goods");
        String[] g = goodsById(goodsId);
        if (g == null) throw new ApiError("105", "商品不存在");
        int payType = intOf(req, "pay_type");
        if (payType >= 9 && payType <= 12) payType -= 8;   // list ids taken as aliases
        if (payType < 1 || payType > 4) throw new ApiError("104", "支付方式错误");

        // Billing stand-in: the order is recorded unpaid and never marked paid.
        String created = now();
        Map<String, Object> order = new LinkedHashMap<>();
        int seq = nextOrderId++;
        order.put("id", String.valueOf(seq));
        order.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", seq));
        order.put("goods_id", g[0]);
        order.put("pay_type", String.valueOf(payType));
        order.put("money", g[3]);
        order.put("status", "0");
        order.put("status_txt", "待支付");
        order.put("create_time", created);
        order.put("pay_time", "");
        order.put("refund_time", "");
        order.put("refund_money", 0);
        ordersByUid.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(0, order);

        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pay_type", payType);
        d.put("goods_id", goodsId);
        d.put("order_sn", order.get("order_sn"));
        d.put("paystring", "");
        d.put("appid", "");
        d.put("mch_id", "");
        d.put("prepay_id", "");
        d.put("noncestr", "");
        d.put("timestamp", "");
        d.put("sign", "");
        d.put("pay_url", "");
        if (payType >= 3) {
            String payCode = "static/pay_code/" + order.get("order_sn") + ".png";
            payCodes.add(payCode);
            d.put("pay_url", baseUrl() + payCode);
        }
        return d;
    }

    private synchronized boolean isPayCode(String path) {
        return payCodes.contains(path);
    }

    private List<Map<String, Object>> ordersOf(User u) {
        return new ArrayList<>(ordersByUid.getOrDefault(u.uid, List.of()));
    }

    // ---- worker tickets (feedback) ----

    private Map<String, Object> addWorkerOrder(JsonObject req) {
        String content = str(req, "content");
        if (content.isEmpty()) throw new ApiError("104", "内容不能为空");
        User u = requireUser(req);
        String created = now();
        Map<String, Object> t = new LinkedHashMap<>();
        int id = nextTicketId++;
        t.put("id", id);
        t.put("uid", u.uid);
        t.put("user_content", content);
        t.put("create_time", created);
        t.put("status", 0);
        t.put("admin_id", "");        // reply fields stay empty until replyToTicket
        t.put("reply_content", "");
        t.put("reply_time", "");
        t.put("service_id", "");
        t.put("update_time", created);
        ticketsByUid.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(0, t);

        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", id);
        d.put("content", content);
        d.put("mobile", u.mobile.isEmpty() ? "0" : u.mobile);
        d.put("feature_id", 1);
        return d;
    }

    private List<Map<String, Object>> ticketsOf(User u) {
        return new ArrayList<>(ticketsByUid.getOrDefault(u.uid, List.of()));
    }

    // ---- callback service ----

    private static final String[] BD_FIELDS = {"imei", "oaid", "androidid", "mac", "ua", "type"};
    private static final String[] EVENT_FIELDS = {"device_code", "token", "channel", "pkg"};

    private Map<String, Object> callback(JsonObject req) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("time", now());
        for (String k : EVENT_FIELDS) event.put(k, str(req, k));
        Map<String, Object> echo = new LinkedHashMap<>();
        for (String k : BD_FIELDS) {
            event.put(k, str(req, k));
            echo.put(k, str(req, k));
        }
        events.add(event);
        return echo;
    }

    // ---- helpers ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 64 KiB of a repeating byte pattern, offered as the update APK. */
    private static byte[] makeUpdateFile() {
        byte[] b = new byte[64 * 1024];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i % 251);
        return b;
    }

    /** A 64x64 solid-colour PNG, standing in for the customer-service and pay QR codes. */
    private static byte[] makeSolidPng() {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(0x1A, 0xAD, 0x19).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
