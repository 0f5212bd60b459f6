/*
 * Stores the new index on the widget before checking for a callback, so the index updates even
 * when nothing is notified. Each event is then packed into a Bundle and posted as a what=1 Message
 * whose obj is the callback.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;

import java.util.ArrayList;

/**
 * Forwards view callbacks of the widget to its callback as a message on the Kony handler.
 */
class ListenerBridge implements ViewCallbacks {
    final ImageWidget owner;

    ListenerBridge(ImageWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(int currentItem) {
        owner.setCurrentIndex(currentItem);
        // No callback means no message is built.
        if (ImageWidget.getCallback(owner) == null) return;

        Bundle data = new Bundle(2);
        data.putSerializable("key0", owner);
        // The index is stored as a double, so item 3 arrives as 3.0.
        data.putDouble("key1", currentItem);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = ImageWidget.getCallback(owner);
        msg.setData(data);
        KonyMain.getActContext();
        KonyMain.uz().sendMessage(msg);
    }

    @Override
    public void onClear() {
        owner.sendEvent();
    }

    @Override
    public void onItemSelected(SelectableView view, boolean itemClick) {
        // Finds the selected view's position by a linear search using equals; if the view is not
        // among the tabs, nothing is updated or sent.
        ArrayList<SelectableView> items = ((ItemHost) owner.layoutView).getTabs();
        int ind = 0;

        for (SelectableView v : items) {
            if (v.equals(view)) {
                owner.setCurrentIndex(ind);
                if (ImageWidget.getCallback(owner) == null) return;

                // The capacity of 1 is only a starting size, and the Bundle grows to hold all
                // three keys.
                Bundle data = new Bundle(1);
                data.putSerializable("key0", owner);
                data.putDouble("key1", ind);
                // key2 tells the receiver whether the selection came from an item click.
                data.putBoolean("key2", itemClick);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = ImageWidget.getCallback(owner);
                msg.setData(data);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(msg);
                // Stops at the first match, so a later duplicate of the same view is never
                // reported.
                break;
            }
            ind++;
        }
    }
}
