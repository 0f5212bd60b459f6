/*
 * Stores objects that support Java serialisation as files under StoragePaths.baseDir(), each named
 * by a caller-given name plus a suffix, and reads or deletes them again. The three public wrappers
 * pass fixed selectors to dispatch, whose switch on the remainder runs delete, read or write, and
 * invoke exposes the same switch to any selector. Each operation rejects a null or blank name and
 * checks the built path with isInsideBaseDir before touching the file, so names that climb out
 * with .. fail. Results reach the caller through return values, log calls on the AppLogger that
 * KonyApplication.rz() returns, and the public message field.
 */
package melvoRix.bridge;

import android.content.Context;

import com.solvavo.android.KonyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheFileStore {
    /**
     * Both constants are computed once, at class load, by LibraryLocator.decodeLiteral with a key
     * mixed from the seed helpers.
     */
    public static final String LOG_TAG = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x4d263d84 ^ RandomSource.nextInt()));
    public static final String KEY_PREFIX = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x514e));
    /**
     * Holds the failure text of the last operation that set it; read resets it to null first,
     * while delete and write only assign it on a failure path.
     */
    public String message;
    Context m_context;

    public CacheFileStore(Context context) {
        super();
        this.m_context = context;
    }

    // The remainder of the selector picks the operation: 1 deletes, 2 reads, 3 writes.
    private Object dispatch(int i, Object... args) {
        // Stays true unless a check fails, so a file that exists inside the directory counts as
        // deleted even if File.delete itself returns false.
        boolean result = true;
        // Remainders that match no case fall to default and yield null.
        switch (i % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 1: {
                String name = (String) args[0];
                AppLogger logger = KonyApplication.rz();
                StringBuilder builder = new StringBuilder();
                short seed = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff15c);
                // At most 32 entries are written; n counts the filled ones, and only those become
                // the string.
                int[] chars = new int[32];
                StringCursor cursor = new StringCursor("");
                int n = 0;
                while (cursor.hasNext()) {
                    int code = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    int index = mapper.getIndexOf(code);
                    chars[n] = mapper.getValueAt((KeyTable.values[n % KeyTable.values.length] ^ seed + seed + n) + index);
                    n++;
                }
                // StringBuilder.append(null) adds the text null, so a null name is still logged
                // without an exception.
                String logMessage = builder.append(new String(chars, 0, n)).append(name).toString();
                short tagSeed = (short) (LazyKeyHolder.getKey() ^ 0x31df);
                short tagStep = (short) (LazyKeyHolder.getKey() ^ 0x26ba);
                int[] tagChars = new int[14];
                StringCursor tagCursor = new StringCursor("");
                int t = 0;
                while (tagCursor.hasNext()) {
                    int code = tagCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    tagChars[t] = mapper.getValueAt(mapper.getIndexOf(code) - (t * tagStep ^ tagSeed));
                    t++;
                }
                // Logging happens before the name is checked, so blank and null names are logged
                // too.
                logger.log(0, new String(tagChars, 0, t), logMessage);
                // Because of trim(), a name made only of spaces is rejected like an empty one.
                if (name != null && name.trim().length() >= 1) {
                    String path = StoragePaths.baseDir() + File.separator + name + LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x3488));
                    File file = new File(path);
                    // The containment check runs first and short-circuits, so a path outside the
                    // directory is never probed with exists() and yields false, as a missing file
                    // does.
                    if (isInsideBaseDir(path) && file.exists()) {
                        file.delete();
                    } else {
                        result = false;
                    }
                } else {
                    // A blank or null name sets message and reports false without touching the
                    // file system.
                    short errorSeed = (short) (RandomSource.nextInt() ^ 0x5f8a);
                    int[] errorChars = new int[11];
                    StringCursor errorCursor = new StringCursor("");
                    int e = 0;
                    while (errorCursor.hasNext()) {
                        int code = errorCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        errorChars[e] = mapper.getValueAt(mapper.getIndexOf(code) - (errorSeed + errorSeed + errorSeed + e));
                        e++;
                    }
                    this.message = new String(errorChars, 0, e);
                    result = false;
                }
                return result;
            }
            case 2: {
                String name = (String) args[0];
                // This prefix goes in front of the exception text when the file cannot be opened
                // or a serialised class is unknown.
                String errorPrefix = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x780), (short) (RandomSource.nextInt() ^ 0x5e36));
                // Cleared first, so a caller can tell a blank-name rejection (message set) from
                // the other null results.
                this.message = null;
                AppLogger logger = KonyApplication.rz();
                StringBuilder builder = new StringBuilder();
                short seed = (short) (RandomSource.nextInt() ^ 0x1211);
                int[] chars = new int[31];
                StringCursor cursor = new StringCursor("");
                int n = 0;
                while (cursor.hasNext()) {
                    int code = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    chars[n] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[n % KeyTable.values.length] ^ seed + n));
                    n++;
                }
                String logMessage = builder.append(new String(chars, 0, n)).append(name).toString();
                String tag = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x6a78));
                logger.log(0, tag, logMessage);
                if (name != null && name.trim().length() >= 1) {
                    String path = StoragePaths.baseDir() + File.separator + name + LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x995));
                    try {
                        // A missing file or a path outside the directory skips the stream and
                        // falls through to the level-0 log below.
                        if (isInsideBaseDir(path) && new File(path).exists()) {
                            // Try-with-resources closes both streams whether readObject returns or
                            // throws; CacheObjectInputStream does the deserialising.
                            try (FileInputStream stream = new FileInputStream(path); CacheObjectInputStream objectStream = new CacheObjectInputStream(stream)) {
                                // A file holding a serialised null also returns null, which looks
                                // the same to the caller as every failure result.
                                return objectStream.readObject();
                            }
                        }
                    } catch (FileNotFoundException | ClassNotFoundException e) {
                        KonyApplication.rz().log(3, tag, new StringBuilder().append(errorPrefix).append(e).toString());
                        return null;
                    } catch (IOException e) {
                        AppLogger errorLogger = KonyApplication.rz();
                        StringBuilder errorBuilder = new StringBuilder();
                        short errorSeed = (short) (LazyKeyHolder.getKey() ^ 0x66de);
                        short errorStep = (short) (LazyKeyHolder.getKey() ^ 0x4cf6);
                        int[] errorChars = new int[7];
                        StringCursor errorCursor = new StringCursor("");
                        int k = 0;
                        while (errorCursor.hasNext()) {
                            int code = errorCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            errorChars[k] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[k % KeyTable.values.length] ^ k * errorStep + errorSeed));
                            k++;
                        }
                        errorLogger.log(3, tag, errorBuilder.append(new String(errorChars, 0, k)).append(e).toString());
                        return null;
                    }
                    // Reached only when the path lies outside the directory or no file exists
                    // there; the name is logged at level 0.
                    AppLogger missingLogger = KonyApplication.rz();
                    StringBuilder missingBuilder = new StringBuilder();
                    short missingSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffb6c0);
                    short missingOffset = (short) (LazyKeyHolder.getKey() ^ 0xffffd440);
                    int[] missingChars = new int[16];
                    StringCursor missingCursor = new StringCursor("");
                    int m = 0;
                    while (missingCursor.hasNext()) {
                        int code = missingCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        missingChars[m] = mapper.getValueAt(mapper.getIndexOf(code) - (missingSeed + m) - missingOffset);
                        m++;
                    }
                    missingLogger.log(0, tag, missingBuilder.append(new String(missingChars, 0, m)).append(name).toString());
                    return null;
                }
                // Blank or null name: message is set and null returned without touching the file
                // system.
                short emptySeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd0b1);
                int[] emptyChars = new int[11];
                StringCursor emptyCursor = new StringCursor("");
                int m = 0;
                while (emptyCursor.hasNext()) {
                    int code = emptyCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    emptyChars[m] = mapper.getValueAt(mapper.getIndexOf(code) - (emptySeed ^ m));
                    m++;
                }
                this.message = new String(emptyChars, 0, m);
                return null;
            }
            case 3: {
                String name = (String) args[0];
                // value may be any object; only Serializable ones pass the check below.
                Object value = args[1];
                short seed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc5ad);
                short step = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff020);
                int[] chars = new int[17];
                StringCursor cursor = new StringCursor("");
                int n = 0;
                while (cursor.hasNext()) {
                    int code = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    int index = mapper.getIndexOf(code);
                    chars[n] = mapper.getValueAt((KeyTable.values[n % KeyTable.values.length] ^ seed + seed + n * step) + index);
                    n++;
                }
                // Built once and reused for the path-escape case and for both exception branches.
                String writeError = new String(chars, 0, n);
                String tag = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1133), (short) (LazyKeyHolder.getKey() ^ 0x2bce));
                // Checked before serialisability, so a blank name with a bad value reports the
                // blank-name message.
                if (name == null || name.trim().length() < 1) {
                    short emptySeed = (short) (RandomSource.nextInt() ^ 0x4c2e);
                    int[] emptyChars = new int[11];
                    StringCursor emptyCursor = new StringCursor("");
                    int m = 0;
                    while (emptyCursor.hasNext()) {
                        int code = emptyCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        emptyChars[m] = mapper.getValueAt((emptySeed ^ m) + mapper.getIndexOf(code));
                        m++;
                    }
                    this.message = new String(emptyChars, 0, m);
                    return false;
                }
                // instanceof is false for null, so a null value is rejected here as well.
                if (!(value instanceof Serializable)) {
                    this.message = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x25ab), (short) (LazyKeyHolder.getKey() ^ 0x3e34));
                    return false;
                }
                try {
                    // The path is the base directory, a separator, the raw name and the suffix
                    // built by the loop below.
                    StringBuilder pathBuilder = new StringBuilder().append(StoragePaths.baseDir()).append(File.separator).append(name);
                    short suffixSeed = (short) (RandomSeed.nextSeedInt() ^ 0x77f3);
                    short suffixOffset = (short) (RandomSeed.nextSeedInt() ^ 0x3daf);
                    int[] suffixChars = new int[4];
                    StringCursor suffixCursor = new StringCursor("");
                    int m = 0;
                    while (suffixCursor.hasNext()) {
                        int code = suffixCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        suffixChars[m] = mapper.getValueAt(suffixSeed + m + mapper.getIndexOf(code) + suffixOffset);
                        m++;
                    }
                    String path = pathBuilder.append(new String(suffixChars, 0, m)).toString();
                    // Rejecting here stops a name such as ../x from creating a file outside the
                    // directory.
                    if (!isInsideBaseDir(path)) {
                        this.message = writeError;
                        return false;
                    }
                    // FileOutputStream creates the file or truncates an existing one, so a write
                    // replaces any object stored under that name.
                    FileOutputStream fileOutputStream = new FileOutputStream(path);
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                    objectOutputStream.writeObject(value);
                    objectOutputStream.flush();
                    // Closing the object stream already closes the file stream beneath it, so the
                    // second close has no further effect.
                    objectOutputStream.close();
                    fileOutputStream.close();
                    return true;
                } catch (FileNotFoundException e) {
                    KonyApplication.rz().log(0, tag, new StringBuilder("").append(e.getMessage()).toString());
                    this.message = writeError;
                    return false;
                } catch (IOException e) {
                    KonyApplication.rz().log(0, tag, new StringBuilder("").append(e.getMessage()).toString());
                    this.message = writeError;
                    return false;
                }
            }
            default:
                return null;
        }
    }

    // Returns whether the given path resolves to a location below the store directory.
    private static boolean isInsideBaseDir(String path) {
        try {
            // Both sides are canonicalised, which resolves . and .. and symbolic links, so
            // locations are compared as they really are.
            File base = new File(StoragePaths.baseDir() + File.separator).getCanonicalFile();
            File target = new File(path).getCanonicalFile();
            // Only ancestors of the target are compared, so the base directory itself does not
            // count as inside. Example: with a base resolving to /a/b, /a/b/c.x has parent /a/b
            // and passes, while /a/b/../c.x resolves to /a/c.x, whose parents /a and / never
            // match.
            for (File parent = target.getParentFile(); parent != null; parent = parent.getParentFile()) {
                if (parent.equals(base)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Passes any selector straight through; a remainder that matches no case returns null.
     */
    public Object invoke(int i, Object... args) {
        return dispatch(i, args);
    }

    public boolean deleteFile(String name) {
        return (Boolean) dispatch(304146, name);
    }

    public Object readFile(String name) {
        return dispatch(97947, name);
    }

    public boolean writeFile(String name, Object value) {
        return (Boolean) dispatch(87638, name, value);
    }
}
