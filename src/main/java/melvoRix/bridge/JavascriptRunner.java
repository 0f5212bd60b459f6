/*
 * Runnable that runs its script in the ActionHandler's WebView by loading it as a javascript: URL.
 */
package melvoRix.bridge;

import android.webkit.WebView;

class JavascriptRunner implements Runnable {
    final ActionHandler host;
    final String script;

    JavascriptRunner(ActionHandler actionHandler, String str) {
        this.host = actionHandler;
        this.script = str;
    }

    @Override
    public void run() {
        ((WebView) ActionHandler.viewOf(this.host)).loadUrl("javascript:" + this.script);
    }
}
