/*
 * Forwards each received broadcast and its context to
 * KonyLocationUpdatesJobIntentService.scheduleWork, which queues it for background handling.
 */
package com.solvavo.api.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KonyLocationUpdatesBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KonyLocationUpdatesJobIntentService.scheduleWork(context, intent);
    }
}
