/*
 * Runnable that destroys the wrapped view as a WebView on whichever thread runs it.
 */
package melvoRix.bridge;

import android.webkit.WebView;

import com.solvavo.api.ui.KonyCordovaWeb;

public class WebViewDestroyer implements Runnable{
	final KonyCordovaWeb web;
	
	public WebViewDestroyer(KonyCordovaWeb owner){
		this.web = owner;
	}

	@Override
	public void run() {
		((WebView) web).destroy();
	}

}
