/*
 * When a media scan finishes, logs the scanned path and then the resulting URI at level 0 under
 * the MediaUtil tag. A null URI prints as null.
 */
package melvoRix.bridge;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.solvavo.android.KonyApplication;

class MediaScanLogger implements MediaScannerConnection.OnScanCompletedListener {
   @Override
   public void onScanCompleted(String path, Uri uri) {
      KonyApplication.rz().logToNative(0, "MediaUtil", "ExternalStorage Scanned " + path + ":");
      KonyApplication.rz().logToNative(0, "MediaUtil", "ExternalStorage -> uri=" + uri);
   }
}
