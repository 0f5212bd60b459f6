/*
 * Abstract AnimatedItem that passes its RecyclerView.ViewHolder straight to the superclass.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewHolder extends AnimatedItem {
    public RecyclerViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }
}
