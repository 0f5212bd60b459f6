package melvoRix.bridge;

/**
 * Told by a flex layout's scroll view when a touch goes down or up, when scrolling starts and
 * stops, and of the scroll events (FlexWidget.EVENT_SCROLL_START, EVENT_SCROLLING,
 * EVENT_TOUCH_RELEASED, SCROLL_END_EVENT).
 */
interface ScrollEventListener {
    void setTouchDown(boolean touchDown);

    void setScrolling(boolean scrolling);

    void raiseEvent(int event);
}
