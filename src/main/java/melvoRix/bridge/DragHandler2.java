/*
 * Drag listener for a drop target. It accepts only drags that carry plain text and tints the
 * target's background while a drag hovers over it. On drop, it takes the dragged view from the
 * event's local state, moves it into the target and centres it on the drop point.
 */
package melvoRix.bridge;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

class DragHandler2 implements View.OnDragListener {
    final ButtonWidget widget;

    DragHandler2(ButtonWidget widget) {
        this.widget = widget;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (v == null) {
            return false;
        }
        Drawable normalShape = v.getBackground();
        switch (event.getAction()) {
            case 1:
                // Returning false at drag start means this view gets no further events for this
                // drag.
                if (event.getClipDescription().hasMimeType("text/plain")) {
                    return true;
                }
                return false;
            case 2:
                return true;
            case 3:
                if (normalShape != null) {
                    normalShape.clearColorFilter();
                }
                v.invalidate();
                // The target must be a FlexLayout and the dragged view must already have a parent;
                // otherwise these casts fail.
                View view = (View) event.getLocalState();
                ((ViewGroup) view.getParent()).removeView(view);
                ((FlexLayout) v).addView(view);
                float dragEventX = event.getX();
                float dragEventY = event.getY();
                float dropViewHeight = (float) view.getHeight();
                float dropViewWidth = (float) view.getWidth();
                // Centres the view on the drop point: a 100×40 view dropped at (200, 150) is
                // placed at (150, 130).
                view.setX(dragEventX - (dropViewWidth / 2.0f));
                view.setY(dragEventY - (dropViewHeight / 2.0f));
                view.setVisibility(View.VISIBLE);
                return true;
            case 4:
                if (normalShape != null) {
                    normalShape.clearColorFilter();
                }
                View view2 = (View) event.getLocalState();
                // When no target accepted the drop, the dragged view is shown again in its old
                // parent.
                if (!event.getResult()) {
                    view2.setVisibility(View.VISIBLE);
                }
                v.invalidate();
                return true;
            case 5:
                if (normalShape != null) {
                    normalShape.setColorFilter(-256, PorterDuff.Mode.SRC_IN);
                }
                v.invalidate();
                return true;
            case 6:
                if (normalShape != null) {
                    normalShape.clearColorFilter();
                }
                v.invalidate();
                return true;
            default:
                return false;
        }
    }
}
