// Stand-in for androidx.recyclerview.widget.ItemTouchHelper: the direction flags and the Callback
// that says which directions an item may be dragged or swiped in (packed as the library packs them).
package androidx.recyclerview.widget;

public class ItemTouchHelper {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;

    static final int ACTION_STATE_IDLE = 0;
    static final int ACTION_STATE_SWIPE = 1;
    static final int ACTION_STATE_DRAG = 2;

    public abstract static class Callback {
        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags)
                    | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
                    | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        private static int makeFlag(int actionState, int directions) {
            return directions << (actionState * 8);
        }
    }
}
