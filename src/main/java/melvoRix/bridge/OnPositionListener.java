/*
 * Declares a callback that receives an integer position.
 */
package melvoRix.bridge;

public interface OnPositionListener {
    public void onPositionChanged(int n);
}
