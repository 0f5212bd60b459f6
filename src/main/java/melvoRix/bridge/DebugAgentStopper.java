/*
 * Stops a JS debug agent on its own thread. Under the agent's lock it wakes one waiting thread and
 * clears the waiting-for-connection flag. It then disconnects the agent and stops its WebSocket
 * server if one exists, logging any exception instead of throwing it.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.js.debug.JSDebugAgent;

import org.java_websocket.server.WebSocketServer;

public class DebugAgentStopper extends Thread {
    final JSDebugAgent agent;

    private DebugAgentStopper(JSDebugAgent jSDebugAgent) {
        super();
        this.agent = jSDebugAgent;
    }

    public DebugAgentStopper(JSDebugAgent jSDebugAgent, ConstantsHolder constantsHolder) {
        this(jSDebugAgent);
    }

    @Override
    public void run() {
        try {
            // The monitor must be held here, or Object.notify throws IllegalMonitorStateException.
            synchronized (JSDebugAgent.getLock(this.agent)) {
                JSDebugAgent.getLock(this.agent).notify();
                JSDebugAgent.setWaitingForConnection(this.agent, false);
            }
            this.agent.disconnect();
            if (JSDebugAgent.getWebSocketServer(this.agent) != null) {
                ((WebSocketServer) JSDebugAgent.getWebSocketServer(this.agent)).stop();
            }
        } catch (Exception e) {
            KonyApplication.rz().Wcz(2, "JSDebugAgent", Log.getStackTraceString(e));
        }
    }
}
