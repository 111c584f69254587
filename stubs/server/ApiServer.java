// Stand-in for the app's own API server: answers the app's /camera paths on 127.0.0.1 from data/ and settings.properties.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {

    public static final Path DEFAULT_DATA = Paths.get("stubs", "server", "data");
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_.\\-]+");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Path data;
    private final Path store;
    private final Properties settings = new Properties();
    private final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
    private final Map<String, String> avatars = new ConcurrentHashMap<>();
    private final Map<String, String> wxCodes = new ConcurrentHashMap<>();
    private final Map<String, String> wxTmp = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> wxUsers = new ConcurrentHashMap<>();

    private ApiServer(int port, Path data) throws IOException {
        this.data = data;
        this.store = Files.createTempDirectory("hdcamera-server");
        try (Reader r = Files.newBufferedReader(data.resolve("settings.properties"), StandardCharsets.UTF_8)) {
            settings.load(r);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static ApiServer start(int port, Path data) throws IOException {
        return new ApiServer(port, data);
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port, DEFAULT_DATA);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() throws IOException {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(store)) {
            for (Path p : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA);
        System.out.println("API server at " + server.base() + " (app: -Dhdcamera.api.base=" + server.base() + ")");
    }

    private static final class Request {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> bytes = new LinkedHashMap<>();
        String session = "";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Request req = parse(ex);
            if (path.startsWith("/packs/") || path.startsWith("/files/")) {
                byte[] body = serveFile(path);
                send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body,
                        path.endsWith(".zip") ? "application/zip" : "application/octet-stream");
                return;
            }
            Object answer = path.startsWith("/camera/") ? api(path.substring(7), req) : null;
            int status = answer == null ? 404 : 200;
            if (answer == null) answer = fail(404, "no such path");
            send(ex, status, json(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            send(ex, 500, json(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private Object api(String path, Request req) throws IOException {
        Map<String, String> me = profiles.get(req.session);
        switch (path) {
            case "/account/register/temporary": {
                String session = UUID.randomUUID().toString().replace("-", "");
                Map<String, String> p = new ConcurrentHashMap<>();
                p.put("user_id", String.valueOf(100000000L + (long) (Math.random() * 900000000L)));
                p.put("user_type", "temporary");
                p.put("nickname", "");
                p.put("avatar", "");
                p.put("sex", "");
                profiles.put(session, p);
                return ok(map("sessionid", session, "userid", p.get("user_id"), "user_type", p.get("user_type")));
            }
            case "/user/profile/me":
                return me == null ? fail(403, "session invalid") : ok(view(me));
            case "/user/profile/update":
                if (me == null) return fail(403, "session invalid");
                for (String key : new String[]{"nickname", "avatar", "sex"}) {
                    if (req.params.containsKey(key)) me.put(key, req.params.get(key));
                }
                return ok(view(me));
            case "/user/profile/get":
                for (Map<String, String> p : profiles.values()) {
                    if (p.get("user_id").equals(req.params.get("user_id"))) return ok(view(p));
                }
                return fail(404, "no such user");
            case "/upload/face/avatar":
            case "/upload/face/save": {
                if (me == null) return fail(403, "session invalid");
                if (req.bytes.isEmpty()) return fail(400, "no file");
                String id = UUID.randomUUID().toString().replace("-", "");
                String kind = path.endsWith("avatar") ? "avatar" : "face";
                Path dir = Files.createDirectories(store.resolve(kind).resolve(id));
                String first = null;
                for (Map.Entry<String, byte[]> f : req.bytes.entrySet()) {
                    Files.write(dir.resolve(f.getKey()), f.getValue());
                    if (first == null) first = f.getKey();
                }
                if (kind.equals("face")) return ok(map("guid", id));
                String url = base() + "/files/avatar/" + id + "/" + first;
                avatars.put(id, url);
                return ok(map("guid", id, "url", url));
            }
            case "/resource/list/get":
                return ok(map("list", packs(req.params.getOrDefault("type", ""))));
            case "/config/public/get": {
                Map<String, Object> out = new LinkedHashMap<>();
                for (String item : req.params.getOrDefault("configItem", "").split(",")) {
                    tree(out, "public." + item.trim() + ".");
                }
                return ok(out);
            }
            case "/config/app/package":
                return ok(tree(new LinkedHashMap<>(), "app."));
            case "/config/user/ab": {
                List<Object> items = new ArrayList<>();
                String wanted = req.params.getOrDefault("item", "");
                for (String key : new java.util.TreeSet<>(settings.stringPropertyNames())) {
                    String item = key.substring(key.indexOf('.') + 1);
                    if (key.startsWith("ab.") && (wanted.isEmpty() || Arrays.asList(wanted.split(",")).contains(item))) {
                        items.add(map("item", item, "value", settings.getProperty(key)));
                    }
                }
                return ok(map("items", items));
            }
            case "/account/register/wx_status": {
                String code = req.params.getOrDefault("code", "");
                String openid = settings.getProperty("wx." + code + ".openid", "");
                if (openid.isEmpty() || wxCodes.putIfAbsent(code, openid) != null) return fail(401, "invalid code");
                String tmp = UUID.randomUUID().toString().replace("-", "");
                wxTmp.put(tmp, openid);
                Map<String, String> user = wxUsers.get(openid);
                if (user != null) return ok(map("tmp_id", tmp, "registered", true, "nickname", user.get("nickname"),
                        "avatar", view(user).get("avatar"), "sex", user.get("sex")));
                boolean face = NAME.matcher(openid).matches() && Files.isRegularFile(data.resolve("wechat").resolve(openid + ".jpg"));
                return ok(map("tmp_id", tmp, "registered", false, "nickname", settings.getProperty("wx." + code + ".nickname", ""),
                        "avatar", face ? base() + "/files/wechat/" + openid + ".jpg" : "", "sex", settings.getProperty("wx." + code + ".sex", "")));
            }
            case "/account/login/wx_login":
            case "/account/register/wx_register": {
                String openid = wxTmp.getOrDefault(req.params.getOrDefault("tmp_id", ""), "");
                if (openid.isEmpty()) return fail(401, "tmp_id invalid");
                Map<String, String> p = wxUsers.get(openid);
                if (path.endsWith("wx_login") == (p == null)) return fail(p == null ? 404 : 409, p == null ? "user not registered" : "user registered");
                if (p == null) {
                    p = new ConcurrentHashMap<>(Map.of("user_id", String.valueOf(100000000L + (long) (Math.random() * 900000000L)), "user_type", "normal"));
                    for (String key : new String[]{"nickname", "avatar", "sex"}) p.put(key, req.params.getOrDefault(key, ""));
                    wxUsers.put(openid, p);
                }
                String session = UUID.randomUUID().toString().replace("-", "");
                profiles.put(session, p);
                return ok(map("sessionid", session, "userid", p.get("user_id"), "user_type", p.get("user_type")));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> view(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>(p);
        out.put("avatar", avatars.getOrDefault(p.get("avatar"), ""));
        return out;
    }

    private List<Object> packs(String type) throws IOException {
        List<Object> list = new ArrayList<>();
        Path dir = data.resolve("resources").resolve(type);
        if (!NAME.matcher(type).matches() || !Files.isDirectory(dir)) return list;
        try (Stream<Path> ids = Files.list(dir)) {
            for (Path id : (Iterable<Path>) ids.filter(Files::isDirectory).sorted()::iterator) {
                int version = -1;
                try (Stream<Path> versions = Files.list(id)) {
                    for (Path v : (Iterable<Path>) versions::iterator) {
                        String n = v.getFileName().toString();
                        if (Files.isDirectory(v) && n.matches("\\d+")) version = Math.max(version, Integer.parseInt(n));
                    }
                }
                // an icon with no version folder is an icon alone, as the interface icons (uiResources) are
                if (version < 0 && !Files.exists(id.resolve("icon.png"))) continue;
                String name = id.getFileName().toString();
                String prefix = base() + "/packs/" + type + "/" + name + "/";
                String icon = Files.exists(id.resolve("icon.png")) ? prefix + "icon.png" : "";
                Path ext = id.resolve("ext.json");
                list.add(map("id", name, "version", Math.max(version, 0), "index", list.size(), "zipurl", version < 0 ? "" : prefix + version + ".zip",
                        "icon", icon, "icon_2", icon,
                        "ext", Files.exists(ext) ? new String(Files.readAllBytes(ext), StandardCharsets.UTF_8).trim() : ""));
            }
        }
        return list;
    }

    private byte[] serveFile(String path) throws IOException {
        String[] parts = path.substring(1).split("/");
        for (String part : parts) if (!NAME.matcher(part).matches()) return null;
        if (parts.length == 4 && parts[0].equals("files") && parts[1].equals("avatar")) {
            Path f = store.resolve("avatar").resolve(parts[2]).resolve(parts[3]);
            return Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
        }
        if (parts.length == 3 && parts[0].equals("files") && parts[1].equals("wechat")) {
            Path f = data.resolve("wechat").resolve(parts[2]);
            return Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
        }
        if (parts.length != 4 || !parts[0].equals("packs")) return null;
        Path id = data.resolve("resources").resolve(parts[1]).resolve(parts[2]);
        if (parts[3].equals("icon.png")) return Files.isRegularFile(id.resolve("icon.png")) ? Files.readAllBytes(id.resolve("icon.png")) : null;
        Path root = id.resolve(parts[3].replaceFirst("\\.zip$", ""));
        if (!parts[3].endsWith(".zip") || !Files.isDirectory(root)) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out); Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                zip.putNextEntry(new ZipEntry(root.relativize(f).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(f));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private Map<String, Object> tree(Map<String, Object> out, String prefix) {
        for (String key : new java.util.TreeSet<>(settings.stringPropertyNames())) {
            String value = settings.getProperty(key).trim();
            if (!key.startsWith(prefix) || value.isEmpty()) continue;
            String[] path = key.substring(prefix.length()).split("\\.");
            Map<String, Object> node = out;
            for (int i = 0; i < path.length - 1; i++) {
                @SuppressWarnings("unchecked")
                Map<String, Object> child = (Map<String, Object>) node.computeIfAbsent(path[i], k -> new LinkedHashMap<String, Object>());
                node = child;
            }
            node.put(path[path.length - 1], value);
        }
        return out;
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request req = new Request();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 1 && body[0] == (byte) 0x1f && body[1] == (byte) 0x8b) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        form(req, ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            multipart(req, body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
        } else {
            form(req, new String(body, StandardCharsets.UTF_8));
        }
        for (String cookie : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            Matcher m = Pattern.compile("SESSIONID=([^;\\s]*)").matcher(cookie);
            if (m.find()) req.session = m.group(1);
        }
        return req;
    }

    private static void form(Request req, String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            req.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Request req, byte[] body, byte[] delim) {
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) return;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    String fileName = Paths.get(file.group(1)).getFileName().toString();
                    req.bytes.put(NAME.matcher(fileName).matches() ? fileName : "file" + req.bytes.size(), content);
                } else {
                    req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return map("ec", 0, "em", "", "data", data);
    }

    private static Map<String, Object> fail(int ec, String em) {
        return map("ec", ec, "em", em);
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) o) sb.append(sb.length() > 1 ? "," : "").append(json(item));
            return sb.append(']').toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
