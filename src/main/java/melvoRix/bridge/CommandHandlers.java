package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

import java.io.File;

/**
 * The storage directories as the script commands' handlers reach them (DbStorage, ResourceExporter,
 * DebugLibrary, JsonBridge, WebSocketBridge): the directories are StorageDirectoryProvider's, and a
 * path of them opens as a script file object. The getters with Object[] arguments are the script
 * functions' form.
 */
public class CommandHandlers {
    /** The separator between a directory and a name in a path. */
    public static final String pathSeparator = File.separator;

    /** The application's files directory; null when the class loads before the application. */
    public static String storageDir = StorageDirectoryProvider.rootDir;
    public static String background = storageDir;
    public static String storageRoot = storageDir;

    /** The directory of the application's databases. */
    public static String getStorageDirectory() {
        return StorageDirectoryProvider.getDirectory();
    }

    /** The application's directory on the primary external storage, or null when not mounted. */
    public static String getStorageDir(Object[] args) {
        return StorageDirectoryProvider.getTargetDirectory(args);
    }

    public static String resolveDir(Object[] args) {
        return getStorageDir(args);
    }

    /** The application's directories on every external storage that is mounted, as a list. */
    public static LuaTable getStorageTable(Object[] args) {
        return StorageDirectoryProvider.getCandidateDirectories(args);
    }

    /** The file at the path, as the object behind a script file object. */
    public static FileDataSource getFileHandle(String path) {
        return new FileDataSource(path, 0L);
    }
}
