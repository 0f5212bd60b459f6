package melvoRix.bridge;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    void onImageLoaded(String key, Drawable drawable);
    void onImageFailed(String key);
    void onImageCleared(String key);
}
