/*
 * Stand-in for the courier backend (which also commands the cabinets): the JDK's HttpServer on
 * 127.0.0.1, state in memory (State), seed data from seed.json beside this file. Every answer is the
 * envelope {"code":0,"msg":"ok","data":...}; an ApiError becomes {"code":N,"msg":"..."}.
 * Each area's endpoints are registered by its *Api class.
 */
package com.drasavia.courier.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CourierServer {

    /** One endpoint: computes the payload from the request and the state, or throws ApiError. */
    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    /** A raw endpoint writes its own answer (plain HTML, a file). */
    public interface RawEndpoint {
        void handle(Request request, HttpExchange exchange) throws IOException;
    }

    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The form fields (query, urlencoded or multipart) and uploaded files of one request. */
    public static class Request {
        public final String path;
        /** This server's own base, e.g. http://127.0.0.1:8080, for URLs it hands out. */
        public final String baseUrl;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path, String baseUrl) {
            this.path = path;
            this.baseUrl = baseUrl;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String require(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(10001, "缺少参数 " + name);
            }
            return value;
        }

        public int intParam(String name, int fallback) {
            String value = params.get(name);
            try {
                return value == null ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final State state;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final Map<String, RawEndpoint> rawEndpoints = new LinkedHashMap<>();
    private HttpServer server;

    public CourierServer() {
        state = State.seed();
        AccountApi.register(this);
        QueryApi.register(this);
        RecordsApi.register(this);
        RechargeApi.register(this);
        RegisterApi.register(this);
        UpgradeApi.register(this);
        PersonalApi.register(this);
        DeliveryApi.register(this);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public void onRaw(String path, RawEndpoint endpoint) {
        rawEndpoints.put(path, endpoint);
    }

    /** Starts on 127.0.0.1 at port (0 picks a free one); returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(path, "http://127.0.0.1:" + server.getAddress().getPort());
        readQuery(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, request);
        } else {
            readQuery(new String(body, StandardCharsets.UTF_8), request.params);
        }
        System.out.println("[stub] " + path + " " + request.params.keySet());
        RawEndpoint raw = rawEndpoints.get(path);
        if (raw != null) {
            raw.handle(request, exchange);
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        Endpoint endpoint = endpoints.get(path);
        synchronized (state) {
            try {
                if (endpoint == null) {
                    throw new ApiError(404, "no such endpoint " + path);
                }
                Object data = endpoint.handle(request);
                envelope.put("code", 0);
                envelope.put("msg", "ok");
                envelope.put("data", data);
            } catch (ApiError e) {
                envelope.put("code", e.code);
                envelope.put("msg", e.getMessage());
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Runs the stand-in on its own: java ... CourierServer [port]. */
    public static void main(String[] args) throws IOException {
        String base = new CourierServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("courier stand-in on " + base);
    }
}
