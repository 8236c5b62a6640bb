// Stands in for the back-office HTTP API (the base URL the app's repositories, RequestManager and
// HttpWorker call): a loopback HTTP server over an in-memory Store seeded from
// stubs/backoffice/seed.json. Replies are {"code":0,"message":..,"msg":..,"data":..}.
package com.dravivia.stub.backoffice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackOfficeServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Routes routes;

    private BackOfficeServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
        this.routes = new Routes(store);
    }

    /** Binds 127.0.0.1 on a free port and seeds the store from stubs/backoffice/seed.json. */
    public static BackOfficeServer start() {
        try {
            Store store = Store.load(Paths.get("stubs", "backoffice", "seed.json"));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "back-office-stub");
                t.setDaemon(true);
                return t;
            });
            BackOfficeServer server = new BackOfficeServer(http, pool, store);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("back-office stand-in failed to start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            Req req = Req.parse(ex);
            Routes.Handler h = routes.find(req);
            if (h == null) {
                status = 404;
                reply = envelope(404, "no such endpoint: " + req.path, JsonNull.INSTANCE);
            } else {
                synchronized (store) {
                    Fail forced = store.takeForcedFailure(req.path);
                    if (forced != null) throw forced;
                    Object out = h.handle(req);
                    if (out instanceof Bytes) {
                        sendFile(ex, ((Bytes) out).bytes);
                        return;
                    }
                    reply = out instanceof Raw ? ((Raw) out).json : envelope(0, "success", GSON.toJsonTree(out));
                }
            }
        } catch (Fail f) {
            reply = envelope(f.code, f.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            reply = envelope(500, "server error: " + e, JsonNull.INSTANCE);
        }
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A stored file; a resumed download ("Range: bytes=N-") gets the rest of it as 206, as a file server sends. */
    private static void sendFile(HttpExchange ex, byte[] bytes) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        // A range that starts at 0 or at or past the end gets the whole file as 200, where a
        // standard HTTP file server answers 206 for bytes=0- and 416 past the end.
        if (from <= 0 || from >= bytes.length) {
            send(ex, 200, "image/jpeg", bytes);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        send(ex, 206, "image/jpeg", Arrays.copyOfRange(bytes, from, bytes.length));
    }

    /** A reply of raw bytes (a stored picture). */
    static final class Bytes {
        final byte[] bytes;

        Bytes(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** An error answer: code non-zero with its message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply written as is, without the envelope (e.g. the login reply carries token and userInfo beside data). */
    static final class Raw {
        final JsonElement json;

        Raw(JsonElement json) {
            this.json = json;
        }
    }

    /** One request: path relative to the base URL, query and form values, JSON body. */
    static final class Req {
        String method;
        String path;
        List<String> rest = new ArrayList<>();
        final Map<String, String> params = new LinkedHashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        String token;
        /** The body as sent, its type, and this server's base address (for addresses in replies). */
        byte[] raw;
        String contentType;
        String base;

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.token = ex.getRequestHeaders().getFirst("Authorization");
            String raw = ex.getRequestURI().getRawPath();
            r.path = decode(raw).replaceAll("^/+", "").replaceAll("/+$", "").replaceAll("//+", "/");
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            byte[] in = ex.getRequestBody().readAllBytes();
            r.raw = in;
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String text = new String(in, StandardCharsets.UTF_8).trim();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (text.startsWith("{") || text.startsWith("[")) {
                r.body = JsonParser.parseString(text);
            } else if (type.contains("form") && !text.isEmpty()) {
                parseQuery(text, r.params);
            }
            return r;
        }

        private static void parseQuery(String q, Map<String, String> into) {
            if (q == null) return;
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                into.putIfAbsent(k, v);
            }
        }

        /** Lenient: values come unencoded, so a stray '%' or '+' is kept as it is. */
        static String decode(String s) {
            String safe = s.replace("+", "%2B").replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            return URLDecoder.decode(safe, StandardCharsets.UTF_8);
        }

        JsonObject obj() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** A value from the query/form, else from the JSON body; "null" and "" count as absent. */
        String p(String... keys) {
            for (String k : keys) {
                String v = params.get(k);
                if (v == null && obj().has(k) && obj().get(k).isJsonPrimitive()) v = obj().get(k).getAsString();
                if (v != null && !v.isEmpty() && !"null".equals(v) && !"undefined".equals(v)) return v;
            }
            return null;
        }

        long l(String key, long def) {
            String v = p(key);
            try {
                return v == null ? def : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key) {
            String v = p(key);
            try {
                return v == null ? 0 : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad number for " + key + ": " + v);
            }
        }

        String seg(int i) {
            if (i >= rest.size()) throw new Fail(400, "missing path segment " + i + " in " + path);
            return rest.get(i);
        }

        void route(String key) {
            String tail = path.substring(key.length()).replaceAll("^/+", "");
            rest = tail.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(tail.split("/")));
        }
    }
}
