/*
 * Delays the Google map's camera move until the view has been laid out, with the owner building
 * the camera position from a LuaTable.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.solvavo.vm.LuaTable;

class CameraLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KonyMapV2View2 owner;
    final LuaTable table;
    final View view;
    CameraLayoutListener(KonyMapV2View2 owner, LuaTable table, View view) {
        this.owner = owner;
        this.table = table;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // This runs on every layout pass. If the map or the camera position is not ready yet, the
        // listener stays registered and tries again on the next pass.
        CameraPosition.Builder builder = this.owner.buildCameraPosition(this.table);
        if (this.owner.googleMap != null && builder != null) {
            // Unregistering before the move means the camera jump happens at most once.
            this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.owner.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
        }
    }
}
