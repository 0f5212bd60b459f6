package melvoRix.bridge;

import android.webkit.WebView;

import com.solvavo.api.ui.KonyCordovaWeb;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * The WebViewClient of a KonyCordovaWeb, over its Cordova engine: a URL that the web view's URL
 * filter accepts is handled by the app and not loaded.
 */
public class WebViewClientHandler extends SystemWebViewClient {
    final KonyCordovaWeb web;

    public WebViewClientHandler(KonyCordovaWeb web, SystemWebViewEngine engine) {
        super(engine);
        this.web = web;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        UrlFilter filter = KonyCordovaWeb.getUrlFilter(web);
        return filter != null && filter.accepts(url);
    }
}
