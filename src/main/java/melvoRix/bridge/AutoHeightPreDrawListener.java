/*
 * Sizes a SegRecyclerView to the total height of its children just before it draws, when auto
 * height is on. It then unregisters itself, so each registration resizes at most once.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * A listener to resize SegRecyclerView widget based on its
 * child items size.
 *
 */
class AutoHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SegRecyclerView recyclerView;

    AutoHeightPreDrawListener(SegRecyclerView segRecyclerView) {
        this.recyclerView = segRecyclerView;
    }


    @Override
    public boolean onPreDraw() {
        if (recyclerView.getAdapter() != null && SegRecyclerView.isAutoHeight(recyclerView)) {
            // The loop counts up to the adapter's item count but reads laid-out child views. Only
            // items that currently have a child add height, and the null check skips positions
            // without one.
            final int itemCount = recyclerView.getAdapter().getItemCount();
            int n = 0;
            for (int i = 0; i < itemCount; ++i) {
                final View childAt = recyclerView.getChildAt(i);
                if (childAt != null) {
                    n += childAt.getMeasuredHeight();
                }
            }
            final ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = n;
            recyclerView.setLayoutParams(layoutParams);
            // The LayoutRequester2 runnable is posted to the view's queue, so it runs after this
            // pre-draw pass and not inside it.
            this.recyclerView.post(new LayoutRequester2(this));
        }
        // The listener is removed whether or not a resize happened. Returning false cancels the
        // current draw, so the frame is drawn again with the new height.
        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
