/*
 * Handles the broadcast the system sends once the device has finished booting. It logs the event,
 * sets a static flag that other code can read, and starts geofence monitoring. A LuaError or a
 * NoClassDefFoundError from that component is swallowed, so a build without it still handles the
 * boot.
 */
package com.solvavo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KonyBootCompletedReceiver extends BroadcastReceiver {

    private static final String TAG = "KonyBootCompletedReceiver";

    public static boolean isBootCompleted = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().matches(Intent.ACTION_BOOT_COMPLETED)) {
            KonyApplication.getLogger().logToNative(4, TAG, "Boot Completed");
            isBootCompleted = true;
            try {
                melvoRix.bridge.GeofenceManager.getInstance().startMonitoring();
            } catch (com.solvavo.vm.LuaError c) {
                // Optional component is not available; nothing to do.
            } catch (NoClassDefFoundError error) {
                // Optional component is not bundled; nothing to do.
            }
        }
    }
}
