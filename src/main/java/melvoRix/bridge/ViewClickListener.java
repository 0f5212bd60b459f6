/*
 * Handles a click on a list row: it reads the row ids from the view's tag and reports the click to
 * the adapter. When highlighting is enabled, it moves the highlight to this view.
 */
package melvoRix.bridge;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final BaseListAdapter adapter;

    ViewClickListener(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        DrawableSkin wr = (DrawableSkin) v.getTag();
        // The tag must be a DrawableSkin that is also a Spacing; its end goes to the adapter
        // second and its top third.
        int sId = ((Spacing) wr).start;
        int gId = ((Spacing) wr).top;
        int rId = ((Spacing) wr).end;
        boolean selected = BaseListAdapter.isViewSelected(this.adapter, v);
        v.sendAccessibilityEvent(1);
        this.adapter.onViewClicked(sId, rId, gId, selected);
        if (this.adapter.highlight != null && this.adapter.highlight.enabled) {
            // On the first click the clicked view counts as the previous selection, so it is reset
            // to normal before it gets the focused drawable.
            if (BaseListAdapter.getSelectedView(this.adapter) == null) {
                BaseListAdapter.setSelectedView(this.adapter, v);
            }
            BaseListAdapter.getSelectedView(this.adapter).setBackgroundDrawable(((DrawableSkin) BaseListAdapter.getSelectedView(this.adapter).getTag()).normalStateDrawable);
            BaseListAdapter.setSelectedView(this.adapter, v);
            if (wr.focusedDrawable != null) {
                v.setBackgroundDrawable(wr.focusedDrawable);
            }
        }
    }
}
