/*
 * Forwards a map-loaded event to script code. If the component has a callback under mapLoadedKey,
 * it posts that callback with the component as key0; otherwise it does nothing.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;

class MapLoadListener2 implements MapLoadListener {

	final Component component;
	
	MapLoadListener2(final Component component) {
		this.component = component;
	}
	
	@Override
	public void onMapLoaded() {
		Object onLoad = component.getTable(Component.mapLoadedKey);
		if(onLoad != LuaNil.nil) {
			Message msg = Message.obtain();
			msg.what = 0x01;
			msg.obj = onLoad;
			Bundle bundledparams = new Bundle(2);
			bundledparams.putSerializable("key0", component);
			msg.setData(bundledparams);
			KonyMain.getActContext();
			KonyMain.uz().sendMessage(msg);
		}
	}

}
