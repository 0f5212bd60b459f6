package melvoRix.bridge;

/**
 * The scrolling controller of a RecyclerSegUI list, for the automation tasks of WidgetBridge: once
 * a task has scrolled the list to its beginning, its end, its top or its last row, it raises the
 * edge or refresh event that the user's scroll would have raised. The events are those of the
 * widget's scrollingEvents table, posted by its StateCallbacks (JKEventHandler), which also keeps
 * the widget's initialState; the names follow the list view's own (SegRecyclerView.refreshContent
 * raises onReachingEnd, clearListeners onReachingBeginning).
 */
class RowController {
    private final StateCallbacks events;

    RowController(RecyclerSegUI widget) {
        this.events = new JKEventHandler(widget);
    }

    /** The list has reached its end: onReachingEnd. */
    void refreshContent() {
        this.events.onDestroy();
    }

    /** The list has reached its beginning: onReachingBeginning. */
    void clearListeners() {
        this.events.onStop();
    }

    /** A pull (onPull) callback is set, so a pull to refresh scrolls the list to its top. */
    boolean needsScrollToTop() {
        return this.events.isReady();
    }

    /** The list has been pulled at its top: onPull. */
    void onScrolledToTop() {
        this.events.onPause();
    }

    /** A push (onPush) callback is set, so a push to refresh scrolls the list to its last row. */
    boolean needsScroll() {
        return this.events.isPaused();
    }

    /** The list has been pushed at its last row: onPush. */
    void completeScroll() {
        this.events.onStart();
    }
}
