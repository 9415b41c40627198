// Stand-in for the ad service that the app talks to (its getalladswithadid.php and
// updatedownloadcount.php): a small HTTP server on loopback, on any free port, that answers from
// ads.json beside it, counts downloads per package and serves the icon files that ads.json names.
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdServiceStub {
    private static final String DIR = "stubs/adservice/";
    private static final String PATH = "/prank_adservice/";

    /** The registered apps by package name, as read from ads.json. */
    public final JSONObject apps;
    public final String baseUrl;
    private final Map<String, Integer> downloads = new HashMap<>();
    private final HttpServer server;

    public AdServiceStub() throws IOException, JSONException {
        apps = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "ads.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        InetSocketAddress address = server.getAddress();
        baseUrl = "http://" + address.getHostString() + ":" + address.getPort() + PATH;
        server.createContext(PATH, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int downloads(String packageName) {
        return downloads.getOrDefault(packageName, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        int status = 200;
        byte[] body;
        try {
            if (name.equals("getalladswithadid.php")) {
                body = ads(packageName(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            } else if (name.equals("updatedownloadcount.php")) {
                body = String.valueOf(countDownload(packageName(exchange))).getBytes(StandardCharsets.UTF_8);
            } else if (isIcon(name)) {
                body = Files.readAllBytes(Paths.get(DIR + name));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                status = 404;
                body = new byte[0];
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String packageName(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8).equals("packagename")) {
                return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private synchronized JSONObject ads(String packageName) throws JSONException {
        JSONObject app = apps.optJSONObject(packageName);
        if (app == null) return new JSONObject().put("success", 0);
        JSONArray data = new JSONArray();
        for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
            String other = it.next();
            if (other.equals(packageName)) continue;
            JSONObject otherApp = apps.getJSONObject(other);
            data.put(new JSONObject()
                    .put("app_name", otherApp.getString("app_name"))
                    .put("package_name", other)
                    .put("app_icon", baseUrl + otherApp.getString("app_icon")));
        }
        return new JSONObject()
                .put("success", 1)
                .put("is_ad_screen_active", app.getString("is_ad_screen_active"))
                .put("ad_data", app.getJSONObject("ad_data"))
                .put("data", data);
    }

    private synchronized int countDownload(String packageName) {
        int count = downloads(packageName) + 1;
        downloads.put(packageName, count);
        return count;
    }

    private synchronized boolean isIcon(String name) {
        for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
            if (apps.optJSONObject(it.next()).optString("app_icon").equals(name)) return true;
        }
        return false;
    }
}
