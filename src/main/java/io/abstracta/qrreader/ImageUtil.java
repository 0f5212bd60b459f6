/*
 * Bitmap helpers for the QR readers. They decode Base64, resize to a fixed width, and run two
 * enhancement pipelines that raise contrast and drop colour so faint codes may decode on a retry.
 * Each adjustment draws its input through a ColorMatrix filter onto a new bitmap, and the
 * pipelines recycle only their own intermediates.
 */
package io.abstracta.qrreader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;

public class ImageUtil {

  /**
   * Readers make STEPS_COUNT + 1 attempts, steps 0 to 3, and the last attempt uses the original
   * bitmap.
   */
  public static int STEPS_COUNT = 3;


  private Bitmap adjustedBright(Bitmap bitmap, float brightness) {
    Bitmap newBMP = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    // The brightness value is clamped to [-100, 100] and added to each 0-255 colour channel,
    // leaving alpha alone; with -80 a channel of 200 becomes 120.
    brightness = Math.min(100, Math.max(-100, brightness));

    float scale = 1f;
    float transBright = brightness;
    float[] colorMatrix = new float[]{
      scale, 0, 0, 0, transBright,
      0, scale, 0, 0, transBright,
      0, 0, scale, 0, transBright,
      0, 0, 0, 1, 0
    };

    ColorMatrix cColorMatrix = new ColorMatrix(colorMatrix);
    ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(cColorMatrix);
    Canvas canvas = new Canvas(newBMP);
    Paint paint = new Paint();
    paint.setColorFilter(colorMatrixFilter);
    canvas.drawBitmap(bitmap, 0, 0, paint);
    return newBMP;
  }

  private Bitmap adjustedContrast(Bitmap bitmap, float contrast) {
    Bitmap newBMP = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    // The offset keeps mid-grey 128 fixed while spreading other values. With contrast 1.5 the
    // offset is -64, so 200 becomes 236 and 100 becomes 86, clamped to 0-255.
    float transCon = (1 - contrast) * 128;

    float scale = contrast;
    float[] colorMatrix = new float[]{
      scale, 0, 0, 0, transCon,
      0, scale, 0, 0, transCon,
      0, 0, scale, 0, transCon,
      0, 0, 0, 1, 0
    };

    ColorMatrix cColorMatrix = new ColorMatrix();
    cColorMatrix.set(colorMatrix);
    ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(cColorMatrix);
    Canvas canvas = new Canvas(newBMP);
    Paint paint = new Paint();
    paint.setColorFilter(colorMatrixFilter);
    canvas.drawBitmap(bitmap, 0, 0, paint);
    return newBMP;
  }

  private Bitmap adjustedSaturation(Bitmap bitmap, float saturation) {
    Bitmap newBMP = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    ColorMatrix cColorMatrix = new ColorMatrix();
    // Saturation 0 makes the image greyscale.
    cColorMatrix.setSaturation(saturation);
    ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(cColorMatrix);
    Canvas canvas = new Canvas(newBMP);
    Paint paint = new Paint();
    paint.setColorFilter(colorMatrixFilter);
    canvas.drawBitmap(bitmap, 0, 0, paint);
    return newBMP;
  }

  public Bitmap adjustImage1(Bitmap pBitmap) {
    Bitmap colorChanged = adjustedContrast(pBitmap, 1.5f);
    Bitmap bwBMap = adjustedSaturation(colorChanged, 0);
    colorChanged.recycle();

    Bitmap newBmap = resizeImage(bwBMap);
    bwBMap.recycle();

    return newBmap;
  }

  public Bitmap adjustImage2(Bitmap pBitmap) {
    // Darkening before a 5.5x contrast (offset -576) pushes most pixels to black or white. A
    // channel of 230 becomes 150 and then 249, while 180 becomes 100 and then 0.
    Bitmap colorChanged = adjustedBright(pBitmap,-80);
    Bitmap colorChanged2 = adjustedContrast(colorChanged, 5.5f);
    colorChanged.recycle();
    Bitmap bwBMap = adjustedSaturation(colorChanged2, 0);
    colorChanged2.recycle();

    // bwBMap is recycled after resizing, as in adjustImage1.
    Bitmap newBmap = resizeImage(bwBMap);
    bwBMap.recycle();

    return newBmap;
  }

  public Bitmap resizeImage(Bitmap pBitmap) {
    float newWidth = 1388.9f;
    // The width is always 1388.9 truncated to 1388, and the height keeps the aspect ratio: a
    // 3000x4000 image gives 1388x1851.
    float newHeight = pBitmap.getHeight() * newWidth / pBitmap.getWidth();

    Bitmap newBitmap = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBitmap);
    canvas.drawBitmap(pBitmap, new Rect(0, 0, pBitmap.getWidth(), pBitmap.getHeight()), new Rect(0, 0, (int) newWidth, (int) newHeight), null);
    return newBitmap;
  }

    public Bitmap resizeImageBasic(Bitmap pBitmap) {
      float MAX_IMAGE_DIMENSION = 2000;
      float largestDimension = Math.max(pBitmap.getWidth(), pBitmap.getHeight());

      // Scales so the longer side is 2000, enlarging smaller images too: 4000x3000 gives ratio 0.5
      // and 2000x1500.
      float ratio = MAX_IMAGE_DIMENSION / largestDimension;
      int newWidth = Math.round(pBitmap.getWidth() * ratio);
      int newHeight = Math.round(pBitmap.getHeight() * ratio);

      return Bitmap.createScaledBitmap(pBitmap, newWidth, newHeight, true);
    }

  public Bitmap convert(String base64Str) throws IllegalArgumentException {
    // Text up to the first comma is dropped, so a data URI prefix is ignored; with no comma,
    // indexOf is -1 and the whole string is decoded. Invalid Base64 throws
    // IllegalArgumentException, and undecodable bytes return null.
    byte[] decodedBytes = Base64.decode(base64Str.substring(base64Str.indexOf(",") + 1), Base64.DEFAULT);

    return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
  }
}
