/*
 * A small working replacement of the platform's API server (the real one is not to be had).
 * com.sun.net.httpserver + Gson on 127.0.0.1:8787 (the port of the kedou.server setting); state in memory,
 * seeded from stubs/server/data.json.
 * Tests: ApiServer.start() (idempotent, in-process), ApiServer.reset() (reseed), ApiServer.state() (the
 * mutable root). Standalone: main(String[]) blocks. Run from the project root: guide.zip is built from
 * src/main/assets/spine/guide/part1..3 at request time.
 *
 * API: domainUrl + "/app/<name>" (see HttpCom), form or multipart POST, answered
 * {"code":200,"msg":"...","data":...}; failures {"code":0,"msg":"<reason>"}. Endpoints that need a signed-in
 * user answer "登录失效，请重新登录" for a missing or unknown `token`; the others ignore the token.
 * "{host}" in any answered string becomes "http://<Host header>".
 *
 * Seeded test user: id "1", account "kedou_test", phone "13800000001", email "tester@example.com",
 * token "test-token-1".
 *
 * State top-level keys:
 *   users         {id: user object (UserInfoBean fields + id)}
 *   tokens        {token: user id}; quick login adds one per sign-in
 *   next_user_id  int, next id for a user created by quick login
 *   game_type, agreement, logout_agreement, about_us, ad, home_data: answered as they are
 *   guide         [guide image urls]
 *   games         [game objects: id, game_type (1 mobile, 2 H5), RankingBean/GameDetBean fields]
 *   rankings      {"0".."3": [game ids in ranking order]}, filtered by a game's game_type
 *   news          [{id, category, title, img, time, url}]
 *   collects      [{record_id, user_id, game_id, time}]
 *   reservations  [{game_id, server_id, phone}]
 *   sms_codes     {phone or email: the last code issued}; codes are also printed to stdout
 *   auth_codes    {auth code: user id}, issued by user/auth_code, checked by /mobile/user/check_auth_code
 *   banned_ips    [ip addresses user/is_ban refuses]
 *   pages         {path prefix: page title} for the plain HTML pages
 * Uploaded head icons are kept outside the state (bytes by path).
 */
package com.zennerel.kedou.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {

    private static final String SERVER_KEY = "kedou.apiserver";
    private static final String OWNER_KEY = "kedou.apiserver.owner";
    private static final String LOGIN_EXPIRED = "登录失效，请重新登录";
    private static final Pattern AUTH_PATH = Pattern.compile(
            "/auth_code/(.+?)/request_source/.*?/redirect_url/(.+)$", Pattern.DOTALL);
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    private static JsonObject state;

    /** A failed request: answered with code 0 and this message. */
    private static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("ApiServer started");
        Thread.currentThread().join();
    }

    /**
     * Binds 127.0.0.1:8787 once per JVM; a class loaded again by another loader (a Robolectric
     * sandbox) takes the running server over with its own handler and state.
     */
    public static synchronized void start() {
        Properties sys = System.getProperties();
        HttpServer server = (HttpServer) sys.get(SERVER_KEY);
        if (server != null && sys.get(OWNER_KEY) == ApiServer.class) {
            return;
        }
        try {
            // The port of the kedou.server setting, as HttpCom reads it. Another JVM (a test run
            // alongside) may hold it for a while: wait up to three minutes.
            int port = java.net.URI.create(System.getProperty("kedou.server", "http://127.0.0.1:8787")).getPort();
            for (int tries = 0; server == null; tries++) {
                try {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                    server.start();
                } catch (BindException e) {
                    if (tries == 1800) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
            if (sys.get(SERVER_KEY) == null) {
                sys.put(SERVER_KEY, server);
            } else {
                server.removeContext("/");
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (state == null) {
            reset();
        }
        server.createContext("/", ApiServer::handle);
        sys.put(OWNER_KEY, ApiServer.class);
    }

    public static synchronized void reset() {
        try (InputStreamReader reader = new InputStreamReader(
                ApiServer.class.getResourceAsStream("/data.json"), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        UPLOADS.clear();
    }

    public static JsonObject state() {
        return state;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/app/")) {
                api(ex, path.substring(5), host);
            } else if (path.startsWith("/mobile/user/check_auth_code/")) {
                checkAuthCode(ex, path);
            } else if (path.equals("/upload/site/guide.zip")) {
                send(ex, 200, "application/zip", guideZip());
            } else if (path.startsWith("/upload/")) {
                byte[] upload = UPLOADS.get(path);
                send(ex, 200, "image/png", upload != null ? upload : png(path));
            } else {
                page(ex, path);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, String name, String host) throws IOException {
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> p = params(ex, files);
        JsonObject answer = new JsonObject();
        synchronized (ApiServer.class) {
            try {
                answer.add("data", call(ex, name, p, files));
                answer.addProperty("code", 200);
                answer.addProperty("msg", "请求成功");
            } catch (Fail f) {
                answer.addProperty("code", 0);
                answer.addProperty("msg", f.getMessage());
            }
        }
        send(ex, 200, "application/json; charset=utf-8",
                GSON.toJson(answer).replace("{host}", host).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement call(HttpExchange ex, String name, Map<String, String> p, Map<String, byte[]> files) {
        JsonObject s = state;
        switch (name) {
            case "site/game_type":
                return s.get("game_type");
            case "site/agreement":
                return s.get("agreement");
            case "site/ad_pager":
                return s.get("ad");
            case "site/home_data":
                return s.get("home_data");
            case "site/guide":
                return s.get("guide");
            case "site/about_us":
                return s.get("about_us");
            case "user/logout_agreement":
                return s.get("logout_agreement");
            case "user/quick_login":
                return quickLogin(p.get("access_token"));
            case "user/is_ban":
                if (s.getAsJsonArray("banned_ips").contains(
                        new JsonPrimitive(ex.getRemoteAddress().getAddress().getHostAddress()))) {
                    throw new Fail("当前IP已被禁止注册");
                }
                return new JsonArray();
            case "server/reserve_sms":
                if (p.get("phone") == null || !p.get("phone").matches("1\\d{10}")) {
                    throw new Fail("请输入正确的手机号");
                }
                issueCode(p.get("phone"));
                return new JsonArray();
            case "server/reserve":
                return reserve(p);
            case "game/detail":
                return game(p.get("game_id"));
            case "game/ranking":
                return ranking(p.getOrDefault("type", "0"), p.getOrDefault("game_type", "1"));
            case "article/list":
                return news(p);
            default:
                return userCall(name, p, files);
        }
    }

    private static JsonElement userCall(String name, Map<String, String> p, Map<String, byte[]> files) {
        JsonElement uid = p.get("token") == null ? null : state.getAsJsonObject("tokens").get(p.get("token"));
        if (uid == null) {
            throw new Fail(LOGIN_EXPIRED);
        }
        JsonObject user = state.getAsJsonObject("users").getAsJsonObject(uid.getAsString());
        switch (name) {
            case "user/user_info":
                return user;
            case "user/upload_head_icon": {
                byte[] icon = files.get("head_imag");
                if (icon == null || icon.length == 0) {
                    throw new Fail("请选择头像");
                }
                String path = "/upload/head/" + uid.getAsString() + "_" + UUID.randomUUID() + ".png";
                UPLOADS.put(path, icon);
                user.addProperty("head_img", "{host}" + path);
                JsonObject data = new JsonObject();
                data.addProperty("head_icon", "{host}" + path);
                return data;
            }
            case "user/bind_qq":
                if (p.get("qq") == null || !p.get("qq").matches("\\d{5,11}")) {
                    throw new Fail("QQ号格式错误");
                }
                user.addProperty("qq", p.get("qq"));
                return new JsonArray();
            case "user/auth_code": {
                String code = UUID.randomUUID().toString().replace("-", "");
                state.getAsJsonObject("auth_codes").addProperty(code, uid.getAsString());
                return new JsonPrimitive(code);
            }
            case "user/logout_send_code": {
                String target = logoutTarget(user, p.get("type"));
                if (!target.equals(p.get("phone_or_email"))) {
                    throw new Fail(isEmail(p.get("type")) ? "邮箱与绑定邮箱不一致" : "手机号与绑定手机不一致");
                }
                issueCode(target);
                return new JsonArray();
            }
            case "user/logout_verify":
                takeCode(logoutTarget(user, p.get("type")), p.get("code"));
                user.addProperty("is_unsubscribe", "1");
                return new JsonArray();
            case "user/logout_cancel":
                user.addProperty("is_unsubscribe", "0");
                return new JsonArray();
            case "game/my_collect":
                return collects(uid.getAsString());
            case "game/del_collect": {
                java.util.List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
                JsonArray kept = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("collects")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!(c.get("user_id").getAsString().equals(uid.getAsString())
                            && ids.contains(c.get("record_id").getAsString()))) {
                        kept.add(c);
                    }
                }
                state.add("collects", kept);
                return new JsonArray();
            }
            default:
                throw new Fail("接口不存在：" + name);
        }
    }

    /** The phone number stands for what the real server learns from the number-auth token. */
    private static JsonElement quickLogin(String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new Fail("登录失败：缺少令牌");
        }
        String phone = String.format("139%08d", Math.abs((long) accessToken.hashCode()) % 100000000L);
        JsonObject user = null;
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("users").entrySet()) {
            if (phone.equals(e.getValue().getAsJsonObject().get("phone").getAsString())) {
                user = e.getValue().getAsJsonObject();
            }
        }
        if (user == null) {
            int id = state.get("next_user_id").getAsInt();
            state.addProperty("next_user_id", id + 1);
            user = GSON.fromJson("{\"qq\":\"\",\"email\":\"\",\"real_name\":\"\",\"idcard\":\"\",\"head_img\":\"\","
                    + "\"is_unsubscribe\":\"0\",\"balance\":\"0.00\",\"bind_balance\":\"0.00\",\"point\":\"0\","
                    + "\"tip_status\":0,\"vip_level\":0,\"mcard_name\":\"\",\"member_status\":0,\"end_time\":\"\","
                    + "\"member_days\":\"0\",\"receive_address\":{\"address_name\":\"\"}}", JsonObject.class);
            user.addProperty("id", String.valueOf(id));
            user.addProperty("account", "kd" + phone.substring(3));
            user.addProperty("nickname", "玩家" + id);
            user.addProperty("phone", phone);
            state.getAsJsonObject("users").add(String.valueOf(id), user);
        }
        String token = UUID.randomUUID().toString();
        state.getAsJsonObject("tokens").addProperty(token, user.get("id").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("user_id", user.get("id").getAsString());
        data.addProperty("account", user.get("account").getAsString());
        return data;
    }

    private static boolean isEmail(String type) {
        return "2".equals(type) || "email".equalsIgnoreCase(type);
    }

    /** type "2" or "email": the bound email; anything else: the bound phone. */
    private static String logoutTarget(JsonObject user, String type) {
        return user.get(isEmail(type) ? "email" : "phone").getAsString();
    }

    private static void issueCode(String target) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        state.getAsJsonObject("sms_codes").addProperty(target, code);
        System.out.println("[ApiServer] code for " + target + ": " + code);
    }

    private static void takeCode(String target, String code) {
        JsonElement issued = state.getAsJsonObject("sms_codes").get(target);
        if (issued == null || !issued.getAsString().equals(code)) {
            throw new Fail("验证码错误");
        }
        state.getAsJsonObject("sms_codes").remove(target);
    }

    private static JsonElement reserve(Map<String, String> p) {
        JsonObject r = new JsonObject();
        r.addProperty("game_id", p.get("game_id"));
        r.addProperty("server_id", p.get("server_id"));
        r.addProperty("phone", p.get("phone"));
        if (state.getAsJsonArray("reservations").contains(r)) {
            throw new Fail("您已预约过该区服");
        }
        takeCode(p.get("phone"), p.get("code"));
        state.getAsJsonArray("reservations").add(r);
        return new JsonArray();
    }

    private static JsonObject game(String id) {
        for (JsonElement e : state.getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("游戏不存在");
    }

    private static JsonArray ranking(String type, String gameType) {
        JsonArray list = new JsonArray();
        JsonElement ids = state.getAsJsonObject("rankings").get(type);
        if (ids != null) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject g = game(id.getAsString());
                if (g.get("game_type").getAsString().equals(gameType)) {
                    list.add(g);
                }
            }
        }
        return list;
    }

    private static JsonArray news(Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int limit = Integer.parseInt(p.getOrDefault("limit", "20"));
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : state.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("category").getAsString().equals(p.getOrDefault("category", "2"))
                    && index++ >= (page - 1) * limit && list.size() < limit) {
                list.add(e);
            }
        }
        return list;
    }

    /** The user's collected games, grouped by the day they were collected. */
    private static JsonArray collects(String uid) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : state.getAsJsonArray("collects")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("user_id").getAsString().equals(uid)) {
                JsonObject item = game(c.get("game_id").getAsString()).deepCopy();
                item.add("game_id", item.remove("id"));
                item.add("record_id", c.get("record_id"));
                groups.computeIfAbsent(c.get("time").getAsString(), k -> new JsonArray()).add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("time", g.getKey());
            group.add("list", g.getValue());
            list.add(group);
        }
        return list;
    }

    /** Checks the code, remembers it in a cookie for the pages and redirects to redirect_url. */
    private static void checkAuthCode(HttpExchange ex, String path) throws IOException {
        Matcher m = AUTH_PATH.matcher(path);
        String code = m.find() ? new String(Base64.getMimeDecoder().decode(m.group(1)), StandardCharsets.UTF_8) : "";
        if (!state.getAsJsonObject("auth_codes").has(code)) {
            sendPage(ex, "校验失败", "校验码无效");
            return;
        }
        ex.getResponseHeaders().add("Set-Cookie", "kd_auth=" + code + "; Path=/");
        ex.getResponseHeaders().add("Location",
                new String(Base64.getMimeDecoder().decode(m.group(2)), StandardCharsets.UTF_8));
        ex.sendResponseHeaders(302, -1);
    }

    /** A plain page titled from "pages"; it names the user signed in through check_auth_code. */
    private static void page(HttpExchange ex, String path) throws IOException {
        String title = path;
        int best = 0;
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("pages").entrySet()) {
            if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
                best = e.getKey().length();
                title = e.getValue().getAsString();
            }
        }
        String who = "未登录";
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("kd_auth=([0-9a-f]+)").matcher(cookie == null ? "" : cookie);
        if (m.find() && state.getAsJsonObject("auth_codes").has(m.group(1))) {
            JsonObject user = state.getAsJsonObject("users").getAsJsonObject(
                    state.getAsJsonObject("auth_codes").get(m.group(1)).getAsString());
            who = "当前用户：" + user.get("nickname").getAsString() + "（" + user.get("account").getAsString() + "）";
        }
        sendPage(ex, title, who);
    }

    private static void sendPage(HttpExchange ex, String title, String text) throws IOException {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A 96x96 PNG of one colour picked from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** part1..part3 of the bundled guide, entries at the zip root (part1/Part1.json, ...). */
    private static byte[] guideZip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 1; i <= 3; i++) {
                File[] files = new File("src/main/assets/spine/guide/part" + i).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    zip.putNextEntry(new ZipEntry("part" + i + "/" + f.getName()));
                    zip.write(Files.readAllBytes(f.toPath()));
                    zip.closeEntry();
                }
            }
        }
        return out.toByteArray();
    }

    /** Body params; multipart file parts go to files. */
    private static Map<String, String> params(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        Map<String, String> p = new HashMap<>();
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find() || name.start() > split) {
                    continue;
                }
                byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, split).contains("filename=")) {
                    files.put(name.group(1), value);
                } else {
                    p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
