/*
 * Queues RecyclerView item animations and runs them in phases. animateAdd, animateMove and
 * animateRemove decide for each holder whether to queue a subclass-built record in
 * pendingAnimations or report it finished at once. runPendingAnimations moves every queued record
 * to activeAnimations and posts it: removes run on the next frame, moves run after the remove
 * duration, and adds run after the move and remove durations. Every finishing path recycles the
 * record and sends the matching per-item callback. The idle check sends dispatchAnimationsFinished
 * once activeAnimations is empty. Subclasses supply the record factories and the view preparation
 * hooks.
 */
package melvoRix.bridge;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PendingItemAnimator extends SimpleItemAnimator {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_CHANGE = 2;
    public static final int TYPE_FAST = 4;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_REMOVE = 3;
    public static final int TYPE_SLOW = 5;
    /**
     * Holds records queued by the animate calls that have not started yet. Copy-on-write lists let
     * the loops below remove entries while iterating, because each iterator walks a snapshot.
     */
    private List<RecyclerItemHolder> pendingAnimations = new CopyOnWriteArrayList();
    /**
     * Holds records that have been posted and not yet finished; isRunning reports true exactly
     * while this list is non-empty.
     */
    private List<RecyclerItemHolder> activeAnimations = new CopyOnWriteArrayList();
    /**
     * Counts the queued moves and removes. runPendingAnimations reads them to delay the later
     * phases, and finishAnimation decrements them.
     */
    private int pendingMoveCount;
    private int pendingRemoveCount;

    /**
     * Sends the overall finished callback only when no record is active, so a call made while
     * animations still run does nothing.
     */
    private void dispatchFinishedIfIdle() {
        if (!this.isRunning()) {
            this.dispatchAnimationsFinished();
        }
    }

    /**
     * Lets other classes in the package read the active list and trigger the idle check.
     */
    static List getActiveAnimations(PendingItemAnimator animator) {
        return animator.activeAnimations;
    }

    static void checkIdle(PendingItemAnimator animator) {
        animator.dispatchFinishedIfIdle();
    }

    public abstract BaseViewHolder createAddAnimation(ItemViewHolder itemViewHolder);

    public abstract ViewHolderBase createMoveAnimation(ItemViewHolder itemViewHolder, int fromX, int fromY, int toX, int toY);

    public abstract AddAnimation createRemoveAnimation(ItemViewHolder itemViewHolder);

    /**
     * The record type decides the callback. BaseViewHolder records come from createAddAnimation
     * and are adds. AddAnimation records come from createRemoveAnimation and are removes.
     * ViewHolderBase records come from createMoveAnimation and are moves. The record is recycled
     * first in every case, and finishing a remove or a move also lowers its pending counter.
     */
    protected void finishAnimation(RecyclerItemHolder recyclerItemHolder) {
        recyclerItemHolder.recycle();
        if (recyclerItemHolder instanceof BaseViewHolder) {
            this.dispatchAddFinished(recyclerItemHolder.holder);
            return;
        }
        if (recyclerItemHolder instanceof AddAnimation) {
            --this.pendingRemoveCount;
            this.dispatchRemoveFinished(recyclerItemHolder.holder);
            return;
        }
        if (recyclerItemHolder instanceof ViewHolderBase) {
            --this.pendingMoveCount;
            this.dispatchMoveFinished(recyclerItemHolder.holder);
        }
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
        ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolder;
        // Queues only when position is 0 with rowData, or position is 2 with widgetData. For
        // example, a holder at position 1 always falls through: it is reported finished at once,
        // and false tells RecyclerView not to wait for it.
        if (itemViewHolder.position == 0 && itemViewHolder.rowData != null || itemViewHolder.position == 2 && itemViewHolder.widgetData != null) {
            this.preparePendingAdd(itemViewHolder);
            this.pendingAnimations.add(this.createAddAnimation(itemViewHolder));
            return true;
        }
        this.dispatchAddFinished(viewHolder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // Change animations are never queued here, whatever the holders or coordinates.
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder viewHolder, int fromX, int fromY, int toX, int toY) {
        ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolder;
        // The subclass returns null when no move animation is wanted; the holder is then reported
        // finished immediately and no counter changes.
        ViewHolderBase moveAnimation = this.createMoveAnimation(itemViewHolder, fromX, fromY, toX, toY);
        if (moveAnimation != null) {
            this.preparePendingMove(itemViewHolder);
            ++this.pendingMoveCount;
            this.pendingAnimations.add(moveAnimation);
            return true;
        }
        this.dispatchMoveFinished(viewHolder);
        return false;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
        ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolder;
        // Only holders that carry skinData get a remove animation; every other holder is reported
        // removed immediately.
        if (itemViewHolder.skinData != null) {
            this.prepareForRemove(itemViewHolder);
            ++this.pendingRemoveCount;
            this.pendingAnimations.add(this.createRemoveAnimation(itemViewHolder));
            return true;
        }
        this.dispatchRemoveFinished(viewHolder);
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder viewHolder) {
        // Searches the pending list first and then the active list, stopping at the first match in
        // each. An active record is recycled here and then recycled again inside finishAnimation.
        for (RecyclerItemHolder recyclerItemHolder : this.pendingAnimations) {
            if (recyclerItemHolder.holder != viewHolder) continue;
            this.finishAnimation(recyclerItemHolder);
            this.pendingAnimations.remove(recyclerItemHolder);
            break;
        }
        for (RecyclerItemHolder recyclerItemHolder : this.activeAnimations) {
            if (recyclerItemHolder.holder != viewHolder) continue;
            recyclerItemHolder.recycle();
            this.finishAnimation(recyclerItemHolder);
            this.activeAnimations.remove(recyclerItemHolder);
            break;
        }
        this.dispatchFinishedIfIdle();
    }

    @Override
    public void endAnimations() {
        // Finishes every pending and every active record, then clears both lists and both
        // counters. The idle check that follows therefore always sends the finished callback.
        Iterator<RecyclerItemHolder> iterator = this.pendingAnimations.iterator();
        while (iterator.hasNext()) {
            this.finishAnimation(iterator.next());
        }
        iterator = this.activeAnimations.iterator();
        while (iterator.hasNext()) {
            this.finishAnimation(iterator.next());
        }
        this.pendingMoveCount = 0;
        this.pendingRemoveCount = 0;
        this.pendingAnimations.clear();
        this.activeAnimations.clear();
        this.dispatchFinishedIfIdle();
    }

    @Override
    public boolean isRunning() {
        // XOR with true negates the emptiness test, so this is true while at least one record is
        // active.
        return this.activeAnimations.isEmpty() ^ true;
    }

    @Override
    public void runPendingAnimations() {
        // With nothing queued, the method returns early and leaves the active records as they are.
        if (this.pendingAnimations.isEmpty()) {
            return;
        }
        for (RecyclerItemHolder recyclerItemHolder : this.pendingAnimations) {
            this.activeAnimations.add(recyclerItemHolder);
            // A remove record is posted for the next animation frame with no delay.
            if (recyclerItemHolder instanceof AddAnimation) {
                ViewCompat.postOnAnimation(recyclerItemHolder.holder.itemView, new DeferredRunnable2(this, recyclerItemHolder));
                continue;
            }
            if (recyclerItemHolder instanceof BaseViewHolder) {
                // An add waits for the queued moves and removes. With a move duration of 250 and a
                // remove duration of 120, both queued, n is 370 ms; with neither queued, n stays
                // 0.
                int n = 0;
                if (this.pendingMoveCount > 0) {
                    n = (int)(0 + this.getMoveDuration());
                }
                if (this.pendingRemoveCount > 0) {
                    n = (int)((long)n + this.getRemoveDuration());
                }
                ViewCompat.postOnAnimationDelayed(recyclerItemHolder.holder.itemView, new ConnectRunnable(this, recyclerItemHolder), n);
                continue;
            }
            if (!(recyclerItemHolder instanceof ViewHolderBase)) continue;
            // A move waits only for queued removes. With a remove duration of 120, n is 120; with
            // no removes queued, n is 0.
            int n = 0;
            if (this.pendingRemoveCount > 0) {
                n = (int)(0 + this.getRemoveDuration());
            }
            ViewCompat.postOnAnimationDelayed(recyclerItemHolder.holder.itemView, new MoveRunnable(this, recyclerItemHolder), n);
        }
        // The counters and the queue are cleared only after every record has been posted; the
        // records stay in activeAnimations until they finish.
        this.pendingRemoveCount = 0;
        this.pendingMoveCount = 0;
        this.pendingAnimations.clear();
    }

    protected void cancelAnimation(RecyclerItemHolder recyclerItemHolder) {
        // The record leaves the active list before it is finished, so a later endAnimations does
        // not finish it a second time.
        this.activeAnimations.remove(recyclerItemHolder);
        this.finishAnimation(recyclerItemHolder);
    }

    /**
     * These subclass hooks set up or reset a holder's view state around the animations. Of them,
     * this class itself calls only prepareForRemove, preparePendingAdd and preparePendingMove.
     */
    public abstract void prepareForAdd(ItemViewHolder holder);

    public abstract void prepareForRemove(ItemViewHolder holder);

    public abstract void preparePendingAdd(ItemViewHolder holder);

    public abstract void preparePendingMove(ItemViewHolder holder);

    public abstract void resetAnimationState(ItemViewHolder holder);

    public abstract void resetViewHolder(ItemViewHolder holder);

}
