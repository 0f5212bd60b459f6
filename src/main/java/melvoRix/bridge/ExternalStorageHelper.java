package melvoRix.bridge;

import android.os.Environment;

public final class ExternalStorageHelper {

    /**
     * Returns whether app uses legacy external storage mode.
     */
    public static boolean isLegacyExternalStorage() {
        return Environment.isExternalStorageLegacy();
    }
}
