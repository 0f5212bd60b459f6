package melvoRix.bridge;

/**
 * Keys of the camera widget's properties table.
 */
class PropertyKeys {
    static final String FOCUS_MODE = "focusMode";
}
