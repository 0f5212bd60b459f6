/*
 * When run, it checks whether the host's fill mode from CssViewAnimator equals 2, and if so
 * applies the host's keyframes through callApplyFinalFrame with argument 1; any other fill mode
 * does nothing.
 */
package melvoRix.bridge;

class ReplayCheckTask implements Runnable {

	final AnimationStepListener listener;

	ReplayCheckTask(AnimationStepListener viewAnimationListener) {
		this.listener = viewAnimationListener;
	}

	@Override
	public void run() {
		if (CssViewAnimator.getFillMode(this.listener.host) == 2) {
			CssViewAnimator.callApplyFinalFrame(this.listener.host, CssViewAnimator.getKeyframes(this.listener.host), 1);
		}
	}
}
