/*
 * Returns the WebView file chooser mode from FileChooserParams.
 */
package melvoRix.bridge;

import android.webkit.WebChromeClient;

public final class FileChooserMode {
    public static int getMode(WebChromeClient.FileChooserParams fileChooserParams) {
        return fileChooserParams.getMode();
    }
}
