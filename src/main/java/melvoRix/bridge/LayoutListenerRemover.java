/*
 * Notifies the flex layout's helper of a scroll, removes its global layout listener if the
 * observer is still alive, then clears the pending-layout flag.
 */
package melvoRix.bridge;

class LayoutListenerRemover implements Runnable {

	final LayoutListener owner;

	LayoutListenerRemover(LayoutListener target) {
		this.owner = target;
	}


	@Override
	public void run() {
		FlexLayout.layoutHelperOf(this.owner.flexLayout).onScroll();
		if (this.owner.flexLayout.contentRoot != null && this.owner.flexLayout.contentRoot.getViewTreeObserver().isAlive()) {
			this.owner.flexLayout.contentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this.owner.flexLayout.globalLayoutListener);
		}

		this.owner.flexLayout.pendingLayoutFlag = false;
	}
}
