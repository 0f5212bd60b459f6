/*
 * An LRU cache from Integer keys to Doubles. On a lookup miss, the entry is created, the creation
 * is logged, and the key's value is stored as a double (key 7 gives 7.0).
 */
package melvoRix.bridge;

import androidx.collection.LruCache;

import com.solvavo.android.KonyApplication;

public class DoubleCache extends LruCache<Integer, Double> {
    public DoubleCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected Double create(Integer key) {
        KonyApplication.rz().Wcz(0, "CommonUtil", "Creating an entry in cached doubles for " + key);
        return Double.valueOf(key.intValue());
    }
}
