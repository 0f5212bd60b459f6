/*
 * Decodes a bitmap for a KonyButton off the UI thread and applies it on completion. The same
 * Options object is passed to the decoder and then to setBitmapDrawable, so whatever decoding
 * writes into it reaches the button.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.solvavo.android.KonyApplication;

import java.io.IOException;
import java.io.InputStream;

class BitmapDecodeTask extends AsyncTask<InputStream, Integer, Bitmap> {
  BitmapFactory.Options options;
  final KonyButton owner;

  BitmapDecodeTask(final KonyButton owner) {
    super();
    this.options = new BitmapFactory.Options();
    this.owner = owner;
  }

  protected Bitmap doInBackground(final InputStream... paths) {
    InputStream istream = paths[0];
    // A null stream yields a null result, which onPostExecute handles like a failed decode.
    if (istream == null) {
      return null;
    }
    Bitmap bitmap = null;
    if (istream != null) {
      bitmap = BitmapFactory.decodeStream(istream, null, this.options);
      try {
        istream.close();
      } catch (IOException e) {
        KonyApplication.rz().Wcz(0, "KonyButton", "" + e.getMessage());
      }
    }

    return bitmap;
  }

  protected void onPostExecute(final Bitmap result) {
    // This runs before the null check, so the button's previous bitmap is released even when
    // decoding produced nothing.
    KonyButton.releaseBitmap(this.owner);
    if (result == null) {
      return;
    }
    this.owner.setBitmapDrawable(this.options, result);
    this.owner.releaseResources();
  }
}
