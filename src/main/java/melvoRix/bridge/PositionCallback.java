/*
 * Single-method callback that receives an integer position.
 */
package melvoRix.bridge;

public interface PositionCallback {
    void onPosition(int position);
}
