// Stand-in for the plug-in's servers: a loopback HTTP server answering the servants' paths (matched by their end:
// series_hot, seriesconfiguration, troublelight, ARScanQRCode/scaninfo, commonupload/pic, suggestface/detect,
// recognize/jpegfilefromapp, dmcvdetect), advert/list, /img/<colour>.jpg and /uploads/<n>.jpg, from the request and
// stubs/server/data.json (working directory). Pictures match the data entry nearest their mean colour.
// /status/<code>[?delay=ms] answers that HTTP status (tests of error codes use it); an unknown path answers 404.
// Picture URLs it hands out use the fake host https://img.app.example (resolveUrl sends them here).
package com.calbedor.stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves canned JSON answers on a loopback HTTP server. start() loads stubs/server/data.json,
 * binds a free port and puts the base URL in the ahnet.server property, which stop() clears again.
 * handle() records each request and decodes its query, form, JSON or multipart parameters through
 * Request. It then dispatches by path to a builder that wraps its result in returncode, message
 * and result, and any exception inside becomes a 500 reply. Uploaded pictures stay in memory under
 * counter ids and are served back from /uploads/. Picture endpoints average the pixels' RGB and
 * take the data entry at the smallest Euclidean distance, accepting it only within maxdist.
 */
public class StubServer {

    public static final String PROPERTY = "ahnet.server";
    public static final String IMG_HOST = "https://img.app.example";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern UPLOAD = Pattern.compile("/uploads/(\\d+)\\.jpg");
    private static final Pattern IMG = Pattern.compile("/img/([A-Za-z0-9]+)\\.jpg");

    /** One received request, as it came. params() and fileNames() decode its query and body. */
    public static class Request {
        public final String method, path, query, contentType;
        public final byte[] body;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> fileNames = new LinkedHashMap<>();
        private final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String method, String path, String query, String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
            parseForm(query, params);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
                parseMultipart();
            } else if (text.startsWith("{")) {
                try {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                } catch (RuntimeException ignored) {
                    // not JSON after all: no body parameters
                }
            } else {
                parseForm(text, params);
            }
        }

        /** Query, form, multipart text and top-level JSON fields, decoded (later ones win). */
        public Map<String, String> params() {
            return Collections.unmodifiableMap(params);
        }

        /** Multipart file parts: part name -> file name. */
        public Map<String, String> fileNames() {
            return Collections.unmodifiableMap(fileNames);
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception e) {
                    into.put(k, v);
                }
            }
        }

        private void parseMultipart() {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!m.find()) return;
            // ISO-8859-1 maps every byte to one char, so offsets in the string are offsets in the body
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String[] parts = all.split(Pattern.quote("--" + m.group(1)));
            for (String part : parts) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    fileNames.put(name.group(1), file.group(1));
                    files.put(name.group(1), bytes);
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JsonObject data;
    private final double maxDist;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<Integer, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadIds = new AtomicInteger(), pvids = new AtomicInteger();

    private StubServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "server", "data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        maxDist = data.get("maxdist").getAsDouble();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts on 127.0.0.1 on a free port and points the app's requests here (System property ahnet.server). */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.server.start();
            System.setProperty(PROPERTY, s.baseUrl);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        System.clearProperty(PROPERTY);
    }

    /** Every request received so far, oldest first (a copy). */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        System.out.println("Stub server at " + s.baseUrl() + " (Ctrl-C stops it)");
        Thread.sleep(Long.MAX_VALUE);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            requests.add(r);
            String p = r.path;
            Matcher upload = UPLOAD.matcher(p), img = IMG.matcher(p);
            JsonObject json = null;
            out = null;
            if (p.startsWith("/status/")) {
                status = parseInt(p.substring(8), 404);
                if (status < 100 || status > 599) status = 404;
                long delay = parseInt(r.params.get("delay"), 0);
                if (delay > 0) Thread.sleep(Math.min(delay, 30000));
                json = reply(status, "status " + status, null);
            } else if (upload.matches()) {
                out = uploads.get(Integer.parseInt(upload.group(1)));
                type = "image/jpeg";
            } else if (img.matches()) {
                int[] c = colour(img.group(1));
                if (c != null) {
                    out = solidJpeg(c, parseInt(r.params.get("w"), 80), parseInt(r.params.get("h"), 60));
                    type = "image/jpeg";
                }
            } else if (p.endsWith("/series_hot")) {
                json = hotSeries(r.params);
            } else if (p.endsWith("/seriesconfiguration")) {
                json = seriesConfig(r.params);
            } else if (p.endsWith("/troublelight")) {
                json = reply(0, "Success", data.get("cameratips"));
            } else if (p.endsWith("/ARScanQRCode/scaninfo")) {
                json = reply(0, "", data.get("scaninfo"));
            } else if (p.endsWith("/commonupload/pic")) {
                json = uploadPic(r.params);
            } else if (p.endsWith("/suggestface/detect")) {
                json = faceDetect(r.params);
            } else if (p.endsWith("/recognize/jpegfilefromapp")) {
                json = recognize(r);
            } else if (p.endsWith("/dmcvdetect")) {
                json = bankCard(r.params);
            } else if (p.endsWith("/advert/list")) {
                json = adverts(r.params);
            }
            if (json != null) {
                out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
            } else if (out == null) {
                status = 404;
                out = GSON.toJson(reply(404, "not found: " + p, null)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = GSON.toJson(reply(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        boolean noBody = status < 200 || status == 204 || status == 304;
        ex.sendResponseHeaders(status, noBody ? -1 : out.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static JsonObject reply(int code, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("returncode", code);
        o.addProperty("message", message);
        if (result != null) o.add("result", result);
        return o;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** series_hot: the page (pageindex from 1, pagesize) of data's hot series. */
    private JsonObject hotSeries(Map<String, String> p) {
        JsonObject hot = data.getAsJsonObject("hotseries").deepCopy();
        JsonArray all = hot.remove("seriesitems").getAsJsonArray();
        int index = Math.max(1, parseInt(p.get("pageindex"), 1));
        int size = Math.max(1, parseInt(p.get("pagesize"), 10));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) page.add(all.get(i));
        hot.addProperty("pageindex", index);
        hot.addProperty("pagecount", (all.size() + size - 1) / size);
        hot.addProperty("rowcount", all.size());
        hot.add("seriesitems", page);
        return reply(0, "", hot);
    }

    /** seriesconfiguration: the configs of the posted series ids (JSON array as the app sends, or "1,2") and the city's advert. */
    private JsonObject seriesConfig(Map<String, String> p) {
        List<Integer> ids = new ArrayList<>();
        String s = p.getOrDefault("seriesids", "").trim();
        if (s.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) {
                ids.add((e.isJsonObject() ? e.getAsJsonObject().get("seriesid") : e).getAsInt());
            }
        } else {
            for (String id : s.split(",")) if (parseInt(id, -1) >= 0) ids.add(parseInt(id, -1));
        }
        JsonArray list = new JsonArray();
        for (int id : ids) {
            JsonObject car = car(id);
            if (car == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("seriesid", id);
            for (String k : new String[]{"schema", "schematype", "seriesconfig"}) item.add(k, car.get(k));
            list.add(item);
        }
        JsonObject conf = data.getAsJsonObject("seriesconfig");
        JsonObject ads = conf.getAsJsonObject("advertisements");
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.add("content", conf.get("content"));
        result.add("schema", conf.get("schema"));
        String city = p.getOrDefault("cityid", "");
        result.add("advertisement", ads.has(city) ? ads.get(city) : ads.get("default"));
        return reply(0, "", result);
    }

    private JsonObject car(int id) {
        for (JsonElement e : data.getAsJsonArray("cars")) {
            if (e.getAsJsonObject().get("series_id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** commonupload/pic: stores the base64 picture "pic", answers its URL. */
    private JsonObject uploadPic(Map<String, String> p) throws IOException {
        String pic = p.getOrDefault("pic", "");
        if (pic.contains("%")) pic = URLDecoder.decode(pic, "UTF-8");
        byte[] bytes = base64(pic.replace(' ', '+'));
        if (bytes == null || read(bytes) == null) return reply(1, "图片无效", null);
        JsonObject result = new JsonObject();
        result.addProperty("imgUrl", store(bytes));
        return reply(0, "", result);
    }

    /** suggestface/detect: the face entry nearest the picture at faceimgurl; "" when none is near. */
    private JsonObject faceDetect(Map<String, String> p) throws IOException {
        BufferedImage img = picture(p.get("faceimgurl"));
        if (img == null) return reply(1, "图片不存在", null);
        Match m = nearest(data.getAsJsonArray("faces"), mean(img, whole(img)));
        JsonObject result = new JsonObject();
        result.addProperty("url", m.dist <= maxDist ? m.entry.get("url").getAsString() : "");
        return reply(0, "", result);
    }

    /** dmcvdetect: the bank-card entry nearest the picture in image_base64, with the picture's corners. */
    private JsonObject bankCard(Map<String, String> p) throws IOException {
        byte[] bytes = base64(p.getOrDefault("image_base64", ""));
        BufferedImage img = bytes == null ? null : read(bytes);
        if (img == null) return reply(1, "图片无法读取", null);
        Match m = nearest(data.getAsJsonArray("bankcards"), mean(img, whole(img)));
        JsonArray objects = new JsonArray();
        if (m.dist <= maxDist) {
            JsonObject o = new JsonObject();
            o.add("type", m.entry.get("type"));
            int w = img.getWidth(), h = img.getHeight();
            o.add("position", GSON.toJsonTree(new int[][]{{0, 0}, {w, 0}, {w, h}, {0, h}}));
            objects.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("objects", objects);
        return reply(0, "", result);
    }

    /** advert/list: data's adverts of the requested areaid (and series, for adverts that name one). */
    private JsonObject adverts(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("adverts")) {
            JsonElement a = e.getAsJsonObject().get("areaid"), s = e.getAsJsonObject().get("series");
            if (a != null && a.getAsString().equals(p.get("areaid"))
                    && (s == null || s.getAsString().equals(p.get("series")))) list.add(e);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return reply(0, "", result);
    }

    /**
     * recognize/jpegfilefromapp: the uploaded image_file (stored as an upload), or the picture at img_url cropped to
     * position "l,t,r,b" (ratios). The nearest of cars (label 1), warning light (2), logo (3) and interior (4) by
     * mean colour; an interior answer (label 4) carries its car groups under "car", a car answer under "cars".
     */
    private JsonObject recognize(Request r) throws IOException {
        BufferedImage img;
        String imgUrl;
        byte[] file = r.files.get("image_file");
        if (file != null) {
            img = read(file);
            if (img == null) return reply(1, "图片无法读取", null);
            imgUrl = store(file);
        } else {
            imgUrl = r.params.get("img_url");
            img = picture(imgUrl);
            if (img == null) return reply(1, "图片不存在", null);
        }
        Rectangle rc = crop(img, r.params.get("position"));
        double[] mean = mean(img, rc);
        JsonArray cars = data.getAsJsonArray("cars");
        JsonObject light = data.getAsJsonObject("warninglight"), logo = data.getAsJsonObject("logo");
        Match car = nearest(cars, mean);
        double dLight = dist(colour(light), mean), dLogo = dist(colour(logo), mean);
        double dInterior = dist(colour(data.getAsJsonObject("interior")), mean);
        double best = Math.min(Math.min(car.dist, dInterior), Math.min(dLight, dLogo));
        if (best > maxDist) return reply(2001, "未识别到车辆", null);
        int n = pvids.incrementAndGet();
        JsonObject result = new JsonObject();
        if (best == car.dist || best == dInterior) {
            result.addProperty("label", best == car.dist ? 1 : 4);
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement e : cars) sorted.add(e.getAsJsonObject());
            sorted.sort((a, b) -> Double.compare(dist(colour(a), mean), dist(colour(b), mean)));
            JsonArray list = new JsonArray();
            for (JsonObject c : sorted.subList(0, Math.min(3, sorted.size()))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"series_id", "series_name", "is_public", "pic", "price"}) o.add(k, c.get(k));
                o.addProperty("confidence", round(1 - dist(colour(c), mean) / 442));
                list.add(o);
            }
            JsonObject group = new JsonObject();
            group.addProperty("pvid", "pv" + n);
            group.addProperty("detect_prob", 0.98);
            group.addProperty("detect_time", 0.05);
            group.addProperty("recog_time", 0.1);
            group.add("position", box(img, rc, colour(car.entry)));
            group.add("car", list);
            JsonArray groups = new JsonArray();
            groups.add(group);
            result.add(best == car.dist ? "cars" : "car", groups);
        } else if (best == dLight) {
            result.addProperty("label", 2);
            JsonObject o = light.deepCopy();
            o.remove("color");
            o.addProperty("pvid", n);
            o.addProperty("recog_time", 0.1);
            o.addProperty("detect_time", 0.05);
            JsonArray list = new JsonArray();
            list.add(o);
            result.add("warninglights", list);
        } else {
            result.addProperty("label", 3);
            JsonObject o = new JsonObject();
            o.add("resultpage_url", logo.get("resultpage_url"));
            result.add("logos", o);
        }
        result.addProperty("img_url", imgUrl);
        return reply(0, "", result);
    }

    private String store(byte[] bytes) {
        int id = uploadIds.incrementAndGet();
        uploads.put(id, bytes);
        return IMG_HOST + "/uploads/" + id + ".jpg";
    }

    /** The picture an /uploads/ or /img/ URL (any host) names, or null. */
    private BufferedImage picture(String url) throws IOException {
        if (url == null) return null;
        Matcher m = UPLOAD.matcher(url);
        if (m.find()) {
            byte[] b = uploads.get(Integer.parseInt(m.group(1)));
            return b == null ? null : read(b);
        }
        m = IMG.matcher(url);
        int[] c = m.find() ? colour(m.group(1)) : null;
        return c == null ? null : read(solidJpeg(c, 80, 60));
    }

    private static BufferedImage read(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] base64(String s) {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] solidJpeg(int[] c, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(Math.max(1, Math.min(w, 2000)), Math.max(1, Math.min(h, 2000)),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(c[0], c[1], c[2]));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** A colour by data name, or "rrggbb". */
    private int[] colour(String name) {
        JsonElement c = data.getAsJsonObject("colors").get(name);
        if (c != null) return GSON.fromJson(c, int[].class);
        if (!name.matches("[0-9a-fA-F]{6}")) return null;
        int v = Integer.parseInt(name, 16);
        return new int[]{v >> 16, (v >> 8) & 255, v & 255};
    }

    private int[] colour(JsonObject entry) {
        return colour(entry.get("color").getAsString());
    }

    private static Rectangle whole(BufferedImage img) {
        return new Rectangle(0, 0, img.getWidth(), img.getHeight());
    }

    /** The pixel rectangle of ratios "l,t,r,b" (clamped to 0..1, at least one pixel); the whole picture if absent. */
    private static Rectangle crop(BufferedImage img, String position) {
        String[] v = position == null ? new String[0] : position.split(",");
        if (v.length != 4) return whole(img);
        double[] d = new double[4];
        try {
            for (int i = 0; i < 4; i++) d[i] = Math.max(0, Math.min(1, Double.parseDouble(v[i].trim())));
        } catch (NumberFormatException e) {
            return whole(img);
        }
        int w = img.getWidth(), h = img.getHeight();
        int x0 = Math.min(w - 1, (int) Math.floor(Math.min(d[0], d[2]) * w));
        int y0 = Math.min(h - 1, (int) Math.floor(Math.min(d[1], d[3]) * h));
        int x1 = Math.max(x0 + 1, (int) Math.ceil(Math.max(d[0], d[2]) * w));
        int y1 = Math.max(y0 + 1, (int) Math.ceil(Math.max(d[1], d[3]) * h));
        return new Rectangle(x0, y0, x1 - x0, y1 - y0);
    }

    private static double[] mean(BufferedImage img, Rectangle rc) {
        int step = Math.max(1, (int) Math.sqrt(rc.width * (double) rc.height / 40000));
        double[] sum = new double[3];
        int n = 0;
        for (int y = rc.y; y < rc.y + rc.height; y += step) {
            for (int x = rc.x; x < rc.x + rc.width; x += step) {
                int p = img.getRGB(x, y);
                sum[0] += (p >> 16) & 255;
                sum[1] += (p >> 8) & 255;
                sum[2] += p & 255;
                n++;
            }
        }
        return new double[]{sum[0] / n, sum[1] / n, sum[2] / n};
    }

    /** Ratios of the whole picture [l,t,r,b] of the pixels in rc near colour c (within 60), else of rc. */
    private static JsonArray box(BufferedImage img, Rectangle rc, int[] c) {
        int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = -1, y1 = -1;
        for (int y = rc.y; y < rc.y + rc.height; y++) {
            for (int x = rc.x; x < rc.x + rc.width; x++) {
                int p = img.getRGB(x, y);
                if (dist(c, new double[]{(p >> 16) & 255, (p >> 8) & 255, p & 255}) <= 60) {
                    x0 = Math.min(x0, x);
                    y0 = Math.min(y0, y);
                    x1 = Math.max(x1, x + 1);
                    y1 = Math.max(y1, y + 1);
                }
            }
        }
        if (x1 < 0) {
            x0 = rc.x;
            y0 = rc.y;
            x1 = rc.x + rc.width;
            y1 = rc.y + rc.height;
        }
        double w = img.getWidth(), h = img.getHeight();
        JsonArray a = new JsonArray();
        for (double d : new double[]{x0 / w, y0 / h, x1 / w, y1 / h}) a.add(round(d));
        return a;
    }

    private static double round(double d) {
        return Math.round(d * 10000) / 10000.0;
    }

    private static double dist(int[] c, double[] m) {
        double r = c[0] - m[0], g = c[1] - m[1], b = c[2] - m[2];
        return Math.sqrt(r * r + g * g + b * b);
    }

    private static class Match {
        JsonObject entry;
        double dist = Double.MAX_VALUE;
    }

    private Match nearest(JsonArray entries, double[] mean) {
        Match m = new Match();
        for (JsonElement e : entries) {
            double d = dist(colour(e.getAsJsonObject()), mean);
            if (d < m.dist) {
                m.dist = d;
                m.entry = e.getAsJsonObject();
            }
        }
        return m;
    }
}
