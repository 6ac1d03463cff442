/*
 * Stand-in for the app's API server (not available here): a small HTTP server on loopback that
 * keeps its state in memory, seeded from the JSON files of stubs/data, and answers the calls the app makes
 * in the envelope {"code":0,"msg":"ok","data":{...}}. Routes live in the *Routes classes beside it.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** One request: its path below /api/, and its query and form parameters together. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String param(String name, String defValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defValue : value;
        }

        public int intParam(String name, int defValue) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? defValue : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "bad parameter " + name);
            }
        }

        public String required(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "missing parameter " + name);
            }
            return value;
        }
    }

    /** A refusal that the app sees as a non-zero code. */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Route {
        JsonElement handle(Request request);
    }

    private HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    /** Every request path in arrival order, for tests that check what the app asked. */
    public final List<Request> requests = new ArrayList<>();
    public final JsonObject state = new JsonObject();
    private final String seedDir;

    private ApiServer(int port, String seedDir) throws IOException {
        this.seedDir = seedDir;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts on a free loopback port with the seed files of stubs/data. */
    public static ApiServer start() throws IOException {
        return start(0, System.getProperty("mc.seed", "stubs/data"));
    }

    public static ApiServer start(int port, String seedDir) throws IOException {
        ApiServer apiServer = new ApiServer(port, seedDir);
        apiServer.server.start();
        return apiServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /**
     * Drops all state, requests and replaced routes, and reads the seed files again; each file
     * adds its top-level keys.
     */
    public synchronized void reset() throws IOException {
        setOffline(false);
        requests.clear();
        routes.clear();
        ContentRoutes.register(this);
        LogRoutes.register(this);
        TaskRoutes.register(this);
        TopicRoutes.register(this);
        AccountRoutes.register(this);
        DetailRoutes.register(this);
        SocialRoutes.register(this);
        LikesRoutes.register(this);
        NewsRoutes.register(this);
        for (String key : new ArrayList<>(state.keySet())) {
            state.remove(key);
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(seedDir), "*.json")) {
            for (Path file : files) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        state.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * Offline closes the port, so the app's requests fail to connect; back online listens on the
     * same port again. A reset brings the server back online.
     */
    public synchronized void setOffline(boolean offline) throws IOException {
        if (offline == (port != 0)) {
            return;
        }
        if (offline) {
            port = server.getAddress().getPort();
            server.stop(0);
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        port = 0;
    }

    /** The port while offline, else 0. */
    private int port;

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route now answering path, for a route that extends it. */
    public Route route(String path) {
        return routes.get(path);
    }

    public JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The first object of a state list whose field equals value, or an error when there is none. */
    public JsonObject find(String list, String field, int value) {
        for (JsonElement element : list(list)) {
            if (element.getAsJsonObject().get(field).getAsInt() == value) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(404, list + " " + value + " not found");
    }

    /** The page (1-based) of a list, as {"list":[...],"is_end":0|1}. */
    public static JsonObject page(List<JsonElement> items, int page, int pageSize) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("is_end", from + pageSize >= items.size() ? 1 : 0);
        return data;
    }

    private synchronized JsonObject dispatch(Request request) {
        requests.add(request);
        Route route = routes.get(request.path);
        JsonObject answer = new JsonObject();
        try {
            if (route == null) {
                throw new ApiError(404, "no route " + request.path);
            }
            JsonElement data = route.handle(request);
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("data", data == null ? new JsonObject() : data);
        } catch (ApiError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
        }
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestMethod(), path, body);
        parseParams(exchange.getRequestURI().getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseParams(body, request.params);
        }
        byte[] bytes = new Gson().toJson(dispatch(request)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseParams(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
