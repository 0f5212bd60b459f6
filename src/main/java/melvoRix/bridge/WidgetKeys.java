package melvoRix.bridge;

/**
 * Property keys of the page view of the segmented widget ({@link PagerWidget}): its page
 * indicator, the row click callback, the content offset and the keys whose change refreshes the
 * pages.
 */
public final class WidgetKeys {

    /** Whether the page indicator dots are shown. */
    public static final String KEY_SELECTION_ENABLED = "selectionEnabled";
    /** Image of the dot of the page on screen. */
    public static final String KEY_ITEM_BIND = "itemBind";
    /** Image of the dots of the other pages. */
    public static final String KEY_ITEM_RECYCLE = "itemRecycle";
    /** Callback run when a page (row) is clicked. */
    public static final String KEY_ON_CLICK = "onClick";
    /** Offset table to scroll the pages to. */
    public static final String KEY_SCROLL_TO_ROW = "scrollToRow";
    /** Whether paging wraps around from the last page to the first. */
    public static final String KEY_WRAP_AROUND = "wrapAround";
    /** The measured content offset, read only. */
    public static final String KEY_POSITIONS = "positions";

    /** Keys whose change drops the page widgets built so far. */
    public static final String KEY_REFRESH_1 = ContextHost.PROP_ROWS;
    public static final String KEY_REFRESH_2 = ContextHost.PROP_HEADERS;
    public static final String KEY_REFRESH_3 = ContextHost.PROP_ROW_SKIN;
    public static final String KEY_REFRESH_4 = ContextHost.PROP_ROW_FOCUS_SKIN;

    /** Keys whose change reloads the pages from the data. */
    public static final String KEY_DATA_1 = ContextHost.PROP_DATA;
    public static final String KEY_DATA_2 = ContextHost.PROP_INDEX;
    public static final String KEY_DATA_3 = ContextHost.PROP_SCROLL;
    public static final String KEY_DATA_4 = ContextHost.PROP_SELECTION_MODE;

    private WidgetKeys() {
    }
}
