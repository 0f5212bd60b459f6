/*
 * Serves as both click and focus listener for DataGridLayout rows. A click toggles the row's
 * selection, then forwards to the grid's row listener if one is set. A focus change reads the
 * row's FormContainer from the view tag. Unless that container is loaded, gaining focus applies
 * the default style and losing it applies the template.
 */
package melvoRix.bridge;

import android.view.View;

class FocusClickListener implements View.OnFocusChangeListener, View.OnClickListener {

    final DataGridLayout gridLayout;

    FocusClickListener(DataGridLayout dataGridLayout) {
        this.gridLayout = dataGridLayout;
    }

    @Override
    public void onClick(View view) {
        DataGridLayout.toggleSelectionOf(gridLayout, view);
        if(gridLayout.rowClickListener!=null){
            gridLayout.rowClickListener.onClick(view);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        FormContainer dataRowLayout = (FormContainer) view.getTag();
        if (hasFocus) {
            if (!FormContainer.isLoaded(dataRowLayout)) {
                dataRowLayout.applyDefaultStyle();
            }
        } else {
            if (!FormContainer.isLoaded(dataRowLayout)) {
                dataRowLayout.applyTemplate();
            }
        }

    }
}
