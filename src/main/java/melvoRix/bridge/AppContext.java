package melvoRix.bridge;

import android.os.Handler;
import android.os.Message;

/**
 * The dispatcher of a script thread (ScriptThread, AutomationThread): it holds the handler of that
 * thread's looper and hands runnables and script messages (what 1/7 call a Function, 6 drops the
 * pending 1 of a target; see VmMessageHandler) on to it. KonyMain.qz() returns the script thread's.
 */
public class AppContext {
	// the handler of the script thread's looper; null once the thread has let it go
	private volatile Handler host;

	public AppContext(Handler handler) {
		this.host = handler;
	}

	/** Runs the runnable on the script thread. */
	public void KUz(Runnable runnable) {
		this.host.post(runnable);
	}

	public void post(Runnable runnable) {
		this.host.post(runnable);
	}

	public void postTask(Runnable runnable) {
		this.host.post(runnable);
	}

	public void enqueue(Runnable runnable) {
		this.host.post(runnable);
	}

	public void submit(Runnable runnable) {
		this.host.post(runnable);
	}

	/** Hands a script message (a callback Function in obj, its arguments in the data) to the script thread. */
	public void sendMessage(Message message) {
		this.host.sendMessage(message);
	}

	public void QUz(Message message) {
		this.host.sendMessage(message);
	}

	public void postMessage(Message message) {
		this.host.sendMessage(message);
	}

	public void tUz(Message message) {
		this.host.sendMessage(message);
	}

	/** The script thread: the thread of the handler's looper. */
	public Thread kUz() {
		return this.host.getLooper().getThread();
	}

	/** Sets the handler that the runnables and messages go to (LooperThread sets its own). */
	public void mUz(Handler handler) {
		this.host = handler;
	}

	/** Lets the handler go as the thread quits (null), or puts another in its place. */
	public void detach(Handler handler) {
		this.host = handler;
	}

	public Handler getHost() {
		return this.host;
	}

	/** Whether there is still a handler to hand work to. */
	public boolean isActive() {
		return this.host != null;
	}
}
