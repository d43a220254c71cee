// Stand-in for the cloud translation service that R.string.cloud names, which can't be had here.
// It answers GET <path>?sl=<source>&tl=<target>&q=<text> with the text marked with the target
// language, as plain UTF-8 text. Start: see README.md.
package cloudtranslate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * start binds only the loopback interface on the URL's port (a URL with no port fails there) and
 * sends requests under its path to translate, which keeps the last value of a repeated key, skips
 * pairs with no name, and answers 400 unless tl is non-empty and q present.
 */
public final class CloudTranslationServer {
    private CloudTranslationServer() {
    }

    /** Serves the path of url (e.g. http://127.0.0.1:8765/translate) on loopback. */
    public static HttpServer start(String url) throws IOException {
        URI uri = URI.create(url);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(uri.getPath(), CloudTranslationServer::translate);
        server.start();
        return server;
    }

    private static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String target = query.get("tl");
        String text = query.get("q");
        byte[] body;
        int status;
        if (target == null || target.isEmpty() || text == null) {
            status = 400;
            body = "tl and q are required".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 200;
            body = ("[" + target + "] " + text).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        String url = args.length > 0 ? args[0] : "http://127.0.0.1:8765/translate";
        start(url);
        System.out.println("Cloud translation stand-in serving " + url);
    }
}
