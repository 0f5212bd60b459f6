package melvoRix.bridge;

import java.util.Vector;

/**
 * Index mapper of a segmented widget, built on the widget's own rows and sections vectors (see
 * SegmentedUiBase.init), so it always sees their current content. Three kinds of index meet here:
 * a row given as (section, row); its slot in the flat rows vector, where a section's header state
 * stands before its rows; and its position in the widget's adapter (SegmentedUiBase.getRowByIndex).
 * A header state is the one whose data is its section.
 */
class AppSettings {
    final SegmentedUiBase owner;
    private final Vector<LoadState> rows;
    private final Vector<ListenerRegistry> sections;
    /** enableCloneControllerForRowTemplates: each row template gets its own controller. */
    boolean cloneRowControllers;
    /** Row widgets are created lazily (passed to createChildView). */
    boolean lazyLoad;

    AppSettings(Vector<LoadState> rows, Vector<ListenerRegistry> sections, SegmentedUiBase owner) {
        this.rows = rows;
        this.sections = sections;
        this.owner = owner;
    }

    private static boolean isHeader(LoadState state) {
        return state.data instanceof ListenerRegistry;
    }

    /**
     * Slot in the rows vector of row rowIndex of section sectionIndex: the slot the row holds, or,
     * for a row not there yet, the slot where it goes (before the row now at that index, else just
     * after the section's last state, else after the states of the sections before it).
     */
    int flatIndex(int sectionIndex, int rowIndex) {
        Vector<LoadState> states = this.rows;
        int size = states.size();
        int slot = 0;
        for (int i = 0; i < size; i++) {
            LoadState state = states.get(i);
            if (state.offset > sectionIndex) {
                break;
            }
            if (state.offset == sectionIndex && !isHeader(state) && state.length >= rowIndex) {
                return i;
            }
            slot = i + 1;
        }
        return slot;
    }

    /**
     * Slot in the rows vector of the row at position when headers take no position: the
     * position-th state that is no header. A position past the last row gives the size of rows.
     */
    int unflatIndex(int position) {
        Vector<LoadState> states = this.rows;
        int size = states.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (!isHeader(states.get(i))) {
                if (count == position) {
                    return i;
                }
                count++;
            }
        }
        return size;
    }

    /**
     * Section and row of the row at an adapter position, into indices[0] and indices[1]; both -1
     * when there is no row at that position.
     */
    int[] mapPosition(int position, int[] indices) {
        LoadState state = this.owner.getRowByIndex(position);
        if (state == null || isHeader(state)) {
            indices[0] = -1;
            indices[1] = -1;
        } else {
            indices[0] = state.offset;
            indices[1] = state.length;
        }
        return indices;
    }

    /**
     * Position among all rows of the row at position among those left when the owner's hiddenRows
     * are left out (while the owner is filtered).
     */
    int mapPosition(int position) {
        int size = this.rows.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (!this.owner.hiddenRows.contains(i)) {
                if (count == position) {
                    return i;
                }
                count++;
            }
        }
        return size;
    }

    /**
     * Section and row of the state at an adapter position, the row -1 for a section's header;
     * null when there is no state at that position.
     */
    int[] getPositionIndices(int position) {
        LoadState state = this.owner.getRowByIndex(position);
        if (state == null) {
            return null;
        }
        return new int[] { state.offset, isHeader(state) ? -1 : state.length };
    }

    /**
     * Adapter position of the last state, the one a scroll to the end of the list stops at (the
     * automation task that raises onReachingEnd scrolls there); -1 when the list is empty.
     */
    int getSelectedIndex() {
        int position = -1;
        while (this.owner.getRowByIndex(position + 1) != null) {
            position++;
        }
        return position;
    }

    /** Adapter position of row rowIndex of section sectionIndex, or -1 when there is none. */
    int indexAt(int sectionIndex, int rowIndex) {
        for (int position = 0; ; position++) {
            LoadState state = this.owner.getRowByIndex(position);
            if (state == null) {
                return -1;
            }
            if (!isHeader(state) && state.offset == sectionIndex && state.length == rowIndex) {
                return position;
            }
        }
    }
}
