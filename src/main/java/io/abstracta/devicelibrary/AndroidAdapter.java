/*
 * Host-facing entry points: each stores the callback in the shared static field, then builds a
 * DeviceLibrary on the current activity to measure and report one screen dimension.
 */
package io.abstracta.devicelibrary;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

public class AndroidAdapter {

    public static void getRealDeviceWidth(Function pCallBack) {
        KonyMain activity = KonyMain.getActivityContext();
        DataProcess.pCallBack = pCallBack;

        new DeviceLibrary(activity).getRealDeviceWidth();
    }

    public static void getRealDeviceHeight(Function pCallBack) {
        KonyMain activity = KonyMain.getActivityContext();
        DataProcess.pCallBack = pCallBack;

        new DeviceLibrary(activity).getRealDeviceHeight();
    }
}
