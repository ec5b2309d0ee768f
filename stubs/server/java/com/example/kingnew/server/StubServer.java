package com.example.kingnew.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend replacement: a small in-memory server on the JDK's HTTP server, one handler for
 * each endpoint that the app calls. Its wire format is the app's (network.http.ApiClient):
 * <ul>
 * <li>module/action: POST /api/&lt;module&gt;/&lt;action&gt; with a JSON body; the answer is the
 * raw result, or {"error":{"code":N,"message":"..."}}.</li>
 * <li>path: POST /&lt;path&gt; with a JSON body; the answer is {code, message, data}, 200 for
 * success; an error answer also carries the module/action "error" object.</li>
 * </ul>
 * A new server holds what a fresh sign-up holds (see {@link Db}).
 * Run it alone with {@code main}: the port is the first argument (default 8080).
 */
public class StubServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Where an uploaded image is served, by its id. */
    static final String IMAGE_PATH = "goodsitem/image/";

    public interface Route {
        Object handle(Call call);
    }

    public final Db db = new Db();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Route> modules = new HashMap<>();
    private final Map<String, Route> paths = new HashMap<>();

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        UserEndpoints.register(this);
        CropEndpoints.register(this);
        BonusEndpoints.register(this);
        FriendEndpoints.register(this);
        RecycleEndpoints.register(this);
        HandleEndpoints.register(this);
        IdCardEndpoints.register(this);
        CapitalEndpoints.register(this);
        CompanyEndpoints.register(this);
        HomeEndpoints.register(this, http);
        CustomerEndpoints.register(this);
        SupplierEndpoints.register(this);
        GoodsEndpoints.register(this);
        SalesEndpoints.register(this);
        StockEndpoints.register(this);
        ReportEndpoints.register(this);
        FundsApplyEndpoints.register(this);
        StaffEndpoints.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /** Registers a module/action endpoint. */
    public void module(String module, String action, Route route) {
        modules.put(module + "/" + action, route);
    }

    /** Registers a path endpoint; the route returns the "data" of the answer. */
    public void path(String path, Route route) {
        paths.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] raw = readAll(exchange.getRequestBody());
        String answer = "";
        byte[] image = null;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (db) {
            if (uri.startsWith("api/") && modules.containsKey(uri.substring(4))) {
                answer = moduleAnswer(modules.get(uri.substring(4)), new Call(this, exchange, raw));
            } else if (paths.containsKey(uri)) {
                answer = pathAnswer(paths.get(uri), new Call(this, exchange, raw));
            } else if (db.pages.containsKey(uri)) {
                answer = db.pages.get(uri);
                type = "text/html; charset=utf-8";
            } else if (uri.startsWith(IMAGE_PATH) && db.images.containsKey(uri.substring(IMAGE_PATH.length()))) {
                image = db.images.get(uri.substring(IMAGE_PATH.length()));
                type = "image/jpeg";
            } else {
                status = 404;
                answer = "{}";
            }
        }
        byte[] out = image != null ? image : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String moduleAnswer(Route route, Call call) {
        try {
            return toJson(route.handle(call));
        } catch (ApiError e) {
            JsonObject body = new JsonObject();
            body.add("error", error(e));
            return body.toString();
        }
    }

    private String pathAnswer(Route route, Call call) {
        try {
            return GSON.toJson(envelope(200, "success", GSON.toJsonTree(route.handle(call))));
        } catch (ApiError e) {
            JsonObject body = error(e);
            // Callers that check a path answer with ResponseException see the error too.
            body.add("error", error(e));
            return GSON.toJson(body);
        }
    }

    /** An answer of the path form: {code, message, data}. */
    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(ApiError e) {
        JsonObject error = new JsonObject();
        error.addProperty("code", e.code);
        error.addProperty("message", e.getMessage());
        return error;
    }

    private static String toJson(Object result) {
        if (result instanceof String) {
            return (String) result;
        }
        if (result instanceof JsonElement) {
            return result.toString();
        }
        return GSON.toJson(result);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: its JSON body, its headers and the signed-in user they name. */
    public static class Call {
        public final StubServer server;
        public final HttpExchange exchange;
        public final byte[] raw;
        public final JsonObject body;

        Call(StubServer server, HttpExchange exchange, byte[] raw) {
            this.server = server;
            this.exchange = exchange;
            this.raw = raw;
            JsonObject parsed = new JsonObject();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (raw.length > 0 && (type == null || type.contains("json"))) {
                try {
                    JsonElement element = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    if (element.isJsonObject()) {
                        parsed = element.getAsJsonObject();
                    }
                } catch (RuntimeException ignored) {
                }
            }
            this.body = parsed;
        }

        public String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        public String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }

        public int integer(String name, int fallback) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public double number(String name) {
            try {
                return Double.parseDouble(str(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The user whose token came with the request; an unknown token is refused. */
        public Db.User user() {
            Db.User user = server.db.userByToken(header("token"));
            if (user == null) {
                throw new ApiError(401, "登录已过期，请重新登录");
            }
            return user;
        }
    }

    /** An error answer: its code and message reach the app. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
