/**
 * Stand-in for the app's backend (no backend is served by any registry) and for its route planner:
 * a com.sun.net.httpserver server on 127.0.0.1 with state in memory, loaded from a seed JSON file.
 *
 * desc : Start: java -cp <classes>:gson-2.10.1.jar stubserver.StubServer stubs/server/seed.json 0
 *        (port 0 = a free port; the URL is printed). SMS codes are printed to stdout ("[stub-server] SMS ...").
 *        Paths are served with and without "prod-api/", "//" collapsed; parameters come from the query,
 *        a urlencoded, multipart or JSON body; "" and "null" count as absent. Every API reply is HTTP 200 JSON:
 *        {code,msg,data} or {code,msg,total,rows}; business errors are code 500 with a Chinese msg and change nothing.
 *
 *        Phones of the seed (log in with an SMS code from system/api/sendMsg):
 *        | phone       | role                                                                           |
 *        |-------------|--------------------------------------------------------------------------------|
 *        | 13800000001 | driver type 1, 审核通过, carrier 顺达冷链物流, fleet 一车队, cars 沪A10001/沪A10002 |
 *        | 13800000002 | driver type 2 (enterprise 康华医药), 审核通过, car 沪B20001, dispatches             |
 *        | 13800000003 | driver type 2, 待审核 (login refused)                                           |
 *        | 13800000004 | fleet leader (driver_manager), driver type 1, leads 一车队, car 沪A10003         |
 *        | 13800000005 | user without a driver record (certification)                                   |
 *        | 13800000006 | centre user (中心端, tms-system/api/login), carrier 顺达冷链物流                    |
 *        | 13800000007 | driver type 1 in 一车队, car 沪A10005, five grabbed orders to pick up          |
 */
package stubserver;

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
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** One request handler: returns the reply (a JsonObject, or Raw for files and pages). */
    interface Route {
        Object handle(Req r);
    }

    /** A business error: replied as {code, msg}, nothing changed. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(String msg) {
            this(500, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A file part of a multipart body, or a stored file. */
    static final class Part {
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /** A non-JSON reply. */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The parameters of a request, merged from query, form, multipart and JSON body. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        String body = "";
        String base;

        /** The value, or null when absent, "" or "null". */
        String p(String key) {
            String v = params.get(key);
            if (v == null) {
                return null;
            }
            v = v.trim();
            return v.isEmpty() || v.equals("null") ? null : v;
        }

        /** An id: also "0" counts as absent. */
        String id(String key) {
            String v = p(key);
            return v == null || v.equals("0") ? null : v;
        }

        String need(String key, String msg) {
            String v = p(key);
            if (v == null) {
                throw new Fail(msg);
            }
            return v;
        }

        /** A comma list: trimmed, empty items dropped, duplicates dropped. */
        List<String> list(String key) {
            LinkedHashSet<String> out = new LinkedHashSet<>();
            String v = p(key);
            if (v != null) {
                for (String item : v.split(",")) {
                    if (!item.trim().isEmpty()) {
                        out.add(item.trim());
                    }
                }
            }
            return new ArrayList<>(out);
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    private StubServer(Store store) {
        this.store = store;
    }

    public static StubServer start(String seedJsonPath, int port) {
        try {
            StubServer s = new StubServer(Store.load(seedJsonPath));
            UserApi.register(s);
            CarApi.register(s);
            OrderApi.register(s);
            DispatchApi.register(s);
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.server.createContext("/", s::exchange);
            s.executor = Executors.newFixedThreadPool(4);
            s.server.setExecutor(s.executor);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code made for that phone (for tests), or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    public static void main(String[] args) {
        String seed = args.length > 0 ? args[0] : "stubs/server/seed.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServer s = start(seed, port);
        System.out.println("[stub-server] listening on " + s.url());
    }

    void route(String path, Route handler) {
        routes.put(path, handler);
    }

    // ------------------------------------------------------------------ replies

    static JsonObject ok(String msg) {
        return Store.obj("code", 200, "msg", msg);
    }

    static JsonObject ok(String msg, Object data) {
        return Store.obj("code", 200, "msg", msg, "data", data);
    }

    static JsonObject data(Object data) {
        return ok("操作成功", data);
    }

    /** A Table reply: sorted by orderByColumn/isAsc (default createTime desc), total counted, then paged. */
    static JsonObject table(Req r, List<JsonObject> rows) {
        final String column = r.p("orderByColumn") == null ? "createTime" : r.p("orderByColumn");
        final boolean asc = r.p("orderByColumn") == null ? false : "asc".equalsIgnoreCase(r.p("isAsc"));
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, (a, b) -> {
            int c = compare(Store.s(a, column), Store.s(b, column));
            return asc ? c : -c;
        });
        int pageNum = r.p("pageNum") == null ? 0 : Integer.parseInt(r.p("pageNum"));
        int pageSize = r.p("pageSize") == null ? 10 : Integer.parseInt(r.p("pageSize"));
        List<JsonObject> page = sorted;
        if (pageNum > 0 && pageSize > 0) {
            int from = Math.min(sorted.size(), (pageNum - 1) * pageSize);
            page = sorted.subList(from, Math.min(sorted.size(), from + pageSize));
        }
        return Store.obj("code", 200, "msg", "查询成功", "total", sorted.size(), "rows", Store.array(page));
    }

    /** Numbers compare as numbers, the rest as text. */
    static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        Object out;
        try {
            // the raw request target: a "//x/y" path would otherwise be read as authority "x" plus path "/y"
            String path = ex.getRequestURI().toString().replaceFirst("\\?.*$", "").replaceAll("/+", "/").replaceFirst("^/", "");
            if (path.startsWith("prod-api/")) {
                path = path.substring("prod-api/".length());
            }
            Req r = parse(ex);
            if (path.startsWith("files/")) {
                out = file(path.substring("files/".length()));
            } else {
                Route handler = routes.get(path);
                try {
                    synchronized (store) {
                        out = handler == null ? Store.obj("code", 404, "msg", "接口不存在：" + path) : handler.handle(r);
                    }
                } catch (Fail f) {
                    out = Store.obj("code", f.code, "msg", f.getMessage());
                }
            }
            byte[] bytes;
            String type;
            int status = 200;
            if (out instanceof Raw) {
                bytes = ((Raw) out).bytes;
                type = ((Raw) out).contentType;
                status = ((Raw) out).status;
            } else {
                bytes = GSON.toJson((JsonElement) out).replace("{host}", r.base).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            if (type.startsWith("text/html")) {
                bytes = new String(bytes, StandardCharsets.UTF_8).replace("{host}", r.base).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] bytes = GSON.toJson(Store.obj("code", 500, "msg", "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    private Object file(String name) {
        Part part;
        synchronized (store) {
            part = store.files.get(name);
        }
        if (part == null) {
            return new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        return new Raw(200, part.contentType, part.bytes);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/";
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) {
                multipart(body, m.group(1), r);
            }
            return r;
        }
        r.body = new String(body, StandardCharsets.UTF_8);
        String text = r.body.trim();
        if (text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON: kept as text only
            }
        } else if (type.startsWith("application/x-www-form-urlencoded") || (type.isEmpty() && text.contains("="))) {
            form(text, r);
        }
        return r;
    }

    private static void form(String text, Req r) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) {
                r.params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = header(headers, "(?:^|[;\\s])name=\"([^\"]*)\"");
            String fileName = header(headers, "filename=\"([^\"]*)\"");
            if (name != null && fileName != null) {
                Part part = new Part();
                part.fileName = decode(fileName);
                String type = header(headers, "(?im)^content-type:\\s*([^\\r\\n]+)");
                part.contentType = type == null ? "application/octet-stream" : type.trim();
                part.bytes = content;
                r.files.put(name, part);
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
