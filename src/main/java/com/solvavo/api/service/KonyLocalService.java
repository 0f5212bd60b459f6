/*
 * Provides a started, unbound service that only logs its start and destroy events and otherwise
 * keeps the default Service behaviour.
 */
package com.solvavo.api.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solvavo.android.KonyApplication;

public class KonyLocalService extends Service {

    private static String logTag = "KonyLocalService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        KonyApplication.getInstance().log(0,logTag,"KonyLocalService :onDestroy is called");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KonyApplication.getInstance().log(0,logTag,"KonyLocalService :onStartCommand is called");
        // Delegates to the base class, so the restart mode is the platform default for a started
        // service.
        return  super.onStartCommand(intent, flags, startId);
    }
}
