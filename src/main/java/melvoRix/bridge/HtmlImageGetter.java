/*
 * Supplies drawables for images in HTML shown by a RichTextView: local sources come from
 * SkinStyle.resolveImage, sized to their intrinsic bounds, while sources starting with http launch
 * an ImageDownloadTask that is added to the view's pending task list and return null for now.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.util.ArrayList;

class HtmlImageGetter implements Html.ImageGetter {
    final RichTextView richTextView;

    HtmlImageGetter(RichTextView richTextView) {
        this.richTextView = richTextView;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable;
        if(!source.startsWith("http") && !source.startsWith("https")) {
            drawable = SkinStyle.resolveImage(source);
            if(drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        } else {
            // remote images are loaded asynchronously
            if(RichTextView.getPendingImageTasks(this.richTextView) == null) {
                // Created lazily on the first remote image.
                RichTextView.setPendingImageTasks(this.richTextView, new ArrayList<>());
            }

            RichTextView.getPendingImageTasks(this.richTextView).add(new ImageDownloadTask(this.richTextView, source).execute(new String[0]));
            drawable = null;
        }

        return drawable;
    }
}
