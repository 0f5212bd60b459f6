/*
 * Toggles a SelectableView's selected state on click and spreads the change. In single-selection
 * mode the siblings are deselected first. Then the detail view's visibility, the change listener,
 * the applied value, the background and the host's selected-indices state are updated to the new
 * state.
 */
package melvoRix.bridge;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final SelectableView owner;

    ToggleClickListener(SelectableView selectableView) {
        this.owner = selectableView;
    }


    @Override
    public void onClick(View view) {
        // When KonyUtils.isEnabled returns true, the click only calls onClear on the change
        // listener and nothing is toggled.
        if (KonyUtils.isEnabled()) {
            SelectableView.getChangeListener(this.owner).onClear();
            return;
        }
        // Siblings are deselected only when this item is about to become selected; deselecting an
        // item leaves them alone.
        if (this.owner.host.singleSelection && !SelectableView.isSelected(this.owner)) {
            SelectableView.deselectSiblings(this.owner);
        }
        SelectableView.setSelectedFlag(this.owner, !SelectableView.isSelected(this.owner));
        if (SelectableView.peekDetailView(this.owner) != null) {
            SelectableView.peekDetailView(this.owner).setVisible(SelectableView.isSelected(this.owner));
        }
        if (SelectableView.getChangeListener(this.owner) != null) {
            SelectableView.getChangeListener(this.owner).onItemSelected(this.owner, SelectableView.isSelected(this.owner));
        }
        SelectableView.applyValue(this.owner);
        SelectableView.refreshBackground(this.owner, SelectableView.isSelected(this.owner));
        if (this.owner.host.stateStore != null) {
            // This runs after the toggle, so the stored indices come from the host's getPaddings
            // result in its updated state.
            this.owner.host.stateStore.updateState(StateKeys.SELECTED_INDICES, this.owner.host.getPaddings());
        }
    }
}
