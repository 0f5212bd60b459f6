package melvoRix.bridge;

/**
 * Callback for a row click, given its section index, row index and selection state.
 */
public interface RowClickListener2 {
    void onRowClicked(int sectionIndex, int rowIndex, boolean selected);
}
