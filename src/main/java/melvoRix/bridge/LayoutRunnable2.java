package melvoRix.bridge;

/** Finishes a widget animation from the form's view queue (older platforms). */
class LayoutRunnable2 implements Runnable {
	final WidgetAnimationListener2 listener;

	LayoutRunnable2(WidgetAnimationListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		AnimationHelper.finishAnimation(this.listener.holder.owner, this.listener.holder.widget);
	}
}
