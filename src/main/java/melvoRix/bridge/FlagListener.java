/*
 * Callback given a flag value, an extra int and an enabled state.
 */
package melvoRix.bridge;

interface FlagListener {
    void onFlagChanged(int value, int extra, boolean enabled);
}
