/*
 * Base for one list item's animation: holds the holder, cast to ListItemHolder, and an animator
 * slot that starts null.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

abstract class AnimatedItem {
    Object animator = null;
    ListItemHolder holder;

    abstract void schedule(AnimatorCleanupListener listener);

    abstract void resetState();

    public AnimatedItem(RecyclerView.ViewHolder vh) {
        this.holder = (ListItemHolder) vh;
    }
}
