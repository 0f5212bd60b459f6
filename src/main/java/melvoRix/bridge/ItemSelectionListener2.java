/*
 * Keeps the owning CoverFlowWidget's selectedIndex in step with selection and scroll events and
 * pushes the new index to the widget's adapter as SELECTED_INDEX state. A scroll change also fires
 * the widget's click listener. It does so after selectedIndex is updated, so the listener sees the
 * new index, and before the adapter is told. onClose does nothing.
 */
package melvoRix.bridge;

class ItemSelectionListener2 implements SelectionListener {
    final CoverFlowWidget owner;

    ItemSelectionListener2(CoverFlowWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int index) {
        this.owner.selectedIndex = index;
        if(CoverFlowWidget.getAdapter(this.owner) != null) {
            // The index is boxed as a Double, so 3 is stored as 3.0.
            CoverFlowWidget.getAdapter(this.owner).updateState(ContextHost.SELECTED_INDEX, new Double((double)Integer.valueOf(this.owner.selectedIndex).intValue()));
        }

    }

    @Override
    public void onScrollChanged(int index) {
        this.owner.selectedIndex = index;
        if(CoverFlowWidget.getClickListener(this.owner) != null) {
            CoverFlowWidget.getClickListener(this.owner).onClick(this.owner);
        }

        if(CoverFlowWidget.getAdapter(this.owner) != null) {
            CoverFlowWidget.getAdapter(this.owner).updateState(ContextHost.SELECTED_INDEX, new Double((double)Integer.valueOf(this.owner.selectedIndex).intValue()));
        }

    }

    @Override
    public void onClose() {
    }
}
