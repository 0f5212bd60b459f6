package melvoRix.bridge;

class ReplayCheckTask implements Runnable {

	final AnimationStepListener listener;

	ReplayCheckTask(AnimationStepListener viewAnimationListener) {
		this.listener = viewAnimationListener;
	}

	@Override
	public void run() {
		if (CssViewAnimator.getFillMode(this.listener.animator) == 2) {
			CssViewAnimator.callApplyFinalFrame(this.listener.animator, CssViewAnimator.getKeyframes(this.listener.animator), 1);
		}
	}
}
