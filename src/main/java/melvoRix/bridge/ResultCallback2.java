/*
 * Single-method callback that receives an int result and a GestureWidget.
 */
package melvoRix.bridge;

public interface ResultCallback2 {
    void onResult(int result, GestureWidget source);
}
