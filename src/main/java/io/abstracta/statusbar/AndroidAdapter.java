/*
 * Sets the status bar colour and icon contrast for a named theme on the UI thread, then reports a
 * code and message to the supplied callback as the vector ["StatusBarSettings", code, message].
 */
package io.abstracta.statusbar;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

import java.util.Vector;

public class AndroidAdapter {


    public static void statusBarStyle(final String param, final Function PCallback) {
        String errCode;
        String errMsg;

        final Activity activity = KonyMain.getActivityContext();
        // Unrecognised names fall back to MAINGREEN with light icons, while MINT and BBFOX switch
        // to dark icons. A null param makes the string switch throw before anything is reported.
        int statusMainColor = R.color.MAINGREEN;
        boolean changeForeground = true;
        switch(param) {
            case "MINT":
                statusMainColor = R.color.MINT;
                changeForeground = false;
                break;
            case "BBFOX":
                statusMainColor = R.color.BBFOX;
                changeForeground = false;
                break;
        }

        try {
            final int statusColor = statusMainColor;
            final boolean finalChangeForeground = changeForeground;
            // runOnUiThread may only queue the change, so success can be reported before it is
            // applied, and the catch covers scheduling errors, not failures inside the lambda.
            activity.runOnUiThread(() -> {
                Window window = activity.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(activity, statusColor));

                View decor = window.getDecorView();
                int uiOptions = decor.getSystemUiVisibility();
                if(finalChangeForeground) {
                    // Clearing the light-status-bar flag gives light icons and setting it gives
                    // dark icons; the other visibility bits are kept.
                    decor.setSystemUiVisibility(uiOptions & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decor.setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            });
            errMsg = "success";
            errCode = "NS_TASK_SUCCESS";
        } catch (Exception e) {
            Log.e("AndroidAdapter", "onActivityResult exception1 " + e.getMessage(), e);
            errCode = "NS_TASK_ERROR";
            errMsg = "error";
        }

        Vector[] mData = new Vector[1];
        mData[0] = new Vector<>();

        mData[0].add("StatusBarSettings");
        mData[0].add(errCode);
        mData[0].add(errMsg);
        try {
            // A null callback throws here, and the error is only logged.
            PCallback.execute(mData);
        } catch (Exception e) {
            Log.e("AndroidAdapter", "onActivityResult exception " + e.getMessage(), e);
        }

    }

}
