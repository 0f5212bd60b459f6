package io.abstracta.qrcamera.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import io.abstracta.qrcamera.DataProcess;

/**
 * ZXing scan: starts the scanner screen (ZxingCaptureActivity, which answers the ZXing scan
 * intent) and reports the text it returns to the script callback. Back and close presses are
 * reported by the scanner screen itself.
 */
public class ZxingScanActivity extends Activity {

    public static final String TAG = "ZxingScanActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            DataProcess.isCompleted = false;
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setDesiredBarcodeFormats("QR_CODE");
            integrator.initiateScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result == null) {
            return;
        }
        if (result.getContents() == null || DataProcess.isCompleted) {
            // cancelled: the scanner screen has reported the back or close press
            finish();
            return;
        }
        DataProcess.isCompleted = true;
        DataProcess data = new DataProcess(this);
        data.mData[0].add(TAG);
        data.statusCode = DataProcess.STATUS_SUCCESS;
        data.content = result.getContents();
        data.invokeKonyCallBackMessage();
    }
}
