// Stand-in for the app's backend, which can't be had here: a small server on the JDK's com.sun.net.httpserver, HTTPS on
// 127.0.0.2:443 and HTTP on 127.0.0.2:80 (-Dbackend.ip names another loopback address). Its state lives in memory,
// seeded from stubs/backend/seed.json; each endpoint the app calls does its work on that state. The app's hosts reach it
// through -Djdk.net.hosts.file (see pom.xml).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One request: its path, form fields or raw body, and the account its token names (null before sign-in). */
    public static final class Request {
        public final String path;
        public final Map<String, String> form;
        /** Uploaded files of a multipart body, by field name. */
        public final Map<String, byte[]> files;
        public final byte[] body;
        public final String contentType;
        public final JsonObject account;
        /** The raw query string (null without one), for fields sent more than once. */
        public final String query;

        Request(String path, Map<String, String> form, Map<String, byte[]> files, byte[] body, String contentType,
                JsonObject account, String query) {
            this.path = path;
            this.query = query;
            this.form = form;
            this.files = files;
            this.body = body;
            this.contentType = contentType;
            this.account = account;
        }

        public String get(String name) {
            return form.get(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** What a handler answers: a JSON envelope, or raw bytes. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    static final Gson GSON = new Gson();
    private static Backend running;

    /** The state: what seed.json holds, changed by the calls. */
    public JsonObject state;
    final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Handler> open = new LinkedHashMap<>();
    private final Map<String, Handler> signedIn = new LinkedHashMap<>();
    private HttpServer http;
    private HttpsServer https;

    /** Starts the server once per JVM (or gives the running one) with its state freshly seeded. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            running = new Backend();
            running.listen();
        }
        // Each call re-reads seed.json and clears every token, even when the server is already
        // running, so one test's data changes and sign-ins do not carry over to the next, unlike a
        // live server whose data persists between sessions.
        running.reset();
        return running;
    }

    public void reset() throws IOException {
        state = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dir(), "seed.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        tokens.clear();
    }

    static String dir() {
        return System.getProperty("backend.dir", "stubs/backend");
    }

    private Backend() {
        Accounts.register(this);
        Resources.register(this);
        Mine.register(this);
        Orders.register(this);
        Renewals.register(this);
        Pool.register(this);
        Contracts.register(this);
        Receivables.register(this);
        FindShop.register(this);
        Operation.register(this);
        Statistics.register(this);
        Promotions.register(this);
    }

    /** An endpoint that anyone may call. */
    void open(String path, Handler h) {
        open.put(strip(path), h);
    }

    /** An endpoint that needs the token that sign-in issued. */
    void signedIn(String path, Handler h) {
        signedIn.put(strip(path), h);
    }

    private static String strip(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    String issueToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    /** Revokes every token (a later call with one gets code 2). */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    /** How many tokens sign-in has issued that are still good. */
    public synchronized int tokenCount() {
        return tokens.size();
    }

    private void listen() throws Exception {
        InetAddress host = InetAddress.getByName(System.getProperty("backend.ip", "127.0.0.2"));
        HttpHandler handler = this::serve;
        http = HttpServer.create(new InetSocketAddress(host, 80), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        https = HttpsServer.create(new InetSocketAddress(host, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-https");
            t.setDaemon(true);
            return t;
        }));
        https.start();
    }

    private static SSLContext tls() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/tls/server.p12"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object answer;
        try {
            String path = strip(ex.getRequestURI().getPath());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> form = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            } else if (type.startsWith("multipart/form-data")) {
                Multipart.parse(type, body, form, files);
            }
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject account;
            synchronized (this) {
                account = token == null ? null : tokens.get(token);
            }
            Request r = new Request(path, form, files, body, type, account, ex.getRequestURI().getRawQuery());
            Handler h = open.get(path);
            if (h == null && (h = signedIn.get(path)) != null && account == null) {
                h = q -> fail(2, "登录已失效，请重新登录");
            }
            if (h == null) {
                System.out.println("backend: no endpoint " + path);
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            synchronized (this) {
                answer = h.handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail(-1, "服务器错误: " + e);
        }
        byte[] out;
        String outType;
        if (answer instanceof Raw) {
            out = ((Raw) answer).bytes;
            outType = ((Raw) answer).type;
        } else {
            out = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            outType = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", outType);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- the envelope every stack of the app parses: {code, msg, data} ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = ok(data);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static Raw raw(byte[] bytes, String type) {
        return new Raw(bytes, type);
    }

    JsonArray array(String name) {
        return state.getAsJsonArray(name);
    }

    JsonObject object(String name) {
        return state.getAsJsonObject(name);
    }
}
