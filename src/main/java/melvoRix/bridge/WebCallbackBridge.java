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
        payload = payload != null && payload.equalsIgnoreCase("undefined") ? null : payload;
        this.web.zz.get(type).Mjj(payload);
        this.web.zz.remove(type);
    }
}
