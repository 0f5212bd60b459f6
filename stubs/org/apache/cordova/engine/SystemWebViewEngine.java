// Stand-in for Cordova's SystemWebViewEngine: the engine over a SystemWebView. A plain stand-in.
package org.apache.cordova.engine;

public class SystemWebViewEngine {
    protected final SystemWebView webView;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }
}
