/*
 * Callback with a single no-argument method, onFinished, that returns nothing.
 */
package melvoRix.bridge;

public interface Callback4 {
   void onFinished();
}
