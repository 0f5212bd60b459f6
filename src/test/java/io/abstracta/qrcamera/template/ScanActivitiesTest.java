package io.abstracta.qrcamera.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vmintf.KonyJSVM;
import com.torredex.androidutilqrcode.wrapper.AndroidUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScanActivitiesTest {

	@After
	public void playServicesAreMissingAgain() {
		GoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
	}

	static class Callback extends Function {
		Object[] received;

		@Override
		public synchronized Object[] execute(Object[] args) {
			received = args;
			return null;
		}
	}

	/** The camera's next preview frame (NV21: the luminance of each pixel, then grey colour) shows a QR code. */
	static void showQrCode(Camera camera) throws Exception {
		assertTrue(shadowOf(camera).isPreviewing());
		int size = 320;
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(size, size);
		camera.setParameters(parameters);
		BitMatrix matrix = new QRCodeWriter().encode("pago 12345", BarcodeFormat.QR_CODE, size, size);
		byte[] frame = new byte[size * size * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				frame[y * size + x] = matrix.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aScriptScansAQrCodeInACameraFrame() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		GoogleApiAvailability.status = ConnectionResult.SUCCESS;
		Callback callback = new Callback();
		KonyJSVM.callFunction("NSBarcodeScanner", "scanQR", new Object[] {callback});
		MLScanActivity scan = Robolectric.buildActivity(MLScanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		showQrCode(scan.preview.camera);

		assertEquals(List.of("BarcodeAnalyzerX", "NS_TASK_SUCCESS", "success", "pago 12345"), callback.received[0]);
		assertTrue(scan.isFinishing());
	}

	@Test
	public void aScriptScansAQrCodeWithZxingsScreen() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Callback callback = new Callback();
		KonyJSVM.callFunction("NSBarcodeScanner", "scanQRZxing", new Object[] {callback});
		ZxingScanActivity scan = Robolectric.buildActivity(ZxingScanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Intent capture = shadowOf(scan).getNextStartedActivityForResult().intent;
		ZxingCaptureActivity capturing = Robolectric.buildActivity(ZxingCaptureActivity.class, new Intent(capture)).setup().get();

		showQrCode(capturing.preview.camera);
		assertTrue(capturing.isFinishing());
		shadowOf(scan).receiveResult(capture, shadowOf(capturing).getResultCode(), shadowOf(capturing).getResultIntent());

		assertEquals(List.of("ZxingScanActivity", "NS_TASK_SUCCESS", "success", "pago 12345"), callback.received[0]);
	}

	@Test
	public void aScriptsJavaScannerObjectReadsAQrCodeThroughTheMainScreensResult() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Callback callback = new Callback();
		// The engine calls the script's Java class.
		AndroidUtil.scanBarcode(callback);
		Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
		ZxingCaptureActivity capturing = Robolectric.buildActivity(ZxingCaptureActivity.class, new Intent(capture)).setup().get();

		showQrCode(capturing.preview.camera);
		shadowOf(main).receiveResult(capture, shadowOf(capturing).getResultCode(), shadowOf(capturing).getResultIntent());

		assertEquals(List.of("OK", "pago 12345", ""), callback.received[0]);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aScanThatAsksForTheImageButGetsNoneStillGivesTheCode() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Callback callback = new Callback();
		try {
			AndroidUtil.invokeScanner("", "QR_CODE", true, false, callback);
			Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
			ZxingCaptureActivity capturing = Robolectric.buildActivity(ZxingCaptureActivity.class, new Intent(capture)).setup().get();

			showQrCode(capturing.preview.camera);
			shadowOf(main).receiveResult(capture, shadowOf(capturing).getResultCode(), shadowOf(capturing).getResultIntent());

			assertEquals(List.of("OK", "pago 12345", ""), callback.received[0]);
		} finally {
			AndroidUtil.barcodeImageEnabled = false;
		}
	}
}
