/*
 * Static entry points that start a QR read, either by opening GalleryActivity to pick an image or
 * by decoding a Base64 image directly. Each method stores the result callback in DataProcess
 * static fields. Gallery reads also store the reader type there. GalleryCallback reads both after
 * the picker returns, so they must be set before startActivity.
 */
package io.abstracta.qrreader;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

public class AndroidAdapter {

    public static void readImage(Function pCallBack) {
      KonyMain konyMain = KonyMain.getActivityContext();

      DataProcess.pCallBack = pCallBack;

      // Check for Google Play Services
      if (checkPlayServices()) {
        // ML Kit is chosen only when Play services reports SUCCESS; otherwise ZXing is used.
        DataProcess.galleryType = GalleryType.MLKIT;
      } else {
        DataProcess.galleryType = GalleryType.ZXING;
      }

      Intent intent = new Intent(konyMain, GalleryActivity.class);
      konyMain.startActivity(intent);
    }

    public static void readImageML(Function pCallBack) {
      KonyMain konyMain = KonyMain.getActivityContext();

      DataProcess.pCallBack = pCallBack;
      DataProcess.galleryType = GalleryType.MLKIT;

      Intent intent = new Intent(konyMain, GalleryActivity.class);
      konyMain.startActivity(intent);
    }

    public static void readImageZxing(Function pCallBack) {
      KonyMain konyMain = KonyMain.getActivityContext();

      DataProcess.pCallBack = pCallBack;
      DataProcess.galleryType = GalleryType.ZXING;

      Intent intent = new Intent(konyMain, GalleryActivity.class);
      konyMain.startActivity(intent);
    }

    /**
     * Any result other than ConnectionResult.SUCCESS, such as missing or out-of-date services,
     * returns false.
     */
    public static boolean checkPlayServices() {
      KonyMain konyMain = KonyMain.getActivityContext();
      GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
      int result = googleAPI.isGooglePlayServicesAvailable(konyMain);
      return result == ConnectionResult.SUCCESS;
    }

    /**
     * No activity is opened here. ZXing decodes on the calling thread, while ML Kit reports later
     * from its task listeners.
     */
    public static void readBase64(String pBase64Image, Function pCallBack) {

      KonyMain konyMain = KonyMain.getActivityContext();
      QRReader reader;
      DataProcess.pCallBack = pCallBack;

      // Check for Google Play Services
      if (checkPlayServices()) {
        reader = new MLReader(konyMain);
      } else {
        reader = new ZxingReader(konyMain);
      }

      reader.readBase64(pBase64Image);
    }
}
