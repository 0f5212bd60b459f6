/*
 * Thread that prepares its own message loop, builds a RequestHandler on it, registers that handler
 * with KonyMain, and posts an empty message before looping.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;

import com.solvavo.android.KonyMain;

public class LooperThread extends Thread {
	/**
	 * Volatile so that other threads see the handler assigned inside run.
	 */
	public volatile Handler handler;

	public Object dispatch(int i, Object... objects) {
		throw null;
	}

	ScrollContainer listener = null;
	Thread.UncaughtExceptionHandler defaultHandler = null;

	public LooperThread() {
		defaultHandler = getUncaughtExceptionHandler();
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new RequestHandler(this, Looper.myLooper());
		KonyMain.pz().mUz(handler);
		handler.sendEmptyMessage(0);
		Looper.loop();
	}
}
