package melvoRix.bridge;

import android.os.Looper;

/**
 * The thread that the scripts run on (started by AppBootstrap2): it prepares a looper whose handler
 * hands the script messages to the VM, and offers its dispatcher (KonyMain.qz()) to other threads.
 */
public class ScriptThread extends Thread {
	private AppContext context;
	// the handler the thread had before the start-up set its own: the error dialog hands errors on to it
	Thread.UncaughtExceptionHandler exceptionHandler = null;

	public ScriptThread() {
		exceptionHandler = getUncaughtExceptionHandler();
	}

	@Override
	public void run() {
		Looper.prepare();
		VmMessageHandler handler = new VmMessageHandler(null, Looper.myLooper());
		synchronized (this) {
			this.context = new AppContext(handler);
			notifyAll();
		}
		Looper.loop();
	}

	/** The dispatcher of this thread; waits for it while the thread is starting. */
	public synchronized AppContext getContext() {
		while (this.context == null && isAlive() && Thread.currentThread() != this) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		return this.context;
	}
}
