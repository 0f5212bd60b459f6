/*
 * Lets RecyclerView rows be dragged up and down, never swiped, and reports each drag to a
 * TextRangeSource. getMovementFlags records the row's position and, when the source accepts it,
 * sends calls with first argument 0 and enables dragging. Each onMove sends calls with first
 * argument 1.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeMoveCallback extends ItemTouchHelper.Callback {
    private TextRangeSource callback;

    /**
     * Position from the latest getMovementFlags, used by every later onMove as the start of the
     * drag.
     */
    private int lastPosition = -1;

    public SwipeMoveCallback(TextRangeSource callback) {
        this.callback = callback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;

        if (callback != null) {
            lastPosition = viewHolder.getAdapterPosition();
            if (callback.isValidPosition(lastPosition)) {
                callback.replaceRange(0, lastPosition, -1);
                callback.setRange(0, lastPosition, -1);
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // swiping is not enabled
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        if (callback != null) {
            // replaceRange pairs the recorded start with the current target, while setRange gets
            // this move's source and target, so over several moves only the second call follows
            // each step.
            callback.replaceRange(1, lastPosition, targetViewHolder.getAdapterPosition());
            callback.setRange(1, sourceViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        }
        return true;
    }
}
