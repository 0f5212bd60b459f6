/*
 * Adapts a RecyclerSegUI widget to StateCallbacks. Query methods delegate to static predicates on
 * the widget. Each event method looks up a script callback in the widget's scrolling-events table,
 * records a state code on the widget and posts the callback to the handler from KonyMain.uz().
 * Events with no events table or no registered callback change nothing.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class JKEventHandler implements StateCallbacks {
	/**
	 * Both the target of state updates and the only parameter bundled into posted messages.
	 */
	final RecyclerSegUI hostWidget;

	JKEventHandler(RecyclerSegUI hostWidget) {
		this.hostWidget = hostWidget;
	}

	@Override
	public boolean isPaused() {
		return RecyclerSegUI.isRetainScroll(hostWidget);
	}

	@Override
	public boolean isActive() {
		return RecyclerSegUI.hasReachingBeginningHandler(hostWidget);
	}

	@Override
	public void onReset() {
		// Sets the state unconditionally, unlike the event methods, which change it only when a
		// callback exists.
		hostWidget.initialState = RecyclerSegUI.CODE_UPDATE_BASE;
	}

	@Override
	public void onStart() {
		Object scrollEvents = hostWidget.getTable(RecyclerSegUI.scrollingEventsKey);
		if(scrollEvents != LuaNil.nil) {
			Object callback = ((LuaTable) scrollEvents).getTable(RecyclerSegUI.onPushKey);
			if(callback != LuaNil.nil) {
				// The state is written before the message is posted, so the handler sees the new
				// code.
				hostWidget.initialState = RecyclerSegUI.CODE_RESTORE_BASE;
				Message msg = Message.obtain();
				// Message layout is what = 1, the callback in obj and the widget under key0.
				// onStop, onDestroy and onPause use the same layout, each with its own callback
				// key and state code.
				msg.what = 0x01;
				msg.obj = callback;
				Bundle bundledparams = new Bundle(1);
				bundledparams.putSerializable("key0", this.hostWidget);
				msg.setData(bundledparams);
				KonyMain.getActContext();
				KonyMain.uz().sendMessage(msg);
			}
		}
	}

	@Override
	public void onStop() {
		Object scrollEvents = hostWidget.getTable(RecyclerSegUI.scrollingEventsKey);
		if(scrollEvents != LuaNil.nil) {
			Object callback = ((LuaTable) scrollEvents).getTable(RecyclerSegUI.onReachingBeginningKey);
			if(callback != LuaNil.nil) {
				// onStop and onPause record ERROR_CODE_SECTION_INDEX, while onStart and onDestroy
				// record CODE_RESTORE_BASE.
				hostWidget.initialState = RecyclerSegUI.ERROR_CODE_SECTION_INDEX;
				Message msg = Message.obtain();
				msg.what = 0x01;
				msg.obj = callback;
				Bundle bundledparams = new Bundle(1);
				bundledparams.putSerializable("key0", this.hostWidget);
				msg.setData(bundledparams);
				KonyMain.getActContext();
				KonyMain.uz().sendMessage(msg);
			}
		}
	}

	@Override
	public void onDestroy() {
		Object scrollEvents = hostWidget.getTable(RecyclerSegUI.scrollingEventsKey);
		if(scrollEvents != LuaNil.nil) {
			Object callback = ((LuaTable) scrollEvents).getTable(RecyclerSegUI.onReachingEndKey);
			if(callback != LuaNil.nil) {
				hostWidget.initialState = RecyclerSegUI.CODE_RESTORE_BASE;
				Message msg = Message.obtain();
				msg.what = 0x01;
				msg.obj = callback;
				Bundle bundledparams = new Bundle(1);
				bundledparams.putSerializable("key0", this.hostWidget);
				msg.setData(bundledparams);
				KonyMain.getActContext();
				KonyMain.uz().sendMessage(msg);
			}
		}
	}

	@Override
	public boolean isReady() {
		return RecyclerSegUI.hasHeaderRows(hostWidget);
	}

	@Override
	public boolean isLoaded() {
		return RecyclerSegUI.hasLoadedData(hostWidget);
	}

	@Override
	public void onPause() {
		Object scrollEvents = hostWidget.getTable(RecyclerSegUI.scrollingEventsKey);
		if(scrollEvents != LuaNil.nil) {
			Object callback = ((LuaTable) scrollEvents).getTable(RecyclerSegUI.onPullKey);
			if(callback != LuaNil.nil) {
				hostWidget.initialState = RecyclerSegUI.ERROR_CODE_SECTION_INDEX;
				Message msg = Message.obtain();
				msg.what = 0x01;
				msg.obj = callback;
				Bundle bundledparams = new Bundle(1);
				bundledparams.putSerializable("key0", this.hostWidget);
				msg.setData(bundledparams);
				KonyMain.getActContext();
				KonyMain.uz().sendMessage(msg);
			}
		}
	}
	
}
