package io.abstracta.qrcamera.template;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import io.abstracta.qrcamera.BarcodeAnalyzerX;
import io.abstracta.qrcamera.DataProcess;
import io.abstracta.qrcamera.OnBackPressedCallback;
import io.abstracta.qrcamera.R;

/**
 * ML Kit scanner screen: the camera preview with a header (back, torch) and a message box; every
 * preview frame goes to BarcodeAnalyzerX, which ends the screen with the scan result.
 */
public class MLScanActivity extends ComponentActivity implements CameraPreview.FrameListener {

    public static final String TAG = "MLScanActivity";

    protected CameraPreview preview;
    protected BarcodeAnalyzerX analyzer;
    /** True while a frame is being analyzed; the frames that come meanwhile are dropped. */
    protected boolean analyzing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_google);
        ((TextView) findViewById(R.id.txtMessage)).setText(R.string.message_qr_scan);

        analyzer = new BarcodeAnalyzerX(this);
        preview = new CameraPreview((SurfaceView) findViewById(R.id.camera), this);
        analyzer.camera = () -> preview::setZoomRatio;

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(this, TAG, DataProcess.STATUS_BACK_PRESSED));
        final OnBackPressedCallback close = new OnBackPressedCallback(this, TAG, DataProcess.STATUS_CLOSE_PRESSED);
        findViewById(R.id.btnBack).setOnClickListener(v -> close.handleOnBackPressed());
        preview.bindTorch(findViewById(R.id.flxSwitchFlash), findViewById(R.id.imgCircleFlash));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!preview.resume(this)) {
            reportFailure();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!CameraPreview.granted(grantResults)) {
            reportFailure();
        }
    }

    /**
     * Ends a scan that cannot use the camera (none, or no permission) with STATUS_SCAN_FAILED.
     */
    protected void reportFailure() {
        if (!DataProcess.isCompleted) {
            DataProcess.isCompleted = true;
            DataProcess data = new DataProcess(this);
            data.statusCode = DataProcess.STATUS_SCAN_FAILED;
            data.mData[0].add(TAG);
            data.invokeKonyCallBackMessage();
        }
    }

    @Override
    protected void onPause() {
        preview.stop();
        super.onPause();
    }

    @Override
    public void onFrame(byte[] nv21, int width, int height) {
        if (analyzing || DataProcess.isCompleted) {
            return;
        }
        analyzing = true;
        analyzer.analyze(new FrameProxy(nv21, width, height, 90, () -> analyzing = false));
    }
}
