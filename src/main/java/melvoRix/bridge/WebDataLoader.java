/*
 * Runnable that loads a data string into a web view with the given MIME type and encoding.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.KonyWeb;

public class WebDataLoader implements Runnable {
    final KonyWeb web;

    final String baseUrl;

    final String data;

    final String mimeType;

    final String encoding;

    public WebDataLoader(KonyWeb web, String baseUrl, String data, String mimeType, String encoding) {
        this.web = web;
        this.baseUrl = baseUrl;
        this.data = data;
        this.mimeType = mimeType;
        this.encoding = encoding;
    }

    @Override
    public void run() {
        // With a base URL it uses loadDataWithBaseURL with a null history URL; without one, it
        // falls back to plain loadData.
        if (this.baseUrl != null) {
            this.web.loadDataWithBaseURL(this.baseUrl, this.data, this.mimeType, this.encoding, null);
        } else {
            this.web.loadData(this.data, this.mimeType, this.encoding);
        }
    }
}
