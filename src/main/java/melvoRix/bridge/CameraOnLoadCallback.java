/*
 * Once the Google map finishes loading, asks the owning view to build a camera position from the
 * Lua table and moves the camera there at once, without animation.
 */
package melvoRix.bridge;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.solvavo.vm.LuaTable;

class CameraOnLoadCallback implements GoogleMap.OnMapLoadedCallback {
   final KonyMapV2View2 owner;
   final LuaTable table;

   CameraOnLoadCallback(KonyMapV2View2 owner, LuaTable table) {
      this.owner = owner;
      this.table = table;
   }

   @Override
   public void onMapLoaded() {
      CameraPosition.Builder builder = this.owner.buildCameraPosition(this.table);
      // The move is skipped when the map is not set yet or when the table yields no builder.
      if (this.owner.googleMap != null && builder != null) {
         this.owner.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
      }

   }
}
