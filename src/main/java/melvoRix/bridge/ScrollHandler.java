/*
 * Drives the carousel's scroll animation on the given Looper as a chain of self-posted messages.
 * Each message carries the last Y the Scroller reported; the handler advances the Scroller,
 * applies the difference from that Y to the CarouselView and posts the next message until the
 * scroll ends. Message 1729 follows a fling and 1730 a scroll to a target Y, while 1731 and then
 * 1732 run two startScroll phases that move the items one way and then back. Finishing 1730 or
 * 1732 refreshes the selection and reports the selected adapter item to the carousel's listener.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScrollHandler extends Handler {
    final CarouselView scroller;

    ScrollHandler(CarouselView view, Looper looper) {
        super(looper);
        this.scroller = view;
    }

    @Override
    public void handleMessage(Message message) {
        // Advancing the Scroller first means every branch reads the current position from
        // getCurrY; a message with any other what value does nothing more than this.
        CarouselView.getScroller(this.scroller).computeScrollOffset();
        int lastY;
        Message next;
        int currY;
        CarouselView view;
        // Fling step: arg1 holds the Y seen by the previous message.
        if (message.what == 1729) {
            lastY = message.arg1;
            currY = CarouselView.getScroller(this.scroller).getCurrY();
            // scrollOffset adds the absolute distance, so it grows in either direction: lastY 40
            // and currY 25 adds 15 while scrolling by -15.
            this.scroller.scrollOffset += Math.abs(currY - lastY);
            CarouselView.scrollBy(this.scroller, currY - lastY);
            int finalY = CarouselView.getScroller(this.scroller).getFinalY();
            // With clicks enabled the chain stops here without posting another message, after
            // clearing the backward-fling and animating flags.
            if (CarouselView.isClickEnabled(this.scroller)) {
                CarouselView.setFlingingBackward(this.scroller, false);
                CarouselView.setAnimating(this.scroller, false);
            } else {
                // Reaching the Scroller's final Y ends the fling and hands over to settle.
                if (finalY == currY) {
                    CarouselView.settle(this.scroller);
                    return;
                }

                // While animating or during a scroll gesture, the fling is replaced by a new
                // scroll from 0 across the maximum scroll and continues as phase 1731;
                // sendEmptyMessage leaves arg1 at 0, which matches the new start Y.
                if (CarouselView.isAnimating(this.scroller) || CarouselView.isScrollGesture(this.scroller)) {
                    CarouselView.getScroller(this.scroller).startScroll(0, 0, 0, CarouselView.getMaxScroll(this.scroller));
                    CarouselView.getHandler(this.scroller).sendEmptyMessage(1731);
                    return;
                }

                // Otherwise the next fling step is posted with currY as its baseline.
                next = Message.obtain();
                next.what = 1729;
                next.arg1 = currY;
                CarouselView.getHandler(this.scroller).sendMessage(next);
            }
        } else {
            int delta;
            // Scroll-to-target step: arg1 is the previous Y and arg2 is the Y at which the scroll
            // stops.
            if (message.what == 1730) {
                lastY = message.arg1;
                int targetY = message.arg2;
                currY = CarouselView.getScroller(this.scroller).getCurrY();
                delta = currY - lastY;
                this.scroller.scrollOffset += Math.abs(delta);
                // With a settle target of 1037 the movement is mirrored, so the same Scroller
                // progress scrolls the other way.
                if (CarouselView.getSettleTarget(this.scroller) == 1037) {
                    delta = -delta;
                }

                CarouselView.scrollBy(this.scroller, delta);
                // The scroll continues while below targetY: with targetY 100 and currY 60, another
                // step is posted with arg1 60.
                if (currY < targetY) {
                    next = Message.obtain();
                    next.what = 1730;
                    next.arg1 = currY;
                    next.arg2 = targetY;
                    CarouselView.getHandler(this.scroller).sendMessage(next);
                } else {
                    // Once the target is reached, the direction is reset to -1, animating is
                    // cleared, the selection is refreshed and the item at the selected index goes
                    // to the listener if one is set.
                    CarouselView.setScrollDirection(this.scroller, -1);
                    CarouselView.setAnimating(this.scroller, false);
                    CarouselView.refreshSelection(this.scroller);
                    if (CarouselView.getListener(this.scroller) != null) {
                        CarouselListener listener = CarouselView.getListener(this.scroller);
                        view = this.scroller;
                        listener.onResult(view, CarouselView.getAdapterRef(view).getItem(CarouselView.getSelectedIndex(this.scroller)));
                    }
                }
            } else if (message.what == 1731) {
                // First phase of the item animation: the sign of the translation depends on the
                // active mode, and with neither mode set the items stay put while the Scroller
                // still advances.
                lastY = message.arg1;
                currY = CarouselView.getScroller(this.scroller).getCurrY();
                delta = currY - lastY;
                if (CarouselView.isAnimating(this.scroller)) {
                    CarouselView.translateItems(this.scroller, delta);
                } else if (CarouselView.isScrollGesture(this.scroller)) {
                    view = this.scroller;
                    delta = -delta;
                    CarouselView.translateItems(view, delta);
                }

                // When the first phase ends, the Scroller restarts from 0 across the maximum
                // scroll and phase 1732 begins with a baseline of 0.
                if (currY >= CarouselView.getScroller(this.scroller).getFinalY()) {
                    CarouselView.getScroller(this.scroller).startScroll(0, 0, 0, CarouselView.getMaxScroll(this.scroller));
                    CarouselView.getHandler(this.scroller).sendEmptyMessage(1732);
                } else {
                    next = Message.obtain();
                    next.what = 1731;
                    next.arg1 = currY;
                    CarouselView.getHandler(this.scroller).sendMessage(next);
                }
            } else if (message.what == 1732) {
                lastY = message.arg1;
                currY = CarouselView.getScroller(this.scroller).getCurrY();
                delta = currY - lastY;
                // For the same mode the sign is the reverse of phase 1731, which moves the items
                // back.
                if (CarouselView.isAnimating(this.scroller)) {
                    CarouselView.translateItems(this.scroller, -delta);
                } else if (CarouselView.isScrollGesture(this.scroller)) {
                    CarouselView.translateItems(this.scroller, delta);
                }

                // The end of the second phase clears the flinging, at-end and animating flags
                // before refreshing the selection and notifying the listener.
                if (currY >= CarouselView.getScroller(this.scroller).getFinalY()) {
                    CarouselView.setFlingingForward(this.scroller, false);
                    CarouselView.setAtEnd(this.scroller, false);
                    CarouselView.setAnimating(this.scroller, false);
                    CarouselView.setFlingingBackward(this.scroller, false);
                    CarouselView.refreshSelection(this.scroller);
                    if (CarouselView.getListener(this.scroller) != null) {
                        CarouselListener listener = CarouselView.getListener(this.scroller);
                        view = this.scroller;
                        listener.onResult(view, CarouselView.getAdapterRef(view).getItem(CarouselView.getSelectedIndex(this.scroller)));
                    }
                } else {
                    next = Message.obtain();
                    next.what = 1732;
                    next.arg1 = currY;
                    CarouselView.getHandler(this.scroller).sendMessage(next);
                }
            }
        }

    }
}
