// Stand-in for the app's server (HTTP plumbing): routes under /rest/, smrzlib's real-name check, tiny /pages/*.
package appserver;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {
    public static final String REST = "/rest/";
    public static final String REAL_NAME = "/lnwlxx/huiyuanUser/realNameAuthenticationForXd";

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final AppState state;

    /** One part of a multipart body. */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = new AppState("http://127.0.0.1:" + server.getAddress().getPort());
        server.createContext(REST, this::rest);
        server.createContext(REAL_NAME, this::realName);
        server.createContext("/pages/", this::page);
        server.setExecutor(pool);
        server.start();
        log("listening on port " + getPort());
    }

    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public AppState getState() {
        return state;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("PORT " + s.getPort());
        System.out.println("app server url: http://127.0.0.1:" + s.getPort() + REST);
        System.out.println("demo users: " + AppState.DEMO_MOBILE + " / " + AppState.DEMO_PASSWORD
                + " (password set), " + AppState.NOPWD_MOBILE + " (no password, sign in by SMS code)");
    }

    static void log(String msg) {
        System.out.println("[appserver] " + msg);
    }

    private void rest(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            String route = ex.getRequestURI().getPath().substring(REST.length());
            Map<String, String> fields = parseQuery(ex.getRequestURI().getRawQuery());
            Map<String, Part> parts = new HashMap<>();
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parts = parseMultipart(body, type);
                for (Part p : parts.values()) {
                    if (p.filename == null) {
                        fields.put(p.name, p.text());
                    }
                }
            } else if (body.length > 0) {
                fields.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
            JsonObject params = new JsonObject();
            String raw = fields.get("params");
            if (raw != null && !raw.isEmpty()) {
                params = JsonParser.parseString(raw).getAsJsonObject();
            }
            for (Map.Entry<String, String> f : fields.entrySet()) {
                if (!"params".equals(f.getKey()) && !params.has(f.getKey())) {
                    params.addProperty(f.getKey(), f.getValue());
                }
            }
            log(ex.getRequestMethod() + " " + route + " " + params);
            answer = state.handle(route, params, parts);
        } catch (RuntimeException e) {
            answer = AppState.fail(400, "请求格式错误: " + e.getMessage());
        }
        send(ex, 200, "application/json; charset=UTF-8", answer.toString());
    }

    private void realName(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            String token = parseQuery(ex.getRequestURI().getRawQuery()).get("token");
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonElement json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            answer = state.realName(token, json.isJsonObject() ? json.getAsJsonObject() : new JsonObject());
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.addProperty("code", 400);
            answer.addProperty("msg", "请求格式错误");
        }
        send(ex, 200, "application/json; charset=UTF-8", answer.toString());
    }

    private void page(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/pages/".length());
        if (!name.matches("[A-Za-z0-9_]+\\.html")) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found");
            return;
        }
        String title = name.substring(0, name.length() - 5);
        String query = ex.getRequestURI().getQuery();
        send(ex, 200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h3 id=\"page\">" + title + "</h3><p id=\"query\">"
                + (query == null ? "" : query.replace("&", "&amp;").replace("<", "&lt;")) + "</p></body></html>");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    static Map<String, Part> parseMultipart(byte[] body, String contentType) {
        Map<String, Part> parts = new HashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            Part p = new Part();
            for (String h : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = attr(h, "name");
                    p.filename = attr(h, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = h.substring(13).trim();
                }
            }
            int end = next - 2; // CRLF before the next boundary
            p.data = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, p.data, 0, p.data.length);
            if (p.name != null) {
                parts.put(p.name, p);
            }
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
