// Stand-in for the services that the com.wellato clients talk to (log sink, metrics service, binary
// data service): an HTTP server on 127.0.0.1 that keeps what is posted to it.
//   POST /logs             a body of log lines, kept as sent
//   POST /metrics/<report> a form; its "konyreportingparams" value (the report JSON) is kept
//   POST /binary           the bytes of a binary; answers {"fileId": id, "size": n}
//   GET  /binary?fileId=ID the bytes stored under ID, or 404
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LocalServer {
    private final HttpServer server;
    private final Map<String, List<String>> received = new HashMap<>();
    private final Map<String, byte[]> binaries = new HashMap<>();

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address; the clients' URL settings are this plus a path above. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Waits up to timeoutMillis for count bodies at path, and returns those there by then. */
    public synchronized List<String> await(String path, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (received(path).size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return received(path);
    }

    private List<String> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<String>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        byte[] answer = new byte[0];
        synchronized (this) {
            if (path.equals("/binary") && exchange.getRequestMethod().equals("GET")) {
                String query = exchange.getRequestURI().getQuery();
                byte[] stored = binaries.get(param(query == null ? "" : query, "fileId"));
                if (stored != null) {
                    answer = stored;
                } else {
                    status = 404;
                }
            } else if (path.equals("/binary")) {
                String id = UUID.randomUUID().toString();
                binaries.put(id, body);
                answer = ("{\"fileId\":\"" + id + "\",\"size\":" + body.length + "}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/logs") || path.startsWith("/metrics/")) {
                String text = new String(body, StandardCharsets.UTF_8);
                received.computeIfAbsent(path, p -> new ArrayList<>())
                        .add(path.equals("/logs") ? text : param(text, "konyreportingparams"));
                answer = "{\"opstatus\":0}".getBytes(StandardCharsets.UTF_8);
                notifyAll();
            } else {
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The decoded value of name in a form or query string, or null. */
    private static String param(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
