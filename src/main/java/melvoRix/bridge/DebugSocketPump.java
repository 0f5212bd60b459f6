/*
 * Pumps strings from the agent's incoming queue out over a WebSocket until stopped, then closes
 * the socket. Exceptions inside one loop pass are swallowed and the loop keeps going.
 */
package melvoRix.bridge;

import com.solvavo.js.debug.JSDebugAgent;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.java_websocket.WebSocket;

class DebugSocketPump implements Runnable{
	final JSDebugAgent agent;
	private static final String STOP_MARKER = "STOP_MESSAGE";
	private AtomicBoolean stopped ;
	private WebSocket socket;
	public DebugSocketPump(JSDebugAgent agent, WebSocket socket) throws IOException{
		this.agent = agent;
		stopped = new AtomicBoolean(false);
		this.socket = socket;
	}


	public void stop(){
		stopped.set(true);
		// Setting the flag alone cannot wake a thread blocked in take, so the marker is queued to
		// unblock it and make run break out.
		JSDebugAgent.getIncomingQueue(agent).offer(STOP_MARKER); 
	}

	@Override
	public void run() {
		while(!stopped.get()){
			try{
				String message = (String) JSDebugAgent.getIncomingQueue(agent).take();
				// Any queued message equal to the marker text also ends the loop, not only ones
				// sent by stop.
				if(!Objects.equals(message, STOP_MARKER))
					socket.send(message);
				else
					break;
			}
			catch(Throwable t){

			}
		}
		socket.close();

	}

}
