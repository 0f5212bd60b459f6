/*
 * Exposes a File array to scripts as an object whose only readable property is its length.
 * Elements are fetched through getFile, which wraps each file in a script-created file object.
 */
package melvoRix.bridge;

import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vmintf.KonyJSVM;

import java.io.File;
import java.util.Objects;

public class FileArrayObject extends KonyJSObject {
    private File[] files;
    private static final String LENGTH = "length";

    public FileArrayObject(File[] files, long handle) {
        this.files = files;
        super.jz = handle;
    }

    @Override
    public Object getTable(Object key) {
        String name = (String) key;
        // Any key other than the length name returns null. The key must be a non-null String,
        // because it is cast and interned.
        if (Objects.equals(name.intern(), LENGTH)) {
            return files != null ? files.length : 0;
        }

        return null;
    }

    public FileDataSource getFile(int index) {
        // A negative or past-the-end index returns null instead of throwing.
        if (index >= 0 && index <files.length) {
            return (FileDataSource) KonyJSVM.createJSObject("kony.io.File", new Object[]{files[index]});
        }
        return null;
    }
}
