/*
 * Clears the back and forward history of the input field's web view, and does nothing when the
 * field has no web view.
 */
package melvoRix.bridge;

class HistoryClearer implements Runnable {
    final InputField target;

    HistoryClearer(InputField inputField) {
        this.target = inputField;
    }

    @Override
    public void run() {
        if (InputField.getWebView(this.target) != null) {
            InputField.getWebView(this.target).clearHistory();
        }
    }
}
