/*
 * Runnable that deactivates the form returned by KonyMain.Ij when there is one; dispatch always
 * throws NullPointerException.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

public class SessionUpdater implements Runnable {
	final KonyMain main;

	public SessionUpdater(KonyMain activity) {
		this.main = activity;
	}

	public Object dispatch(int op, Object ... params) {
		throw null;
	}
	@Override
	public void run() {
		FormLayout last = this.main.Ij();
		if (last != null) {
			last.setActive(false);
		}
	}
}
