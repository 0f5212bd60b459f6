/*
 * Drains the debug agent's message queue, passing each polled string to sendCommand until poll
 * returns null.
 */
package melvoRix.bridge;

import com.solvavo.js.debug.JSDebugAgent;

public class DebugCommandPump implements Runnable {
	
	final JSDebugAgent debugAgent;

	public DebugCommandPump(JSDebugAgent debugAgent) {
		this.debugAgent = debugAgent;
	}

	@Override
	public void run() {
		String dbgmsg;
		while ((dbgmsg = (String)JSDebugAgent.getMessageQueue(this.debugAgent).poll()) != null)
			this.debugAgent.sendCommand(dbgmsg);
	}

}
