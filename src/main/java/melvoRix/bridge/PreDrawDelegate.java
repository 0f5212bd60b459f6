package melvoRix.bridge;

import android.view.ViewTreeObserver;

/**
 * Forwards a single pre-draw pass to a callback and then unregisters itself.
 */
class PreDrawDelegate implements ViewTreeObserver.OnPreDrawListener {
	final FormLayout wg;
	final PreDrawCallback listener;
	final ViewTreeObserver observer;

	PreDrawDelegate(FormLayout wg, PreDrawCallback listener, ViewTreeObserver observer) {
		this.wg = wg;
		this.listener = listener;
		this.observer = observer;
	}

	@Override
	public boolean onPreDraw() {
		this.listener.onPreDraw();
		if (this.observer.isAlive()) this.observer.removeOnPreDrawListener(this); // this needs to be triggered once
		return true;
	}
}
