package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

import org.java_websocket.client.WebSocketClient;

/**
 * A check of the protection layer that a library's execute runs after PayloadLoader.runPending(),
 * before it dispatches (as SecurityInit in SslHelper); the code names nothing for it to run.
 */
public class SessionGuard {

    public static void check() {
    }

    /**
     * Whether RemoteDebugClient holds a widget update back: it sends the update over its debug
     * socket (SocketMessageTask), so while that socket isn't open there is nothing to send it on.
     */
    public static boolean isBlocked() {
        WebSocketClient socket = KonyApplication.zz().getWebSocket();
        return socket == null || !socket.isOpen();
    }
}
