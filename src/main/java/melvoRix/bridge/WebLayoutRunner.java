/*
 * Wraps one KonyWeb so its requestLayout call can run later as a Runnable.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.KonyWeb;

public class WebLayoutRunner implements Runnable {
	final KonyWeb web;

	public WebLayoutRunner(KonyWeb web) {
		super();
		this.web = web;
	}

	@Override
	public void run() {
		// Each run repeats the layout request; the runner holds no other state.
		this.web.requestLayout();
	}
}
