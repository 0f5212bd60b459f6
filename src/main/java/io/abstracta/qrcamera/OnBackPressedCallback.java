package io.abstracta.qrcamera;

import android.app.Activity;

/**
 * Reports a back or close press to the script callback, unless a scan result was already
 * delivered.
 */
public class OnBackPressedCallback extends androidx.activity.OnBackPressedCallback {

    String statusCode;
    String TAG;
    Activity activity;

    /**
     * @param statusCode Composed by "STATUS_BACK_PRESSED" or "STATUS_CLOSE_PRESSED", depending on the button pressed.
     * @param TAG        Name of the class that calls the buttons that closes the scanner.
     */
    public OnBackPressedCallback(Activity activity, String TAG, String statusCode) {
        // Enabled from the start, so it handles back presses at once.
        super(true); // default to enabled.
        this.activity = activity;
        this.TAG = TAG;
        this.statusCode = statusCode;
    }

    @Override
    public void handleOnBackPressed() {
        if (!DataProcess.isCompleted) {
            // A fresh DataProcess, so content stays empty and the class tag goes first in the
            // vector.
            DataProcess data = new DataProcess(activity);
            data.statusCode = statusCode;
            data.mData[0].add(TAG);
            data.invokeKonyCallBackMessage();
        }
    }
}
