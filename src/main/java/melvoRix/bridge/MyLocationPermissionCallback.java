/*
 * Applies the permission result for the Huawei map's my-location layer. For result code 50002 it
 * sets the layer to the owner's stored my-location setting, skipping the call while no map exists.
 * Any other code only logs that permissions were insufficient.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

/**
 * Handles the permission result for enabling the map's
 * my-location layer.
 *
 */
class MyLocationPermissionCallback implements PermissionCallback {
    final HuaweiMapWidget owner;

    MyLocationPermissionCallback(HuaweiMapWidget huaweiMapWidget) {
        this.owner = huaweiMapWidget;
    }


    @Override
    public void onResult(final int requestCode) {
        if (50002 == requestCode) {
            if (owner.map != null) {
                owner.map.setMyLocationEnabled(HuaweiMapWidget.isMyLocationEnabled(owner));
            }
        } else {
            KonyApplication.rz().Wcz(0, HuaweiMapWidget.getLogTag(), "Insufficient permissions for setMyLocationEnabled API");
        }
    }
}
