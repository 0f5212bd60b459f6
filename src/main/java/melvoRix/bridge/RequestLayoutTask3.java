/*
 * Runnable that calls requestLayout on the ItemHost given at construction.
 */
package melvoRix.bridge;

class RequestLayoutTask3 implements Runnable {
	final ItemHost target;

	RequestLayoutTask3(ItemHost itemHost) {
		this.target = itemHost;
	}

	@Override
	public void run() {
		this.target.requestLayout();
	}
}
