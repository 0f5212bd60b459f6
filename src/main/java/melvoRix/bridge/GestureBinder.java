/*
 * Pairs a gesture type with a listener and builds the GestureDetector that feeds that listener. A
 * type of 1 gets a plain detector. Any other value builds a GestureListenerCompat with that value
 * as its required pointer count. withContext builds a fresh binder, with a fresh detector, for a
 * context-specific listener.
 */
package melvoRix.bridge;

import android.view.GestureDetector;

public class GestureBinder {

	public int gestureType;
	public GestureDetector detector;
	public WidgetState2 listener;


	public GestureBinder(int gestureType1, WidgetState2 listener1) {
		this.gestureType = gestureType1;
		this.listener = listener1;
		this.buildDetector(listener1);
	}

	private void buildDetector(WidgetState2 listener1) {
		Object created;
		// For example, gestureType 2 builds the compat detector and sets its required pointers to
		// 2.
		if(this.gestureType == 1) {
			created = new GestureDetector(listener1);
		} else {
			created = new GestureListenerCompat(listener1);
			((GestureListenerCompat)created).setRequiredPointers(this.gestureType);
		}

		this.detector = (GestureDetector)created;
	}


	public void attachEvent(TouchEvent event) {
		this.listener.onEvent(event);
	}

	/**
	 * This binder and its listener stay unchanged, and the copy keeps the same gestureType.
	 */
	public GestureBinder withContext(ListenerRegistry context) {
		final WidgetState2 contextListener = this.listener.forContext(context);
		return new GestureBinder(this.gestureType, contextListener);
	}
}
