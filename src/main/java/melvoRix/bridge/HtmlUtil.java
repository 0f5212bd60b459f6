/*
 * Converts an HTML string to styled text through the platform's flag-taking Html.fromHtml.
 */
package melvoRix.bridge;

import android.text.Html;
import android.text.Spanned;

public final class HtmlUtil
{
    public static Spanned fromHtml(String source, int flags)
    {
        return Html.fromHtml(source, flags);
    }
}
