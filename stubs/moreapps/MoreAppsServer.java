// Stand-in for the more-apps web service that ApiClient's base URLs name, which can't be reached
// from here. Run: java stubs/moreapps/MoreAppsServer.java PORT DATAFILE, then point the app's JVM
// at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. It answers the "apps" and
// "banners" lists of the JSON data file and counts installs per app_package in memory.
package moreapps;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MoreAppsServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("More-apps server on port " + server.getAddress().getPort());
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(int port, String dataFile) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        final String apps = array(data, "apps"), banners = array(data, "banners");
        final Map<String, Integer> installs = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String pkg = query(exchange.getRequestURI().getRawQuery(), "app_package");
            String body = null;
            if (path.equals("/skyservice/image_fetch.php")) {
                body = apps;
            } else if (path.equals("/skyservice/image_fetch_banner.php")) {
                body = banners;
            } else if (path.equals("/installcount/app_info_skylight.php") && pkg != null) {
                int count;
                synchronized (installs) {
                    count = installs.merge(pkg, 1, Integer::sum);
                }
                body = "{\"app_package\":\"" + pkg.replace("\\", "\\\\").replace("\"", "\\\"")
                        + "\",\"count\":" + count + "}";
            }
            byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /**
     * The JSON array held under key in the data file, as written there.
     */
    static String array(String json, String key) {
        int keyAt = json.indexOf("\"" + key + "\"");
        int start = keyAt < 0 ? -1 : json.indexOf('[', keyAt);
        boolean inString = false;
        for (int i = Math.max(start, 0), depth = 0; start >= 0 && i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '[' || c == '{') {
                depth++;
            } else if ((c == ']' || c == '}') && --depth == 0) {
                return json.substring(start, i + 1);
            }
        }
        throw new IllegalArgumentException("The data file holds no \"" + key + "\" list");
    }

    static String query(String rawQuery, String name) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name))
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }
}
