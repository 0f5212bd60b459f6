package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

abstract class AnimatedItem {
    Object payload = null;
    ListItemHolder holder;

    abstract void bind(AnimatorCleanupListener listener);

    abstract void reset();

    public AnimatedItem(RecyclerView.ViewHolder vh) {
        this.holder = (ListItemHolder) vh;
    }
}
