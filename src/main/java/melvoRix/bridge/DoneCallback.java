/*
 * Single-method callback invoked, with no arguments, when some work is done.
 */
package melvoRix.bridge;

public interface DoneCallback {
    void onDone();
}
