/*
 * Once the Huawei map finishes loading, asks the owning widget to build a camera position from the
 * stored Lua table and moves the camera there.
 */
package melvoRix.bridge;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.CameraPosition;
import com.solvavo.vm.LuaTable;

class MapLoadedCallback implements HuaweiMap.OnMapLoadedCallback {

	final HuaweiMapWidget owner;
	final LuaTable table;

	MapLoadedCallback(HuaweiMapWidget widget, LuaTable luaTable) {
		this.owner = widget;
		this.table = luaTable;
	}

	@Override
	public void onMapLoaded() {
		CameraPosition.Builder builder = owner.buildCameraPosition(table);
		// Does nothing if the widget's map is null or buildCameraPosition returned null; otherwise
		// the camera jumps without animation.
		if (owner.map != null && builder != null) {
			owner.map.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
		}
	}
}
