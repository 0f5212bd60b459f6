// Stand-in for Cordova's SystemWebView: the Android WebView that Cordova's system engine drives.
package org.apache.cordova.engine;

import android.content.Context;
import android.webkit.WebView;

public class SystemWebView extends WebView {
    public SystemWebView(Context context) {
        super(context);
    }
}
