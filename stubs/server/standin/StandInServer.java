// Stand-in for the app's REST backend (the server at SealTalkUrl.DOMAIN can't be had): plain Java on the
// JDK's HTTP server and Gson, state in memory. It reads requests as the app sends them (POST, JSON body
// {"data": EncryptUtil.encrypt(json)}, the `auth` signature header, the `laravel` session cookie it hands
// out) and answers {code, message, data}. Each module adds its endpoints through route().
// Start: mvn -q test-compile exec:exec@server [-Dport=8080]
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    /** One call's request, as the handlers see it. */
    public static class Call {
        public final String path;
        public final JsonObject body;
        public final Map<String, String> headers;
        public final Store.User user; // null without a valid session
        public final byte[] raw;
        String setCookie;

        Call(String path, JsonObject body, Map<String, String> headers, Store.User user, byte[] raw) {
            this.path = path; this.body = body; this.headers = headers; this.user = user; this.raw = raw;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int num(String key, int dflt) {
            String s = str(key);
            try { return s == null || s.isEmpty() ? dflt : (int) Double.parseDouble(s); } catch (NumberFormatException e) { return dflt; }
        }

        /** Starts a session for the user: the answer carries the cookie the app keeps. */
        public void login(Store.User u) {
            setCookie = "laravel_session=" + u.session + "; path=/; httponly";
        }
    }

    /** What a route answers: {code, message, data}. */
    public static class Reply {
        final int code; final String message; final Object data;
        Reply(int code, String message, Object data) { this.code = code; this.message = message; this.data = data; }
    }

    public interface Route { Reply handle(Call call) throws Exception; }

    /** A path outside the {code, message, data} envelope: it answers its own JSON. */
    public interface RawRoute { Object handle(Map<String, String> headers, byte[] raw) throws Exception; }

    public static Reply ok(Object data) { return new Reply(200, "success", data); }
    public static Reply fail(int code, String message) { return new Reply(code, message, null); }

    /** A page of 10 as the app's TotalResponse reads it: {"total": n, "data": [...]}. */
    public static Map<String, Object> page(java.util.List<?> all, int page) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * 10), to = Math.min(all.size(), from + 10);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", all.size());
        m.put("data", from < to ? all.subList(from, to) : java.util.Collections.emptyList());
        return m;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> publicRoutes = new ConcurrentHashMap<>();
    private final Map<String, RawRoute> rawRoutes = new ConcurrentHashMap<>();
    private final Path files;
    private HttpServer http;
    private String base;
    private RunnerCountSocket socket;

    public StandInServer() throws IOException {
        files = Files.createTempDirectory("standin-files");
        UserRoutes.register(this);
        AngelRoutes.register(this);
        GroupRoutes.register(this);
        Notices.register(this);
        RunningRoutes.register(this);
        SocialRoutes.register(this);
    }

    /** A route that needs a session: without one it answers 4002, the app's log-out code. */
    public void route(String path, Route r) { routes.put(path, r); }

    /** A route open without a session (log-in, SMS codes, links). */
    public void open(String path, Route r) { publicRoutes.put(path, r); }

    /** A path that answers plain JSON, as an outside service would. */
    public void raw(String path, RawRoute r) { rawRoutes.put(path, r); }

    public String base() { return base; }
    /** The live runner count's WebSocket, "ws://127.0.0.1:<port>". */
    public String socketBase() { return "ws://127.0.0.1:" + socket.port(); }
    public Path files() { return files; }

    /** HTTP on the port, the runner count socket on any free port (0 for both: any free ones). */
    public StandInServer start(int port) throws IOException {
        return start(port, 0);
    }

    public StandInServer start(int port, int socketPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        socket = new RunnerCountSocket(socketPort);
        return this;
    }

    public void stop() { http.stop(0); socket.stop(); }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] raw = ex.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/files/")) { serveFile(ex, path); return; }
            if (path.startsWith("/pages/")) { servePage(ex, path.substring(7).replace(".html", "")); return; }
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            String key = path.startsWith("/") ? path : "/" + path;
            RawRoute rawRoute = rawRoutes.get(key);
            if (rawRoute != null) { send(ex, 200, GSON.toJson(rawRoute.handle(headers, raw)), null); return; }
            Route open = publicRoutes.get(key), closed = routes.get(key);
            if (open == null && closed == null) { send(ex, 404, "{\"code\":404,\"message\":\"no such path\"}", null); return; }
            JsonObject body;
            try {
                body = Envelope.read(headers.get("content-type"), raw, headers.get("auth"));
            } catch (Envelope.BadSignature e) {
                send(ex, 200, "{\"code\":4008,\"message\":\"签名错误\",\"data\":null}", null);
                return;
            }
            Store.User user = store.bySession(sessionOf(headers.get("cookie")));
            Call call = new Call(key, body, headers, user, raw);
            Reply reply = open != null ? open.handle(call)
                    : user == null ? fail(4002, "需要登录") : closed.handle(call);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", reply.code);
            out.put("message", reply.message);
            out.put("data", reply.data);
            send(ex, 200, GSON.toJson(out), call.setCookie);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}", null);
        }
    }

    /** The first name=value pair of the Cookie header the app sends back. */
    static String sessionOf(String cookie) {
        if (cookie == null) return null;
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("laravel_session=")) return p.substring("laravel_session=".length());
        }
        return null;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Path f = files.resolve(path.substring(1)).normalize();
        if (!f.startsWith(files) || !Files.isRegularFile(f)) { send(ex, 404, "not found", null); return; }
        byte[] data = Files.readAllBytes(f);
        ex.getResponseHeaders().add("Content-Type", path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(data); }
    }

    private static void servePage(HttpExchange ex, String type) throws IOException {
        String title = UserRoutes.PAGES.get(type);
        if (title == null) { send(ex, 404, "not found", null); return; }
        byte[] data = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(data); }
    }

    /** Stores bytes under files/ and answers the URL they are served at. */
    public String saveFile(String folder, String name, byte[] data) throws IOException {
        String key = folder + "/" + UUID.randomUUID().toString().substring(0, 8) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        Path f = files.resolve(key);
        Files.createDirectories(f.getParent());
        Files.write(f, data);
        return base + key;
    }

    private static void send(HttpExchange ex, int status, String json, String setCookie) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        if (setCookie != null) ex.getResponseHeaders().add("Set-Cookie", setCookie);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(data); }
    }

    public static void main(String[] args) throws Exception {
        // the ports the app's settings default to
        StandInServer s = new StandInServer().start(Integer.getInteger("port", 8080), Integer.getInteger("socketPort", 8008));
        System.out.println("stand-in server at " + s.base() + " (SMS codes are printed here)");
        System.out.println("runner count WebSocket at " + s.socketBase());
        Thread.currentThread().join();
    }

    static JsonObject parse(String json) {
        JsonElement e = JsonParser.parseString(json == null || json.isEmpty() ? "{}" : json);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
