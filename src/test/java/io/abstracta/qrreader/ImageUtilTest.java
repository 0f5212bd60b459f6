package io.abstracta.qrreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

  @Test
  public void convertsDataUriAndResizesToReaderWidth() {
    Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
    source.eraseColor(Color.WHITE);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    source.compress(Bitmap.CompressFormat.PNG, 100, png);
    String uri = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

    ImageUtil util = new ImageUtil();
    Bitmap decoded = util.convert(uri);
    assertNotNull(decoded);
    assertEquals(100, decoded.getWidth());

    Bitmap resized = util.adjustImage1(decoded);
    assertEquals(1388, resized.getWidth());
    assertEquals(694, resized.getHeight());
  }
}
