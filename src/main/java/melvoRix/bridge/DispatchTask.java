/*
 * Holds a target, an argument, an integer code and an extra object, and when run passes the last
 * three to the target's dispatchEvent.
 */
package melvoRix.bridge;

class DispatchTask implements Runnable {
    final AnimationHelper target;
    final Object argument;
    final int code;
    final Object extra;

    DispatchTask(AnimationHelper target, Object argument, int code, Object extra) {
        this.target = target;
        this.argument = argument;
        this.code = code;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.target.dispatchEvent(this.argument, this.code, this.extra);
    }
}
