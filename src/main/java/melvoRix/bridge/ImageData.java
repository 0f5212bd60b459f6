/*
 * Plain field holder for an image's bitmap, text, path and related objects.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;

class ImageData {
    String label;
    String text;
    Bitmap bitmap;

    String path;
    Object source;
    Object owner;
}
