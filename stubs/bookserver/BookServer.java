// Stand-in for the app's book API server (ApiService and the hosts the app names): answers computed from books.json beside this file.
package bookserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Start: java bookserver.BookServer [port [data file]] (port 0 = any free one), or BookServer.start(port) in-process.
 * The data file is the argument, else stubs/bookserver/books.json under the working directory.
 */
public class BookServer {
    static final int PAGE_SIZE = 20;
    static final int RECOMMEND_SIZE = 3;
    static final Map<String, Integer> counts = new ConcurrentHashMap<>();
    static JsonObject data;
    static final Random random = new Random();

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, args.length > 1 ? args[1] : null);
        System.out.println("BookServer: http://127.0.0.1:" + port + "  (run the app with -Dlty.server=http://127.0.0.1:" + port + ")");
        Thread.currentThread().join();
    }

    public static int start(int port) throws IOException {
        return start(port, null);
    }

    static synchronized int start(int port, String dataPath) throws IOException {
        data = load(dataPath);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BookServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BookServer");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so that its dispatcher thread is a daemon too and an in-process server never keeps the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return server.getAddress().getPort();
    }

    /** How many requests /app/incr, /install/do or /active/do has had. */
    public static int count(String path) {
        return counts.getOrDefault(path, 0);
    }

    static JsonObject load(String dataPath) throws IOException {
        Path path = Paths.get(dataPath != null ? dataPath : "stubs/bookserver/books.json");
        try (InputStream in = Files.newInputStream(path)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            String lower = path.toLowerCase();
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                send(ex, 200, "image/png", image(path));
            } else if (lower.endsWith(".ttf")) {
                font(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (lower.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk(path));
            } else if (path.startsWith("/page/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path, base).getBytes(StandardCharsets.UTF_8));
            } else {
                api(ex, path, q, base);
            }
        } catch (Exception e) {
            reply(ex, 500, 500, "服务器错误: " + e, JsonNull.INSTANCE);
        } finally {
            ex.close();
        }
    }

    static void api(HttpExchange ex, String path, Map<String, String> q, String base) throws IOException {
        int gender = intOf(q.get("gender"), 1);
        List<JsonObject> ofGender = books().filter(b -> b.get("gender").getAsInt() == gender).collect(Collectors.toList());
        switch (path) {
            case "/book/hot":
                ok(ex, list(sorted(ofGender, "updateTime").stream().limit(10), base));
                return;
            case "/book/top":
                ok(ex, list(sorted(ofGender, "readNum").stream().limit(PAGE_SIZE), base));
                return;
            case "/book/default":
                if (ofGender.isEmpty()) fail(ex, "没有书籍");
                else ok(ex, book(sorted(ofGender, "readNum").get(0), base));
                return;
            case "/book/also": {
                String tag = firstTag(q.getOrDefault("type", ""));
                int bookId = intOf(q.get("bookId"), 0);
                ok(ex, list(books().filter(b -> b.get("bookId").getAsInt() != bookId && tags(b).contains(tag)).limit(6), base));
                return;
            }
            case "/book/info": {
                JsonObject b = findBook(q.get("bookId"));
                if (b == null) fail(ex, "书籍不存在");
                else ok(ex, book(b, base));
                return;
            }
            case "/book/type": {
                String type = q.getOrDefault("type", "");
                ok(ex, list(page(books().filter(b -> tags(b).contains(type)
                        && (!q.containsKey("gender") || b.get("gender").getAsInt() == gender))
                        .collect(Collectors.toList()), q), base));
                return;
            }
            case "/book/search": {
                String word = q.getOrDefault("title", "");
                ok(ex, list(page(books().filter(b -> b.get("title").getAsString().contains(word)
                        || b.get("author").getAsString().contains(word)).collect(Collectors.toList()), q), base));
                return;
            }
            case "/book/sort": {
                String order = q.getOrDefault("order", "");
                if (!order.equals("update_time") && !order.equals("read_num")) {
                    fail(ex, "不支持的排序: " + order);
                    return;
                }
                ok(ex, list(page(sorted(ofGender, order.equals("read_num") ? "readNum" : "updateTime"), q), base));
                return;
            }
            case "/book/list": {
                JsonObject home = recommend(ofGender, 0, base);
                home.add("one", list(sorted(ofGender, "updateTime").stream().limit(5), base));
                home.add("two", home.get("list"));
                home.add("three", list(sorted(ofGender, "readNum").stream().limit(4), base));
                home.add("four", list(ofGender.stream().filter(b -> b.get("status").getAsInt() == 2).limit(6), base));
                ok(ex, home);
                return;
            }
            case "/book/recommend":
                ok(ex, recommend(ofGender, intOf(q.get("page"), 0), base));
                return;
            case "/collect/random": {
                List<JsonObject> collects = collects(gender);
                if (collects.isEmpty()) fail(ex, "没有书单");
                else ok(ex, collectInfo(collects.get(random.nextInt(collects.size())), base));
                return;
            }
            case "/collect/list":
                ok(ex, collects(gender).stream().map(c -> collectInfo(c, base)).collect(JsonArray::new, JsonArray::add, JsonArray::addAll));
                return;
            case "/collect/info": {
                int id = intOf(q.get("id"), -1);
                JsonObject c = stream("collects").filter(o -> o.get("id").getAsInt() == id).findFirst().orElse(null);
                if (c == null) {
                    fail(ex, "书单不存在");
                    return;
                }
                JsonObject info = new JsonObject();
                info.add("title", c.get("title"));
                List<JsonObject> members = new ArrayList<>();
                c.getAsJsonArray("bookIds").forEach(i -> members.add(findBook(i.getAsString())));
                info.add("bookInfos", list(members.stream(), base));
                ok(ex, info);
                return;
            }
            case "/banner/info": {
                JsonArray banners = new JsonArray();
                stream("banners").filter(o -> o.get("gender").getAsInt() == gender).forEach(o -> {
                    JsonObject banner = new JsonObject();
                    banner.addProperty("img", base + "/banner/" + gender + "-" + banners.size() + ".png");
                    banner.add("type", o.get("type"));
                    banner.addProperty("value", absolute(o.get("value").getAsString(), base));
                    banners.add(banner);
                });
                ok(ex, banners);
                return;
            }
            case "/chapter/list":
            case "/chapter/newList.action":
            case "/chapter/download":
            case "/chapter/info": {
                JsonObject b = findBook(q.get("bookId"));
                if (b == null) {
                    fail(ex, "书籍不存在");
                    return;
                }
                JsonArray chapters = b.getAsJsonArray("chapters");
                if (path.equals("/chapter/info")) {
                    int seq = intOf(q.get("seq"), 0);
                    if (seq < 1 || seq > chapters.size()) fail(ex, "章节不存在");
                    else ok(ex, chapter(chapters, seq, true));
                    return;
                }
                JsonArray list = new JsonArray();
                for (int seq = 1; seq <= chapters.size(); seq++) {
                    JsonObject c = chapter(chapters, seq, path.equals("/chapter/download"));
                    if (!path.equals("/chapter/download")) c.add("bookId", b.get("bookId"));
                    list.add(c);
                }
                ok(ex, list);
                return;
            }
            case "/font/all.service": {
                JsonArray fonts = new JsonArray();
                stream("fonts").forEach(f -> {
                    JsonObject font = new JsonObject();
                    font.add("id", f.get("id"));
                    font.add("name", f.get("name"));
                    font.addProperty("url", base + "/" + URLEncoder.encode(f.get("file").getAsString(), StandardCharsets.UTF_8).replace("+", "%20"));
                    fonts.add(font);
                });
                ok(ex, fonts);
                return;
            }
            case "/app/update": {
                JsonObject upgrade = data.getAsJsonObject("upgrade").deepCopy();
                if (upgrade.get("version").getAsInt() <= intOf(q.get("versionCode"), 0)) {
                    reply(ex, 200, 0, "已经是最新版本", JsonNull.INSTANCE);
                    return;
                }
                upgrade.addProperty("url", absolute(upgrade.get("url").getAsString(), base));
                ok(ex, upgrade);
                return;
            }
            case "/app/incr":
            case "/install/do":
            case "/active/do":
                ok(ex, new Gson().toJsonTree(counts.merge(path, 1, Integer::sum)));
                return;
            case "/novelApk/get.json": {
                JsonObject apk = data.getAsJsonObject("newApk").deepCopy();
                apk.addProperty("url", absolute(apk.get("url").getAsString(), base));
                ok(ex, apk);
                return;
            }
            default:
                reply(ex, 404, 404, "没有这个接口: " + path, JsonNull.INSTANCE);
        }
    }

    static Stream<JsonObject> stream(String key) {
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list.stream();
    }

    static Stream<JsonObject> books() {
        return stream("books");
    }

    static JsonObject findBook(String bookId) {
        int id = intOf(bookId, Integer.MIN_VALUE);
        return books().filter(b -> b.get("bookId").getAsInt() == id).findFirst().orElse(null);
    }

    static List<String> tags(JsonObject b) {
        return List.of(b.get("type").getAsString().split(";"));
    }

    static String firstTag(String type) {
        return type.split(";")[0];
    }

    static List<JsonObject> sorted(List<JsonObject> books, String field) {
        List<JsonObject> list = new ArrayList<>(books);
        list.sort(Comparator.comparingLong((JsonObject b) -> b.get(field).getAsLong()).reversed());
        return list;
    }

    static List<JsonObject> page(List<JsonObject> books, Map<String, String> q) {
        int from = Math.max(0, intOf(q.get("page"), 0)) * PAGE_SIZE;
        return from >= books.size() ? new ArrayList<>() : books.subList(from, Math.min(books.size(), from + PAGE_SIZE));
    }

    /** The editor's picks: page p of the gender's books, RECOMMEND_SIZE a page, and the page after it (back to 0 after the last). */
    static JsonObject recommend(List<JsonObject> books, int page, String base) {
        int pages = Math.max(1, (books.size() + RECOMMEND_SIZE - 1) / RECOMMEND_SIZE);
        int p = Math.floorMod(page, pages);
        JsonObject result = new JsonObject();
        for (String key : new String[]{"one", "two", "three", "four"}) result.add(key, new JsonArray());
        result.add("list", list(books.stream().skip((long) p * RECOMMEND_SIZE).limit(RECOMMEND_SIZE), base));
        result.addProperty("page", (p + 1) % pages);
        return result;
    }

    static List<JsonObject> collects(int gender) {
        return stream("collects").filter(c -> c.get("gender").getAsInt() == gender).collect(Collectors.toList());
    }

    static JsonObject collectInfo(JsonObject c, String base) {
        JsonObject info = new JsonObject();
        info.add("id", c.get("id"));
        info.addProperty("img", base + "/collect/" + c.get("id").getAsInt() + ".png");
        return info;
    }

    static JsonArray list(Stream<JsonObject> books, String base) {
        JsonArray array = new JsonArray();
        books.forEach(b -> array.add(book(b, base)));
        return array;
    }

    static JsonArray list(List<JsonObject> books, String base) {
        return list(books.stream(), base);
    }

    static JsonObject book(JsonObject b, String base) {
        JsonObject book = new JsonObject();
        for (String key : new String[]{"bookId", "title", "gender", "intro", "author", "updateTime", "type", "status"}) {
            book.add(key, b.get(key));
        }
        JsonArray chapters = b.getAsJsonArray("chapters");
        book.addProperty("coverImage", base + "/cover/" + b.get("bookId").getAsInt() + ".png");
        book.addProperty("latestChapterSeq", chapters.size());
        book.add("latestChapterName", chapters.get(chapters.size() - 1).getAsJsonObject().get("chapterName"));
        return book;
    }

    static JsonObject chapter(JsonArray chapters, int seq, boolean content) {
        JsonObject c = chapters.get(seq - 1).getAsJsonObject();
        JsonObject chapter = new JsonObject();
        chapter.addProperty("chapterSeq", seq);
        chapter.add("chapterName", c.get("chapterName"));
        if (content) chapter.add("content", c.get("content"));
        return chapter;
    }

    static String absolute(String value, String base) {
        return value.startsWith("/") ? base + value : value;
    }

    /** A web page for a banner: its text and a link in the form CommenWebViewActivity reads (apk url;package;title;description). */
    static String page(String path, String base) {
        String name = path.substring("/page/".length()).replaceFirst("\\.html$", "");
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(name);
        if (page == null) return "<html><body>页面不存在</body></html>";
        JsonObject apk = data.getAsJsonObject("newApk");
        String link = absolute(apk.get("url").getAsString(), base) + ";" + apk.get("pName").getAsString() + ";"
                + URLEncoder.encode(apk.get("title").getAsString(), StandardCharsets.UTF_8) + ";"
                + URLEncoder.encode(apk.get("description").getAsString(), StandardCharsets.UTF_8);
        return "<html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString() + "</title></head><body><h3>"
                + page.get("title").getAsString() + "</h3><p>" + page.get("text").getAsString() + "</p><a href=\"" + link + "\">"
                + apk.get("title").getAsString() + "</a></body></html>";
    }

    /** The font of the list's given file name: a copy of one of this machine's fonts (a different one a name where it can). */
    static void font(HttpExchange ex, String file) throws IOException {
        List<JsonObject> fonts = stream("fonts").collect(Collectors.toList());
        List<Path> machine = new ArrayList<>();
        Path dir = Paths.get("/usr/share/fonts");
        if (Files.isDirectory(dir)) {
            try (Stream<Path> walk = Files.walk(dir)) {
                walk.filter(p -> p.toString().toLowerCase().endsWith(".ttf")).sorted().forEach(machine::add);
            }
        }
        for (int i = 0; i < fonts.size(); i++) {
            if (fonts.get(i).get("file").getAsString().equalsIgnoreCase(file)) {
                if (machine.isEmpty()) break;
                send(ex, 200, "font/ttf", Files.readAllBytes(machine.get(i % machine.size())));
                return;
            }
        }
        reply(ex, 404, 404, "字体不存在: " + file, JsonNull.INSTANCE);
    }

    static byte[] image(String path) throws IOException {
        boolean wide = path.startsWith("/banner/") || path.startsWith("/collect/");
        BufferedImage image = new BufferedImage(wide ? 720 : 240, wide ? 280 : 320, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, y < image.getHeight() / 5 ? color.darker().getRGB() : color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nCreated-By: BookServer " + path + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static int intOf(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static void ok(HttpExchange ex, JsonElement value) throws IOException {
        reply(ex, 200, 0, "ok", value);
    }

    static void fail(HttpExchange ex, String msg) throws IOException {
        reply(ex, 200, 1, msg, JsonNull.INSTANCE);
    }

    static void reply(HttpExchange ex, int http, int status, String msg, JsonElement value) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("msg", msg);
        body.add("data", value);
        send(ex, http, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int http, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(http, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
