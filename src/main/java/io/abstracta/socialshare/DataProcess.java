/*
 * Holds the status, message and content of one share attempt and reports them through a callback
 * shared by all instances. Callers set statusCode, and statusMessage for unknown errors, then call
 * invokeKonyCallBackMessage, which maps the code to a message and sends the accumulated vector.
 */
package io.abstracta.socialshare;

import android.app.Activity;
import android.util.Log;

import com.solvavo.vm.Function;

import java.util.Vector;

public class DataProcess {

    public static final String TAG = "DataProcess";

    public static final String NS_INVALID_IMAGE = "NS_INVALID_IMAGE";
    public static final String NS_INVALID_PERMISSION = "NS_PERMISSION";
    public static final String NS_UNKNOWN_STATUS = "NS_UNKNOWN_STATUS";
    public static final String NS_TASK_SUCCESS = "NS_TASK_SUCCESS";

    public Activity activity;
    public String statusCode;
    public String statusMessage;
    public String content;

    /**
     * Static, so each new share call replaces the callback for every instance; it must be set
     * before the share starts.
     */
    public static Function pCallBack;
    public Vector<String>[] mData;

    public DataProcess(final Activity activity) {
        this.activity = activity;
        this.statusCode = NS_UNKNOWN_STATUS;
        this.statusMessage = "";
        this.content = "";
        // The callback payload is an array holding one vector, so a creator can add leading
        // entries, as SocialShare adds its tag.
        mData = new Vector[1];
        mData[0] = new Vector<>();
    }

    public String getStatusMessage() {
        String message;
        switch (statusCode) {
            case NS_TASK_SUCCESS:
                message = "success";
                break;
            case NS_INVALID_PERMISSION:
                message = "invalid permission";
                break;
            case NS_INVALID_IMAGE:
                message = "invalid image";
                break;
            // Unrecognised codes keep the custom statusMessage and are reset to NS_UNKNOWN_STATUS,
            // so the reported code is always one of the four constants.
            default:
                message = statusMessage;
                statusCode = NS_UNKNOWN_STATUS;
        }
        return message;
    }

    public void invokeKonyCallBackMessage() {
        String message = getStatusMessage();

        // Appends to the existing vector, so through SocialShare the payload reads [tag, code,
        // message, content].
        mData[0].add(statusCode);
        mData[0].add(message);
        mData[0].add(content);

        if (null != pCallBack) {
            try {
                pCallBack.execute(mData);
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult exception " + e.getMessage(), e);
            }
        } else {
            Log.e("mData[0][0] ", mData[0].get(0));
            Log.e("mData[0][1] ", mData[0].get(1));
            Log.e("mData[0][2] ", mData[0].get(2));
            Log.e("mData[0][3] ", mData[0].get(3));
        }
    }
}
