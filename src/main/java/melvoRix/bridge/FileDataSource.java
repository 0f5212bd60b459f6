package melvoRix.bridge;

import com.solvavo.api.io.RawBytes;
import com.solvavo.js.api.KonyJSObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The Java object behind a script file object (kony.io.File): a path of the device's file system
 * and the operations that FileLibrary2 runs on it. A lock set on it keeps writes out.
 */
public class FileDataSource extends KonyJSObject {
    private final String path;
    private File file;
    private boolean locked;

    public FileDataSource(String path, long handle) {
        this.path = path;
        this.jz = handle;
    }

    public FileDataSource(File file, long handle) {
        this.file = file;
        this.path = file.getPath();
        this.jz = handle;
    }

    /** Resolves the path to the file that it names. */
    public void resolve() {
        if (this.file == null) {
            this.file = new File(this.path);
        }
    }

    public File getFile() {
        resolve();
        return this.file;
    }

    /** Whether the file can be opened for reading: it exists, is a file and is readable. */
    public boolean isOpen() {
        File target = getFile();
        return target.isFile() && target.canRead();
    }

    public ContentReader getReader() {
        return new ContentReader(getFile());
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Whether a write can go to the file: it is not locked and the file, or its folder, is writable. */
    public boolean isWritable() {
        if (this.locked) {
            return false;
        }
        File target = getFile();
        if (target.exists()) {
            return target.isFile() && target.canWrite();
        }
        File parent = target.getAbsoluteFile().getParentFile();
        return parent != null && parent.isDirectory() && parent.canWrite();
    }

    public boolean exists() {
        return getFile().exists();
    }

    public boolean isFile() {
        return getFile().isFile();
    }

    public boolean isDirectory() {
        return getFile().isDirectory();
    }

    public boolean createFile() throws IOException {
        return getFile().createNewFile();
    }

    public boolean createDirectory() {
        return getFile().mkdirs();
    }

    /** The files of the folder as a script file list; null when this is no folder. */
    public FileArrayObject listFiles() {
        File[] files = getFile().listFiles();
        return files != null ? new FileArrayObject(files, 0L) : null;
    }

    /** The content of the file as raw bytes; null when it is no readable file. */
    public RawBytes read() {
        return isOpen() ? new RawBytes(getFile(), 0L) : null;
    }

    /** Writes raw bytes or the text of any other value to the file, at its end when append is set. */
    public boolean write(Object data, Boolean append) throws IOException {
        if (data == null || !isWritable()) {
            return false;
        }
        InputStream input;
        if (data instanceof RawBytes) {
            input = ((RawBytes) data).openInputStream2();
        } else {
            input = new ByteArrayInputStream(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
        }
        if (input == null) {
            return false;
        }
        try (OutputStream output = new FileOutputStream(getFile(), append != null && append)) {
            copy(input, output);
        } finally {
            input.close();
        }
        return true;
    }

    /** Deletes the file or the empty folder; with recursive set, a folder with all it holds. */
    public void remove(Boolean recursive) {
        File target = getFile();
        if (target.isDirectory() && recursive != null && recursive) {
            deleteTree(target);
        } else {
            target.delete();
        }
    }

    /** Gives the file a new name in its folder; this object then stands for the renamed file. */
    public boolean rename(String newName) {
        File target = getFile();
        if (newName == null) {
            return false;
        }
        File renamed = new File(target.getAbsoluteFile().getParentFile(), newName);
        if (!target.renameTo(renamed)) {
            return false;
        }
        this.file = renamed;
        return true;
    }

    /** Copies the file or folder into the destination folder, under the new name when one is given. */
    public FileDataSource copyTo(String destination, String newName) throws IOException {
        File source = getFile();
        if (destination == null || !source.exists()) {
            return null;
        }
        File target = new File(destination, newName != null ? newName : source.getName());
        copyTree(source, target);
        return new FileDataSource(target, 0L);
    }

    /** Moves the file or folder into the destination folder, under the new name when one is given. */
    public FileDataSource moveTo(String destination, String newName) throws IOException {
        File source = getFile();
        if (destination == null || !source.exists()) {
            return null;
        }
        File target = new File(destination, newName != null ? newName : source.getName());
        if (!source.renameTo(target)) {
            copyTree(source, target);
            deleteTree(source);
        }
        return new FileDataSource(target, 0L);
    }

    private static void copyTree(File source, File target) throws IOException {
        if (source.isDirectory()) {
            target.mkdirs();
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyTree(child, new File(target, child.getName()));
                }
            }
            return;
        }
        try (InputStream input = new FileInputStream(source); OutputStream output = new FileOutputStream(target)) {
            copy(input, output);
        }
    }

    private static void deleteTree(File target) {
        File[] children = target.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        target.delete();
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
    }

    /** Reads the whole content of a file as text. */
    public static class ContentReader {
        private final File file;

        ContentReader(File file) {
            this.file = file;
        }

        public String readAll() throws IOException {
            try (InputStream input = new FileInputStream(this.file)) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                copy(input, content);
                return new String(content.toByteArray(), StandardCharsets.UTF_8);
            }
        }
    }
}
