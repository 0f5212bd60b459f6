/*
 * Starts a drag when a view is long-pressed, using the view's tag as the plain-text clip, and
 * hides the view once the drag begins.
 */
package melvoRix.bridge;

import android.content.ClipData;
import android.view.View;

class DragStartListener implements View.OnLongClickListener {
    final ContainerWidget owner;

    DragStartListener(ContainerWidget owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        ClipData dragData = new ClipData(view.getTag().toString(), new String[]{"text/plain"}, new ClipData.Item((CharSequence) view.getTag()));
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
        view.startDrag(dragData, shadowBuilder, view, 0);
        // 4 is View.INVISIBLE, so the view keeps its layout space while the shadow moves;
        // returning true consumes the long press.
        view.setVisibility(4);
        return true;
    }
}
