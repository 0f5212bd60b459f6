package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewHolder extends ListItem {
    public RecyclerViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }
}
