/*
 * Turns progress events from a SegmentCollectionView into script callbacks: each of the two
 * handled events looks up the owner's scrolling-events table, picks one callback from it, records
 * a state on the owner and posts a Message for it. onProgressStart uses the reaching-end callback
 * with STATE_RESTORED, onProgressUpdate the reaching-beginning callback with
 * STATE_REACHING_BEGINNING; done and cancel do nothing.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

/**
 * Dispatches the scrolling-event callbacks configured on a
 * {@link SegmentCollectionView}.
 */
class SwipeEventRelay implements ProgressListener {
    final SegmentCollectionView owner;

    SwipeEventRelay(SegmentCollectionView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressStart(int page) {
        // Nothing is posted when the owner has no scrolling-events table or the table lacks the
        // matching callback, and the owner's state is then left unchanged.
        Object events = owner.getTable(SegmentCollectionView.SCROLLING_EVENTS_KEY);
        if (events != LuaNil.nil) {
            Object callback = ((LuaTable) events)
                    .getTable(SegmentCollectionView.ON_REACHING_END_KEY);
            if (callback != LuaNil.nil) {
                owner.updateState = SegmentCollectionView.STATE_RESTORED;

                // The Message has what=1 and the callback as obj; its Bundle carries the owner
                // under key0, the page under key1 and the owner's metatable under key2.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = callback;
                Bundle data = new Bundle(3);
                data.putSerializable("key0", owner);
                data.putSerializable("key1", page);
                data.putSerializable("key2",
                        SegmentCollectionView.getMetaTableOf(owner));
                msg.setData(data);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(msg);
            }
        }
    }

    @Override
    public void onProgressUpdate(int page) {
        Object events = owner.getTable(SegmentCollectionView.SCROLLING_EVENTS_KEY);
        if (events != LuaNil.nil) {
            Object callback = ((LuaTable) events)
                    .getTable(SegmentCollectionView.ON_REACHING_BEGINNING_KEY);
            if (callback != LuaNil.nil) {
                owner.updateState = SegmentCollectionView.STATE_REACHING_BEGINNING;

                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = callback;
                Bundle data = new Bundle(3);
                data.putSerializable("key0", owner);
                data.putSerializable("key1", page);
                data.putSerializable("key2",
                        SegmentCollectionView.getMetaTableOf(owner));
                msg.setData(data);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(msg);
            }
        }
    }

    @Override
    public void onProgressDone() {
        // no-op
    }

    @Override
    public void onProgressCancel() {
        // no-op
    }
}
