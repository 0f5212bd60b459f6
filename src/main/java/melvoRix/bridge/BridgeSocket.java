package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * The connection that WebSocketBridge opens: while it is open the bridge is active; each text
 * message, a JSON object, becomes the bridge's session table, and wakes whoever waits on
 * WebSocketBridge.waitLock for the server's answer.
 */
class BridgeSocket extends WebSocketClient {

    BridgeSocket(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        WebSocketBridge.active = true;
    }

    @Override
    public void onMessage(String message) {
        try {
            WebSocketBridge.sessionTable = TableFormatter.jsonObjectToLuaTable(new JSONObject(message), 0);
        } catch (JSONException e) {
            KonyApplication.rz().logToNative(2, "WebSocketBridge", String.valueOf(e.getMessage()));
        }
        wakeWaiters();
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        WebSocketBridge.active = false;
        wakeWaiters();
    }

    @Override
    public void onError(Exception error) {
        KonyApplication.rz().logToNative(2, "WebSocketBridge", String.valueOf(error.getMessage()));
    }

    private static void wakeWaiters() {
        synchronized (WebSocketBridge.waitLock) {
            WebSocketBridge.waitLock.notifyAll();
        }
    }
}
