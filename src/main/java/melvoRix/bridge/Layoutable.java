package melvoRix.bridge;

/**
 * Layoutable, responsible for laying out UI
 */
public interface Layoutable {
    /**
     * Method to do the layout.
     */
    public void doLayout();
}
