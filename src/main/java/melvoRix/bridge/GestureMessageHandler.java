/*
 * Finishes a gesture when it receives a what=1 message. It clears the owner's dragging and pressed
 * flags, sets "gestureState" to 3 in the owner's table, and may forward an end event. Messages
 * with any other what value are ignored.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;

class GestureMessageHandler extends Handler {
    final WidgetState2 owner;

    GestureMessageHandler(WidgetState2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            WidgetState2.setDragging(this.owner, false);
            WidgetState2.setPressed(this.owner, false);
            WidgetState2.getTable(this.owner).setTable("gestureState", 3);
            // A null at index 4 also fails instanceof, so it goes through this branch as well.
            if (!(this.owner.values.get(4) instanceof ViewState)) {
                Serializable gestureData = null;
                // With no gesture, gestureData stays null and is still put under "key2" and passed
                // to the "end" event.
                if (WidgetState2.getGesture(this.owner) != null) {
                    gestureData = WidgetState2.getGesture(this.owner).getGestureData();
                }

                // The forwarded message carries the index-4 value as obj and puts the source,
                // table and gesture data in key0 to key2; it is posted before the "end" event
                // fires and before the handler is cleared.
                Message eventMessage = Message.obtain();
                eventMessage.what = 1;
                eventMessage.obj = this.owner.values.get(4);
                Bundle bundle = new Bundle(1);
                bundle.putSerializable("key0", WidgetState2.getSource(this.owner));
                bundle.putSerializable("key1", WidgetState2.getTable(this.owner));
                bundle.putSerializable("key2", gestureData);
                eventMessage.setData(bundle);
                WidgetState2.postMessage2(this.owner, eventMessage);
                WidgetState2 state = this.owner;
                WidgetState2.fireEvent(state, WidgetState2.getTable(state), "end", gestureData);
                WidgetState2.clearHandler(this.owner, null);
            }
        }

    }
}
