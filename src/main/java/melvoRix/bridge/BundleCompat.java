/*
 * Static wrapper for the typed Bundle.getSerializable(key, class) lookup, which Android offers
 * from API 33.
 */
package melvoRix.bridge;

import android.os.Bundle;

import java.io.Serializable;

public final class BundleCompat {
    public static Serializable getSerializable(Bundle bundle, String key, Class clazz) {
        return bundle.getSerializable(key, clazz);
    }
}
