package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the platform's backend server, the one the app's HttpApi calls. Plain HTTP on
 * 127.0.0.1, state in memory, back-office data from the seed file "seed.json". Each HttpApi path is
 * one Handler in {@link #api}; every answer is HTTP 200 with the envelope
 * {"code":"0","errors":"…","data":["<json>",…]}: "0" success, "1" a refusal whose text the app
 * shows, "2" not logged in. The user is known by the "token" header. The SMS gateway behind it is
 * a stand-in too: codes are made here and printed to the log.
 */
public class BackendServer {
    private static final long CODE_LIFE = 5 * 60_000L;
    private static final long VERIFIED_LIFE = 10 * 60_000L;

    /** One HttpApi path. */
    public interface Handler {
        Reply handle(Call c);
    }

    final Map<String, Handler> api = new HashMap<>();
    final JSONObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** Uploaded files and the published app version's package, by name, served back at files/<name>. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The back office's web pages (the content seed's news pages), served at their path. */
    final Map<String, byte[]> pages = new HashMap<>();
    /** Each user's address book, by user id. */
    final Map<String, List<JSONObject>> addressBooks = new HashMap<>();
    /** What users send that only the back office reads (feedback, …), by kind. */
    final Map<String, List<JSONObject>> records = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, Long> verified = new HashMap<>();
    private final Random random = new Random();
    private int lastUserId = 10000;
    private HttpServer http;

    private BackendServer() {
        seed = readSeed("seed.json");
        UserApi.install(this);
        SystemApi.install(this);
        SetApi.install(this);
        ProveApi.install(this);
        ContentApi.install(this);
        PlacesApi.install(this);
        CoalApi.install(this);
        CatalogApi.install(this);
        TransportApi.install(this);
        SettleApi.install(this);
        OrderApi.install(this);
        FleetApi.install(this);
        WalletApi.install(this);
        HomeApi.install(this);
    }

    /** A seed file of back-office data from stubs/server/resources. */
    static JSONObject readSeed(String file) {
        return JSON.parseObject(new String(resource(file), StandardCharsets.UTF_8));
    }

    /** A file of stubs/server/resources, by its path there. */
    static byte[] resource(String file) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/" + file)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + s.port() + "/");
    }

    /** The last code the SMS gateway sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    /** How many files the stand-in holds: users' uploads and the app version's packages. */
    public synchronized int fileCount() {
        return files.size();
    }

    /** The records of this kind that users sent, oldest first. */
    public synchronized List<JSONObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    void on(String path, Handler h) {
        api.put(path, h);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Handler h = api.get(path);
        int status = 200;
        byte[] body = new byte[0];
        if (path.startsWith("files/")) {
            synchronized (this) {
                body = files.getOrDefault(path.substring("files/".length()), body);
            }
            status = body.length == 0 ? 404 : 200;
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else if (pages.containsKey(path)) {
            body = pages.get(path);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        } else if (h == null) {
            status = 404;
        } else {
            try {
                Call c = new Call(this, ex);
                Reply r;
                synchronized (this) {
                    try {
                        r = h.handle(c);
                    } catch (Refused e) {
                        r = e.reply;
                    }
                }
                body = r.json().getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
            }
        }
        ex.getResponseHeaders().putIfAbsent("Content-Type", List.of("application/json;charset=UTF-8"));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    // ---- answers

    public static class Reply {
        final String code;
        final String errors;
        final List<String> data = new ArrayList<>();

        Reply(String code, String errors) {
            this.code = code;
            this.errors = errors;
        }

        String json() {
            JSONObject o = new JSONObject(true);
            o.put("code", code);
            o.put("errors", errors);
            o.put("data", data);
            return o.toJSONString();
        }
    }

    /** Success; each data item goes into data[] as its JSON text. */
    static Reply ok(String msg, Object... data) {
        Reply r = new Reply("0", msg);
        for (Object d : data) r.data.add(d instanceof String ? (String) d : JSON.toJSONString(d));
        return r;
    }

    static class Refused extends RuntimeException {
        final Reply reply;

        Refused(String code, String msg) {
            super(msg, null, false, false);
            reply = new Reply(code, msg);
        }
    }

    static Refused refuse(String msg) {
        return new Refused("1", msg);
    }

    static void check(boolean ok, String msg) {
        if (!ok) throw refuse(msg);
    }

    // ---- one call

    public static class Call {
        final BackendServer server;
        final Map<String, String> params = new HashMap<>();
        /** The file parts of a multipart call: part name to {file name, bytes}. */
        final Map<String, Object[]> files = new HashMap<>();
        final String token;
        /** The address the app called this server by, as host:port. */
        final String host;

        Call(BackendServer server, HttpExchange ex) throws IOException {
            this.server = server;
            token = ex.getRequestHeaders().getFirst("token");
            host = ex.getRequestHeaders().getFirst("Host");
            decode(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parts(type.substring(type.indexOf("boundary=") + "boundary=".length()), ex.getRequestBody().readAllBytes());
            }
        }

        /** Splits a multipart body: text parts into the parameters, file parts into files. */
        private void parts(String boundary, byte[] body) {
            // ISO-8859-1 maps each byte to one char, so the file bytes come back unchanged
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                byte[] value = part.substring(split + 4, part.lastIndexOf("\r\n")).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (file.find()) {
                    files.put(name.group(1), new Object[]{file.group(1), value});
                } else {
                    params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
        }

        private void decode(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** The parameter, trimmed; null when absent or blank. */
        String p(String name) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        String need(String name, String msg) {
            String v = p(name);
            check(v != null, msg);
            return v;
        }

        String phone(String name) {
            String v = need(name, "请输入手机号");
            check(v.matches("1\\d{10}"), "请输入正确的手机号");
            return v;
        }

        /** The logged-in user; refuses with code "2" otherwise. */
        User user() {
            String id = token == null ? null : server.tokens.get(token);
            if (id == null) throw new Refused("2", "登录已失效，请重新登录");
            return server.users.get(id);
        }
    }

    // ---- users

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User addUser(String phone, String pass, String userType) {
        User u = new User(String.valueOf(++lastUserId), phone, userType);
        u.pass = pass;
        users.put(u.id, u);
        return u;
    }

    /** Opens a session: data[0] = {"userId","token"}. */
    Reply login(User u, Call c) {
        if (c.p("deviceId") != null) u.deviceId = c.p("deviceId");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        Map<String, String> info = new LinkedHashMap<>();
        info.put("userId", u.id);
        info.put("token", token);
        return ok("登录成功", info);
    }

    /** The profile UserBean reads. */
    JSONObject profile(User u) {
        JSONObject o = (JSONObject) JSON.toJSON(u);
        o.putAll(seed.getJSONObject("contract"));
        return o;
    }

    // ---- SMS gateway and verified phones

    private static class Sms {
        final String type;
        final String code;
        final long sent = System.currentTimeMillis();

        Sms(String type, String code) {
            this.type = type;
            this.code = code;
        }
    }

    void sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(phone, new Sms(type, code));
        System.out.println("[sms] " + phone + " " + type + " code " + code);
    }

    /** Takes the code last sent to this phone for this purpose; refuses a wrong or stale one. */
    void useCode(String phone, String type, String code) {
        Sms s = sms.get(phone);
        check(s != null, "请先获取验证码");
        check(s.type.equals(type) && s.code.equals(code), "验证码错误");
        check(System.currentTimeMillis() - s.sent < CODE_LIFE, "验证码已过期，请重新获取");
        sms.remove(phone);
    }

    /** Records that this phone passed the SMS check for this purpose (api/user/verify). */
    void markVerified(String phone, String type) {
        verified.put(phone + "|" + type, System.currentTimeMillis());
    }

    /** Takes a recent SMS check of this phone for this purpose; refuses when there is none. */
    void useVerified(String phone, String type) {
        Long at = verified.remove(phone + "|" + type);
        check(at != null && System.currentTimeMillis() - at < VERIFIED_LIFE, "请先验证手机号");
    }
}
