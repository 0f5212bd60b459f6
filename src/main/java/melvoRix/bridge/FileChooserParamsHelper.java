/*
 * Static pass-through that returns the accept types of a WebView file chooser request.
 */
package melvoRix.bridge;

import android.webkit.WebChromeClient;

/**
 * Calls FileChooserParams.getAcceptTypes().
 */
public final class FileChooserParamsHelper {
    public static String[] getAcceptTypes(WebChromeClient.FileChooserParams params) {
        return params.getAcceptTypes();
    }
}
