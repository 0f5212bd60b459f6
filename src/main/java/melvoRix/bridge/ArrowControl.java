/*
 * Declares a control with next and previous arrows whose images, focus images, enabled state,
 * visibility and data-fetch handler can be set.
 */
package melvoRix.bridge;

public interface ArrowControl {

    void setRightArrowImage(String image);

    void setLeftArrowImage(String image);

    void setRightArrowFocusImage(String image);

    void setLeftArrowFocusImage(String image);

    void enableNext(boolean enabled);

    void enablePrevious(boolean enabled);

    void setShowArrows(boolean show);

    void setDataFetchHandler(DataFetchListener handler);
}
