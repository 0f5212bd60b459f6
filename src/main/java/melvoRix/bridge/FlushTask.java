/*
 * Runnable that calls flushPending on the helper it was built with.
 */
package melvoRix.bridge;

class FlushTask implements Runnable {
    final AnimationHelper target;

    FlushTask(AnimationHelper animationHelper) {
        this.target = animationHelper;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.target.flushPending();
    }
}
