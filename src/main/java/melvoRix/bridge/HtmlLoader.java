/*
 * Runnable that loads the HTML string into the web widget as text/html in UTF-8 with null base and
 * history URLs, skipping the load when the static xz check on the widget returns true.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.KonyWeb;

public class HtmlLoader implements Runnable {
    final KonyWeb web;
    final String html;

    public HtmlLoader(KonyWeb web, String html) {
        this.web = web;
        this.html = html;
    }

    @Override
    public void run() {
        if(!KonyWeb.xz(this.web)) {
            this.web.loadDataWithBaseURL((String)null, this.html, "text/html", "UTF-8", (String)null);
        }

    }
}
