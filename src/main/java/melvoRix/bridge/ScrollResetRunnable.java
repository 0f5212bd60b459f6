/*
 * Scrolls the owning KonyPopup's scrollView back to offset (0, 0) when run.
 */
package melvoRix.bridge;

class ScrollResetRunnable implements Runnable {
	final KonyPopup owner;

	ScrollResetRunnable(KonyPopup owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scrollView.scrollTo(0, 0);
	}
}
