/*
 * Callback for warning messages and for titled events with an error code.
 */
package melvoRix.bridge;

public interface ErrorListener {
    void onWarning(String message);
    void onEvent(String title, int errorCode, String description);
}
