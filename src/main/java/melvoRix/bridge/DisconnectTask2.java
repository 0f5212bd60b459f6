/*
 * A Runnable that disconnects the owner's agent when run.
 */
package melvoRix.bridge;

class DisconnectTask2 implements Runnable {
	final DebugOwner owner;
	
	DisconnectTask2(DebugOwner owner){
		this.owner = owner;
	}
	
	public void run() {
		owner.agent.disconnect();
	}
}
