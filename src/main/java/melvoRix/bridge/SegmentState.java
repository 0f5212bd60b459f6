package melvoRix.bridge;

import java.util.ArrayList;

/**
 * Model of a segmented list shown by a BaseRecyclerAdapter: its sections, each an optional header
 * item followed by its row items, seen by the adapter as one flat list; and the skins and
 * selection settings that the rows are drawn with.
 */
class SegmentState {
    /** 0 none, 1 single selection, 2 multiple selection. */
    int selectionMode;
    /** Skin of a row. */
    SkinStyle baseSkin;
    /** Skin of the rows at odd indexes of a section. */
    SkinStyle selectedSkin;
    /** Skin of a pressed row. */
    SkinStyle focusedSkin;
    /** Skin of a pressed row when there is no focused skin. */
    SkinStyle hoverSkin;
    SkinStyle headerSkin;
    /** Skin given to a clicked row, under highlight, when there is no selected skin. */
    SkinStyle defaultSkin;
    /** While set, the row clicked last keeps a skin of its own. */
    boolean highlightEnabled;
    /** While set, the row at (focusSection, focusPosition) is drawn focused. */
    boolean focusEnabled;
    int focusSection = -1;
    int focusPosition = -1;
    boolean accessibilityEnabled;
    /** Passed to createChildView: row widgets are created lazily. */
    boolean itemContext;
    /** The selected item under single selection. */
    ViewState selectedItem;

    /** Header item of each section, null for a section without one. */
    final ArrayList<ViewState> headers = new ArrayList<>();
    /** Row items of each section. */
    final ArrayList<ArrayList<ViewState>> sections = new ArrayList<>();
    /** One item of each view type, at the index that is the type. */
    private final ArrayList<ViewState> viewTypes = new ArrayList<>();

    int getItemCount() {
        int count = 0;
        for (int i = 0; i < this.sections.size(); i++) {
            count += (this.headers.get(i) != null ? 1 : 0) + this.sections.get(i).size();
        }
        return count;
    }

    /** Section and row of the item at position, the row -1 for a header; null past the end. */
    int[] getItemPositions(int position) {
        if (position < 0) {
            return null;
        }
        for (int i = 0; i < this.sections.size(); i++) {
            if (this.headers.get(i) != null) {
                if (position == 0) {
                    return new int[] { i, -1 };
                }
                position--;
            }
            int size = this.sections.get(i).size();
            if (position < size) {
                return new int[] { i, position };
            }
            position -= size;
        }
        return null;
    }

    int[] getItemCoordinates(int position) {
        return this.getItemPositions(position);
    }

    ViewState getItem(int position) {
        int[] indices = this.getItemPositions(position);
        if (indices == null) {
            return null;
        }
        return indices[1] == -1 ? this.headers.get(indices[0]) : this.sections.get(indices[0]).get(indices[1]);
    }

    /** Position of row pos of section, or -1 when there is no such row. */
    int indexOfPosition(int section, int pos) {
        if (section < 0 || section >= this.sections.size() || pos < 0 || pos >= this.sections.get(section).size()) {
            return -1;
        }
        int index = 0;
        for (int i = 0; i < section; i++) {
            index += (this.headers.get(i) != null ? 1 : 0) + this.sections.get(i).size();
        }
        return index + (this.headers.get(section) != null ? 1 : 0) + pos;
    }

    int indexOfItem(ViewState item) {
        int count = this.getItemCount();
        for (int i = 0; i < count; i++) {
            if (this.getItem(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * View type of the item at position: items made from the same template, of the same kind, share
     * one; an item that brings its own view (modified or visible) has one of its own.
     */
    int getItemType(int position) {
        ViewState item = this.getItem(position);
        for (int i = 0; i < this.viewTypes.size(); i++) {
            ViewState type = this.viewTypes.get(i);
            if (type == item || !(item.modified || item.visible) && !(type.modified || type.visible)
                    && type.layout == item.layout && type.hidden == item.hidden) {
                return i;
            }
        }
        this.viewTypes.add(item);
        return this.viewTypes.size() - 1;
    }

    /** The item that stands for view type viewType. */
    ViewState getItemAt(int viewType) {
        return this.viewTypes.get(viewType);
    }

    /** Swaps the rows at two (section, row) pairs. */
    void swapItemPositions(int[] from, int[] to) {
        ViewState moved = this.sections.get(from[0]).get(from[1]);
        this.sections.get(from[0]).set(from[1], this.sections.get(to[0]).get(to[1]));
        this.sections.get(to[0]).set(to[1], moved);
    }
}
