package melvoRix.bridge;

/**
 * Told by a flex layout's scroll view each time its content scrolls, so that the widgets it
 * tracks can report their new place on the screen.
 */
interface ScrollCallback {
    void onScroll();
}
