package melvoRix.bridge;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public final class SafeBrowsingStarter {
    public static void start(Context context, ValueCallback valueCallback) {
        WebView.startSafeBrowsing(context, valueCallback);
    }
}
