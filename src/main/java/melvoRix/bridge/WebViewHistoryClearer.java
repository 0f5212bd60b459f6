/*
 * Clears the back and forward history of the owner's WebView. It does nothing when getWebView
 * returns null.
 */
package melvoRix.bridge;

import android.webkit.WebView;

class WebViewHistoryClearer implements Runnable{
	final ActionHandler owner;
	WebViewHistoryClearer(ActionHandler holder){
		owner = holder;
	}
	@Override
	public void run() {
        if (null!=ActionHandler.getWebView(owner)) {
            ActionHandler.getWebView(owner).clearHistory();
        }	}
	
}
