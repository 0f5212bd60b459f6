/*
 * Stores the received string as the request owner's text, then notifies the owner's textObserver,
 * which must be non-null.
 */
package melvoRix.bridge;

class TextUpdateListener implements StringListener {
    final TextRequest request;

    TextUpdateListener(TextRequest request) {
        this.request = request;
    }

    @Override
    public void onString(String str) {
        this.request.owner.text = str;
        this.request.owner.textObserver.onTextChanged();
    }
}
