/*
 * Handles a click on a segment row. It sends an accessibility click event and toggles selection in
 * selection modes 1 and 2. It reports the row's two coordinates with the selection state, and when
 * highlighting is on, moves the highlight from the previously clicked holder to this one. An
 * IllegalStateException raised anywhere in this is logged and swallowed.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.solvavo.android.KonyApplication;

class SegItemClickListener implements View.OnClickListener {
    final BaseRecyclerAdapter owner;

    SegItemClickListener (BaseRecyclerAdapter src) {
        super();
        this.owner = src;
    }

    @Override
    public void onClick (View $v) {
        try {
            // The row view's tag must be its ItemViewHolder.
            ItemViewHolder lastHolder = (ItemViewHolder) $v.getTag();
            $v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
            int selectionMode = BaseRecyclerAdapter.getModel(this.owner).selectionMode;
            int lastPosition = lastHolder.getAdapterPosition();
            boolean isSelected = false;
            // In other modes isSelected stays false and is reported as false.
            if ((2 == selectionMode) || (1 == selectionMode)) {
                isSelected = BaseRecyclerAdapter.callToggleSelection(this.owner, lastHolder);
                this.owner.notifyItemChanged(lastPosition);
            }

            int[] selection = BaseRecyclerAdapter.getModel(this.owner).getItemCoordinates(lastPosition);
            if (null != selection) {
                this.owner.notifySelectionChanged(selection[0], selection[1], isSelected);
            }

            if (BaseRecyclerAdapter.getModel(this.owner).highlightEnabled) {
                // On the first click there is no previous holder, so the clicked one is used and
                // its own background is reset before it is highlighted.
                if (null == BaseRecyclerAdapter.getLastHolder(this.owner)) {
                    BaseRecyclerAdapter.setLastHolder(this.owner, lastHolder);
                }

                // The previous holder gets its focusedDrawables back, and then the clicked holder
                // becomes the last holder.
                BaseRecyclerAdapter.getLastHolder(this.owner).itemView.setBackgroundDrawable(BaseRecyclerAdapter.getLastHolder(this.owner).focusedDrawables);
                BaseRecyclerAdapter.setLastHolder(this.owner, lastHolder);
                if (BaseRecyclerAdapter.getModel(this.owner).selectedSkin != null) {
                    lastHolder.itemView.setBackgroundDrawable(BaseRecyclerAdapter.getModel(this.owner).selectedSkin.getCombinedDrawable());
                } else {
                    // With neither a selected skin nor a default skin, the clicked row keeps its
                    // current background.
                    if (null == BaseRecyclerAdapter.getModel(this.owner).defaultSkin) {
                        return;
                    }

                    lastHolder.itemView.setBackgroundDrawable(BaseRecyclerAdapter.getModel(this.owner).defaultSkin.getCombinedDrawable());
                }
            }
        } catch (IllegalStateException e) {
            KonyApplication.rz().Wcz(0, "KonyRecylerBaseAdapter", "caught exception - " + e.getMessage());
        }
    }
}
