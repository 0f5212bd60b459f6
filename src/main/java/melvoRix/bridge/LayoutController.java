/*
 * Declares the contract a layout object exposes: methods that add, remove, move and bind SkinStyle
 * nodes or Views, setters for size, offset, margins, bounds, column widths and alpha, getters for
 * measured size, scroll offset and display mode, and cleanup calls. The interface holds no state
 * of its own, so any ordering between these calls is up to each implementer.
 */
package melvoRix.bridge;

import android.view.View;

import java.util.LinkedHashMap;

public interface LayoutController {
    /**
     * Display-mode codes 0, 1 and 2. Interface fields are implicitly public static final, so every
     * implementer shares these exact values.
     */
    int MODE_HIDDEN = 0;
    int MODE_VISIBLE = 1;
    int MODE_GONE = 2;
    Boolean FLAG_TRUE = Boolean.TRUE;
     Boolean FLAG_FALSE = Boolean.FALSE;


    void insertNode(SkinStyle node);
    void detachView(View viewToRemove);
    void addNode(SkinStyle node);
    void attachView(View viewToAdd);
    void removeNode(SkinStyle node);
    void replaceNode(SkinStyle node);
    void releaseResources();
    void moveNode(SkinStyle node);
    void bindNode(SkinStyle node);
    void selectItem();

    void setMargins(int margin1, int margin2);
    void setGravity3(int gravity3);
    void setClipped(boolean clipped);
    void setOffset(int x, int y);
    void setSize(int width, int height);
    void computeSize();
    void setEnabledFlag(boolean enabled);
    void setBounds(int[] attributes);
    void setColumnWidths(int[] columnWidths);
    void setHeight(int height);
    void clearState();
    void resetLayout();

    void setAttributes(LinkedHashMap<Integer, Object> attributes);
    void applyProperties(FlagListener properties);
    void setAlpha(int alpha);

    int getMeasuredWidth();
    int getMeasuredHeight2();
    int getScrollOffset();
    int getDisplayMode();

    void setTag(String tag);
    void setLabel(String label);

    View getParentView();
    View getView();

    void setListener(TouchListener listener);

    void cleanup();

    void flushLayout();
}
