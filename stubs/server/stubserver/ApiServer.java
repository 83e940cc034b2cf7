package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's API server and its Remote Config values (JDK only, loopback only).
 * Answers GET /categories, /videos and /config from the files of a data folder, read anew on
 * every request: videos.tsv (the catalogue), apps.tsv and screen_ads.tsv with
 * ad_settings.properties (the three Remote Config values). Anything else answers 404.
 */
public class ApiServer {

    public static HttpServer start(int port, final Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                String json = "GET".equals(exchange.getRequestMethod()) ? answer(exchange, dataDir) : null;
                if (json == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found\n");
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain; charset=utf-8", e + "\n");
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8077;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        HttpServer server = start(port, dataDir);
        System.out.println("ApiServer listening on http://localhost:" + server.getAddress().getPort()
                + "/ (" + server.getAddress().getAddress().getHostAddress() + "), data " + dataDir.toAbsolutePath());
    }

    /** The JSON for the request, or null for an unknown path. */
    private static String answer(HttpExchange exchange, Path dataDir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String catName = query(exchange.getRequestURI().getRawQuery()).getOrDefault("cat_name", "");
        if (path.equals("/categories")) {
            return categories(readTable(dataDir.resolve("videos.tsv")), catName);
        } else if (path.equals("/videos")) {
            return videos(readTable(dataDir.resolve("videos.tsv")), catName);
        } else if (path.equals("/config")) {
            return config(dataDir);
        }
        return null;
    }

    /** Categories in order of first appearance; thumb is that category's first thumbnail. */
    private static String categories(List<Map<String, String>> videos, String catName) {
        Map<String, String> thumbs = new LinkedHashMap<>();
        for (Map<String, String> v : videos) {
            if (catName.isEmpty() || catName.equals(v.get("category"))) {
                thumbs.putIfAbsent(v.get("category"), v.get("thumbnail"));
            }
        }
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, String> e : thumbs.entrySet()) {
            items.add("{\"cat_name\":" + str(e.getKey()) + ",\"thumb\":" + str(e.getValue()) + "}");
        }
        return "{\"data\":[" + String.join(",", items) + "]}";
    }

    /** A category's videos in catalogue order, or every video newest (highest id) first. */
    private static String videos(List<Map<String, String>> videos, String catName) {
        List<Map<String, String>> chosen = new ArrayList<>();
        for (Map<String, String> v : videos) {
            if (catName.isEmpty() || catName.equals(v.get("category"))) {
                chosen.add(v);
            }
        }
        if (catName.isEmpty()) {
            chosen.sort((a, b) -> Long.compare(Long.parseLong(b.get("id")), Long.parseLong(a.get("id"))));
        }
        List<String> items = new ArrayList<>();
        for (Map<String, String> v : chosen) {
            items.add("{\"id\":" + str(v.get("id")) + ",\"cat_name\":" + str(v.get("category"))
                    + ",\"video_name\":" + str(v.get("name")) + ",\"video_thumb\":" + str(v.get("thumbnail"))
                    + ",\"video_url\":" + str(v.get("video")) + ",\"views\":" + str(v.get("views"))
                    + ",\"likes\":" + str(v.get("likes")) + ",\"duration\":" + str(v.get("duration")) + "}");
        }
        return "{\"data\":[" + String.join(",", items) + "]}";
    }

    /** The three Remote Config values, each a string holding JSON. */
    private static String config(Path dataDir) throws IOException {
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(dataDir.resolve("ad_settings.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        List<Map<String, String>> apps = readTable(dataDir.resolve("apps.tsv"));
        return "{\"custom_ads_update\":" + str(appList(apps, "custom", settings.getProperty("custom_sort_type", "asc")))
                + ",\"screen_ads_update\":" + str(screenAds(readTable(dataDir.resolve("screen_ads.tsv")), settings))
                + ",\"store_ads_update\":" + str(appList(apps, "store", settings.getProperty("store_sort_type", "asc")))
                + "}";
    }

    private static String appList(List<Map<String, String>> apps, String list, String sortType) {
        List<String> items = new ArrayList<>();
        for (Map<String, String> a : apps) {
            if (list.equals(a.get("list"))) {
                items.add("{\"id\":" + Integer.parseInt(a.get("id")) + ",\"name\":" + str(a.get("name"))
                        + ",\"pkg\":" + str(a.get("pkg")) + ",\"description\":" + str(a.get("description"))
                        + ",\"app_type\":" + str(a.get("app_type")) + ",\"logo_url\":" + str(a.get("logo_url"))
                        + ",\"app_rating\":" + str(a.get("app_rating"))
                        + ",\"total_downloads\":" + str(a.get("total_downloads"))
                        + ",\"native_urls\":" + strArray(a.get("native_urls"))
                        + ",\"interestitial_urls\":" + strArray(a.get("interestitial_urls"))
                        + ",\"banner_urls\":" + strArray(a.get("banner_urls"))
                        + ",\"trend\":" + str(a.get("trend")) + "}");
            }
        }
        return "{\"sort_type\":" + str(sortType) + ",\"list\":[" + String.join(",", items) + "]}";
    }

    /** Screens in order of first appearance, each with its ad rows. */
    private static String screenAds(List<Map<String, String>> rows, Properties settings) {
        Map<String, List<String>> screens = new LinkedHashMap<>();
        for (Map<String, String> r : rows) {
            screens.computeIfAbsent(r.get("screen"), k -> new ArrayList<>()).add(
                    "{\"ad_type\":" + str(r.get("ad_type"))
                    + ",\"show_live_admob\":" + Boolean.parseBoolean(r.get("show_live_admob"))
                    + ",\"admob_custom_after\":" + Integer.parseInt(r.get("admob_custom_after"))
                    + ",\"show_live_fb\":" + Boolean.parseBoolean(r.get("show_live_fb"))
                    + ",\"fb_custom_after\":" + Integer.parseInt(r.get("fb_custom_after")) + "}");
        }
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : screens.entrySet()) {
            items.add("{\"screen_name\":" + str(e.getKey()) + ",\"ads\":[" + String.join(",", e.getValue()) + "]}");
        }
        return "{\"is_live_ads\":" + Boolean.parseBoolean(settings.getProperty("is_live_ads"))
                + ",\"show_fb_ads\":" + Boolean.parseBoolean(settings.getProperty("show_fb_ads"))
                + ",\"show_admob_ads\":" + Boolean.parseBoolean(settings.getProperty("show_admob_ads"))
                + ",\"screens\":[" + String.join(",", items) + "]}";
    }

    /** Rows of a tab-separated file with a header line; blank lines are skipped. */
    private static List<Map<String, String>> readTable(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t", -1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** A JSON array of the space-separated entries of a cell. */
    private static String strArray(String cell) {
        List<String> items = new ArrayList<>();
        for (String s : cell.trim().split(" +")) {
            if (!s.isEmpty()) {
                items.add(str(s));
            }
        }
        return "[" + String.join(",", items) + "]";
    }

    /** A JSON string literal. */
    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                case '\b': b.append("\\b"); break;
                case '\f': b.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
