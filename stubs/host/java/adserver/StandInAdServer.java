// Stand-in for the ad server that AdFetcher posts to (json.php). It runs on the JVM host, on
// 127.0.0.1 at a free port, and serves the one ad it is built with: /json.php answers with
// [{"image": <image url>, "url": <link>, "wait": <ms>}], and the image url serves the image bytes.
// Point AdConfig.serverUrl at jsonUrl() so the app fetches from it.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StandInAdServer {

    private final byte[] image;
    private final String link;
    private final int waitMillis;
    private HttpServer server;

    /**
     * @param image      the ad image's bytes, served at the JSON's "image" url
     * @param link       the click link, the JSON's "url"
     * @param waitMillis the refresh wait, the JSON's "wait"
     */
    public StandInAdServer(byte[] image, String link, int waitMillis) {
        this.image = image;
        this.link = link;
        this.waitMillis = waitMillis;
    }

    /** Binds 127.0.0.1 on a free port and starts answering. Returns this. */
    public StandInAdServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/json.php", this::serveJson);
        server.createContext("/ad-image", exchange -> send(exchange, image));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The url to put into AdConfig.serverUrl: http://127.0.0.1:PORT/json.php */
    public String jsonUrl() {
        return baseUrl() + "/json.php";
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serveJson(HttpExchange exchange) throws IOException {
        try {
            JSONObject ad = new JSONObject().put("image", baseUrl() + "/ad-image").put("url", link).put("wait", waitMillis);
            send(exchange, new JSONArray().put(ad).toString().getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
