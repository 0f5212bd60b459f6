/*
 * Forwards each received broadcast and its context to
 * KonyGeoTransitionsJobIntentService.scheduleWork, which queues it for background handling.
 */
package com.solvavo.api.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KonyGeofenceBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KonyGeoTransitionsJobIntentService.scheduleWork(context, intent);
    }
}
