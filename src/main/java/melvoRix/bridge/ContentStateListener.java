/*
 * Contract for a drawer-style container. Integer constants name eight drawer states and two lock
 * modes. The methods read or change the current index, drawer state, lock mode, scrim color and
 * scroll position, and open or close drawers.
 */
package melvoRix.bridge;

public interface ContentStateListener {
    int MODE_LOCKED_CLOSED = 77;
    int MODE_LOCKED_OPEN = 78;
    int STATE_CLOSED = 6;
    int STATE_CLOSING = 5;
    int STATE_DRAGGING = 4;
    int STATE_IDLE = 0;
    int STATE_OPEN = 1;
    int STATE_OPENING = 3;
    int STATE_SETTLED_OPEN = 2;
    int STATE_SETTLING = 7;

    void clearListeners();

    void closeAllDrawers();

    void finishAnimation();

    int getCurrentIndex();

    int getDrawerState();

    int getEdgeGravity();

    int getLockMode();

    int getTotalCount();

    boolean isDrawerOpen();

    boolean isDrawerVisible(int i);

    void notifyStateChanged();

    void openDrawerAt(int i);

    void refreshContent();

    void resetScroll();

    void setCurrentIndex(int i);

    void setLockState(int i);

    void setScrimColor(int i);
}
