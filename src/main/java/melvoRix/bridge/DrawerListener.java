/*
 * Callbacks for a drawer's open, close, slide offset and state changes.
 */
package melvoRix.bridge;

public interface DrawerListener {
    void onDrawerClosed();

    void onDrawerOpened();

    void onDrawerSlide(float f);

    void onDrawerStateChanged(int i);
}
