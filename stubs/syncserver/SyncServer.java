// Stand-in for the sync server of the offline objects library (sync.kony.com.syncv2library): an
// HTTP server on 127.0.0.1 that answers GET /<objectService>/<object>[?deltacontext=N] with the
// records put into it after version N, {"records":[...], "deltacontext":"<latest version>"}.
package syncserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SyncServer {
    private final HttpServer server;
    private final List<String> paths = new ArrayList<>();
    private final List<JSONObject> records = new ArrayList<>();

    public SyncServer() throws IOException {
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
        String query = exchange.getRequestURI().getQuery();
        int since = query != null && query.startsWith("deltacontext=") ? Integer.parseInt(query.substring(13)) : 0;
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        try {
            JSONArray changes = new JSONArray();
            int version;
            synchronized (this) {
                for (int i = since; i < paths.size(); i++) {
                    if (paths.get(i).equals(path)) {
                        changes.put(records.get(i));
                    }
                }
                version = paths.size();
            }
            body = new JSONObject().put("records", changes).put("deltacontext", String.valueOf(version)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
