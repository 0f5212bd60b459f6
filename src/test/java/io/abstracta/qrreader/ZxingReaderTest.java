package io.abstracta.qrreader;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZxingReaderTest {

	private static Bitmap qrCode(String text) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return bitmap;
	}

	@Test
	public void readsTheTextOfAQrCodeAndRefusesALink() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ZxingReader reader = new ZxingReader(activity);
		reader.setBitmap(qrCode("pago 12345"));
		reader.readBitmap();
		assertEquals(DataProcess.STATUS_SUCCESS, reader.data.statusCode);
		assertEquals("pago 12345", reader.data.content);

		ZxingReader linkReader = new ZxingReader(activity);
		linkReader.setBitmap(qrCode("https://example.com"));
		linkReader.readBitmap();
		assertEquals(DataProcess.STATUS_NOT_QR_TEXT, linkReader.data.statusCode);
		assertEquals("", linkReader.data.content);
	}
}
