package melvoRix.bridge;

/**
 * A list view with pull and push refresh, as the segmented widget sees it: whether it sizes itself
 * to its rows and the id of its refresh text view (0 when it has none).
 */
public interface RefreshableList {
    boolean check();

    int getTextView();
}
