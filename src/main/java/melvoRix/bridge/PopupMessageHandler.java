/*
 * Handles messages for a FlexScrollView: message code 1 ends a pending scroll, clears the owning
 * layout's horizontal overflow flag and notifies its event listener.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PopupMessageHandler extends Handler {
	final FlexScrollView owner;
	PopupMessageHandler(FlexScrollView owner) {
		// Bound to the constructing thread's looper, so handleMessage runs on that thread.
		super(Looper.myLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored.
		if(msg.what == 1) {
			owner.setScrollPending(false);
			owner.owner.contentOverflowHorizontally = false;
			if(FlexLayout.getEventListener(owner.owner) != null) {
				FlexLayout.getEventListener(owner.owner).raiseEvent(FlexWidget.SCROLL_END_EVENT);
			}
		}
	}
}
