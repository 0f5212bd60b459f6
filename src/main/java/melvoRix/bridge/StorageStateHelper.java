package melvoRix.bridge;

import android.os.Environment;

import java.io.File;

/**
 * Minimal accessor for Environment's external storage state.
 */
public final class StorageStateHelper {

    public static String externalStorageState(File path) {
        return Environment.getExternalStorageState(path);
    }
}
