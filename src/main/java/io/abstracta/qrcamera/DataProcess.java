/*
 * Collects the outcome of one scan (a status code, a readable message and the decoded content) and
 * hands it to the script callback held in the static pCallBack before closing the scanner
 * activity. Listeners create or receive an instance, set statusCode and content, add a tag to the
 * vector, then call invokeKonyCallBackMessage. The static isCompleted flag is shared by every
 * instance and marks that a terminal result was already delivered.
 */
package io.abstracta.qrcamera;

import android.app.Activity;
import android.util.Log;

import java.util.Vector;

public class DataProcess {
    /**
     * Shared across all instances and listeners; the first success or failure sets it true, so
     * later frames and back presses send nothing.
     */
    public static boolean isCompleted;
    String TAG = "DataProcess";
    public Activity activity;
    
    public static final String CANCELED = "CANCEL_RESULT";
    
    public String statusCode;
    public String statusMessage;
    public static final String STATUS_VERSION_21 = "NS_VERSION_21";
    public static final String STATUS_VERSION_24 = "NS_VERSION_24";
    public static final String STATUS_BACK_PRESSED = "NS_TASK_BACK_PRESSED";
    public static final String STATUS_CLOSE_PRESSED = "NS_TASK_CLOSE_PRESSED";
    public static final String STATUS_SUCCESS = "NS_TASK_SUCCESS";
    public static final String STATUS_NOT_QR = "NS_NOT_QR";
    public static final String STATUS_NOT_QR_TEXT = "NS_NOT_QR_TEXT";
    public static final String STATUS_SCAN_FAILED = "NS_SCAN_FAILED";
    public static final String STATUS_UNKNOWN = "NS_UNKNOWN_STATUS";
    /**
     * One-element array whose single vector is what the callback receives; the constructor creates
     * it empty.
     */
    public Vector<String>[] mData;
    public static com.solvavo.vm.Function pCallBack;
    public String content;

    public DataProcess(Activity activity) {
        this.activity = activity;
        this.statusCode = STATUS_UNKNOWN;
        this.statusMessage = "";
        this.content = "";
        mData = new Vector[1];
        mData[0] = new Vector<String>();
    }

    /**
     * return Message according to given STATUS
     */
    public String getStatusMessage() {
        // Example: a failure sets STATUS_UNKNOWN with a custom statusMessage, no case matches, so
        // the default returns that custom text unchanged. Any unlisted code is also rewritten to
        // STATUS_UNKNOWN here.
        switch (statusCode) {
            case STATUS_VERSION_21:
                return "version lt 21";
            case STATUS_VERSION_24:
                return "version lt 24";
            case STATUS_BACK_PRESSED:
                return "back was pressed";
            case STATUS_CLOSE_PRESSED:
                return "close was pressed";
            case STATUS_SUCCESS:
                return "success";
            case STATUS_NOT_QR:
                return "not a qr";
            case STATUS_NOT_QR_TEXT:
                return "not a qr text";
            case STATUS_SCAN_FAILED:
                return "scan failed";
            default:
                statusCode = STATUS_UNKNOWN;
                return this.statusMessage;
        }
    }

    /**
     * this method will send data to KonyCallback which will then be sent to the associated javascript function to show data to user after the scanning of a QR code
     */
    public void invokeKonyCallBackMessage() {
        if( pCallBack != null){
            String statusMessage = getStatusMessage();
            /**
             * mData[0] is the single vector passed to the callback:
             * status code, status message and content
             */
            mData[0].add(statusCode);
            // With the caller's tag added first, the vector then reads tag, status code, status
            // message, content, for example BarcodeAnalyzerX, NS_TASK_SUCCESS, success, then the
            // decoded text.
            mData[0].add(statusMessage);
            mData[0].add(content);
            // Exceptions from the callback are logged and swallowed so the activity still
            // finishes.
            try {
                pCallBack.execute(mData);
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult exception " + e.getMessage(), e);
            }
        }
            
        // Runs even when no callback is registered, so the scanner screen closes in both cases.
        activity.finish();
    }
    
}
