// Stand-in for androidx.recyclerview.widget.SimpleItemAnimator: an ItemAnimator told of each item
// change through animateAdd/animateRemove/animateMove/animateChange. The RecyclerView stand-in hands
// it the items inserted since its last layout (animateAdd).
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        this.supportsChangeAnimations = supportsChangeAnimations;
    }

    public abstract boolean animateAdd(RecyclerView.ViewHolder holder);

    public abstract boolean animateRemove(RecyclerView.ViewHolder holder);

    public abstract boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY);

    public abstract boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromLeft, int fromTop, int toLeft, int toTop);

    @Override
    boolean animateAppearance(RecyclerView.ViewHolder holder) {
        return animateAdd(holder);
    }

    // the library's onAddFinished/onRemoveFinished/onMoveFinished hooks are not used by this project
    public final void dispatchAddFinished(RecyclerView.ViewHolder item) {
    }

    public final void dispatchRemoveFinished(RecyclerView.ViewHolder item) {
    }

    public final void dispatchMoveFinished(RecyclerView.ViewHolder item) {
    }
}
