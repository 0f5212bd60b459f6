/*
 * Receives the picker result and builds the reader chosen by DataProcess.galleryType. It decodes
 * the picked image and starts the read, or reports a cancel or decode failure through the reader's
 * DataProcess.
 */
package io.abstracta.qrreader;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

class GalleryCallback implements ActivityResultCallback<Uri> {

  GalleryActivity activity;

  public GalleryCallback(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onActivityResult(Uri imgUri) {

    QRReader reader = getQRReader();

    // A null Uri means the picker closed without a choice, which is reported as
    // STATUS_PICK_CANCEL.
    if (imgUri != null) {
      Bitmap  bMap = getBitmap(imgUri);
      if (bMap == null) {
        reader.data.statusCode = DataProcess.STATUS_GET_BITMAP;
        reader.data.invokeKonyCallBackMessage();
      } else {
        reader.setBitmap(bMap);
        reader.readBitmap();
      }
    } else {
      reader.data.statusCode = DataProcess.STATUS_PICK_CANCEL;
      reader.data.invokeKonyCallBackMessage();
    }
  }

  protected QRReader getQRReader() {
    // select reader
    if (DataProcess.galleryType == GalleryType.MLKIT) {
      return new MLReader(activity);
    } else {
      return new ZxingReader(activity);
    }
  }

  protected Bitmap getBitmap(Uri imgUri) {
    Bitmap bMap = null;
    try {
      ImageDecoder.Source source = ImageDecoder.createSource(activity.getContentResolver(), imgUri);
      // Any decode failure is logged and leaves bMap null, which the caller reports as
      // STATUS_GET_BITMAP.
      bMap = ImageDecoder.decodeBitmap(source);
    } catch (Exception e) {
      Log.d(GalleryActivity.TAG, "Something bad happened: ",e);
    }

    if (bMap != null) {
      // ImageDecoder may return an immutable hardware bitmap; the mutable ARGB_8888 copy gives the
      // readers pixel access and Canvas drawing.
      bMap = bMap.copy(Bitmap.Config.ARGB_8888, true);
    }

    return bMap;
  }

}
