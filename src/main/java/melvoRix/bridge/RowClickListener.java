/*
 * Callback taking a clicked row's section index, row index and skin-props flag.
 */
package melvoRix.bridge;

public interface RowClickListener {
    void onRowClicked(int sectionIndex, int rowIndex, boolean isSetSkinProps);
}
