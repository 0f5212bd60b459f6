/*
 * A static wrapper over ContentResolver.loadThumbnail. It returns a bitmap for the uri at the
 * requested size, and the caller can cancel the load through the signal.
 */
package melvoRix.bridge;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CancellationSignal;
import android.util.Size;

import java.io.IOException;

public final class ThumbnailLoader {
   public static Bitmap loadThumbnail(ContentResolver resolver, Uri uri, Size size, CancellationSignal signal) throws IOException {
      return resolver.loadThumbnail(uri, size, signal);
   }
}
