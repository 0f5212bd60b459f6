/*
 * Abstract AnimatedItem subclass that hands a RecyclerView view holder to its superclass
 * constructor.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerHolderBase extends AnimatedItem {
    public RecyclerHolderBase(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }
}
