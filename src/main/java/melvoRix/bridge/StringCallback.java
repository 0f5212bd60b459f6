/*
 * Callback that receives a single string value from the code that calls it.
 */
package melvoRix.bridge;

public interface StringCallback {
    void onString(String value);
}
