// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (JDK httpserver) that the app's
// Retrofit services call through BuildConfigValues.apiBaseDomain. Each area registers its endpoints
// from its own class in this package (one line in registerAreas) and keeps its records in its own
// JSON data file of this package (<name>.json), loaded once and edited in memory.
package com.obdatix.backend;

import app.constants.AppConstants;

import com.app.base.BuildConfigValues;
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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer {
    /** answers one request; the result becomes the "data" of a success envelope */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** thrown by a handler to answer {success:false, code, msg} */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final class Request {
        public final String path;
        /** query, form and multipart text fields */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** multipart file parts by field name */
        public final Map<String, Part> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(String path, byte[] body) {
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int defaultValue) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? defaultValue : Integer.parseInt(v);
        }
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> DATA = new ConcurrentHashMap<>();
    private static final Map<String, Part> UPLOADS = new ConcurrentHashMap<>();
    private static boolean areasRegistered;

    private final HttpServer server;
    private final String baseUrl;

    private BackendServer(HttpServer server) {
        this.server = server;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static synchronized void registerAreas() {
        if (areasRegistered) {
            return;
        }
        areasRegistered = true;
        route("files/", BackendServer::file);
        // one line per area
        OfflineApi.register();
        HomeApi.register();
        FeaturedApi.register();
        UserApi.register();
        WebApi.register();
    }

    /** adds an endpoint; the path has no leading "/" (as in Retrofit), a path ending in "/" is a prefix */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** starts a server on a free port of 127.0.0.1 and points the app's base URL at it */
    public static BackendServer start() {
        registerAreas();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            BackendServer backend = new BackendServer(http);
            http.createContext("/", backend::serve);
            http.start();
            BuildConfigValues.apiBaseDomain = backend.baseUrl;
            OfflineApi.onStart(backend.baseUrl);
            AppConstants.H5_BASE_URL = backend.baseUrl + "h5/";
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** the records of a data file of this package (name without ".json"), shared and editable */
    public static JsonObject data(String name) {
        return DATA.computeIfAbsent(name, n -> {
            InputStream in = BackendServer.class.getResourceAsStream(n + ".json");
            return in == null ? new JsonObject()
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        });
    }

    /** items [(pageNum-1)*pageSize, pageNum*pageSize) of the list (pageNum starts at 1) */
    public static JsonArray page(JsonArray all, int pageNum, int pageSize) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageNum - 1) * pageSize); i < all.size() && i < pageNum * pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** keeps an uploaded file and returns the URL it is served at */
    public static String store(Part part) {
        String id = UPLOADS.size() + 1 + "-" + (part.fileName == null ? "file" : part.fileName);
        UPLOADS.put(id, part);
        return BuildConfigValues.apiBaseDomain + "files/" + id;
    }

    private static Object file(Request request) {
        Part part = UPLOADS.get(request.path.substring("files/".length()));
        if (part == null) {
            throw new ApiError(404, "no such file");
        }
        return part;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            Request request = read(exchange);
            Handler handler = ROUTES.get(request.path);
            if (handler == null) {
                int slash = request.path.indexOf('/');
                handler = slash < 0 ? null : ROUTES.get(request.path.substring(0, slash + 1));
            }
            if (handler == null) {
                throw new ApiError(404, "no endpoint " + request.path);
            }
            Object data = handler.handle(request);
            if (data instanceof Part) {
                send(exchange, 200, ((Part) data).contentType, ((Part) data).bytes);
                return;
            }
            reply = envelope(true, 0, "", data);
        } catch (ApiError e) {
            status = e.code == 404 ? 404 : 200;
            reply = envelope(false, e.code, e.getMessage(), null);
        } catch (Exception e) {
            status = 500;
            reply = envelope(false, 500, String.valueOf(e), null);
        }
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> envelope(boolean success, int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", success);
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data instanceof JsonElement ? data : GSON.toJsonTree(data));
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Request read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        Request request = new Request(exchange.getRequestURI().getPath().replaceFirst("^/+", ""), body.toByteArray());
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(request.body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(request, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        return request;
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** splits a multipart body at its boundary; ISO-8859-1 keeps every byte as one char */
    private static void parseMultipart(Request request, String boundary) {
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String section : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = section.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = section.substring(0, headEnd);
            String content = section.substring(headEnd + 4, Math.max(headEnd + 4, section.length() - 2));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName == null) {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                request.files.put(name, new Part(fileName, m.find() ? m.group(1) : "application/octet-stream",
                        content.getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
