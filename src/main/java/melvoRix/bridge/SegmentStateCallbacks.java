/*
 * Adapts a SegmentCollectionView to StateCallbacks. The four boolean queries return the view's
 * push, pull, reaching-beginning and reaching-end flags. onStart, onStop, onDestroy and onPause
 * each look up a Lua callback in the view's scrolling-events table, set updateState, and send a
 * message carrying the callback and the view to a handler. onReset puts updateState back to the
 * default.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class SegmentStateCallbacks implements StateCallbacks {
    final SegmentCollectionView target;

    SegmentStateCallbacks(SegmentCollectionView view) {
        this.target = view;
    }

    /**
     * Answers with the view's push-enabled flag.
     */
    @Override
    public boolean isPaused() {
        return SegmentCollectionView.isPushEnabledOf(this.target);
    }

    @Override
    public boolean isActive() {
        return SegmentCollectionView.isReachingBeginningOf(this.target);
    }

    @Override
    public void onReset() {
        this.target.updateState = SegmentCollectionView.STATE_DEFAULT;
    }

    /**
     * Fires the onPush callback only when it exists and push is enabled; otherwise nothing is sent
     * and updateState is left as it was.
     */
    @Override
    public void onStart() {
        // A missing table or callback is detected by comparing with LuaNil.nil, not null.
        Object events = this.target.getTable(SegmentCollectionView.SCROLLING_EVENTS_KEY);
        if (events != LuaNil.nil) {
            Object callback = ((LuaTable) events).getTable(SegmentCollectionView.ON_PUSH_KEY);
            if (callback != LuaNil.nil && SegmentCollectionView.isPushEnabledOf(this.target)) {
                this.target.updateState = SegmentCollectionView.STATE_RESTORED;
                // Post the Lua callback to the UI handler with this widget as argument
                Message message = Message.obtain();
                // The message carries what 1, the Lua callback as obj and the widget under "key0";
                // putSerializable needs SegmentCollectionView to be Serializable, and a sent
                // Message must not be reused.
                message.what = 1;
                message.obj = callback;
                Bundle bundle = new Bundle(1);
                bundle.putSerializable("key0", this.target);
                message.setData(bundle);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(message);
            }
        }
    }

    /**
     * Fires onReachingBeginning whenever it is present, with no enabled check, and sets
     * STATE_CREATED.
     */
    @Override
    public void onStop() {
        Object events = this.target.getTable(SegmentCollectionView.SCROLLING_EVENTS_KEY);
        if (events != LuaNil.nil) {
            Object callback = ((LuaTable) events).getTable(SegmentCollectionView.ON_REACHING_BEGINNING_KEY);
            if (callback != LuaNil.nil) {
                this.target.updateState = SegmentCollectionView.STATE_CREATED;
                Message message = Message.obtain();
                message.what = 1;
                message.obj = callback;
                Bundle bundle = new Bundle(1);
                bundle.putSerializable("key0", this.target);
                message.setData(bundle);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(message);
            }
        }
    }

    /**
     * Fires onReachingEnd with no enabled check and sets STATE_RESTORED, the same value onStart
     * uses.
     */
    @Override
    public void onDestroy() {
        Object events = this.target.getTable(SegmentCollectionView.SCROLLING_EVENTS_KEY);
        if (events != LuaNil.nil) {
            Object callback = ((LuaTable) events).getTable(SegmentCollectionView.ON_REACHING_END_KEY);
            if (callback != LuaNil.nil) {
                this.target.updateState = SegmentCollectionView.STATE_RESTORED;
                Message message = Message.obtain();
                message.what = 1;
                message.obj = callback;
                Bundle bundle = new Bundle(1);
                bundle.putSerializable("key0", this.target);
                message.setData(bundle);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(message);
            }
        }
    }

    @Override
    public boolean isReady() {
        return SegmentCollectionView.isPullEnabledOf(this.target);
    }

    @Override
    public boolean isLoaded() {
        return SegmentCollectionView.isReachingEndOf(this.target);
    }

    /**
     * Pull counterpart of onStart: it needs both the onPull callback and the pull-enabled flag,
     * and sets STATE_CREATED as onStop does.
     */
    @Override
    public void onPause() {
        Object events = this.target.getTable(SegmentCollectionView.SCROLLING_EVENTS_KEY);
        if (events != LuaNil.nil) {
            Object callback = ((LuaTable) events).getTable(SegmentCollectionView.ON_PULL_KEY);
            if (callback != LuaNil.nil && SegmentCollectionView.isPullEnabledOf(this.target)) {
                SegmentCollectionView collectionView = this.target;
                collectionView.updateState = SegmentCollectionView.STATE_CREATED;
                Message message = Message.obtain();
                message.what = 1;
                message.obj = callback;
                Bundle bundle = new Bundle(1);
                bundle.putSerializable("key0", this.target);
                message.setData(bundle);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(message);
            }
        }
    }
}
