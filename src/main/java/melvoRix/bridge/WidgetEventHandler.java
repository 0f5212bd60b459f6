/*
 * Bridges a FlexWidget's lifecycle to Lua. The state queries delegate to FlexWidget's static
 * helpers. onStart, onStop, onDestroy and onPause each look up a Lua function in the widget's
 * callbacks table and, when one is set, send it as a Message through KonyMain.uz(). onReset does
 * nothing.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

class WidgetEventHandler implements StateCallbacks{
	final FlexWidget owner;
	
	WidgetEventHandler(FlexWidget owner){
		this.owner = owner;
	}
	
	@Override
	public boolean isPaused(){
		return FlexWidget.isPaused(owner);
	}
	
	@Override
	public boolean isActive(){
		return FlexWidget.isActive(owner);
	}
	
	@Override
	public void onReset(){
		// No-op for flex widget
	}

	@Override
	public void onStart() {
		// The lookup is repeated on every event, so callbacks changed on the widget between events
		// take effect.
		Object table = owner.getTable(FlexWidget.CALLBACKS_KEY);
		// A nil callbacks table or a nil function means the event is skipped silently.
		if (table != LuaNil.nil) {
			Object event = ((LuaTable) table).getTable(FlexWidget.ON_START_KEY);
			if (event != LuaNil.nil) {
				Message m = Message.obtain();
				// Each message carries what = 1, the Lua function in obj and the owning widget
				// under "key0" in its data Bundle.
				m.what = 1;
				m.obj = event;
				Bundle b = new Bundle(1);
				b.putSerializable("key0", owner);
				m.setData(b);
				// The value returned by getActContext is discarded; only the send below delivers
				// the event.
				KonyMain.getActContext();
				KonyMain.uz().sendMessage(m);
			}
		}

	}

	@Override
	public void onStop() {
		// Same pattern as onStart, keyed by ON_STOP_KEY.
		Object table = owner.getTable(FlexWidget.CALLBACKS_KEY);
		if (table != LuaNil.nil) {
			Object event = ((LuaTable) table).getTable(FlexWidget.ON_STOP_KEY);
			if (event != LuaNil.nil) {
				Message m = Message.obtain();
				m.what = 1;
				m.obj = event;
				Bundle b = new Bundle(1);
				b.putSerializable("key0", owner);
				m.setData(b);
				KonyMain.getActContext();
				KonyMain.uz().sendMessage(m);
			}
		}

	}

	@Override
	public void onDestroy() {
		// Same pattern as onStart, keyed by ON_DESTROY_KEY.
		Object table = owner.getTable(FlexWidget.CALLBACKS_KEY);
		if (table != LuaNil.nil) {
			Object event = ((LuaTable) table).getTable(FlexWidget.ON_DESTROY_KEY);
			if (event != LuaNil.nil) {
				Message m = Message.obtain();
				m.what = 1;
				m.obj = event;
				Bundle b = new Bundle(1);
				b.putSerializable("key0", owner);
				m.setData(b);
				KonyMain.getActContext();
				KonyMain.uz().sendMessage(m);
			}
		}

	}

	@Override
	public boolean isReady() {
		return FlexWidget.isReady(owner);
	}

	@Override
	public boolean isLoaded() {
		return FlexWidget.isLoaded(owner);
	}

	@Override
	public void onPause() {
		// Same pattern as onStart, keyed by ON_PAUSE_KEY.
		Object table = owner.getTable(FlexWidget.CALLBACKS_KEY);
		if (table != LuaNil.nil) {
			Object event = ((LuaTable) table).getTable(FlexWidget.ON_PAUSE_KEY);
			if (event != LuaNil.nil) {
				Message m = Message.obtain();
				m.what = 1;
				m.obj = event;
				Bundle b = new Bundle(1);
				b.putSerializable("key0", owner);
				m.setData(b);
				KonyMain.getActContext();
				KonyMain.uz().sendMessage(m);
			}
		}
	}
}
