package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PopupMessageHandler extends Handler {
	final FlexScrollView owner;
	PopupMessageHandler(FlexScrollView owner) {
		super(Looper.myLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1) {
			FlexScrollView.setScrollPending(owner,false);
			FlexLayout.setSnapToEnd(owner.layout,false);
			if(FlexLayout.getEventListener(owner.layout) != null) {
				FlexLayout.getEventListener(owner.layout).dispatchEvent(FlexWidget.SCROLL_END_EVENT);
			}
		}
	}
}
