package melvoRix.bridge;

import android.webkit.WebChromeClient;

/**
 * Calls FileChooserParams.isCaptureEnabled().
 */
public final class FileChooserCapture {
    public static boolean isEnabled(WebChromeClient.FileChooserParams params) {
        return params.isCaptureEnabled();
    }
}
