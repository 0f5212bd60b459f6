/*
 * Holds one device query's status and result and delivers them to the host callback. The owning
 * DeviceLibrary adds its tag as the first entry, sets statusCode and content, then calls
 * invokeKonyCallBackMessage, which appends status, message and content so the callback gets one
 * vector of four strings. The callback is static, so whichever callback an adapter stored last
 * receives the report.
 */
package io.abstracta.devicelibrary;

import android.app.Activity;
import android.util.Log;

import com.solvavo.vm.Function;

import java.util.Vector;

public class DataProcess {

    public static final String TAG = DataProcess.class.getSimpleName();
    public static final String NS_TASK_SUCCESS = "NS_TASK_SUCCESS";
    public static final String NS_UNKNOWN_STATUS = "NS_UNKNOWN_STATUS";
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
            default:
                // Any status other than success is reported as NS_UNKNOWN_STATUS with
                // statusMessage as its text, which keeps its empty initial value in
                // DeviceLibrary's failure path.
                statusCode = NS_UNKNOWN_STATUS;
                msg = statusMessage;
                break;
        }
        return msg;
    }

    public void invokeKonyCallBackMessage() {
        String msg = getStatusMessage();
        mData[0].add(statusCode);
        mData[0].add(msg);
        mData[0].add(content);

        if (pCallBack != null) {
            try {
                pCallBack.execute(mData);
            } catch (Exception e) {
                // Exceptions from the callback are logged here rather than rethrown to the
                // measuring method.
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
