/*
 * Base for wrapping a RecyclerView holder; subclasses supply bindItem and recycle.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

abstract class RecyclerItemHolder {
    public RecyclerItemHolder(RecyclerView.ViewHolder vh) {
        // Throws ClassCastException unless vh is an ItemViewHolder.
        this.holder = (ItemViewHolder) vh;
    }

    abstract void bindItem(AnimationEndRemover anim);
    abstract void recycle();

    Object animator = null;
    ItemViewHolder holder;
}
