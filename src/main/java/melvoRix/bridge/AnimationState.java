/*
 * Declares the animation state codes 0 to 7 and the calls that configure, start, pause, stop,
 * reset and query an animation.
 */
package melvoRix.bridge;

public interface AnimationState {
	/**
	 * Interface constants are implicitly public static final, so implementers and callers share
	 * these eight codes.
	 */
	int STATE_IDLE = 0;
	int STATE_RUNNING = 1;
	int STATE_READY = 2;
	int STATE_STARTING = 3;
	int STATE_PAUSED = 4;
	int STATE_FINISHED = 5;
	int STATE_CANCELLED = 6;
	int STATE_ANIMATING = 7;

	int getPhase();

	void setPhase(int phase);

	boolean isVisible();

	void setAlpha(int alpha);

	int getScrollXTotal();

	int getDuration();

	boolean isRunning();

	void startAnimation();

	void setDuration(int duration);

	void setRepeatCount(int repeatCount);

	void stopAnimation();

	void resetAnimation();

	boolean isFinished();

	void pauseAnimation();

	void setStartDelay(int delay);

	void setInterpolatorType(int type);

	boolean isCancelled();

	int getRepeatCount();
}
