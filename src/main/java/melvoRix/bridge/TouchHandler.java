/*
 * Touch listener for one item, given by section and item index, of a FlexWidget. When
 * KonyUtils.isEnabled is true it consumes every event and sends the widget's event only on
 * ACTION_DOWN (0). Otherwise it ignores items that are not touchable, passes every event except
 * down to drag handling, reports onTouchStart and onTouchEnd when the matching handler fields are
 * set, and feeds the event to every registered tap detector and scale handler. Action 1 is UP, 3
 * is CANCEL and 6 is POINTER_UP.
 */
package melvoRix.bridge;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.solvavo.api.ui.LuaWidget;

class TouchHandler implements View.OnTouchListener {
	final FlexWidget widget;
	final int sectionIndex;
	final int itemIndex;
	private float lastX;
	private float lastY;

	TouchHandler(FlexWidget flexWidget, int i, int i2) {
		this.widget = flexWidget;
		this.sectionIndex = i;
		this.itemIndex = i2;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (KonyUtils.isEnabled()) {
			if (motionEvent.getAction() == 0) {
				this.widget.sendEvent();
			}
			return true;
		} else if (!FlexWidget.isTouchable(this.widget, this.sectionIndex, this.itemIndex)) {
			return false;
		} else {
			if (motionEvent.getAction() != 0) {
				this.widget.handleDragEvent(motionEvent);
			}
			if (((LuaWidget) this.widget).Rz != null && motionEvent.getAction() == 0) {
				this.widget.reportUIEvent("Touch", "onTouchStart");
			} else if (((LuaWidget) this.widget).Jz != null && motionEvent.getAction() == 1) {
				this.widget.reportUIEvent("Touch", "onTouchEnd");
			}
			int size = ((GestureWidget) this.widget).tapDetectors.size();
			int size2 = ((GestureWidget) this.widget).scaleHandlers.size();
			boolean handled = false;
			int i = 0;
			// Every detector gets the event even after another one has handled it, so each one
			// sees the whole gesture.
			while (i < size) {
				SparseArray sparseArray = (SparseArray) ((GestureWidget) this.widget).tapDetectors.valueAt(i);
				for (int i2 = 0; i2 < sparseArray.size(); i2++) {
					if (((GestureBinder) sparseArray.valueAt(i2)).detector.onTouchEvent(motionEvent)) {
						handled = true;
					}
				}
				i++;
			}
			for (int i3 = 0; i3 < size2; i3++) {
				SparseArray sparseArray2 = (SparseArray) ((GestureWidget) this.widget).scaleHandlers.valueAt(i3);
				for (int i4 = 0; i4 < sparseArray2.size(); i4++) {
					if (((ScaleGestureHandler) sparseArray2.valueAt(i4)).detector.onTouchEvent(motionEvent)) {
						handled = true;
					}
				}
			}
			// When the view is clickable and a detector handled an UP or POINTER_UP, the event is
			// rewritten to ACTION_CANCEL and false is returned.
			if (!view.isClickable() || !handled || (motionEvent.getActionMasked() != 1 && motionEvent.getActionMasked() != 6)) {
				// A DOWN on a non-clickable view returns true, because a view that returns false
				// on ACTION_DOWN gets no further events of that gesture; in all other cases the
				// result is whether any detector handled the event.
				return (motionEvent.getAction() != 0 || view.isClickable()) ? handled : true;
			}
			motionEvent.setAction(3);
			return false;
		}
	}
}
