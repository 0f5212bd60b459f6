package melvoRix.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the scroll steps of a WheelPickerView, one message a step, until its scroller finishes:
 * MSG_INIT (1729) a fling, MSG_START (1730) the settle onto an item (arg1 the start, arg2 the
 * end), MSG_SETTLE (1731) the bounce away from an end and MSG_STOP (1732) the bounce back. The
 * listener hears the selected item when a settle or a bounce ends.
 */
class ScrollHandler extends Handler {
    final WheelPickerView picker;

    ScrollHandler(WheelPickerView picker, Looper looper) {
        super(looper);
        this.picker = picker;
    }

    @Override
    public void handleMessage(Message message) {
        WheelPickerView.scrollerOf(picker).computeScrollOffset();
        int currY = WheelPickerView.scrollerOf(picker).getCurrY();
        int lastY = message.arg1;
        int delta = currY - lastY;
        switch (message.what) {
        case 1729:
            picker.scrollOffset += Math.abs(delta);
            WheelPickerView.scrollItemsOf(picker, delta);
            if (WheelPickerView.isFlingingBackward(picker)) {
                // a touch went down during the fling: it stops here
                WheelPickerView.setFlingingBackward(picker, false);
                WheelPickerView.setAnimating(picker, false);
            } else if (WheelPickerView.scrollerOf(picker).getFinalY() == currY) {
                WheelPickerView.snapToItemOf(picker);
            } else if (WheelPickerView.isFlingingForward(picker) || WheelPickerView.isAtEnd(picker)) {
                WheelPickerView.scrollerOf(picker).startScroll(0, 0, 0, WheelPickerView.maxScrollOf(picker));
                WheelPickerView.handlerOf(picker).sendEmptyMessage(1731);
            } else {
                next(1729, currY, 0);
            }
            break;
        case 1730:
            picker.scrollOffset += Math.abs(delta);
            if (WheelPickerView.settleTargetOf(picker) == 1037) {
                delta = -delta;
            }
            WheelPickerView.scrollItemsOf(picker, delta);
            if (currY < message.arg2) {
                next(1730, currY, message.arg2);
            } else {
                WheelPickerView.setScrollDirection(picker, -1);
                WheelPickerView.setAnimating(picker, false);
                selected();
            }
            break;
        case 1731:
            offset(delta);
            if (currY >= WheelPickerView.scrollerOf(picker).getFinalY()) {
                WheelPickerView.scrollerOf(picker).startScroll(0, 0, 0, WheelPickerView.maxScrollOf(picker));
                WheelPickerView.handlerOf(picker).sendEmptyMessage(1732);
            } else {
                next(1731, currY, 0);
            }
            break;
        case 1732:
            offset(-delta);
            if (currY >= WheelPickerView.scrollerOf(picker).getFinalY()) {
                WheelPickerView.setFlingingForward(picker, false);
                WheelPickerView.setAtEnd(picker, false);
                WheelPickerView.setAnimating(picker, false);
                WheelPickerView.setFlingingBackward(picker, false);
                selected();
            } else {
                next(1732, currY, 0);
            }
            break;
        default:
            break;
        }
    }

    /** Moves the items away from the start (pulled down) or the end (pushed up) by delta. */
    private void offset(int delta) {
        if (WheelPickerView.isFlingingForward(picker)) {
            WheelPickerView.offsetChildrenOf(picker, delta);
        } else if (WheelPickerView.isAtEnd(picker)) {
            WheelPickerView.offsetChildrenOf(picker, -delta);
        }
    }

    private void next(int what, int arg1, int arg2) {
        Message next = Message.obtain();
        next.what = what;
        next.arg1 = arg1;
        next.arg2 = arg2;
        WheelPickerView.handlerOf(picker).sendMessage(next);
    }

    private void selected() {
        WheelPickerView.updateSelectionOf(picker);
        ResultCallback9 listener = WheelPickerView.listenerOf(picker);
        if (listener != null) {
            listener.onResult(picker, WheelPickerView.adapterOf(picker).getItem(WheelPickerView.selectedIndexOf(picker)));
        }
    }
}
