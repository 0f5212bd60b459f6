/*
 * Handles failed location-update requests by writing the exception message to the native log at
 * level 0, under the tag that HuaweiLocationManager supplies.
 */
package melvoRix.bridge;

import com.huawei.hmf.tasks.OnFailureListener;
import com.solvavo.android.KonyApplication;

class LocationFailureListener implements OnFailureListener {
    final LocationOwner owner;

    LocationFailureListener(LocationOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception exception) {
        // String concatenation turns a null exception message into the text "null", so this line
        // does not throw on a null message.
        KonyApplication.rz().logToNative(0, HuaweiLocationManager.getLogTag(), "requestLocationUpdates ->  onFailure" + exception.getMessage());
    }
}
