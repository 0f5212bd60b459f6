package io.abstracta.qrcamera.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import io.abstracta.qrcamera.DataProcess;

/**
 * ZXing scan: starts the scanner screen (ZxingCaptureActivity, which answers the ZXing scan
 * intent) and reports what it returns to the script callback: the text read, or the status under
 * DataProcess.CANCELED of a scan that was left (back or close pressed, no camera).
 */
public class ZxingScanActivity extends Activity {

    public static final String TAG = "ZxingScanActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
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
        DataProcess data = new DataProcess(this);
        data.mData[0].add(TAG);
        if (result.getContents() != null) {
            data.statusCode = DataProcess.STATUS_SUCCESS;
            data.content = result.getContents();
        } else if (intent != null && intent.hasExtra(DataProcess.CANCELED)) {
            data.statusCode = intent.getStringExtra(DataProcess.CANCELED);
        } else {
            data.statusCode = DataProcess.STATUS_BACK_PRESSED;
        }
        data.invokeKonyCallBackMessage();
    }
}
