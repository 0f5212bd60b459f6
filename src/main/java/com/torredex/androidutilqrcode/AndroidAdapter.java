package com.torredex.androidutilqrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.solvavo.vm.Function;

import java.util.Vector;

/**
 * Screen that runs one QR scan and hands its result to mCallBack, in the form that
 * AndroidUtil's listener uses: ["OK", contents, ""] or ["FINISHED"].
 */
public class AndroidAdapter extends Activity {

    private final static String TAG = "AndroidAdapter";

    public static Function mCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setPrompt("Posicione el QR en el centro de la pantalla");
            integrator.setOrientationLocked(false);
            integrator.setCameraId(0);
            integrator.setBarcodeImageEnabled(false);
            integrator.setDesiredBarcodeFormats("QR_CODE");
            integrator.initiateScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        Vector[] mData = new Vector[1];
        mData[0] = new Vector();
        if (result != null && result.getContents() != null) {
            mData[0].add("OK");
            mData[0].add(result.getContents());
            mData[0].add("");
        } else {
            mData[0].add("FINISHED");
        }
        if (mCallBack != null) {
            try {
                mCallBack.execute(mData);
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult exception " + e.getMessage(), e);
            }
        }
        finish();
    }
}
