/*
 * Runnable that loads an in-memory string into a KonyCordovaWeb, used here as an Android WebView,
 * with the MIME type and encoding given at construction.
 */
package melvoRix.bridge;

import android.webkit.WebView;

import com.solvavo.api.ui.KonyCordovaWeb;

public class WebDataLoader3 implements Runnable {
    final KonyCordovaWeb web;
    final String baseUrl;
    final String data;
    final String mimeType;
    final String encoding;

    public WebDataLoader3(KonyCordovaWeb webView, String base, String data, String mime, String encoding) {
        this.web = webView;
        this.baseUrl = base;
        this.data = data;
        this.mimeType = mime;
        this.encoding = encoding;
    }

    @Override
    public void run() {
        WebView view = this.web;
        // With a base URL, relative links resolve against it and the history URL is null; without
        // one, plain loadData is used.
        if (this.baseUrl != null) {
            view.loadDataWithBaseURL(this.baseUrl, this.data, this.mimeType, this.encoding, null);
        } else {
            view.loadData(this.data, this.mimeType, this.encoding);
        }
    }
}
