/*
 * Takes the ML Kit results for one frame and accepts the first barcode of text type as the
 * session's result; for a new non-text code it shows an invalid-code warning instead.
 */
package io.abstracta.qrcamera;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

class OnLocalSuccess implements OnSuccessListener<List<Barcode>> {
    protected DataProcess data;
    protected MessageUtil message;

    OnLocalSuccess(DataProcess data, MessageUtil message) {
        this.data = data;
        this.message = message;
    }

    @Override
    public void onSuccess(List<Barcode> results) {
        Log.d(BarcodeAnalyzerX.TAG, "onSuccess.");

        if (DataProcess.isCompleted) {
            return;
        }

        /**
         * Barcode scanner results:
         * take the first one of TEXT type
         */
        String currentQRText = null;
        // currentQRText ends as the text barcode's value, or, when there is none, as the last
        // barcode's raw value, which the duplicate check below uses.
        for (Barcode barcode : results) {
            int valueType = barcode.getValueType();
            currentQRText = barcode.getRawValue();

            if (valueType == Barcode.TYPE_TEXT) {
                data.content = currentQRText;
                break;
            }
        }

        // content starts empty and stays empty when no text barcode was found; the null test
        // covers a text barcode that has no raw value.
        if ((data.content != null) && (!data.content.trim().equals(""))) {
            /**
             * end process when match is found
             */
            Log.d(BarcodeAnalyzerX.TAG, "End Process.");
            DataProcess.isCompleted = true;
            data.statusCode = DataProcess.STATUS_SUCCESS;
            data.mData[0].add(BarcodeAnalyzerX.TAG);
            data.invokeKonyCallBackMessage();
        } else {
            /**
             * If the result don't have any content of TEXT type,
             * show the invalid QR message for a new result
             */
            Log.d(BarcodeAnalyzerX.TAG, "No match.");
            // An empty list, meaning a frame with no code at all, changes nothing, so the
            // on-screen message keeps its timer.
            if (results.size() > 0) {
                message.setLastScanTime();
                if (currentQRText != null && !message.isSameResult(currentQRText)) {
                    String invalidMessage = data.activity.getString(R.string.message_qr_invalid);
                    message.setMessage(invalidMessage);
                    message.checkMessageTimeout();
                }
            }
        }
    }
}
