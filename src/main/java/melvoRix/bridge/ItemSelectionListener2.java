package melvoRix.bridge;

class ItemSelectionListener2 implements SelectionListener {
    final GalleryView owner;

    ItemSelectionListener2(GalleryView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int index) {
        this.owner.selectedIndex = index;
        if(GalleryView.getAdapter(this.owner) != null) {
            GalleryView.getAdapter(this.owner).updateState(ContextHost.SELECTED_INDEX, new Double((double)Integer.valueOf(this.owner.selectedIndex).intValue()));
        }

    }

    @Override
    public void onScrollChanged(int index) {
        this.owner.selectedIndex = index;
        if(GalleryView.getClickListener(this.owner) != null) {
            GalleryView.getClickListener(this.owner).onClick(this.owner);
        }

        if(GalleryView.getAdapter(this.owner) != null) {
            GalleryView.getAdapter(this.owner).updateState(ContextHost.SELECTED_INDEX, new Double((double)Integer.valueOf(this.owner.selectedIndex).intValue()));
        }

    }

    @Override
    public void onClose() {
    }
}
