/*
 * Each of the four drawer callbacks looks up a Lua value by its own event name in the drawer's
 * listener table and stores it on the WidgetController through a static setter. It then reads a
 * target back through the matching static getter and posts it in a Message with what = 1 to the
 * handler returned by KonyMain.uz(). The Bundle carries the drawer under "key0", the event's
 * argument under "key1" where there is one, and "hideProgress" set to true. Nothing is posted when
 * the table is null or nil, when the listener is nil, or when the getter returns null.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

// Forwards navigation drawer events to the Lua callbacks registered in "navigationDrawerListeners".
class DrawerEventDispatcher implements DrawerListener {
	/**
	 * The drawer whose Lua table holds the listener table; it is also the "key0" value of every
	 * posted message.
	 */
	final WidgetController drawer;

	DrawerEventDispatcher(WidgetController drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onDrawerSlide(float slideOffset) {
		Object tab = (drawer.getTable("navigationDrawerListeners"));
		if (tab == null || tab == LuaNil.nil) {
			return;
		}
		// A non-nil value that is not a Function makes the cast below throw ClassCastException.
		Object listener = ((LuaTable) tab).getTable("onDrawerSlide");
		if (listener == LuaNil.nil) {
			return;
		}
		WidgetController.storeSlideFunction(drawer, (Function) listener);
		// The posted object is whatever the getter returns after the store, so a null result drops
		// the event even though a listener was found.
		if (WidgetController.getSlideTarget(drawer) == null) {
			return;
		}
		Message mesh = Message.obtain();
		mesh.what = 1;
		mesh.obj = WidgetController.getSlideTarget(drawer);
		Bundle b = new Bundle(2);
		b.putSerializable("key0", drawer);
		// The float is autoboxed to a Float, which is Serializable, so putSerializable accepts it.
		b.putSerializable("key1", slideOffset);
		b.putSerializable("hideProgress", true);
		mesh.setData(b);
		KonyMain.getActContext();
		KonyMain.uz().sendMessage(mesh);
	}

	@Override
	public void onDrawerClosed() {
		Object tab = (drawer.getTable("navigationDrawerListeners"));
		if (tab == null || tab == LuaNil.nil) {
			return;
		}
		Object listener = ((LuaTable) tab).getTable("onDrawerClosed");
		if (listener == LuaNil.nil) {
			return;
		}
		WidgetController.storeClosedFunction(drawer, (Function) listener);
		if (WidgetController.getClosedTarget(drawer) == null) {
			return;
		}
		Message mesh = Message.obtain();
		mesh.what = 1;
		mesh.obj = WidgetController.getClosedTarget(drawer);
		Bundle b = new Bundle(1);
		b.putSerializable("key0", drawer);
		b.putSerializable("hideProgress", true);
		mesh.setData(b);
		KonyMain.getActContext();
		KonyMain.uz().sendMessage(mesh);
	}

	@Override
	public void onDrawerOpened() {
		Object tab = (drawer.getTable("navigationDrawerListeners"));
		if (tab == null || tab == LuaNil.nil) {
			return;
		}
		Object listener = ((LuaTable) tab).getTable("onDrawerOpened");
		if (listener == LuaNil.nil) {
			return;
		}
		WidgetController.storeOpenedFunction(drawer, (Function) listener);
		if (WidgetController.getOpenedTarget(drawer) == null) {
			return;
		}
		Message mesh = Message.obtain();
		mesh.what = 1;
		mesh.obj = WidgetController.getOpenedTarget(drawer);
		Bundle b = new Bundle(1);
		b.putSerializable("key0", drawer);
		b.putSerializable("hideProgress", true);
		mesh.setData(b);
		KonyMain.getActContext();
		KonyMain.uz().sendMessage(mesh);
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		Object tab = (drawer.getTable("navigationDrawerListeners"));
		if (tab == null || tab == LuaNil.nil) {
			return;
		}
		Object listener = ((LuaTable) tab).getTable("onDrawerStateChanged");
		if (listener == LuaNil.nil) {
			return;
		}
		WidgetController.storeStateFunction(drawer, (Function) listener);
		if (WidgetController.getStateTarget(drawer) == null) {
			return;
		}
		Message mesh = Message.obtain();
		mesh.what = 1;
		mesh.obj = WidgetController.getStateTarget(drawer);
		Bundle b = new Bundle(2);
		b.putSerializable("key0", drawer);
		// newState is autoboxed to an Integer; unlike the slide offset, it is passed on unchanged.
		b.putSerializable("key1", newState);
		b.putSerializable("hideProgress", true);
		mesh.setData(b);
		KonyMain.getActContext();
		KonyMain.uz().sendMessage(mesh);
	}
}
