/*
 * Callbacks for web page loading: deciding URL overrides, page start and page finish.
 */
package melvoRix.bridge;

public interface PageEventListener {
    boolean shouldOverrideUrl(String url);

    void onPageFinished(String url);

    void onPageStarted(String url);
}
