/*
 * Listener for status updates: a text message, plus changes to the enabled and visible flags.
 */
package melvoRix.bridge;

public interface StatusCallback {
    public void onMessage(String message);

    public void onEnabledChanged(boolean enabled);

    public void onVisibleChanged(boolean visible);
}
