/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that answers the endpoints the app calls, with data from the JSON files
 * under stubs/server/data and in-memory state where a job shows back what the app sent.
 * Every reply is {"state":1,"msg":"...","data":...}; a failure is {"state":-1,"msg":"...","data":null}.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer {

    /** One request: its relative path and its parameters (query string, form or multipart). */
    public static class Req {
        public String path;
        public final Map<String, String> p = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        public String msg = "操作成功";

        public String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        public boolean has(String k) {
            return !s(k).isEmpty();
        }

        public int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public double d(String k, double def) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A received multipart file. */
    public static class Part {
        public String field, type;
        public byte[] bytes;
    }

    /** A failure the server reports: state -1 with this message. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    final Map<String, Handler> routes = new HashMap<>();
    final File dataDir;
    final Shop shop;
    final List<Part> uploads = new ArrayList<>();
    private HttpServer http;
    private String host;

    BackendServer(File dataDir) {
        this.dataDir = dataDir;
        this.shop = new Shop(this);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(new File(System.getProperty("backend.data", "stubs/server/data")));
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::serve);
            s.http.start();
            s.host = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
            // where the payment providers' stand-in servers report paid trades (standin.PaymentServers)
            System.setProperty("payment.notify", s.host + "sales/payment/notify");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String host() {
        return host;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + s.host());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- data files

    /** Parses data/<name> (keeping key order), or null when there is no such file. */
    Object load(String name) {
        File f = new File(dataDir, name);
        if (!f.isFile()) return null;
        try {
            return JSON.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The generic answer: data/<path>.json, picked by "$by" param, filtered and paged when it has a list. */
    Object file(Req r) {
        Object o = load(r.path + ".json");
        if (o == null) throw new Fail("接口不存在: " + r.path);
        if (o instanceof JSONObject && ((JSONObject) o).containsKey("$by")) {
            JSONObject m = (JSONObject) o;
            String by = Arrays.stream(m.getString("$by").split("\\|")).filter(r::has).findFirst().orElse("");
            Object picked = m.get(r.s(by));
            o = picked != null ? picked : m.get("*");
        }
        if (o instanceof JSONObject && ((JSONObject) o).get("list") instanceof JSONArray
                && ((JSONObject) o).getJSONArray("list").stream().allMatch(x -> x instanceof JSONObject)) {
            JSONObject m = (JSONObject) o;
            List<JSONObject> items = filter(m.getJSONArray("list").toJavaList(JSONObject.class), r);
            m.putAll(r.has("page") ? page(items, r, 10) : page(items, null, 0));
        }
        return o;
    }

    /** Keeps the items whose field of a param's name holds one of the param's comma-separated values (params no item has are no filter). */
    static List<JSONObject> filter(List<JSONObject> items, Req r) {
        List<JSONObject> out = new ArrayList<>();
        next:
        for (JSONObject it : items) {
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                if (e.getValue().isEmpty()) continue;
                if (!items.stream().anyMatch(x -> x.containsKey(e.getKey()))) continue;
                if (!Arrays.asList(e.getValue().split("\\s*,\\s*")).contains(String.valueOf(it.get(e.getKey())))) continue next;
            }
            out.add(it);
        }
        return out;
    }

    /** {"count":n,"list":[the requested page]}; r == null gives the whole list. */
    static JSONObject page(List<?> items, Req r, int defSize) {
        JSONObject o = new JSONObject(true);
        o.put("count", items.size());
        if (r == null) {
            o.put("list", items);
            return o;
        }
        int size = Math.max(1, r.i("pagesize", defSize));
        int from = (Math.max(1, r.i("page", 1)) - 1) * size;
        o.put("list", new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()))));
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", image(path));
                return;
            }
            if (path.startsWith("upload/")) {
                int id = Integer.parseInt(path.substring(7).replaceAll("\\D.*", ""));
                Part part = id >= 1 && id <= uploads.size() ? uploads.get(id - 1) : null;
                if (part == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, part.type, part.bytes);
                return;
            }
            File html = new File(dataDir, path.endsWith(".html") ? path : path + ".html");
            if (html.isFile()) {
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(html.toPath()));
                return;
            }
            Req r = new Req();
            r.path = path;
            parse(r, ex);
            JSONObject env = new JSONObject(true);
            try {
                Handler h = routes.get(path);
                Object data = h != null ? h.handle(r) : file(r);
                env.put("state", 1);
                env.put("msg", r.msg);
                env.put("data", data);
            } catch (Fail f) {
                env.put("state", -1);
                env.put("msg", f.getMessage());
                env.put("data", null);
            }
            String json = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                    .replace("@/", host);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parse(Req r, HttpExchange ex) throws IOException {
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(r, body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void form(Req r, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq <= 0) continue;
            r.p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2; // past the delimiter and its CRLF
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                Part p = new Part();
                p.field = name;
                p.type = head.matches("(?si).*content-type:.*") ? head.replaceFirst("(?si).*content-type:\\s*([^\\r\\n]+).*", "$1") : "application/octet-stream";
                p.bytes = content;
                r.files.put(name, p);
            } else {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A plain placeholder picture for img/<name>: a tile coloured after its name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.WHITE);
        g.fillOval(30, 30, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Keeps an uploaded file and describes it as the upload VOs expect (id, urls). */
    JSONObject keep(Part part) {
        uploads.add(part);
        JSONObject url = new JSONObject(true);
        url.put("size", String.valueOf(part.bytes.length));
        url.put("url", host + "upload/" + uploads.size());
        JSONObject o = new JSONObject(true);
        o.put("id", uploads.size());
        o.put("urls", new JSONArray(Arrays.asList(url)));
        return o;
    }
}
