package melvoRix.bridge;

import android.content.Context;

import com.solvavo.android.KonyApplication;

/**
 * The directories that the stores keep their files in: CacheFileStore's files lie directly in the
 * base directory, the application's files directory.
 */
public class StoragePaths {

    /** The application's files directory. */
    public static String baseDir() {
        Context context = KonyApplication.getAppContext();
        return context.getFilesDir().getPath();
    }

    /**
     * The folder below a base directory that a web view keeps its captured files in, relative to
     * it; empty, as the application keeps them in no folder of their own.
     */
    public static String getSubdirectory() {
        return "";
    }
}
