/*
 * Runnable that calls Xj on the KonyMain activity it holds; dispatch always throws
 * NullPointerException.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

public class MainRunnable implements Runnable {
	final KonyMain main;

	public MainRunnable(KonyMain activity) {
		this.main = activity;
	}

	public Object dispatch(int op, Object... params) {
		throw null;
	}

	@Override
	public void run() {
		this.main.Xj();
	}
}
