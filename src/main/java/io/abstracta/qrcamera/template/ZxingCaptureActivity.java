package io.abstracta.qrcamera.template;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import io.abstracta.qrcamera.DataProcess;
import io.abstracta.qrcamera.OnBackPressedCallback;
import io.abstracta.qrcamera.OnBarcodeCallback;
import io.abstracta.qrcamera.R;

/**
 * ZXing scanner screen: decodes QR codes in the camera's preview frames with zxing and hands each
 * one to OnBarcodeCallback, which returns a text code as the SCAN_RESULT of this screen.
 */
public class ZxingCaptureActivity extends ComponentActivity implements CameraPreview.FrameListener {

    public static final String TAG = "ZxingCaptureActivity";
    protected static final int REQUEST_CAMERA = 1;

    protected CameraPreview preview;
    protected OnBarcodeCallback callback;
    protected final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_zxing_activity);
        ((TextView) findViewById(R.id.txtMessage)).setText(R.string.message_qr_scan);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        callback = new OnBarcodeCallback(this);
        preview = new CameraPreview((SurfaceView) findViewById(R.id.zxing_barcode_surface), this);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(this, TAG, DataProcess.STATUS_BACK_PRESSED));
        final OnBackPressedCallback close = new OnBackPressedCallback(this, TAG, DataProcess.STATUS_CLOSE_PRESSED);
        findViewById(R.id.btnBack).setOnClickListener(v -> close.handleOnBackPressed());
        findViewById(R.id.flxSwitchFlash).setOnClickListener(v ->
                findViewById(R.id.imgCircleFlash).setVisibility(preview.toggleTorch() ? View.VISIBLE : View.INVISIBLE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else if (!preview.start()) {
            CameraPreview.reportFailure(this, TAG);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            CameraPreview.reportFailure(this, TAG);
        }
    }

    @Override
    protected void onPause() {
        preview.stop();
        super.onPause();
    }

    @Override
    public void onFrame(byte[] nv21, int width, int height) {
        if (isFinishing()) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            callback.barcodeResult(new BarcodeResult(result));
        } catch (ReaderException e) {
            // no QR code in this frame
        } finally {
            reader.reset();
        }
    }
}
