package melvoRix.bridge;

import android.webkit.WebResourceError;

public final class WebResourceErrorHelper {
    public static int getErrorCode(WebResourceError error) {
        return error.getErrorCode();
    }
}
