/*
 * Abstract base that wraps a RecyclerView view holder by passing it to AnimatedItem's constructor.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseListViewHolder extends AnimatedItem {
    public BaseListViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }
}
