/*
 * Coordinates RecyclerView item animations through a pending list and a running list. animateAdd,
 * animateRemove and animateMove queue AnimatedItem records built by subclass factories, and
 * runPendingAnimations posts each record on its item view with a delay derived from the animation
 * durations. The kind of record is told by its runtime type: RecyclerViewHolder for add,
 * RecyclerHolderBase for remove and BaseListViewHolder for move. dispatchFinished resets the
 * record, lowers the matching counter and notifies RecyclerView, and dispatchAnimationsFinished
 * fires once nothing is running. Copy-on-write lists let records be removed from a list while it
 * is being iterated.
 */
package melvoRix.bridge;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Item animator that queues add, remove and move animations and starts them
 * in {@link #runPendingAnimations()}; adds wait for moves and removes,
 * moves wait for removes.
 */
public abstract class QueuedItemAnimator extends SimpleItemAnimator {

    /**
     * Records queued but not posted yet; runPendingAnimations empties this list after posting each
     * record.
     */
    private List< AnimatedItem > pendingAnimations = new CopyOnWriteArrayList< AnimatedItem >();
    /**
     * Records posted or playing; isRunning reports true while this list is not empty.
     */
    private List< AnimatedItem > runningAnimations = new CopyOnWriteArrayList< AnimatedItem >();

    /**
     * Counts removes queued in the current batch; runPendingAnimations uses it to compute delays
     * and resets it, and endAnimations resets it too.
     */
    private int removeCount;

    /**
     * Hook for a completed animation: the record leaves the running list first and is then
     * reported through dispatchFinished.
     */
    protected void finishAnimation(AnimatedItem item) {
        this.runningAnimations.remove(item);
        this.dispatchFinished(item);
    }

    static List getRunningAnimations(QueuedItemAnimator animator) {
        return animator.runningAnimations;
    }

    static void tryDispatchIdle(QueuedItemAnimator animator) {
        animator.dispatchIfIdle();
    }
    
    private void dispatchIfIdle() {
        if(!this.isRunning()) {
            this.dispatchAnimationsFinished();
        }
    }

    /**
     * Only removes and moves lower a counter; adds are never counted.
     */
    protected void dispatchFinished(AnimatedItem item) {
        item.resetState();
        if(item instanceof RecyclerViewHolder) {
            this.dispatchAddFinished(item.holder);
        } else if(item instanceof RecyclerHolderBase) {
            --this.removeCount;
            this.dispatchRemoveFinished(item.holder);
        } else if(item instanceof BaseListViewHolder) {
            --this.moveCount;
            this.dispatchMoveFinished(item.holder);
        }

    }

    public abstract void startAddAnimation(ListItemHolder holder);

    public abstract void endAddAnimation(ListItemHolder holder);

    public abstract RecyclerViewHolder createAddInfo(ListItemHolder holder);

    public abstract void startRemoveAnimation(ListItemHolder holder);

    /**
     * Counts moves queued in the current batch, used like removeCount to delay adds.
     */
    private int moveCount;
    public static final int FLAG_ADD = 1;

    public abstract RecyclerHolderBase createRemoveInfo(ListItemHolder holder);

    public abstract void endRemoveAnimation(ListItemHolder holder);

    public abstract void endMoveAnimation(ListItemHolder holder);

    public static final int FLAG_REMOVE = 2;

    public abstract BaseListViewHolder createMoveAnimation(ListItemHolder holder, int fromX, int fromY, int toX, int toY);

    public static final int FLAG_MOVE = 3;

    public abstract void startMoveAnimation(ListItemHolder holder);

    public static final int FLAG_CHANGE = 4;
    public static final int FLAG_NONE = 0;
    public static final int FLAG_PERSIST = 5;

    @Override
    public boolean animateMove(RecyclerView.ViewHolder viewHolder, int fromX, int fromY, int toX, int toY) {
        // Every holder is cast to ListItemHolder, so any other ViewHolder type throws
        // ClassCastException.
        ListItemHolder holder = (ListItemHolder)viewHolder;
        BaseListViewHolder addedAnimatedItem = this.createMoveAnimation(holder, fromX, fromY, toX, toY);
        // A null result from the factory means there is no move animation, so RecyclerView is told
        // at once and false is returned.
        if(addedAnimatedItem != null) {
            this.startMoveAnimation(holder);
            ++this.moveCount;
            this.pendingAnimations.add(addedAnimatedItem);
            return true;
        } else {
            this.dispatchMoveFinished(viewHolder);
            return false;
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
        ListItemHolder holder = (ListItemHolder)viewHolder;
        // Only holders with a row table get a remove animation; all others finish immediately.
        if(holder.rowTable != null) {
            this.startRemoveAnimation(holder);
            ++this.removeCount;
            this.pendingAnimations.add(this.createRemoveInfo(holder));
            return true;
        } else {
            this.dispatchRemoveFinished(viewHolder);
            return false;
        }
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
        ListItemHolder holder = (ListItemHolder)viewHolder;
        // An add is animated only for position 0 with a cell table or position 2 with a header
        // table; position 1, for example, always finishes immediately.
        if((holder.position != 0 || holder.cellTable == null) && (holder.position != 2 || holder.headerTable == null)) {
            this.dispatchAddFinished(viewHolder);
            return false;
        } else {
            this.startAddAnimation(holder);
            this.pendingAnimations.add(this.createAddInfo(holder));
            return true;
        }
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX,
                                 int toY) {
        // Changes are never animated, and returning false tells RecyclerView that no later pass is
        // needed for them.
        return false;
    }

    @Override
    public void runPendingAnimations() {
        if(!this.pendingAnimations.isEmpty()) {
            Iterator<AnimatedItem> iterator = this.pendingAnimations.iterator();

            while(iterator.hasNext()) {
                AnimatedItem item = iterator.next();
                this.runningAnimations.add(item);
                if(item instanceof RecyclerHolderBase) {
                    // Removes start on the next animation frame, with no delay.
                    ViewCompat.postOnAnimation(item.holder.itemView, new DocumentTask(this, item));
                } else if(item instanceof RecyclerViewHolder) {
                    // Example: with both a move and a remove queued, move and remove durations of
                    // 250 and 120 give an add delay of 370 ms.
                    int addDelay = 0;
                    if(this.moveCount > 0) {
                        addDelay = (int) (0 + this.getMoveDuration());
                    }

                    if(this.removeCount > 0) {
                        addDelay = (int) (addDelay + this.getRemoveDuration());
                    }

                    ViewCompat.postOnAnimationDelayed(item.holder.itemView, new AddItemTask(this, item), addDelay);
                } else if(item instanceof BaseListViewHolder) {
                    // Moves wait only for removes and never for adds.
                    int moveDelay = 0;
                    if(this.removeCount > 0) {
                        moveDelay = (int) (0 + this.getRemoveDuration());
                    }

                    ViewCompat.postOnAnimationDelayed(item.holder.itemView, new JsonCallbackTask(this, item), moveDelay);
                }
            }

            // Counters are reset only after the loop, because each record in the loop reads them
            // to compute its delay.
            this.removeCount = this.moveCount = 0;
            this.pendingAnimations.clear();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder viewHolder) {
        // Only the first matching pending record and the first matching running record are
        // finished for this holder.
        Iterator<AnimatedItem> pending = this.pendingAnimations.iterator();

        while(pending.hasNext()) {
            AnimatedItem item = pending.next();
            if(item.holder == viewHolder) {
                this.dispatchFinished(item);
                this.pendingAnimations.remove(item);
                break;
            }
        }

        for(Iterator<AnimatedItem> running = this.runningAnimations.iterator(); running.hasNext(); ) {
            AnimatedItem item = running.next();
            if(item.holder == viewHolder) {
                item.resetState();
                this.dispatchFinished(item);
                this.runningAnimations.remove(item);
                break;
            }
        }

        // If that running record was the last one, RecyclerView now learns that all animations
        // have finished.
        this.dispatchIfIdle();
    }

    @Override
    public void endAnimations() {
        // Every record, pending or running, is dispatched before the lists are cleared, so each
        // one gets its finish callback.
        Iterator<AnimatedItem> pending = this.pendingAnimations.iterator();

        while(pending.hasNext()) {
            AnimatedItem item = pending.next();
            this.dispatchFinished(item);
        }

        Iterator<AnimatedItem> running = this.runningAnimations.iterator();

        while(running.hasNext()) {
            AnimatedItem item = running.next();
            this.dispatchFinished(item);
        }

        // Setting the counters to zero also discards the decrements that dispatchFinished made on
        // the lines above.
        this.moveCount = this.removeCount = 0;
        this.pendingAnimations.clear();
        this.runningAnimations.clear();
        this.dispatchIfIdle();
    }

    @Override
    public boolean isRunning() {
        return !this.runningAnimations.isEmpty();
    }


}
