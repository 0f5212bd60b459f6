package io.abstracta.qrcamera.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import io.abstracta.qrcamera.DataProcess;
import io.abstracta.qrcamera.OnBarcodeCallback;
import io.abstracta.qrcamera.R;

/**
 * ZXing scanner screen, started with the ZXing scan intent (IntentIntegrator): decodes the formats
 * asked for (SCAN_FORMATS, QR codes by default) in the camera's preview frames and hands each code
 * to OnBarcodeCallback, which returns a text code as the SCAN_RESULT of this screen. Leaving it
 * returns RESULT_CANCELED with the reason under DataProcess.CANCELED.
 */
public class ZxingCaptureActivity extends Activity implements CameraPreview.FrameListener {

    public static final String TAG = "ZxingCaptureActivity";

    protected CameraPreview preview;
    protected OnBarcodeCallback callback;
    protected final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_zxing_activity);
        String prompt = getIntent().getStringExtra("PROMPT_MESSAGE");
        ((TextView) findViewById(R.id.txtMessage)).setText(prompt != null ? prompt : getString(R.string.message_qr_scan));

        String formats = getIntent().getStringExtra("SCAN_FORMATS");
        List<BarcodeFormat> wanted = new ArrayList<>();
        for (String format : (formats != null ? formats : "QR_CODE").split(",")) {
            wanted.add(BarcodeFormat.valueOf(format));
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        reader.setHints(hints);
        callback = new OnBarcodeCallback(this);
        preview = new CameraPreview((SurfaceView) findViewById(R.id.zxing_barcode_surface), this);

        findViewById(R.id.btnBack).setOnClickListener(v -> cancel(DataProcess.STATUS_CLOSE_PRESSED));
        preview.bindTorch(findViewById(R.id.flxSwitchFlash), findViewById(R.id.imgCircleFlash));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!preview.resume(this)) {
            cancel(DataProcess.STATUS_SCAN_FAILED);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!CameraPreview.granted(grantResults)) {
            cancel(DataProcess.STATUS_SCAN_FAILED);
        }
    }

    @Override
    public void onBackPressed() {
        cancel(DataProcess.STATUS_BACK_PRESSED);
    }

    protected void cancel(String status) {
        setResult(RESULT_CANCELED, new Intent().putExtra(DataProcess.CANCELED, status));
        finish();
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
            // no code in this frame
        } finally {
            reader.reset();
        }
    }
}
