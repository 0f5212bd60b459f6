package melvoRix.bridge;

/**
 * A boolean-state callback with a single change notification.
 */
public interface BooleanCallback2 {
    /**
     * Notifies the implementor of a boolean state change.
     *
     * @param state the new state
     */
    void onChanged(boolean state);
}
