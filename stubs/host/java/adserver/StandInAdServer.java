// Stand-in for the OpenX-style ad server that AdFetcher posts to (json.php). It runs on the JVM
// host, on 127.0.0.1 at a free port, and serves the one ad it is built with: /json.php answers
// GET or POST with [{"image": <image url>, "url": <link>, "wait": <ms>}], and the image url serves
// the image bytes. Point AdConfig.serverUrl at jsonUrl() so the app fetches from it.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInAdServer {

    private static final String JSON_PATH = "/json.php";
    private static final String IMAGE_PATH = "/ad-image";

    private final byte[] image;
    private final String link;
    private final int waitMillis;
    private final AtomicInteger jsonRequests = new AtomicInteger();
    private volatile String lastJsonQuery;
    private volatile int port = -1;
    private HttpServer server;
    private ExecutorService executor;

    /**
     * @param image      the ad image's bytes (PNG, GIF or JPEG), served at imageUrl()
     * @param link       the click link, the JSON's "url"
     * @param waitMillis the refresh wait, the JSON's "wait"
     */
    public StandInAdServer(byte[] image, String link, int waitMillis) {
        if (image == null || link == null) {
            throw new NullPointerException("image and link are required");
        }
        this.image = image.clone();
        this.link = link;
        this.waitMillis = waitMillis;
    }

    /** Binds 127.0.0.1 on a free port and starts answering. Returns this. */
    public synchronized StandInAdServer start() throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        HttpServer created = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        created.createContext(JSON_PATH, this::serveJson);
        created.createContext(IMAGE_PATH, this::serveImage);
        executor = Executors.newFixedThreadPool(2, runnable -> {
            Thread thread = new Thread(runnable, "stand-in-ad-server");
            thread.setDaemon(true);
            return thread;
        });
        created.setExecutor(executor);
        created.start();
        server = created;
        port = created.getAddress().getPort();
        return this;
    }

    /** Stops answering and frees the port. Safe to call more than once. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** The port picked at start(). */
    public int port() {
        if (port < 0) {
            throw new IllegalStateException("not started");
        }
        return port;
    }

    /** The url to put into AdConfig.serverUrl: http://127.0.0.1:PORT/json.php */
    public String jsonUrl() {
        return baseUrl() + JSON_PATH;
    }

    /** Where the image is served, as the JSON's "image" names it. */
    public String imageUrl() {
        return baseUrl() + IMAGE_PATH;
    }

    /** How many requests /json.php has answered. */
    public int jsonRequestCount() {
        return jsonRequests.get();
    }

    /** The query string of the last /json.php request (e.g. "zone_id=1&package=..."), or null. */
    public String lastJsonQuery() {
        return lastJsonQuery;
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    private void serveJson(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            if (!JSON_PATH.equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"GET".equals(method) && !"POST".equals(method)) {
                exchange.getResponseHeaders().set("Allow", "GET, POST");
                send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            drain(exchange.getRequestBody());
            lastJsonQuery = exchange.getRequestURI().getRawQuery();
            jsonRequests.incrementAndGet();
            String json = "[{\"image\":" + quote(imageUrl())
                    + ",\"url\":" + quote(link)
                    + ",\"wait\":" + waitMillis + "}]";
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            if (!IMAGE_PATH.equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"GET".equals(method)) {
                exchange.getResponseHeaders().set("Allow", "GET");
                send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, contentType(image), image);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // -1 means no body; 0 would mean a chunked body of unknown length.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        while (in.read(buffer) != -1) {
            // discard
        }
        in.close();
    }

    private static String contentType(byte[] bytes) {
        if (startsWith(bytes, 0x89, 'P', 'N', 'G')) {
            return "image/png";
        }
        if (startsWith(bytes, 'G', 'I', 'F', '8')) {
            return "image/gif";
        }
        if (startsWith(bytes, 0xFF, 0xD8, 0xFF)) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static boolean startsWith(byte[] bytes, int... prefix) {
        if (bytes.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if ((bytes[i] & 0xFF) != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    // A JSON string literal.
    private static String quote(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }
}
