package io.abstracta.qrcamera;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.solvavo.android.KonyMain;

import io.abstracta.qrcamera.template.MLScanActivity;
import io.abstracta.qrcamera.template.ZxingScanActivity;

/**
 * Entry points that open a scanner screen; each stores the callback in DataProcess.pCallBack
 * first, so the result reaches the most recently passed function.
 */
public class AndroidAdapter {

    /**
     * Starts the ML Kit scanner when Google Play services are available, otherwise the ZXing scanner.
     */
    public static void scanQR(com.solvavo.vm.Function pCallBack) {
        // The current activity context is both the Intent's source and the starter of the new
        // activity.
        final KonyMain konyMain = KonyMain.getActivityContext();

        /**
         * setting pCallBack as a static variable in class DataProcess
         * so that this variable can be used anywhere in the app
         */
        DataProcess.pCallBack = pCallBack;
        Intent intent;
        /**
         * view has to be started as activity because
         * we are using activity context to start this view
         */
        if (checkPlayServices()) {
            // ML Kit needs Google Play services; only when they report SUCCESS is this screen
            // used.
            intent = new Intent(konyMain, MLScanActivity.class);
            konyMain.startActivity(intent);
            return;
        }

        // Any result other than SUCCESS, including missing or outdated services, falls back to
        // ZXing.
        intent = new Intent(konyMain, ZxingScanActivity.class);
        konyMain.startActivity(intent);
    }

    /**
     * Always opens the ML Kit screen, without checking Play services.
     */
    public static void scanQRGoogle(com.solvavo.vm.Function pCallBack) {
        final KonyMain konyMain = KonyMain.getActivityContext();

        /**
         * setting pCallBack as a static variable in class DataProcess
         * so that this variable can be used anywhere in the app
         */
        DataProcess.pCallBack = pCallBack;
        Intent intent;
        intent = new Intent(konyMain, MLScanActivity.class);
        konyMain.startActivity(intent);
    }

    /**
     * Always opens the ZXing screen.
     */
    public static void scanQRZxing(com.solvavo.vm.Function pCallBack) {
        final KonyMain konyMain = KonyMain.getActivityContext();
        DataProcess.pCallBack = pCallBack;
        Intent intent = new Intent(konyMain, ZxingScanActivity.class);
        konyMain.startActivity(intent);
    }

    /**
     * True only when Play services report ConnectionResult.SUCCESS for the current activity.
     */
    private static boolean checkPlayServices() {
        Activity activity = KonyMain.getActivityContext();
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

}
