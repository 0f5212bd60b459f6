package melvoRix.bridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvavo.api.ui.KonyWeb;

/**
 * The WebViewClient of a KonyWeb: it hands the page's URL requests and load events to the web
 * view's request handler, when it has one.
 */
public class KonyWebViewClient extends WebViewClient {
    final KonyWeb web;

    public KonyWebViewClient(KonyWeb web) {
        this.web = web;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PageEventListener handler = KonyWeb.getRequestHandler(web);
        return handler != null && handler.shouldOverrideUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        PageEventListener handler = KonyWeb.getRequestHandler(web);
        if (handler != null) {
            handler.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        PageEventListener handler = KonyWeb.getRequestHandler(web);
        if (handler != null) {
            handler.onPageFinished(url);
        }
    }
}
