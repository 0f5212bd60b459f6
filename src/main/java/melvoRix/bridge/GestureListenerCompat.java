/*
 * Detects gestures made with a set number of fingers, two by default. It runs a tap, scroll, fling
 * and long-press state machine on pointer-down and pointer-up actions, not on the first finger's
 * down and up. Each event's focus point is the mean of its active pointers. A pointer-down stores
 * a copy of the event and posts show-press, long-press and double-tap messages to a
 * GestureHandler, and flags kept between events then classify later moves and pointer-ups. Scroll,
 * single tap, fling and double-tap starts require the pointer count to equal requiredPointers.
 */
package melvoRix.bridge;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

public class GestureListenerCompat extends GestureDetector {
    private final static String LOG_TAG = "KonyGestureDetector";
    private final static int DEFAULT_POINTER_COUNT = 2;
    private final static int SHOW_PRESS_MSG = 1;
    private final static int LONG_PRESS_MSG = 2;
    private final static int DOUBLE_TAP_MSG = 3;
    private final static int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private final static int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private final static int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    /**
     * Receives onDown, onScroll, onSingleTapUp, onFling and onLongPress; init rejects null.
     */
    private final WidgetState2 listener;
    /**
     * When null, double-tap detection is off; it is set from the listener when that also
     * implements OnDoubleTapListener.
     */
    private OnDoubleTapListener doubleTapListener;

    /**
     * True from a pointer-down until the focus leaves the touch slop; a second tap only counts
     * while it holds.
     */
    private boolean alwaysInTapRegion;
    /**
     * True after a pointer-down until a scroll begins, and decides whether pointer-up reports a
     * single tap.
     */
    private boolean waitingSingleTap;
    /**
     * Set when a second pointer-down completes a double tap; it routes moves and the next
     * pointer-up to onDoubleTapEvent.
     */
    private boolean inDoubleTap;
    private boolean hasDownEvent;
    /**
     * Set by dispatchLongPress; while true, moves are ignored and the next pointer-up skips tap
     * and fling.
     */
    private boolean longPressFired;

    /**
     * Focus at the last reported scroll, so each onScroll gets the distance since the previous
     * one.
     */
    private float lastMotionX;
    private float lastMotionY;
    private float downFocusX;
    private float downFocusY;

    /**
     * Slops are kept squared so distances compare without a square root; a slop of 8 px gives 64.
     */
    private int touchSlopSquare;
    private int scrollSlopSquare;
    private int doubleTapSlopSquare;
    private int requiredPointers = DEFAULT_POINTER_COUNT;

    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * Private copy of the latest pointer-down, recycled when replaced and passed as the start
     * event to scroll and fling.
     */
    private MotionEvent currentDownEvent;
    private MotionEvent previousUpEvent;
    private boolean longpressEnabled;

    private final Handler handler;

    private VelocityTracker velocityTracker;


    public GestureListenerCompat(Context context, WidgetState2 listener) {
        this(context, listener, null);
    }

    public GestureListenerCompat(Context context, WidgetState2 listener, Handler handler) {
        super(context, listener, handler);
        if (handler != null) {
            this.handler = new GestureHandler(this, handler);
        } else {
            this.handler = new GestureHandler(this);
        }
        this.listener = listener;
        if (listener instanceof OnDoubleTapListener) {
            setOnDoubleTapListener((OnDoubleTapListener) listener);
        }
        // init runs after listener is assigned because it throws NullPointerException when the
        // listener is null.
        init(context);
    }

    public GestureListenerCompat(Context context, WidgetState2 listener, Handler handler, boolean unused) {
        this(context, listener, handler);
    }

    public GestureListenerCompat(WidgetState2 listener) {
        this((Context) null, listener, (Handler) null);
    }

    public GestureListenerCompat(WidgetState2 listener, Handler handler) {
        this((Context) null, listener, handler);
    }

    /**
     * Reads scaled slop and fling limits from ViewConfiguration; scrolling uses the same slop as
     * tapping.
     */
    private void init(Context context) {

        if (listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }

        // The application context is always used, whatever context was passed in
        int touchSlop, doubleTapSlop;
        context = KonyMain.getAppContext();
        longpressEnabled = true;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        doubleTapSlop = configuration.getScaledDoubleTapSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlopSquare = touchSlop * touchSlop;
        scrollSlopSquare = touchSlopSquare;
        doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    private void resetState() {
        handler.removeMessages(SHOW_PRESS_MSG);
        handler.removeMessages(LONG_PRESS_MSG);
        handler.removeMessages(DOUBLE_TAP_MSG);
        inDoubleTap = false;
        waitingSingleTap = false;
        alwaysInTapRegion = false;
        if (longPressFired) {
            longPressFired = false;
        }
    }

    private void cancelTracking() {
        handler.removeMessages(SHOW_PRESS_MSG);
        handler.removeMessages(LONG_PRESS_MSG);
        handler.removeMessages(DOUBLE_TAP_MSG);
        // Not null here, because onTouchEvent obtains a tracker before dispatching ACTION_CANCEL.
        this.velocityTracker.recycle();
        this.velocityTracker = null;
        inDoubleTap = false;
        hasDownEvent = false;
        waitingSingleTap = false;
        alwaysInTapRegion = false;
        if (longPressFired) {
            longPressFired = false;
        }
    }

    /**
     * Removing the pending double-tap message means the next pointer-down is not taken as a second
     * tap.
     */
    private void dispatchLongPress() {
        handler.removeMessages(DOUBLE_TAP_MSG);
        longPressFired = true;
        listener.onLongPress(currentDownEvent);
    }

    static WidgetState2 getListener(GestureListenerCompat detector) {
        return detector.listener;
    }

    static void fireLongPress(GestureListenerCompat detector) {
        detector.dispatchLongPress();
    }

    static OnDoubleTapListener getDoubleTapListener(GestureListenerCompat detector) {
        return detector.doubleTapListener;
    }

    /**
     * All three must hold: the gesture is still inside the tap region, at most DOUBLE_TAP_TIMEOUT
     * ms pass from the previous up to this down, and the squared distance between the downs is
     * under doubleTapSlopSquare. Example: downs at (100,100) and (110,105) give 100+25=125, a
     * double tap when the slop is 40 (1600).
     */
    private boolean isConsideredDoubleTap(MotionEvent currentDown, MotionEvent previousUp, MotionEvent secondDown) {
        if (!alwaysInTapRegion) {
            return false;
        }
        final long timeout = secondDown.getEventTime() - previousUp.getEventTime();
        if (timeout > DOUBLE_TAP_TIMEOUT) {
            return false;
        }

        int deltaX = (int) currentDown.getX() - (int) secondDown.getX();
        int deltaY = (int) currentDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare);
    }

    static boolean isDownEventActive(GestureListenerCompat detector) {
        return detector.hasDownEvent;
    }

    static MotionEvent getCurrentDownEvent(GestureListenerCompat detector) {
        return detector.currentDownEvent;
    }

    public void setRequiredPointers(int requiredPointers) {
        this.requiredPointers = requiredPointers;
    }

    @Override
    public boolean isLongpressEnabled() {
        return longpressEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        // On pointer-up the lifting pointer is left out, so the focus reflects the fingers that
        // remain.
        final boolean pointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? ev.getActionIndex() : -1;

        final int pointerCount = ev.getPointerCount();
        float sumX = 0.0f;
        float sumY = 0.0f;
        for (int i = 0; i < pointerCount; i++) {
            if (skipIndex == i) {
                continue;
            }
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }

        // A pointer-up always has at least two pointers, so the divisor is at least one; three
        // pointers at x=0, 30 and 60 with the second lifting give (0+60)/2 = 30.
        final int div = pointerUp ? pointerCount - 1 : pointerCount;
        final float focusX = sumX / div;
        final float focusY = sumY / div;

        boolean handled = false;
        switch (action & MotionEvent.ACTION_MASK) {
            // A lone first finger only seeds the focus; gesture tracking starts with the next
            // pointer-down.
            case MotionEvent.ACTION_DOWN: {
                lastMotionX = focusX;
                downFocusX = focusX;
                lastMotionY = focusY;
                downFocusY = focusY;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (doubleTapListener != null) {
                    // A pending message means an earlier pointer-down began a tap whose timeout
                    // has not passed, so this may be the second tap; it is removed either way.
                    boolean sendDoubleTap = handler.hasMessages(DOUBLE_TAP_MSG);
                    if (sendDoubleTap) {
                        handler.removeMessages(DOUBLE_TAP_MSG);
                    }
                    if (currentDownEvent != null && previousUpEvent != null && sendDoubleTap &&
                            isConsideredDoubleTap(currentDownEvent, previousUpEvent, ev) && (pointerCount == requiredPointers)) {

                        inDoubleTap = true;
                        handled |= doubleTapListener.onDoubleTap(currentDownEvent);
                        handled |= doubleTapListener.onDoubleTapEvent(ev);
                    } else if (pointerCount == requiredPointers) {
                        // First tap: wait for a second one within the double-tap timeout
                        handler.sendEmptyMessageDelayed(DOUBLE_TAP_MSG, DOUBLE_TAP_TIMEOUT);
                    }
                }
                lastMotionX = focusX;
                downFocusX = focusX;
                lastMotionY = focusY;
                downFocusY = focusY;

                if (currentDownEvent != null) {
                    currentDownEvent.recycle();
                }
                currentDownEvent = MotionEvent.obtain(ev);
                // Every pointer-down restarts tap tracking, whatever its pointer count.
                waitingSingleTap = true;
                alwaysInTapRegion = true;
                hasDownEvent = true;
                longPressFired = false;

                if (longpressEnabled && pointerCount == requiredPointers) {
                    handler.removeMessages(LONG_PRESS_MSG);
                    // Fires at the down time plus both timeouts, e.g. 100 ms + 400 ms = 500 ms
                    // after the down; removing first drops any earlier long press.
                    handler.sendEmptyMessageAtTime(LONG_PRESS_MSG, currentDownEvent.getEventTime() + TAP_TIMEOUT + LONG_PRESS_TIMEOUT);
                }
                handler.sendEmptyMessageAtTime(SHOW_PRESS_MSG, currentDownEvent.getEventTime() + TAP_TIMEOUT);
                // onDown is called on every pointer-down, even when the pointer count does not
                // match.
                handled |= listener.onDown(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // After a long press, movement produces no scroll until the fingers lift.
                if (longPressFired) {
                    break;
                }
                // Distances are previous minus current, so moving left or up gives positive
                // values.
                final float scrollX = lastMotionX - focusX;
                final float scrollY = lastMotionY - focusY;
                if (inDoubleTap) {
                    // doubleTapListener is non-null here, since inDoubleTap is only set after
                    // checking it.
                    handled |= doubleTapListener.onDoubleTapEvent(ev);
                } else if (waitingSingleTap) {
                    final int deltaX = (int) (focusX - downFocusX);
                    final int deltaY = (int) (focusY - downFocusY);
                    final int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    // Leaving the slop with the right finger count starts a scroll and cancels the
                    // tap, show-press, long-press and double-tap messages.
                    if (distance > scrollSlopSquare && pointerCount == requiredPointers) {
                        handled = listener.onScroll(currentDownEvent, ev, scrollX, scrollY);
                        lastMotionX = focusX;
                        lastMotionY = focusY;
                        waitingSingleTap = false;
                        handler.removeMessages(DOUBLE_TAP_MSG);
                        handler.removeMessages(SHOW_PRESS_MSG);
                        handler.removeMessages(LONG_PRESS_MSG);
                    }
                    // Even without a scroll, leaving the slop rules out a double tap.
                    if (distance > touchSlopSquare) {
                        alwaysInTapRegion = false;
                    }
                } else if (((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) && pointerCount == requiredPointers) {
                    handled = listener.onScroll(currentDownEvent, ev, scrollX, scrollY);
                    lastMotionX = focusX;
                    lastMotionY = focusY;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {

                hasDownEvent = false;
                MotionEvent currentUpEvent = MotionEvent.obtain(ev);
                if (inDoubleTap) {
                    if (pointerCount == requiredPointers) {
                        handled = doubleTapListener.onDoubleTapEvent(ev);
                    }
                } else if (longPressFired) {
                    handler.removeMessages(DOUBLE_TAP_MSG);
                    longPressFired = false;
                } else if (waitingSingleTap) {
                    if (pointerCount == requiredPointers) {
                        handled = listener.onSingleTapUp(ev);
                    }
                } else {
                    // A fling needs more than the minimum fling velocity on either axis
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    final int pointerId = ev.getPointerId(0);
                    // Velocities are in pixels per second, clamped to maxFlingVelocity, for the
                    // pointer at index 0.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final float velocityY = velocityTracker.getYVelocity(pointerId);
                    final float velocityX = velocityTracker.getXVelocity(pointerId);
                    if ((Math.abs(velocityY) > minFlingVelocity) || (Math.abs(velocityX) > minFlingVelocity)) {
                        if (pointerCount == requiredPointers) {
                            handled = listener.onFling(currentDownEvent, ev, velocityX, velocityY);
                            KonyApplication.rz().Wcz(0, LOG_TAG, "The number of fingers are " + ev.getPointerCount());
                        }
                    }
                }
                // The new up copy replaces the old one and becomes the reference for the next
                // double-tap check.
                if (previousUpEvent != null) {
                    previousUpEvent.recycle();
                }
                previousUpEvent = currentUpEvent;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                inDoubleTap = false;
                // DOUBLE_TAP_MSG stays posted, so the next pointer-down within the timeout can
                // complete a double tap.
                handler.removeMessages(SHOW_PRESS_MSG);
                handler.removeMessages(LONG_PRESS_MSG);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                cancelTracking();
                break;
            }
        }
        return handled;
    }

    @Override
    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        this.longpressEnabled = isLongpressEnabled;
    }

    @Override
    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        // Passing null turns off double-tap detection at pointer-down.
        this.doubleTapListener = onDoubleTapListener;
    }
}
