/*
 * Declares a callback that receives two integer values when a pair changes.
 */
package melvoRix.bridge;

public interface PairCallback {

    void onPairChanged(int first, int second);
}
