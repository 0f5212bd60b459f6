/*
 * Declares a single-method interface that receives a StateStore through setRenderer.
 */
package melvoRix.bridge;

public interface SheetResultCallback {
    void setRenderer(StateStore store);
}
