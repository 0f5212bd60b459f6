/*
 * A deferred task that captures a callback code and two arguments. When run, it passes them to the
 * helper's handleCallback on whichever thread executes it.
 */
package melvoRix.bridge;

class ObjectCallbackRunnable implements Runnable {
    final AnimationHelper target;
    final int code;
    final Object argument1;
    final Object argument2;

    ObjectCallbackRunnable(AnimationHelper controller, int callbackCode, Object argument, Object argument2) {
        this.target = controller;
        this.code = callbackCode;
        this.argument1 = argument;
        this.argument2 = argument2;
    }

    @Override
    public void run() {
        target.handleCallback(code, argument1, argument2);
    }
}
