// Stand-in for the sync server of the offline objects library (sync.kony.com.syncv2library): an
// HTTP server on 127.0.0.1 that keeps the changes of each object in order, numbered from 1.
//   GET  /<objectService>/<object>[?deltacontext=N]  the changes after number N,
//        {"records":[...], "deltacontext":"<latest number>"}
//   POST /<objectService>/<object>  {"records":[{column: value, ..., "action": ...}]}: each
//        record becomes the next change, served as "delete" when deleted and otherwise as
//        "update" (the record as it now is); answers {"deltacontext":"<latest number>"}
// A server given a token answers 401 to a request whose "X-Kony-Authorization" isn't it.
package syncserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SyncServer {
    private final HttpServer server;
    private final String token;
    private final List<String> paths = new ArrayList<>();
    private final List<JSONObject> records = new ArrayList<>();

    /** token: the one a request must send, or null for none. */
    public SyncServer(String token) throws IOException {
        this.token = token;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give as the object service's "url" setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a change (a record, with "action" create, update or delete) as the next version. */
    public synchronized void put(String objectService, String object, JSONObject record) {
        paths.add("/" + objectService + "/" + object);
        records.add(record);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            JSONObject answer = new JSONObject();
            synchronized (this) {
                if (token != null && !token.equals(exchange.getRequestHeaders().getFirst("X-Kony-Authorization"))) {
                    status = 401;
                } else if (exchange.getRequestMethod().equals("POST")) {
                    JSONArray sent = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("records");
                    for (int i = 0; i < sent.length(); i++) {
                        JSONObject record = sent.getJSONObject(i);
                        put(path.substring(1, path.lastIndexOf('/')), path.substring(path.lastIndexOf('/') + 1),
                                record.put("action", "delete".equals(record.optString("action")) ? "delete" : "update"));
                    }
                } else {
                    String since = param(exchange.getRequestURI().getRawQuery(), "deltacontext");
                    JSONArray changes = new JSONArray();
                    for (int i = since == null ? 0 : Integer.parseInt(since); i < paths.size(); i++) {
                        if (paths.get(i).equals(path)) {
                            changes.put(records.get(i));
                        }
                    }
                    answer.put("records", changes);
                }
                answer.put("deltacontext", String.valueOf(paths.size()));
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The decoded value of name in a query string, or null. */
    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
