/*
 * Declares a no-argument callback, onComplete, for implementors to run on completion.
 */
package melvoRix.bridge;

public interface Callback3 {
    void onComplete();
}
