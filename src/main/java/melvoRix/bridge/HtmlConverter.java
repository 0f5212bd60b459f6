/*
 * Passes HTML text, flags and optional image and tag handlers straight to Html.fromHtml and
 * returns its styled Spanned result.
 */
package melvoRix.bridge;

import android.text.Html;
import android.text.Spanned;

/**
 * Compatibility bridge exposing Android's {@link Html} helpers.
 */
public final class HtmlConverter {

    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(source, flags, imageGetter, tagHandler);
    }
}
