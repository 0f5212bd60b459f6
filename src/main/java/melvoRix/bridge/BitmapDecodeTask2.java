/*
 * Decodes a bitmap from an input stream on a background thread, then, back on completion, scales
 * it to the owner widget's target width and height, installs it together with a
 * ScaledBitmapDrawable built from the owner's resources, and refreshes the widget.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvavo.android.KonyApplication;

import java.io.IOException;
import java.io.InputStream;

class BitmapDecodeTask2 extends CoroutineAsyncTask<InputStream, Integer, Bitmap> {
    final ContainerWidget owner;

    BitmapDecodeTask2 (ContainerWidget src) {
        super();
        this.owner = src;
    }

    @Override
    protected void onPostExecute (Bitmap result) {
        // A failed decode gives null, and the owner's current bitmap and drawable are left as they
        // were.
        if (null == result) {
            return;
        }

        ContainerWidget.setBitmap(this.owner, BitmapLoader.scaleBitmap(result, ContainerWidget.getTargetWidth(this.owner), ContainerWidget.getTargetHeight(this.owner)));
        ContainerWidget.setDrawable(this.owner, (ContainerWidget.getResources(this.owner) != null) ? new ScaledBitmapDrawable(ContainerWidget.getResources(this.owner)) : null);
        ContainerWidget.refresh(this.owner);
    }

    @Override
    protected Bitmap doInBackground (InputStream... params) {
        if (params[0] == null) {
            return null;
        }

        Bitmap $return = null;
        InputStream is = params[0];
        if (is != null) {
            // The task closes the stream itself after decoding, so the caller hands the stream
            // over. A failure to close is only logged, and the decoded bitmap is still returned.
            $return = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                KonyApplication.rz().Wcz(0, "KonyImage", "" + e.getMessage());
            }
        }

        return $return;
    }
}
