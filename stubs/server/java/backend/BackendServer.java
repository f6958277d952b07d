/*
 * Stand-in for the app's backend (its servers can't be reached from here): a small HTTP server on
 * 127.0.0.1 that answers the app's API from its own data files (stubs/server/data), keeping
 * likes, shares, users and their preferences in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class BackendServer {

    static class Content {
        String id, category, type;
        Map<String, String> titles;
        int ageDays, score, width, height;
    }

    static class Data {
        String version;
        List<Content> contents;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final JsonObject config;
    private final HttpServer server;
    private final Map<String, AtomicInteger> likes = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> shares = new ConcurrentHashMap<>();
    /** users by access token */
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> preferences = new ConcurrentHashMap<>();
    /** Requests received (method, path with query, form body and cookies), for a run to read. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<String>());

    public BackendServer(File dataDir, int port) throws IOException {
        data = gson.fromJson(read(new File(dataDir, "contents.json")), Data.class);
        config = gson.fromJson(read(new File(dataDir, "config.json")), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The API base url, the value of the app's winkal.api.host setting. */
    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /** The cookies the last login answer set. */
    public volatile String lastSetCookie;

    /** While down, every request is answered 503, as an outage would. */
    public volatile boolean down;

    /** The client configuration's update; versions of 0 offer none. */
    public void setUpdate(int optionalVersion, int requiredVersion) {
        JsonObject update = config.getAsJsonObject("update");
        update.addProperty("versionOptionalUpdate", optionalVersion);
        update.addProperty("versionRequiredUpdate", requiredVersion);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body) + (cookies == null ? "" : " Cookie: " + cookies));
            if (down) {
                send(exchange, 503, error("Service unavailable"));
                return;
            }
            Map<String, String> params = parse(query);
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(body));
            }
            route(exchange, path, params);
        } catch (RuntimeException e) {
            send(exchange, 500, error(e.toString()));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        String[] parts = path.split("/");
        // parts[0] is empty, parts[1] "api", "images" or "ads"
        if (parts.length >= 4 && parts[1].equals("images")) {
            image(exchange, parts[2], parts[3]);
        } else if (parts.length == 3 && parts[1].equals("ads")) {
            // Audience Network's ad images: "{ad}-{icon|cover}.png?w=&h=".
            sendImage(exchange, intParam(params, "w", 1), intParam(params, "h", 1), parts[2], "png");
        } else if (path.equals("/api/config")) {
            String expected = "Basic " + Base64.getEncoder().encodeToString(
                    (config.get("clientId").getAsString() + ":" + config.get("clientSecret").getAsString()).getBytes(StandardCharsets.UTF_8));
            if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, error("Bad client credentials"));
            } else {
                JsonObject answer = config.deepCopy();
                answer.remove("clientId");
                answer.remove("clientSecret");
                answer.remove("superusers");
                send(exchange, 200, answer);
            }
        } else if (path.startsWith("/api/auth/")) {
            login(exchange, parts[3], params);
        } else if (path.equals("/api/user-preferences/me")) {
            String token = cookie(exchange, "access_token");
            if (token == null || !users.containsKey(token)) {
                send(exchange, 401, error("Not logged in"));
            } else {
                Map<String, String> stored = preferences.computeIfAbsent(token, t -> new ConcurrentHashMap<>());
                stored.putAll(params);
                send(exchange, 200, stored);
            }
        } else if (parts.length == 6 && path.startsWith("/api/interactions/contents/")) {
            Content content = find(parts[4]);
            if (content == null) {
                send(exchange, 404, error("Content not found"));
                return;
            }
            Map<String, AtomicInteger> counts = "like".equals(parts[5]) ? likes : "share".equals(parts[5]) ? shares : null;
            if (counts == null) {
                send(exchange, 404, error("Unknown interaction"));
                return;
            }
            counts.computeIfAbsent(content.id, k -> new AtomicInteger()).incrementAndGet();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("likes", count(likes, content.id));
            answer.put("facebookShares", count(shares, content.id));
            send(exchange, 200, answer);
        } else if (path.equals("/api/contents/search")) {
            String q = params.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            String locale = params.get("locale");
            List<Content> found = new ArrayList<>();
            for (Content c : sorted("hot"))
                if (!q.isEmpty() && title(c, locale).toLowerCase(Locale.ROOT).contains(q)) found.add(c);
            Map<String, Object> page = page(exchange, found, params, locale);
            page.put("strategy", "hot");
            page.put("query", params.get("q"));
            send(exchange, 200, page);
        } else if (path.equals("/api/contents/query")) {
            String q = params.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            String locale = params.get("locale");
            int size = intParam(params, "page.size", 10);
            List<String> titles = new ArrayList<>();
            for (Content c : data.contents)
                if (titles.size() < size && !q.isEmpty() && title(c, locale).toLowerCase(Locale.ROOT).contains(q)) titles.add(title(c, locale));
            send(exchange, 200, titles);
        } else if (parts.length == 4 && path.startsWith("/api/contents/") && exchange.getRequestURI().getRawQuery() == null) {
            Content content = find(parts[3]);
            if (content == null) send(exchange, 404, error("Content not found"));
            else send(exchange, 200, json(exchange, content, "en"));
        } else if (parts.length == 4 && path.startsWith("/api/contents/")) {
            list(exchange, params);
        } else {
            send(exchange, 404, error("No such resource"));
        }
    }

    /** A list: the strategy and timeline the client sent are kept, else they are chosen here. */
    private void list(HttpExchange exchange, Map<String, String> params) throws IOException {
        String locale = params.get("locale");
        String category = params.getOrDefault("category", "fun");
        String timeline = params.getOrDefault("timeline", "");
        if (timeline.isEmpty()) timeline = "0";
        String strategy = params.getOrDefault("strategy", "");
        if (strategy.isEmpty()) strategy = "0".equals(timeline) ? "new" : "hot";
        int maxAge = "2".equals(timeline) ? 7 : "3".equals(timeline) ? 31 : "4".equals(timeline) ? 365 : Integer.MAX_VALUE;
        List<Content> found = new ArrayList<>();
        for (Content c : sorted(strategy))
            if (("fun".equals(category) || c.category.equals(category)) && c.ageDays <= maxAge) found.add(c);
        Map<String, Object> page = page(exchange, found, params, locale);
        page.put("strategy", strategy);
        page.put("timeline", timeline);
        page.put("version", version());
        send(exchange, 200, page);
    }

    /** The data changes with every like or share, and so does its version. */
    private String version() {
        int interactions = 0;
        for (AtomicInteger n : likes.values()) interactions += n.get();
        for (AtomicInteger n : shares.values()) interactions += n.get();
        return data.version + "." + interactions;
    }

    private List<Content> sorted(String strategy) {
        List<Content> list = new ArrayList<>(data.contents);
        if ("new".equals(strategy)) {
            list.sort(Comparator.comparingInt((Content c) -> c.ageDays).thenComparing(c -> c.id));
        } else {
            list.sort(Comparator.comparingInt((Content c) -> -(c.score + 100 * (count(likes, c.id) + count(shares, c.id)))).thenComparing(c -> c.id));
        }
        return list;
    }

    /** page.page counts from 1 */
    private Map<String, Object> page(HttpExchange exchange, List<Content> all, Map<String, String> params, String locale) {
        int number = Math.max(1, intParam(params, "page.page", 1));
        int size = Math.max(1, intParam(params, "page.size", 10));
        List<Object> content = new ArrayList<>();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++)
            content.add(json(exchange, all.get(i), locale));
        Map<String, Object> pageable = new LinkedHashMap<>();
        pageable.put("page", number);
        pageable.put("size", size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("content", content);
        page.put("pageable", pageable);
        page.put("total", all.size());
        return page;
    }

    private Map<String, Object> json(HttpExchange exchange, Content c, String locale) {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/" + c.id + "/";
        Map<String, Object> images = new LinkedHashMap<>();
        images.put("thumbnail", image(base + "thumbnail.png", c.width / 4, c.height / 4));
        images.put("medium", image(base + "medium.png", c.width / 2, c.height / 2));
        images.put("large", image(base + "large.png", c.width, c.height));
        images.put("fb", image(base + "fb.png", c.width, c.height));
        if ("GIF".equals(c.type)) images.put("gif", image(base + "gif.gif", c.width / 2, c.height / 2));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", c.id);
        json.put("title", title(c, locale));
        json.put("type", c.type);
        json.put("images", images);
        return json;
    }

    private static Map<String, Object> image(String url, int width, int height) {
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("url", url);
        image.put("width", width);
        image.put("height", height);
        return image;
    }

    private static String title(Content c, String locale) {
        String title = c.titles.get(locale == null ? "en" : locale);
        return title != null ? title : c.titles.get("en");
    }

    private Content find(String id) {
        for (Content c : data.contents)
            if (c.id.equals(id)) return c;
        return null;
    }

    private static int count(Map<String, AtomicInteger> counts, String id) {
        AtomicInteger n = counts.get(id);
        return n == null ? 0 : n.get();
    }

    /** A picture of the content's size, in a colour of its own; a GIF for the animated size. */
    private void image(HttpExchange exchange, String id, String name) throws IOException {
        Content c = find(id);
        if (c == null) {
            send(exchange, 404, error("Content not found"));
            return;
        }
        int divisor = name.startsWith("thumbnail") ? 4 : name.startsWith("medium") || name.startsWith("gif") ? 2 : 1;
        sendImage(exchange, c.width / divisor, c.height / divisor, c.id, name.endsWith(".gif") ? "gif" : "png");
    }

    /** A plain image of the size, in a colour made from the key. */
    private static void sendImage(HttpExchange exchange, int width, int height, String key, String format) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((Math.abs(key.hashCode()) % 360) / 360f, 0.5f, 0.9f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, format, bytes);
        exchange.getResponseHeaders().set("Content-Type", "image/" + format);
        exchange.getResponseHeaders().set("Cache-Control", "max-age=3600");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    /** facebook_login, google_login and android_connect: a user for the token or uuid given. */
    private void login(HttpExchange exchange, String kind, Map<String, String> params) throws IOException {
        String key = "facebook_login".equals(kind) ? params.get("fb_access_token")
                : "google_login".equals(kind) ? params.get("gp_access_token")
                : "android_connect".equals(kind) ? params.get("android_uuid") : null;
        if (key == null || key.isEmpty()) {
            send(exchange, 401, error("Missing token"));
            return;
        }
        // Facebook issues its tokens with this prefix; any other one is not Facebook's.
        if ("facebook_login".equals(kind) && !key.startsWith("fb-")) {
            send(exchange, 401, error("Invalid Facebook token"));
            return;
        }
        String uuid = params.getOrDefault("android_uuid", "");
        String[] names = {"Ana", "Bruno", "Carla", "Diego", "Elena", "Fabio"};
        int n = Math.abs(key.hashCode());
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", kind.replace("_login", "").replace("_connect", "") + "-" + Integer.toHexString(n));
        user.put("firstName", "android_connect".equals(kind) ? "Guest" : names[n % names.length]);
        boolean superuser = false;
        for (com.google.gson.JsonElement e : config.getAsJsonArray("superusers"))
            superuser |= e.getAsString().equals(uuid);
        user.put("superuser", superuser);
        String token = UUID.nameUUIDFromBytes((kind + key).getBytes(StandardCharsets.UTF_8)).toString();
        users.put(token, user);
        user.put("preferences", preferences.getOrDefault(token, new LinkedHashMap<>()));
        Map<String, Object> tokenJson = new LinkedHashMap<>();
        tokenJson.put("access_token", token);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user", user);
        answer.put("token", tokenJson);
        // A client keeps the group it has; a new one gets its group here. One header holds both
        // cookies, as the client keeps one header a name; Version=1 makes them two to a parser.
        String group = cookie(exchange, "ab4");
        lastSetCookie = "access_token=" + token + "; Version=1; Path=/, ab4="
                + (group != null ? group : Integer.toString(1 + n % 20)) + "; Version=1; Path=/";
        exchange.getResponseHeaders().add("Set-Cookie", lastSetCookie);
        send(exchange, 200, answer);
    }

    private static String cookie(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }

    private static Map<String, String> error(String message) {
        Map<String, String> error = new LinkedHashMap<>();
        error.put("message", message);
        return error;
    }

    private static int intParam(Map<String, String> params, String name, int def) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static BackendServer shared;

    /**
     * One server for the process, started on a free port; the app's API setting (the system
     * properties winkal.api.host and winkal.api.secure.host) and the ad images point at it.
     */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = new BackendServer(new File("stubs/server/data"), 0).start();
            System.setProperty("winkal.api.host", shared.apiUrl());
            System.setProperty("winkal.api.secure.host", shared.apiUrl());
            System.setProperty("audience.network.images", shared.apiUrl().replace("/api", "/ads"));
        }
        return shared;
    }

    /** Starts the server alone: java ... backend.BackendServer [port]; it prints its API url. */
    public static void main(String[] args) throws IOException, InterruptedException {
        BackendServer server = new BackendServer(new File("stubs/server/data"), args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println(server.apiUrl());
        // Serves until the process is stopped.
        Thread.currentThread().join();
    }
}
