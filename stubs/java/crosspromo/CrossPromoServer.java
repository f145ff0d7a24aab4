// Stand-in for the cross-promotion server: loopback HTTP answering the campaign from stubs/crosspromo/campaign.json, serving its images, recording analytics hits.
package crosspromo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrossPromoServer {
    /** Folder of campaign.json and the images; default stubs/crosspromo. */
    public static final String DATA_DIR_PROPERTY = "crosspromo.data.dir";

    private final File dataDir;
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private String base;

    public CrossPromoServer() {
        this(new File(System.getProperty(DATA_DIR_PROPERTY, "stubs/crosspromo")));
    }

    public CrossPromoServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on the loopback address (port 0: any free port) and returns the base URL, e.g. http://127.0.0.1:PORT. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    /** The campaign request URL (for CrossPromotion.CROSS_PROMOTION_URL). */
    public String campaignUrl() {
        return base + "/campaign";
    }

    /** The analytics base URL (for CrossPromotion.ANALYTICS_URL). */
    public String analyticsUrl() {
        return base + "/a";
    }

    /** Analytics hits in arrival order, as "event?query", e.g. "sh?c=Promo1&p=...". */
    public List<String> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "text/plain";
        if (path.equals("/campaign")) {
            String campaign = new String(Files.readAllBytes(new File(dataDir, "campaign.json").toPath()), StandardCharsets.UTF_8);
            body = campaign.replace("${base}", base).getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (path.startsWith("/img/")) {
            File image = new File(dataDir, path.substring(5));
            if (image.isFile()) {
                body = Files.readAllBytes(image.toPath());
                type = "image/png";
            }
        } else if (path.startsWith("/a/")) {
            String query = exchange.getRequestURI().getRawQuery();
            hits.add(path.substring(3) + (query == null ? "" : "?" + query));
            body = "ok".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
