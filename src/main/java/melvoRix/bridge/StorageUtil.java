/*
 * Static wrapper that asks Android's Environment whether the storage holding a given path is
 * removable.
 */
package melvoRix.bridge;

import android.os.Environment;

import java.io.File;

public final class StorageUtil {
	
	public static boolean isExternalStorageRemovable(File path) {
		return Environment.isExternalStorageRemovable(path);
	}

}
