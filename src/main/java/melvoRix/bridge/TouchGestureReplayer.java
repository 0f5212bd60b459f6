/*
 * Replays a touch gesture on a LuaWidget's view: a down event at the start point, drag segments
 * through each path point and on to the end point, and an up event at the end point. The replay
 * runs under the lock returned by TouchInjector.simulateTouch and ends by notifying that object,
 * which wakes a thread waiting on it. Both run and invoke reach dispatchGesture, which acts only
 * when the code passes a key-dependent check.
 */
package melvoRix.bridge;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

class TouchGestureReplayer implements Runnable {
    final LuaWidget widget;
    final float[] startPoint;
    final Vector pathPoints;
    final float[] endPoint;

    TouchGestureReplayer(LuaWidget widget, float[] startPoint, Vector pathPoints, float[] endPoint) {
        this.widget = widget;
        this.startPoint = startPoint;
        this.pathPoints = pathPoints;
        this.endPoint = endPoint;
    }

    private Object dispatchGesture(int code, Object... args) {

        // A code whose remainder modulo a key-dependent value is not 4246 returns null without
        // touching the view.
        if (code % (0x318826d3 ^ LazyKeyHolder.getKey()) != 4246) return null;

        synchronized (TouchInjector.simulateTouch()) {
            View view = this.widget.getWidget();
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis();
            float y = 0.0F;
            float x;
            // A null start point starts the gesture at (0, 0).
            if (this.startPoint != null) {
                x = this.startPoint[0];
                y = this.startPoint[1];
            } else {
                x = 0.0F;
            }

            // Action 0 is ACTION_DOWN, and every later event reuses downTime so that all of them
            // belong to one gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, 0, x, y, 0));
            if (this.pathPoints != null) {
                int index = 0;

                while (true) {
                    if (index >= this.pathPoints.size()) {
                        // After the last path point, one more drag runs to the end point; with a
                        // null path there is no drag at all.
                        if (this.endPoint != null) {
                            UiLock.runTouchDrag(view, x, y, this.endPoint[0], this.endPoint[1], 1, downTime);
                        }
                        break;
                    }

                    // Each path element is a LuaTable whose list holds X and Y as Doubles.
                    Vector point = ((LuaTable) this.pathPoints.get(index)).list;
                    float nextX = ((Double) point.get(0)).floatValue();
                    float nextY = ((Double) point.get(1)).floatValue();
                    // Drags from the previous point to this one, which then becomes the new
                    // origin: start (10,10) with path [(20,30)] drags from (10,10) to (20,30).
                    UiLock.runTouchDrag(view, x, y, nextX, nextY, 1, downTime);
                    x = nextX;
                    y = nextY;
                    ++index;
                }
            }

            // Action 1 is ACTION_UP; without an end point the gesture gets a down event but no up
            // event.
            if (this.endPoint != null) {
                x = this.endPoint[0];
                y = this.endPoint[1];
                view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), 1, x, y, 0));
            }

            // Wakes a thread waiting on the simulateTouch lock once the gesture is complete.
            TouchInjector.simulateTouch().notify();
            return null;
        }
    }

    public Object invoke(int code, Object... args) {
        return dispatchGesture(code, args);
    }

    @Override
    public void run() {
        // Uses a fixed code, which must pass the key check for anything to happen.
        dispatchGesture(370251);
    }
}
