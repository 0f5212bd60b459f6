/*
 * Listens for every single-tap, double-tap, press, scroll and fling callback of an Android
 * GestureDetector and only logs it. Each callback passes level 0, the tag "KonyGestureDetector"
 * and a message to Wcz on the object returned by KonyApplication.rz(). Each message ends with the
 * event's pointer count. Every boolean callback returns false, so the gesture is reported as not
 * handled.
 */
package melvoRix.bridge;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solvavo.android.KonyApplication;

public class GestureLogger implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Unlike most callbacks, this message carries only the pointer count, with no callback
        // name in front.
        KonyApplication.rz().Wcz(0, "KonyGestureDetector", "" + event.getPointerCount());
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        KonyApplication.rz().Wcz(0, "KonyGestureDetector", "onDoubleTapEvent--------" + event.getPointerCount());
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        KonyApplication.rz().Wcz(0, "KonyGestureDetector", "onDown--------" + event.getPointerCount());
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
        // Only the first event's pointer count is logged; the second event and the velocities are
        // not read.
        KonyApplication.rz().Wcz(0, "KonyGestureDetector", "onFling--------" + event.getPointerCount());
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        KonyApplication.rz().Wcz(0, "KonyGestureDetector", "onLongPress--------" + event.getPointerCount());
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
        KonyApplication.rz().Wcz(0, "KonyGestureDetector", "onScroll--------" + event.getPointerCount());
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        KonyApplication.rz().Wcz(0, "KonyGestureDetector", "onShowPress--------" + event.getPointerCount());
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        KonyApplication.rz().Wcz(0, "KonyGestureDetector", "onSingleTapConfirmed--------" + event.getPointerCount());
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // As in onDoubleTap, the message is the bare pointer count.
        KonyApplication.rz().Wcz(0, "KonyGestureDetector", "" + event.getPointerCount());
        return false;
    }
}
