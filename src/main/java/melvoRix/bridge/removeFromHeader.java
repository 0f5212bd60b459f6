package melvoRix.bridge;

import android.view.View;

/**
 * Row click listener of RecyclerBaseAdapter: toggles the row's selection, has the row bound again
 * so its background shows the new state, and reports the section, row and state to the adapter.
 */
class removeFromHeader implements View.OnClickListener {
    final RecyclerBaseAdapter owner;

    removeFromHeader(RecyclerBaseAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ListItemHolder holder = (ListItemHolder) view.getTag();
        int position = holder.getAdapterPosition();
        boolean selected = RecyclerBaseAdapter.toggleSelectionOf(this.owner, view);
        if (position != -1) {
            this.owner.notifyItemChanged(position);
        }
        int[] indexes = this.owner.data.getSectionAndRow(position);
        if (indexes != null) {
            this.owner.onItemSelected(indexes[0], indexes[1], selected);
        }
    }
}
