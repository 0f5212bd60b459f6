/*
 * Collects the outcome of one save and passes it to the host callback as a single vector: the
 * owner's tag, a status code, a readable message and content. PhotoLibrary sets statusCode, plus
 * statusMessage for unexpected errors, then calls invokeKonyCallBackMessage. Because the callback
 * is a static field, every save reports to whichever callback the adapter stored last.
 */
package io.abstracta.photolibrary;

import android.app.Activity;
import android.util.Log;

import com.solvavo.vm.Function;

import java.util.Vector;

public class DataProcess {

    public static final String TAG = DataProcess.class.getSimpleName();
    public static final String NS_INVALID_PERMISSION = "NS_PERMISSION";
    public static final String NS_DISK_FULL = "NS_DISK_FULL";
    public static final String NS_TASK_SUCCESS = "NS_TASK_SUCCESS";
    public static final String NS_UNKNOWN_STATUS = "NS_UNKNOWN_STATUS";
    public static final String NS_INVALID_IMAGE = "NS_INVALID_IMAGE";
    // Status variables
    public static com.solvavo.vm.Function pCallBack;
    public Activity activity;
    public Vector<String>[] mData;
    public String statusCode;
    public String statusMessage;
    public String content;

    public DataProcess(Activity activity) {
        this.activity = activity;
        this.statusCode = NS_UNKNOWN_STATUS;
        this.statusMessage = "";
        this.content = "";
        mData = new Vector[1];
        mData[0] = new Vector<>();
    }

    public String getStatusMessage() {
        String msg = "";
        switch (statusCode) {
            case NS_TASK_SUCCESS:
                msg = "success";
                break;
            case NS_INVALID_PERMISSION:
                msg = "invalid permission";
                break;
            case NS_DISK_FULL:
                msg = "disk full";
                break;
            case NS_INVALID_IMAGE:
                msg = "invalid image";
                break;
            default:
                // Unlisted codes are normalised to NS_UNKNOWN_STATUS and the message falls back to
                // statusMessage, such as the "Something bad happened: ..." text PhotoLibrary sets.
                statusCode = NS_UNKNOWN_STATUS;
                msg = statusMessage;
                break;
        }
        return msg;
    }

    public void invokeKonyCallBackMessage() {
        // Resolving the message first also normalises statusCode, so the code appended next is one
        // of the listed constants.
        String msg = getStatusMessage();
        mData[0].add(statusCode);
        mData[0].add(msg);
        mData[0].add(content);

        if (pCallBack != null) {
            try {
                pCallBack.execute(mData);
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult exception " + e.getMessage(), e);
            }
        } else {
            // Without a callback the four entries are logged instead; content keeps its empty
            // initial value because PhotoLibrary never sets it.
            Log.e("mData[0][0] ", mData[0].get(0));
            Log.e("mData[0][1] ", mData[0].get(1));
            Log.e("mData[0][2] ", mData[0].get(2));
            Log.e("mData[0][3] ", mData[0].get(3));
        }
    }

}
