/*
 * Callback that receives a change as a string key paired with an integer value.
 */
package melvoRix.bridge;

public interface StringIntListener {
    void onItemChanged(String key, int value);
}
