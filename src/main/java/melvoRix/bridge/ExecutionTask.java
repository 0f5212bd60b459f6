/*
 * Runnable that, when run, passes the target reporter's owner to AnimationHelper.update.
 */
package melvoRix.bridge;

class ExecutionTask implements Runnable {

	final LayoutChangeReporter target;

	ExecutionTask(LayoutChangeReporter target) {
		this.target = target;
	}

	@Override
	public void run() {
		AnimationHelper.update(target.owner);
	}
}
