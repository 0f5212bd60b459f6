/*
 * QRReader that decodes with ZXing on the calling thread, limited to QR codes. Each pass reads the
 * step's bitmap into ARGB pixels, binarizes them and decodes. A miss recurses into the next step
 * until STEPS_COUNT + 1 passes are made. A decoded value counts as success only when getQRType
 * classifies it as plain text.
 */
package io.abstracta.qrreader;

import android.app.Activity;
import android.os.StrictMode;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class ZxingReader extends QRReader {

  /**
   * Content categories returned by getQRType; only TYPE_TEXT drives a decision.
   */
  public static final int TYPE_CONTACT_INFO  = 1;
  public static final int TYPE_EMAIL  = 2;
  public static final int TYPE_ISBN  = 3;
  public static final int TYPE_PHONE  = 4;
  public static final int TYPE_SMS  = 6;
  public static final int TYPE_TEXT  = 7;
  public static final int TYPE_URL  = 8;
  public static final int TYPE_WIFI  = 9;
  public static final int TYPE_GEO  = 10;
  public static final int TYPE_CALENDAR_EVENT  = 11;
  public static final int TYPE_DRIVER_LICENSE  = 12;

  public ZxingReader(Activity pActivity) {
    super(pActivity);
    // TAG is the static field inherited from QRReader, so this rewrites QRReader.TAG for every
    // reader created afterwards.
    TAG = ZxingReader.class.getSimpleName();
    step = 0;
    data.mData[0].add(TAG);
  }

  @Override
  public void readBitmap() {
    Log.d(QRReader.TAG,"Start Process readBitmap.");

    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());

    Result result = null;
    try {

      bMapLocal = nextBitmap();

      int[] intArray = new int[bMapLocal.getWidth()*bMapLocal.getHeight()];
      bMapLocal.getPixels(intArray, 0, bMapLocal.getWidth(), 0, 0, bMapLocal.getWidth(), bMapLocal.getHeight());

      RGBLuminanceSource source = new RGBLuminanceSource(bMapLocal.getWidth(), bMapLocal.getHeight(), intArray);
      BinaryBitmap zxingbitmap = new BinaryBitmap(new HybridBinarizer(source));
      Reader reader = new MultiFormatReader();
      Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
      hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
      // decode throws when no QR code is found, and the catch below turns that into a null result
      // and a retry.
      result = reader.decode(zxingbitmap, hints);

    } catch (Exception e) {
      Log.d(TAG, "Something bad happened: ", e);
    }

    // Counted whether or not decoding succeeded, so the check below sees the passes made: steps 0,
    // 1, 2 and 3 give four attempts.
    step++;

    if (bMapLocal != null) {
      // The pass bitmap is released before any retry; on step 3 it is bMap itself.
      bMapLocal.recycle();
    }

    if (result == null) {
      if (step < (ImageUtil.STEPS_COUNT + 1)) {
        readBitmap();
        return;
      } else {
        data.content = "";
        data.statusCode = DataProcess.STATUS_NOT_QR;
      }

    } else {
      if (getQRType(result.getText()) == TYPE_TEXT) {
        data.content = result.getText();
        data.statusCode = DataProcess.STATUS_SUCCESS;
      } else {
        data.content = "";
        data.statusCode = DataProcess.STATUS_NOT_QR_TEXT;
      }
    }

    Log.d(QRReader.TAG,"End Process.");
    data.invokeKonyCallBackMessage();
  }

  /**
   * Checks run in order and the first match wins, so any value containing "@" is an email, even a
   * vCard. ISBN needs the whole value to be exactly 10 or 13 digits, and anything unmatched is
   * text.
   */
  private int getQRType (String pRawValue) {
    if (pRawValue.startsWith("http://") || pRawValue.startsWith("https://")) {
      return TYPE_URL;
    } else if (pRawValue.contains("@")){
      return TYPE_EMAIL;
    } else if (pRawValue.startsWith("TEL:")){
      return TYPE_PHONE;
    } else if (pRawValue.startsWith("BEGIN:VCARD") && (pRawValue.endsWith("END:VCARD"))) {
      return TYPE_CONTACT_INFO;
    } else if (pRawValue.startsWith("BEGIN:VEVENT") && (pRawValue.endsWith("END:VEVENT"))) {
      return TYPE_CALENDAR_EVENT;
    } else if (pRawValue.startsWith("SMSTO:")) {
      return TYPE_SMS;
    } else if (pRawValue.startsWith("WIFI:")) {
      return TYPE_WIFI;
    } else if (pRawValue.startsWith("geo:")) {
      return TYPE_GEO;
    } else if (pRawValue.startsWith("@ANSI ")) {
      return TYPE_DRIVER_LICENSE;
    } else if (pRawValue.matches("\\d{10}|\\d{13}")) {
      return TYPE_ISBN;
    } else {
      return TYPE_TEXT;
    }
  }
}
