/*
 * Callback that reports a success flag, a Uri, a MIME type string and an integer error code.
 */
package melvoRix.bridge;

import android.net.Uri;

public interface UriListener {
    void onUriResult(boolean ok, Uri uri, String mime, int error);
}
