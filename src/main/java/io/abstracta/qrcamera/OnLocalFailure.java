/*
 * Reports an ML Kit processing failure as the session's final result, only once, with the
 * exception text as the message.
 */
package io.abstracta.qrcamera;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class OnLocalFailure implements OnFailureListener {

    DataProcess data;

    OnLocalFailure(DataProcess data){
        this.data = data;
    }

    @Override
    public void onFailure(@NonNull Exception e) {

        Log.d(BarcodeAnalyzerX.TAG, "something bad happened: ", e);

        Log.d(BarcodeAnalyzerX.TAG, "End Process.");

        if( DataProcess.isCompleted ){
            return;
        }

        DataProcess.isCompleted = true;
                    
        data.statusCode = DataProcess.STATUS_UNKNOWN;
        // STATUS_UNKNOWN falls to the default case of getStatusMessage, which returns this text as
        // the message.
        data.statusMessage = "something bad happened: "+ e.getMessage();
        data.mData[0].add(BarcodeAnalyzerX.TAG);
        data.invokeKonyCallBackMessage();
    }
}
