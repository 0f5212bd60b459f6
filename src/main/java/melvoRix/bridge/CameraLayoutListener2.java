/*
 * Waits for a layout pass in which the map exists and a camera position can be built from the Lua
 * table. It then moves the map camera there exactly once.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.model.CameraPosition;
import com.solvavo.vm.LuaTable;

class CameraLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final HuaweiMapWidget host;
    final LuaTable table;
    final View view;

    CameraLayoutListener2(HuaweiMapWidget huaweiMapWidget, LuaTable table, View view2) {
        this.host = huaweiMapWidget;
        this.table = table;
        this.view = view2;
    }

    @Override
    public void onGlobalLayout() {
        CameraPosition.Builder builder = this.host.buildCameraPosition(this.table);

        // While either one is null, the listener stays registered and tries again on the next
        // layout. It removes itself before moving, so the move happens once.
        if (this.host.map != null && builder != null) {
            this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.host.map.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
        }
    }
}
