// Stand-in for the services that the com.wellato clients talk to (log sink, metrics service, binary
// data service): an HTTP server on 127.0.0.1 that keeps what is posted to it, and the headers of
// every request.
//   POST /logs             a body of log lines, kept as sent
//   POST /metrics/<report> a form; its "konyreportingparams" value (the report JSON) is kept
//   POST /binary[?fileId=ID] the bytes of a binary, or with "Content-Range: bytes a-b/total" the
//                          piece of it at a, after the bytes already there; answers
//                          {"fileId": id, "size": bytes it holds}. A body whose SHA-256 isn't its
//                          "X-Amz-Content-Sha256" header is refused (400).
//   GET  /binary?fileId=ID the bytes stored under ID, or with "Range: bytes=a-b" those of them
//                          (206, with Content-Range); 404 for an unknown ID
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalServer {
    private static final Pattern RANGE = Pattern.compile("bytes[ =](\\d+)-(\\d*)(?:/(\\d+))?");
    private final HttpServer server;
    private final Map<String, List<String>> received = new HashMap<>();
    private final Map<String, List<Map<String, String>>> headers = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> binaries = new HashMap<>();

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

    /** The headers (names in lower case) of each request to path so far, in order. */
    public synchronized List<Map<String, String>> headers(String path) {
        return new ArrayList<>(headers.getOrDefault(path, new ArrayList<Map<String, String>>()));
    }

    private List<String> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<String>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> sent = new HashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> sent.put(name.toLowerCase(), values.get(0)));
        int status = 200;
        byte[] answer = new byte[0];
        synchronized (this) {
            headers.computeIfAbsent(path, p -> new ArrayList<>()).add(sent);
            if (path.equals("/binary") && exchange.getRequestMethod().equals("GET")) {
                ByteArrayOutputStream stored = binaries.get(param(query, "fileId"));
                Matcher range = RANGE.matcher(sent.getOrDefault("range", ""));
                if (stored == null) {
                    status = 404;
                } else if (range.matches()) {
                    byte[] all = stored.toByteArray();
                    int from = Integer.parseInt(range.group(1));
                    int to = range.group(2).isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(range.group(2)));
                    if (from > to) {
                        status = 416;
                    } else {
                        status = 206;
                        answer = Arrays.copyOfRange(all, from, to + 1);
                        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
                    }
                } else {
                    answer = stored.toByteArray();
                }
            } else if (path.equals("/binary")) {
                String id = param(query, "fileId") != null ? param(query, "fileId") : UUID.randomUUID().toString();
                Matcher range = RANGE.matcher(sent.getOrDefault("content-range", ""));
                ByteArrayOutputStream stored = binaries.computeIfAbsent(id, i -> new ByteArrayOutputStream());
                if (sent.containsKey("x-amz-content-sha256") && !sent.get("x-amz-content-sha256").equals(sha256(body))) {
                    status = 400;
                } else if (!range.matches()) {
                    stored.reset();
                    stored.write(body);
                } else if (Integer.parseInt(range.group(1)) == stored.size()) {
                    stored.write(body);
                } else {
                    status = 409;
                }
                answer = ("{\"fileId\":\"" + id + "\",\"size\":" + stored.size() + "}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/logs") || path.startsWith("/metrics/")) {
                String text = new String(body, StandardCharsets.UTF_8);
                received.computeIfAbsent(path, p -> new ArrayList<>())
                        .add(path.equals("/logs") ? text : param(text, "konyreportingparams"));
                answer = "{\"opstatus\":0}".getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
            }
            notifyAll();
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String sha256(byte[] data) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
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
