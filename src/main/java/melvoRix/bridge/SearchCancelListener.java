/*
 * Reports a cancelled search to the stored SearchDataAdapter by raising its dismiss callback, so
 * cancelling is handled like a dismissal.
 */
package melvoRix.bridge;

import android.app.SearchManager;

import com.solvavo.search.SearchDataAdapter;

public class SearchCancelListener implements SearchManager.OnCancelListener {

    final SearchDataAdapter adapter;

    public SearchCancelListener(SearchDataAdapter dataAdapter) {
        adapter = dataAdapter;
    }

    @Override
    public void onCancel() {
        adapter.raiseOnDismissCallback();
    }
}
