/*
 * Three default methods map onImageLoaded, onImageFailed and onImageCleared to the abstract
 * onLoaded, onLoadFailed and onLoadCancelled, passing the key on as the url.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    default void onImageLoaded(String key, Drawable drawable) {
        onLoaded(key, drawable);
    }
    default void onImageFailed(String key) {
        onLoadFailed(key);
    }
    default void onImageCleared(String key) {
        onLoadCancelled(key);
    }

    void onLoaded(String url, Drawable drawable);
    void onLoadFailed(String url);
    void onLoadCancelled(String url);
}
