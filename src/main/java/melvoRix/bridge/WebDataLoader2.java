/*
 * Loads an HTML string into the web view as UTF-8 text/html with no base URL, unless
 * KonyCordovaWeb.Vz returns true for that view.
 */
package melvoRix.bridge;

import android.webkit.WebView;

import com.solvavo.api.ui.KonyCordovaWeb;

public class WebDataLoader2 implements Runnable {

    final KonyCordovaWeb webView;
    final String html;

    public WebDataLoader2(KonyCordovaWeb webView, String html) {
      this.webView = webView;
      this.html = html;
    }

    @Override
    public void run() {
    	if(!KonyCordovaWeb.Vz(webView))
    	{
    		((WebView)webView).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    	}
    }
  }
