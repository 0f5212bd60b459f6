package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

/**
 * Loads a remote image of a RichTextView's text off the UI thread and hands it to the view, which
 * puts it in place of the image spans of that source.
 */
class ImageDownloadTask extends AsyncTask<String, Void, Drawable> {
    private final RichTextView richTextView;
    private final String source;

    ImageDownloadTask(RichTextView richTextView, String source) {
        this.richTextView = richTextView;
        this.source = source;
    }

    @Override
    protected Drawable doInBackground(String... params) {
        Object image = SkinStyle.loadImageFromNetwork(this.source, true);
        if (image instanceof Drawable) {
            return (Drawable) image;
        }
        return SkinStyle.toBitmapDrawable(image);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        this.richTextView.refreshImage(this.source, drawable);
    }
}
