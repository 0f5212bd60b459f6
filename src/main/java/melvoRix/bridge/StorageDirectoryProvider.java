package melvoRix.bridge;

import android.content.Context;
import android.os.Environment;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.LuaTable;

import java.io.File;

/**
 * The directories of the application's storage: its data root, databases, temporary files and
 * media in the app's own storage, and the external storage directories that files can be written
 * to. The getters with Object[] arguments are the script functions' form.
 */
public class StorageDirectoryProvider {
    /** The application's files directory; null when the class loads before the application. */
    public static String rootDir = filesDirectory();

    private static String filesDirectory() {
        Context context = KonyApplication.getAppContext();
        return context != null ? context.getFilesDir().getPath() : null;
    }

    /** The directory of the application's databases. */
    public static String getDirectory() {
        Context context = KonyApplication.getAppContext();
        return new File(context.getFilesDir().getParentFile(), "databases").getPath();
    }

    /** The directory for temporary files (the cache directory). */
    public static File getTempDirectory() {
        return KonyApplication.getAppContext().getCacheDir();
    }

    /** The application's own pictures directory on external storage (null when not mounted). */
    public static File getMediaDirectory() {
        return KonyApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /** The application's directory on the primary external storage, or null when not mounted. */
    public static String getTargetDirectory(Object[] args) {
        File dir = KonyApplication.getAppContext().getExternalFilesDir(null);
        return dir != null ? dir.getPath() : null;
    }

    /** The application's directories on every external storage that is mounted, as a list. */
    public static LuaTable getCandidateDirectories(Object[] args) {
        LuaTable dirs = new LuaTable();
        File[] candidates = KonyApplication.getAppContext().getExternalFilesDirs(null);
        if (candidates != null) {
            for (File dir : candidates) {
                if (dir != null) {
                    dirs.add(dir.getPath());
                }
            }
        }
        return dirs;
    }
}
