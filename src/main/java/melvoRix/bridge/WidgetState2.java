package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;

import com.solvavo.vm.LuaTable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Turns taps, swipes, long presses and pinches made with a given number of fingers into events,
 * sent as messages to the callback stored under the gesture's key. Keys are the suffixes below,
 * which GestureWidget.registerGesture puts at the end of the gesture id. Nothing is sent for a key
 * without a callback.
 */
public class WidgetState2 extends GestureDetector.SimpleOnGestureListener {
	public static final Integer TAP_SINGLE_SUFFIX = 0;
	public static final Integer TAP_MULTI_SUFFIX = 1;
	public static final Integer SWIPE_SUFFIX = 2;
	public static final Integer LONG_PRESS_SUFFIX = 3;
	public static final Integer PINCH_SUFFIX = 4;
	/** Key of a swipe's direction in its event table. */
	static final String SWIPE_DIRECTION = "swipeDirection";
	private static final int STATE_START = 1;
	private static final int STATE_CHANGE = 2;
	private static final int SWIPE_LEFT = 1;
	private static final int SWIPE_RIGHT = 2;
	private static final int SWIPE_TOP = 3;
	private static final int SWIPE_BOTTOM = 4;
	/**
	 * A pinch ends when no change has come for this long.
	 */
	private static final long PINCH_END_DELAY = 300L;
	/**
	 * Callbacks and setup params, both keyed by suffix. The params table is echoed back as
	 * gesturesetUpParams.
	 */
	public HashMap<Integer, Object> values = new HashMap<Integer, Object>();
	public HashMap<Integer, Object> tables = new HashMap<Integer, Object>();
	/**
	 * The event where the current pinch started; null while no pinch is in progress.
	 */
	public MotionEvent tracker;
	private final int fingers;
	private LuaWidget owner;
	private TouchEvent gesture;
	private int swipeDistance = 50;
	private int swipeVelocity = 75;
	private float initialSpan;
	private boolean dragging = false;
	private boolean pressed = false;
	private LuaTable eventTable;
	private GestureMessageHandler endHandler;

	public WidgetState2(int fingers) {
		this.fingers = fingers;
	}

	public void setOwner(LuaWidget owner) {
		this.owner = owner;
	}

	public void setSwipeDistance(int swipeDistance) {
		this.swipeDistance = swipeDistance;
	}

	public void setSwipeVelocity(int swipeVelocity) {
		this.swipeVelocity = swipeVelocity;
	}

	public void onEvent(TouchEvent event) {
		this.gesture = event;
	}

	/**
	 * The copy shares the callback and param objects but has its own maps, and belongs to the
	 * registry's widget. It starts with no gesture data and no pinch in progress.
	 */
	public WidgetState2 forContext(ListenerRegistry context) {
		WidgetState2 copy = new WidgetState2(this.fingers);
		copy.values.putAll(this.values);
		copy.tables.putAll(this.tables);
		copy.swipeDistance = this.swipeDistance;
		copy.swipeVelocity = this.swipeVelocity;
		copy.owner = context.handler;
		return copy;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return !this.values.isEmpty();
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Without a multi-tap callback there is nothing to wait for.
		if (this.values.get(TAP_MULTI_SUFFIX) == null) {
			return sendEvent(TAP_SINGLE_SUFFIX, GestureWidget.TYPE_TAP, e, 0, 0.0);
		}
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (this.values.get(TAP_MULTI_SUFFIX) != null) {
			return sendEvent(TAP_SINGLE_SUFFIX, GestureWidget.TYPE_TAP, e, 0, 0.0);
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return sendEvent(TAP_MULTI_SUFFIX, GestureWidget.TYPE_TAP, e, 0, 0.0);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		int direction;
		if (Math.abs(dx) > Math.abs(dy)) {
			if (Math.abs(dx) < this.swipeDistance || Math.abs(velocityX) < this.swipeVelocity) {
				return false;
			}
			direction = dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
		} else {
			if (Math.abs(dy) < this.swipeDistance || Math.abs(velocityY) < this.swipeVelocity) {
				return false;
			}
			direction = dy < 0 ? SWIPE_TOP : SWIPE_BOTTOM;
		}
		return sendEvent(SWIPE_SUFFIX, GestureWidget.TYPE_SWIPE, e1, 0, direction);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (sendEvent(LONG_PRESS_SUFFIX, GestureWidget.TYPE_LONG_PRESS, e, STATE_START, 0.0)) {
			this.pressed = true;
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e2 == null || e2.getPointerCount() < 2 || this.values.get(PINCH_SUFFIX) == null) {
			return false;
		}
		float span = spanOf(e2);
		if (!this.dragging) {
			if (this.tracker != null) {
				this.tracker.recycle();
			}
			this.tracker = MotionEvent.obtain(e2);
			this.initialSpan = span;
			this.dragging = true;
			sendEvent(PINCH_SUFFIX, GestureWidget.TYPE_PINCH, e2, STATE_START, 1.0);
		} else {
			double scale = this.initialSpan > 0 ? span / this.initialSpan : 1.0;
			sendEvent(PINCH_SUFFIX, GestureWidget.TYPE_PINCH, e2, STATE_CHANGE, scale);
		}
		// Each change moves the end of the pinch further.
		if (this.endHandler == null) {
			this.endHandler = new GestureMessageHandler(this);
		}
		this.endHandler.removeMessages(1);
		this.endHandler.sendEmptyMessageDelayed(1, PINCH_END_DELAY);
		return true;
	}

	private static float spanOf(MotionEvent e) {
		float dx = e.getX(1) - e.getX(0);
		float dy = e.getY(1) - e.getY(0);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Sends the event for key to its callback. value is the direction of a swipe or the scale of a
	 * pinch; state is put for long presses and pinches.
	 */
	private boolean sendEvent(Integer key, Integer gestureType, MotionEvent e, int state, double value) {
		Object callback = this.values.get(key);
		if (callback == null || this.owner == null) {
			return false;
		}
		LuaTable table = new LuaTable();
		table.setTable("gestureType", Double.valueOf(gestureType));
		Object params = this.tables.get(key);
		if (params != null) {
			table.setTable("gesturesetUpParams", params);
		}
		table.setTable("gestureX", Double.valueOf((double) e.getX()));
		table.setTable("gestureY", Double.valueOf((double) e.getY()));
		View view = this.owner.getWidget();
		if (view != null) {
			table.setTable("widgetWidth", Double.valueOf((double) view.getWidth()));
			table.setTable("widgetHeight", Double.valueOf((double) view.getHeight()));
		}
		String eventName;
		if (gestureType.equals(GestureWidget.TYPE_SWIPE)) {
			table.setTable(SWIPE_DIRECTION, Double.valueOf(value));
			eventName = "SWIPE_";
		} else if (gestureType.equals(GestureWidget.TYPE_LONG_PRESS)) {
			table.setTable("gestureState", Double.valueOf((double) state));
			eventName = "LONG_PRESS_";
		} else if (gestureType.equals(GestureWidget.TYPE_PINCH)) {
			table.setTable("gestureState", Double.valueOf((double) state));
			table.setTable("scale", Double.valueOf(value));
			eventName = "PINCH_";
			this.eventTable = table;
		} else {
			eventName = "TAP_";
		}
		Serializable data = this.gesture != null ? this.gesture.getGestureData() : null;
		Message message = Message.obtain();
		message.what = 1;
		message.obj = callback;
		Bundle bundle = new Bundle(1);
		bundle.putSerializable("key0", this.owner);
		bundle.putSerializable("key1", table);
		bundle.putSerializable("key2", data);
		message.setData(bundle);
		KonyMain.uz().sendMessage(message);
		this.owner.reportUIEvent("Gesture", eventName + this.fingers);
		return true;
	}

	// Intentionally does nothing, as for the scale gestures.
	private void dispatchToLua(LuaTable table, String gestureState, Serializable data) {
	}

	static void setDragging(WidgetState2 state, boolean dragging) {
		state.dragging = dragging;
	}

	static void setPressed(WidgetState2 state, boolean pressed) {
		state.pressed = pressed;
	}

	static LuaTable getTable(WidgetState2 state) {
		return state.eventTable;
	}

	static TouchEvent getGesture(WidgetState2 state) {
		return state.gesture;
	}

	static LuaWidget getSource(WidgetState2 state) {
		return state.owner;
	}

	static void postMessage2(WidgetState2 state, Message message) {
		KonyMain.uz().sendMessage(message);
	}

	static void fireEvent(WidgetState2 state, LuaTable table, String gestureState, Serializable data) {
		state.dispatchToLua(table, gestureState, data);
	}

	static void clearHandler(WidgetState2 state, GestureMessageHandler handler) {
		state.endHandler = handler;
	}
}
