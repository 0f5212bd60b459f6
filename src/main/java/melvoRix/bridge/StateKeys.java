package melvoRix.bridge;

/**
 * Keys under which widgets report their state to a {@link StateStore}.
 */
final class StateKeys {
    static final String WIDTH = "width";
    static final String HEIGHT = "height";
    static final String SELECTED_INDICES = "selectedIndices";

    private StateKeys() {
    }
}
