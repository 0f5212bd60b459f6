/*
 * Contract for a container widget that places child views by row and optional column, applies
 * skins for focused, off-focus and pressed states, tracks the focused and selected rows, and
 * reports clicks and data requests through listener types.
 */
package melvoRix.bridge;

import android.view.View;

public interface LayoutWidget {
    /**
     * Values meant for setMode; the interface itself gives them no behaviour.
     */
    int MODE_DEFAULT = 0;
    int MODE_ALT = 1;
    int MODE_EXTRA = 2;
    /**
     * Interface fields are implicitly static and final, so every implementer shares these boxed
     * Boolean constants.
     */
    Boolean ENABLED_FLAG = true;
    Boolean DISABLED_FLAG = false;

    /**
     * The DrawableHolder is passed with the view when it is added; the two-argument form places by
     * row only.
     */
    void addWidget(View widget, int row, int column, DrawableHolder drawableHolder);

    void addWidget(View widget, int row, DrawableHolder drawableHolder);

    void adjustSkinMetaInfo();

    void applyLayout();

    void applySkin(boolean flag);

    void cleanup();

    View getFocusedItem();

    int getFocusedItemIndex();

    View getViewObject();

    void handleOrientationChange();

    void removeAllWidgets();

    /**
     * Removes a single widget by its row and column, unlike removeAllWidgets.
     */
    void removeWidgetAt(int row, int col);

    void setCheckedImage(String value);

    void setDataFetchHandler(DataFetchListener2 handler);

    void setFocus();

    void setFocusedIndex(int index);

    void setMargins(int[] margins);

    void setMode(int i);

    void setOffFocusSkin(SkinStyle offFocusSkin);

    void setOnClickHandler(ItemClickListener onClickHandler);

    void setOnFocusSkin(SkinStyle onFocusSkin);

    void setOnPressedSkin(SkinStyle offFocusSkin);

    void setPadding(int[] paddings);

    void setUncheckedImage(String value);

    void setVisibility(boolean flag);

    void showNextTag(boolean visible);

    void showPageNavTag(boolean showNext, boolean showPrev);

    void showPrevTag(boolean visible);

    void widgetInRowClicked(View v);

    int[] getSelectedRowIndices();

    View[] getSelectedRowItems();

    /**
     * Counterpart of getSelectedRowIndices; unselectAllRows clears the selection instead.
     */
    void setSelectedRowIndices(int[] selectedIndices);

    void unselectAllRows();

    void setWidgetVisibility(int size);

}
