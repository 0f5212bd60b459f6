package melvoRix.bridge;

import android.view.MotionEvent;

class DragForwarder implements TouchListener {
	final RecyclerSegUI handler;

	DragForwarder(RecyclerSegUI handler) {
		this.handler = handler;
	}

	@Override
	public void onTouch(MotionEvent event) {
		handler.handleDragEvent(event);
	}
}
