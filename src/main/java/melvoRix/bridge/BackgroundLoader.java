package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

/**
 * Loads a skin's background image from its URL off the UI thread and reports to its listener:
 * the drawable once loaded, a failure when none could be made, or the cancel.
 */
class BackgroundLoader extends AsyncTask<String, Void, Drawable> {
    private final String url;
    private ImageCallback listener;

    BackgroundLoader(String url) {
        this.url = url;
    }

    void setListener(ImageCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Drawable doInBackground(String... params) {
        Object image = SkinStyle.loadImageFromNetwork(this.url, true);
        if (image instanceof Drawable) {
            return (Drawable) image;
        }
        return SkinStyle.toBitmapDrawable(image);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        if (this.listener == null) {
            return;
        }
        if (drawable != null) {
            this.listener.onLoaded(this.url, drawable);
        } else {
            this.listener.onLoadFailed(this.url);
        }
    }

    @Override
    protected void onCancelled() {
        if (this.listener != null) {
            this.listener.onLoadCancelled(this.url);
        }
    }
}
