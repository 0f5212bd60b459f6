/*
 * Runs widget work through KonyMain.yb and makes the calling thread wait for it, and replays
 * synthetic touch gestures on a view. Most public methods pack their arguments into dispatch,
 * which picks an operation by the action code modulo a key-derived divisor; runPositionTask does
 * the same post-and-wait directly. Each post-and-wait path holds the one static lock while posting
 * and then calls lock.wait. Something must notify on that same monitor to release the caller. The
 * touch paths send MotionEvents straight to the view on the calling thread.
 */
package melvoRix.bridge;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Schedules tasks on the UI thread and blocks the caller on a shared lock
 * until it is woken, and synthesises touch events on views.
 */
public class UiLock {

    /**
     * Decoded once in the static initializer when the class loads.
     */
    private static final String label;
    /**
     * The shared monitor for every post-and-wait call; dispatch case 1 returns it so the waking
     * side can notify on it.
     */
    private static final Object lock = new Object();

    static {
        short s = (short) (RandomSource.nextInt() ^ 0x9e1);
        short s1 = (short) (RandomSource.nextInt() ^ 0x4edb);
        int[] buf = new int[16];
        StringCursor cur = new StringCursor("");
        int n = 0;
        while (cur.hasMore()) {
            int code = cur.nextCode();
            FlagsMapper desc = FlagsMapper.forFlags(code);
            // Because * binds tighter than ^, the offset is (n * s1) ^ s; for example n = 2, s1 =
            // 3, s = 1 gives 6 ^ 1 = 7.
            buf[n] = desc.getValueAt(desc.getIndexOf(code) - (n * s1 ^ s));
            n++;
        }
        label = new String(buf, 0, n);
    }

    /**
     * Posts a {@link WidgetLocationSync} for the widget and blocks until woken.
     */
    public static void runWidgetTask(LuaWidget widget) {
        // Passed as a single vararg, so args[0] is the widget.
        dispatch(396944, widget);
    }

    /**
     * Posts a {@link WidgetScrollRunnable} for the widget and blocks until woken.
     */
    public static void runScrollTask(Object[] target, int distance) {
        // The boxed distance becomes args[1] after target.
        dispatch(443337, target, distance);
    }

    /**
     * Posts a {@link ScrollPositionChecker} and blocks until woken.
     *
     * @return a one-element array filled in by the checker
     */
    public static Object[] runScrollChecker(Object[] target, int distance) {
        // The cast assumes dispatch returned the one-element array; a null return passes through
        // unchanged.
        return (Object[]) dispatch(335079, target, distance);
    }

    /**
     * Posts a {@link WidgetNotifier} built from the widget's path and blocks until woken.
     */
    public static void runWidgetList(Object[] target) {
        // Wrapped because an Object[] passed alone to Object... would itself become args; this way
        // args[0] is target.
        dispatch(185590, new Object[]{target});
    }

    /**
     * Posts a {@link WidgetPositionTask} and blocks until woken.
     */
    public static void runPositionTask(Object[] target, float[] srcLocation,
                                      Vector properties, float[] location) {
        // Runs outside the try, so an exception from the lookup propagates as is rather than as a
        // LuaError.
        LuaWidget widget = KonyUtils.findWidget(target);
        try {
            synchronized (lock) {
                // Posting while holding the lock means the task cannot notify before the wait
                // starts, since notify needs the monitor that wait releases.
                KonyMain.yb(new WidgetPositionTask(widget, srcLocation, properties, location));
                // Returns once notified; an interrupt is only printed and the method then returns
                // normally.
                lock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, including one from posting, becomes a LuaError with code 200 and
            // the exception text as detail.
            throw new LuaError(200, NativeUtils.decodeString("",
                    (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe880), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffaad2)), e.toString());
        }
    }

    /**
     * Dispatches ACTION_MOVE events interpolated from (x1, y1) to (x2, y2) in
     * {@code count} steps, all with the given down time. Nothing is sent when
     * there is no movement.
     *
     * @param view the target view
     * @param x1   start x
     * @param y1   start y
     * @param x2   end x
     * @param y2   end y
     * @param count number of interpolation steps
     * @param downTime down time of the gesture
     */
    public static void runTouchDrag(View view, float x1, float y1,
                                     float x2, float y2, int count,
                                     long downTime) {
        // Boxed into args in this order: view, x1, y1, x2, y2, count, downTime.
        dispatch(262910, view, x1, y1, x2, y2, count, downTime);
    }

    /**
     * Dispatches a DOWN, interpolated MOVE events and an UP from (x, y) to
     * (screenX, screenY), then a DOWN/UP tap at the end point.
     *
     * @param view the target view
     * @param metaState number of interpolation steps
     */
    public static void runTouchTap(View view, float x, float y, float screenX,
                                   float screenY, int metaState) {
        // metaState fills the sixth slot of args.
        dispatch(103106, view, x, y, screenX, screenY, metaState);
    }

    static Object getLock() {
        // Package-visible route to whatever the keyed dispatcher returns for this code.
        return dispatch(195891);
    }

    public static Object dispatch(int action, Object... args) {
        // The operation is selected by the action code modulo a runtime key.
        switch (action % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 1:
                return lock;
            case 4: {
                Object[] target = (Object[]) args[0];
                int distance = ((Integer) args[1]).intValue();
                // Filled by the posted checker and returned even after an interrupt, so its
                // element may still be null.
                Object[] result = new Object[1];
                LuaWidget widget = KonyUtils.findWidget(target);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new ScrollPositionChecker(widget, result, distance));
                        lock.wait();
                        return result;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new LuaError(200, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x421)), e.toString());
                }
            }
            case 5: {
                View view = (View) args[0];
                float x1 = ((Float) args[1]).floatValue();
                float y1 = ((Float) args[2]).floatValue();
                float x2 = ((Float) args[3]).floatValue();
                float y2 = ((Float) args[4]).floatValue();
                int count = ((Integer) args[5]).intValue();
                long downTime = ((Long) args[6]).longValue();
                // Per-step deltas; x1 = 0, x2 = 10, count = 5 gives dx = 2 and MOVE events at x 2,
                // 4, 6, 8, 10. With count 0 the division gives infinity or NaN, which fails the
                // zero test, but the loop then runs no times.
                float dx = (x2 - x1) / ((float) count);
                float dy = (y2 - y1) / ((float) count);
                // With no movement on either axis, nothing at all is dispatched.
                if (dx == 0.0f && dy == 0.0f) {
                    return null;
                }
                for (int i = 0; i < count; i++) {
                    x1 += dx;
                    y1 += dy;
                    // Action 2 is ACTION_MOVE, and every event reuses the caller's downTime; this
                    // case sends no DOWN or UP.
                    view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), 2, x1, y1, 0));
                }
                return null;
            }
            case 6: {
                View view = (View) args[0];
                float x1 = ((Float) args[1]).floatValue();
                float y1 = ((Float) args[2]).floatValue();
                float x2 = ((Float) args[3]).floatValue();
                float y2 = ((Float) args[4]).floatValue();
                int count = ((Integer) args[5]).intValue();
                float dx = (x2 - x1) / ((float) count);
                float dy = (y2 - y1) / ((float) count);
                // downTime is read once, so the DOWN, every MOVE and the UP share it as one
                // gesture.
                long downTime = SystemClock.uptimeMillis();
                // Action 0 is ACTION_DOWN at the start point.
                view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), 0, x1, y1, 0));
                for (int i = 0; i < count; i++) {
                    x1 += dx;
                    y1 += dy;
                    view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), 2, x1, y1, 0));
                    // Asks the view to redraw after each step.
                    view.invalidate();
                }
                // Action 1 is ACTION_UP, placed at (x2, y2) exactly rather than at the accumulated
                // x1, y1, which can drift by float rounding.
                view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), 1, x2, y2, 0));
                // A second gesture with its own down time: a DOWN/UP pair at the end point,
                // forming a tap.
                long tapTime = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(tapTime, SystemClock.uptimeMillis(), 0, x2, y2, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(tapTime, SystemClock.uptimeMillis(), 1, x2, y2, 0));
                return null;
            }
            case 7: {
                Object[] target = (Object[]) args[0];
                // Unboxed before the try, so a null or non-Integer argument throws before anything
                // is posted.
                int steps = ((Integer) args[1]).intValue();
                LuaWidget widget = KonyUtils.findWidget(target);
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetScrollRunnable(widget, steps));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    short s = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff3b1);
                    int[] buf = new int[17];
                    StringCursor cur = new StringCursor("");
                    int n = 0;
                    while (cur.hasMore()) {
                        int code = cur.nextCode();
                        FlagsMapper desc = FlagsMapper.forFlags(code);
                        // The character index is the code index minus (3 * s + n).
                        buf[n] = desc.getValueAt(desc.getIndexOf(code) - (s + s + s + n));
                        n++;
                    }
                    String message = new String(buf, 0, n);
                    String detail = e.toString();
                    throw new LuaError(200, message, detail);
                }
            }
            case 9: {
                LuaWidget luaWidget = (LuaWidget) args[0];
                // A null widget returns at once, without posting or waiting.
                if (luaWidget == null) {
                    return null;
                }
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetLocationSync(luaWidget));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    short s = (short) (RandomSource.nextInt() ^ 0x4fdf);
                    int[] buf = new int[17];
                    StringCursor cur = new StringCursor("");
                    int n = 0;
                    while (cur.hasMore()) {
                        int code = cur.nextCode();
                        FlagsMapper desc = FlagsMapper.forFlags(code);
                        // + binds tighter than ^, so the table entry cycling with n is XORed with
                        // (s + n).
                        buf[n] = desc.getValueAt(desc.getIndexOf(code) - (KeyTable.values[n % KeyTable.values.length] ^ s + n));
                        n++;
                    }
                    String message = new String(buf, 0, n);
                    String detail = e.toString();
                    throw new LuaError(200, message, detail);
                }
            }
            case 10: {
                // The path is built before locking and outside the try, so lookup failures
                // propagate directly.
                ArrayList path = KonyUtils.buildWidgetPath(KonyUtils.findWidget((Object[]) args[0]));
                try {
                    synchronized (lock) {
                        KonyMain.yb(new WidgetNotifier(path));
                        lock.wait();
                        return null;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    short s = (short) (LazyKeyHolder.getKey() ^ 0x538b);
                    int[] buf = new int[17];
                    StringCursor cur = new StringCursor("");
                    int n = 0;
                    while (cur.hasMore()) {
                        int code = cur.nextCode();
                        FlagsMapper desc = FlagsMapper.forFlags(code);
                        // Here the character index is the code index plus s + n.
                        buf[n] = desc.getValueAt(s + n + desc.getIndexOf(code));
                        n++;
                    }
                    String message = new String(buf, 0, n);
                    String detail = e.toString();
                    throw new LuaError(200, message, detail);
                }
            }
            // Any other remainder, including a negative one from a negative action code, does
            // nothing and returns null.
            default:
                return null;
        }
    }

}
