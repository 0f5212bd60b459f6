package melvoRix.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * Turns the touches on a WheelPickerView into its scrolls: a vertical fling starts the fling
 * steps of its ScrollHandler, a tap on an item selects that item and tells the listener.
 */
class PickerGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Rect hitRect = new Rect();
    private int pressedIndex = -1;
    final WheelPickerView picker;

    PickerGestureListener(WheelPickerView picker) {
        this.picker = picker;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        this.pressedIndex = findChildIndex((int) event.getX(), (int) event.getY());
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (WheelPickerView.isScrollGesture(picker) && !WheelPickerView.isFlingingForward(picker) && !WheelPickerView.isAtEnd(picker)) {
            WheelPickerView.setAnimating(picker, true);
            Scroller scroller = WheelPickerView.scrollerOf(picker);
            scroller.fling(0, 0, 0, (int) (velocityY * 0.75), 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            WheelPickerView.handlerOf(picker).sendEmptyMessage(1729);
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (pressedIndex >= 0) {
            picker.select(pressedIndex);
        } else if (WheelPickerView.selectedTextColorOf(picker) != -1) {
            ((TextView) picker.getChildAt(2)).setTextColor(WheelPickerView.selectedTextColorOf(picker));
        }
        ResultCallback9 listener = WheelPickerView.listenerOf(picker);
        if (listener != null && pressedIndex != -1
                && WheelPickerView.selectedIndexOf(picker) <= WheelPickerView.itemCountOf(picker) - 5) {
            listener.onResult(picker, WheelPickerView.adapterOf(picker).getItem(WheelPickerView.selectedIndexOf(picker)));
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        WheelPickerView.setClickEnabled(picker, false);
        return true;
    }

    /** The item index under the point, -1 when no item is there. */
    private int findChildIndex(int x, int y) {
        for (int index = picker.getChildCount() - 1; index >= 0; --index) {
            View child = picker.getChildAt(index);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    int first = WheelPickerView.firstIndexOf(picker);
                    return WheelPickerView.modeOf(picker) == WheelPickerView.MODE_WRAP ? first + index - 2 : first + index;
                }
            }
        }
        return -1;
    }
}
