/*
 * Measures the screen width or height in density-independent pixels and hands the result to
 * DataProcess for the callback. Each method takes a pixel size, divides it by the display density
 * and truncates, storing the number as text in content with a success status. On API 30 and above
 * the size comes from the current window bounds and the density from the display's real metrics;
 * older versions read both from the default display's metrics. Any exception leaves content empty
 * with an unknown status, and the callback is invoked either way.
 */
package io.abstracta.devicelibrary;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.util.Objects;

public class DeviceLibrary {


    public static String TAG = DeviceLibrary.class.getSimpleName();
    public final DataProcess data;


    public DeviceLibrary(Activity activity) {
        this.data = new DataProcess(activity);
        // The tag becomes the first of the four strings the callback receives.
        this.data.mData[0].add(TAG);
    }

    public void getRealDeviceWidth() {

        try {
            WindowManager wm = data.activity.getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            int screenWidth;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
                screenWidth = windowMetrics.getBounds().width();
                Objects.requireNonNull(data.activity.getDisplay()).getRealMetrics(metrics);
            } else {
                wm.getDefaultDisplay().getMetrics(metrics);
                screenWidth = metrics.widthPixels;
            }
            // Example: a 1080 px wide window at density 2.75 gives 392.7, truncated to 392.
            int density = (int) (screenWidth / metrics.density);
            data.statusCode = DataProcess.NS_TASK_SUCCESS;
            data.content = Integer.toString(density);
        } catch (Exception e) {
            data.statusCode = DataProcess.NS_UNKNOWN_STATUS;
        }
        data.invokeKonyCallBackMessage();

    }

    public void getRealDeviceHeight() {

        try {
            WindowManager wm = data.activity.getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            int screenHeight;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
                WindowInsets windowInsets = windowMetrics.getWindowInsets();
                Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                // System bar insets are subtracted whether or not the bars are showing; e.g. 2400
                // px bounds minus 96 top and 48 bottom leaves 2256 px.
                screenHeight = windowMetrics.getBounds().height() - insets.top - insets.bottom;
                Objects.requireNonNull(data.activity.getDisplay()).getRealMetrics(metrics);
            } else {
                wm.getDefaultDisplay().getMetrics(metrics);
                screenHeight = metrics.heightPixels;
            }
            int density = (int) (screenHeight / metrics.density);
            data.statusCode = DataProcess.NS_TASK_SUCCESS;
            data.content = Integer.toString(density);
        } catch (Exception e) {
            data.statusCode = DataProcess.NS_UNKNOWN_STATUS;
        }
        data.invokeKonyCallBackMessage();

    }

}
