/*
 * Exposes resolveCallback to page JavaScript, so a page can return a string to the callback that
 * KonyCordovaWeb registered under a type key.
 */
package melvoRix.bridge;

import android.webkit.JavascriptInterface;

import com.solvavo.api.ui.KonyCordovaWeb;

public class WebCallbackBridge {
    final KonyCordovaWeb web;

    public WebCallbackBridge(KonyCordovaWeb web) {
        this.web = web;
    }

    @JavascriptInterface
    public void resolveCallback(String type, String payload) {
        // A payload equal to "undefined", in any letter case, reaches the callback as null.
        payload = payload != null && payload.equalsIgnoreCase("undefined") ? null : payload;
        this.web.evalCallbacks.get(type).onString(payload);
        // Removing after the call makes each registered callback fire at most once per
        // registration.
        this.web.evalCallbacks.remove(type);
    }
}
