package melvoRix.bridge;

public interface BooleanCallback3 {
    /**
     * Receives a boolean value.
     * @param value the value
     */
    void onToggle(boolean value);
}
