/*
 * Stand-in for the personal ad service behind ExitActivity.HOST_URL: a small HTTP server on
 * 127.0.0.1 port 80 (stubs/hosts maps adservice.example there). It answers getadexit.php with its
 * own short list of apps, less the asking package, counts the clicks of updatecount.php and serves
 * stubs/adservice/icon.png for every icon address it lists.
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdService {

    static final String BASE = "/personal_adservice/";
    static final String ICON_URL = "http://adservice.example" + BASE + "icon.png";
    // package name, app name, description
    static final String[][] APPS = {
        {"example.bhojpuri.songs", "Bhojpuri Songs", "Old and new songs to sing along"},
        {"lanvilix.bhojpuri.stories", "Bhojpuri Stories", "Stories from the villages"},
        {"example.hindi.stories", "Hindi Stories", "Short stories for children"},
    };

    private final HttpServer server;
    private final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    private AdService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext(BASE + "getadexit.php", exchange -> {
            String asking = form(exchange).get("packagename");
            StringBuilder data = new StringBuilder();
            for (String[] app : APPS) {
                if (!app[0].equals(asking)) {
                    data.append(data.length() == 0 ? "" : ",")
                        .append("{\"app_name\":\"").append(app[1]).append("\",\"app_desc\":\"").append(app[2])
                        .append("\",\"package_name\":\"").append(app[0]).append("\",\"app_icon\":\"")
                        .append(ICON_URL).append("\"}");
                }
            }
            send(exchange, "application/json", ("{\"success\":1,\"data\":[" + data + "]}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext(BASE + "updatecount.php", exchange -> {
            int count = clicks.merge(String.valueOf(form(exchange).get("clickedpackagename")), 1, Integer::sum);
            send(exchange, "application/json", ("{\"success\":1,\"count\":" + count + "}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext(BASE + "icon.png", exchange ->
            send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/adservice/icon.png"))));
    }

    public static AdService start() throws IOException {
        AdService service = new AdService();
        service.server.start();
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    public int clicks(String packageName) {
        return clicks.getOrDefault(packageName, 0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
