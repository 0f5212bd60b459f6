package melvoRix.bridge;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of downloaded images by url: decoded bitmaps, or the raw bytes of images kept
 * undecoded (gif). Sized in bytes.
 */
public class BitmapMemoryCache extends LruCache<String, Object> {

    public BitmapMemoryCache(int maxSizeBytes) {
        super(maxSizeBytes);
    }

    @Override
    protected int sizeOf(String key, Object value) {
        if (value instanceof Bitmap) {
            return ((Bitmap) value).getByteCount();
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).length;
        }
        return 1;
    }
}
