package melvoRix.bridge;

import android.webkit.WebView;

class WebViewHistoryClearer implements Runnable{
	final WebViewHolder owner;
	WebViewHistoryClearer(WebViewHolder holder){
		owner = holder;
	}
	@Override
	public void run() {
        if (null!=WebViewHolder.getWebView(owner)) {
            ((WebView) WebViewHolder.getWebView(owner)).clearHistory();
        }	}
	
}
