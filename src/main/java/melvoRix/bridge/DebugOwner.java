/*
 * Runs a WebSocket server on the given port that links one debugger client to a JSDebugAgent. When
 * a client connects, a DebugSocketPump is started for that connection on its own thread. Each text
 * frame is first put into the agent's message queue. Closing the connection queues "stop" and
 * tears the pump down. The pump field is the state that the open and close callbacks share.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.js.debug.JSDebugAgent;

import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class DebugOwner extends WebSocketServer {
    /**
     * Set when a client connects and cleared on close; onClose runs its stop sequence only while
     * this is non-null, so a repeated close does nothing.
     */
    private DebugSocketPump pump;
    final JSDebugAgent agent;

    @Override
    public void onStart() {

    }

    public DebugOwner(JSDebugAgent debugAgent, int port) throws UnknownHostException {
        super(new InetSocketAddress(port));
        this.agent = debugAgent;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        if (this.pump != null) {
            // "stop" goes into the message queue before the pump itself is stopped.
            JSDebugAgent.getMessageQueue(this.agent).offer("stop");
            this.pump.stop();
            this.pump = null;
            KonyMain.pz().KUz(new DisconnectTask2(this));
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {

    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        KonyApplication.rz().Wcz(2, "JSDebugAgent", "Error with websocket server" + ex);
    }

    public void onWebsocketMessageFragment(WebSocket conn, Framedata fragment) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // Every frame is queued first, so when the connection is not yet handled the drain below
        // also moves this frame.
        JSDebugAgent.getMessageQueue(this.agent).offer(message);
        String cmd;
        // Until the agent's flag says the connection is handled, all queued frames are moved into
        // the pending commands queue, leaving the message queue empty.
        if (!JSDebugAgent.getConnectionHandled(this.agent).get()) {
            // Move all queued messages to the pending command queue
            while (true) {
                cmd = (String) JSDebugAgent.getMessageQueue(this.agent).poll();
                if (cmd != null) {
                    JSDebugAgent.getPendingCommands(this.agent).offer(cmd);
                } else {
                    break;
                }
            }
            // A runIfWaitingForDebugger frame wakes one thread waiting on the agent's lock; notify
            // must be called while holding that same monitor, or it throws
            // IllegalMonitorStateException.
            if (message.contains("\"Runtime.runIfWaitingForDebugger\"")) {
                synchronized (JSDebugAgent.getLock(this.agent)) {
                    JSDebugAgent.getLock(this.agent).notify();
                }
            }
        } else {
            // Once the connection is handled, the frame stays in the message queue and the agent's
            // connect task is passed on for each frame.
            KonyMain.pz().KUz(JSDebugAgent.getConnectTask(this.agent));
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // Any exception here is swallowed without logging; if it happens before the assignment
        // below, pump keeps its previous value.
        try {
            KonyMain.yb(new HideDebuggerTask(this));
            KonyApplication.rz().Wcz(3, "JSDebugAgent", "Debugger client connected");
            // The pump gets this connection and runs on a new thread, not on the server's callback
            // thread.
            this.pump = new DebugSocketPump(this.agent, conn);
            new Thread(this.pump).start();
        } catch (Exception e) {
        }
    }
}
