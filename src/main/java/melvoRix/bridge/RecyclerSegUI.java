package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/**
 * The segmented widget drawn by a RecyclerView. Only the type and its scrolling event keys are
 * written so far, for the widget path lookups of KonyUtils and RemoteDebugClient and for the
 * scroll listeners of its list view.
 */
public abstract class RecyclerSegUI extends LuaWidget {
    /** The table of scrolling callbacks and the keys of its entries. */
    public static final String scrollingEventsKey = "scrollingEvents";
    public static final String onPullKey = "onPull";
    public static final String onPushKey = "onPush";
    public static final String onReachingBeginningKey = "onReachingBegining";
    public static final String onReachingEndKey = "onReachingEnd";
    public static final String onScrollStartKey = "onScrollStart";
    public static final String ON_SCROLLING_KEY = "onScrolling";
    public static final String ON_SCROLL_END = "onScrollEnd";
    public static final String onScrollTouchReleasedKey = "onScrollTouchReleased";
}
