package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * The connection of a RemoteDebugClient to the debug server: while it is open the client's
 * scripts come from the server, and each text message, a JSON object, goes to the client.
 */
class DebugSocketClient extends WebSocketClient {
    final RemoteDebugClient client;

    DebugSocketClient(RemoteDebugClient client, URI serverUri) {
        super(serverUri);
        this.client = client;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        RemoteDebugClient.setMode(ConnectionMode.SERVER);
    }

    @Override
    public void onMessage(String message) {
        try {
            this.client.handleMessage(new JSONObject(message));
        } catch (JSONException e) {
            KonyApplication.rz().log(2, RemoteDebugClient.tag, e.getMessage());
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        RemoteDebugClient.setMode(ConnectionMode.DEFAULT);
    }

    @Override
    public void onError(Exception error) {
        KonyApplication.rz().log(2, RemoteDebugClient.tag, String.valueOf(error.getMessage()));
    }
}
