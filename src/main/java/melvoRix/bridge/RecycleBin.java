/*
 * Pools detached item views by view type so that the owner can reuse them instead of creating new
 * ones. setAdapter must be called first, because clear and both lookups read the adapter's view
 * types.
 */
package melvoRix.bridge;

import android.view.View;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.HashMap;

class RecycleBin {
    /**
     * When the adapter reports a single view type, this caches that type's list so that later
     * calls skip the getItemViewType lookup.
     */
    private ArrayList<View> singleTypeViews;
    final CoverFlowBase owner;
    private HashMap<Integer, ArrayList<View>> scrapViewsByType;
    private int viewTypeCount;
    private Adapter adapter;

    RecycleBin(CoverFlowBase owner) {
        this.owner = owner;
        this.scrapViewsByType = new HashMap<>();
    }

    public void addScrapView(int position, View view) {
        ArrayList<View> views;
        if (this.viewTypeCount == 1 && this.singleTypeViews != null) {
            views = this.singleTypeViews;
        } else {
            int itemViewType = this.adapter.getItemViewType(position);
            views = this.scrapViewsByType.get(itemViewType);
            if (views == null) {
                views = new ArrayList<>();
                this.scrapViewsByType.put(itemViewType, views);
                // The cache is set only when the list is first created while the count is 1. clear
                // drops it, so it is rebuilt after an adapter change.
                if (this.viewTypeCount == 1) {
                    this.singleTypeViews = views;
                }
            }
        }

        views.add(view);
    }

    public void clear() {
        this.scrapViewsByType.clear();
        this.viewTypeCount = this.adapter.getViewTypeCount();
        this.singleTypeViews = null;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        this.clear();
        this.viewTypeCount = adapter.getViewTypeCount();
    }

    public View getScrapView(int position) {
        ArrayList<View> views;
        if (this.viewTypeCount == 1 && this.singleTypeViews != null) {
            views = this.singleTypeViews;
        } else {
            int itemViewType = this.adapter.getItemViewType(position);
            views = this.scrapViewsByType.get(itemViewType);
        }

        if (views != null) {
            int size = views.size();
            if (size != 0) {
                // Views are taken from the end, most recently added first. null is returned when
                // no list exists for the type or the list is empty.
                return views.remove(size - 1);
            }
        }

        return null;
    }
}
