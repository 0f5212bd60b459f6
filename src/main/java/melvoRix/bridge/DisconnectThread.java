package melvoRix.bridge;

import com.solvavo.js.debug.JSDebugAgent;

/** Disconnects the debugger off the calling thread: stops the agent and its websocket server. */
public class DisconnectThread extends Thread {
    final JSDebugAgent agent;

    public DisconnectThread(JSDebugAgent agent, Object unused) {
        this.agent = agent;
    }

    @Override
    public void run() {
        this.agent.stop();
    }
}
