package melvoRix.bridge;

public interface PageSelectionListener {

    /**
     * Called when a page has been selected.
     *
     * @param segIndex selected page index.
     */
    void onPageSelection(int segIndex);
}
