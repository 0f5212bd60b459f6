/*
 * Resolves a font name to an Android Typeface by matching it against font file names listed once
 * per instance, loading the matched file and caching the result weakly. getInstance creates the
 * single instance lazily, and its constructor fills the static file list either from a directory
 * on external storage (app type 3) or from an asset folder reached through a reflectively obtained
 * AssetManager. loadTypeface checks the cache, finds the file whose name before its first dot
 * equals the request, and creates the Typeface from the matching location. reset clears the cache,
 * list and instance so the next getInstance rebuilds them.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Objects;

/**
 * FontLoader loads font files shipped with the application and caches them as
 * Typeface objects held through weak references.
 */
public class FontLoader {
    /**
     * Sentinel meaning no file matched; loadTypeface returns null while actualFileName still
     * equals it.
     */
    private static final String empty = "";
    /**
     * Keyed by the requested font name; a Typeface nothing else holds can be collected, after
     * which loadTypeface drops the dead entry and loads the font again.
     */
    private static HashMap<String, WeakReference<Typeface>> fontCache = new HashMap<>();
    /**
     * Assigned by getInstance only after the constructor returns, so the constructor normally sees
     * null here.
     */
    private static FontLoader instance = null;
    /**
     * Font file names, with extensions, listed by the constructor; while null, loadTypeface
     * matches nothing and returns null.
     */
    private static String[] fontFiles = null;

    /**
     * Builds fontFiles; Throwables not handled inside leave through sneakyThrow, so getInstance
     * then throws.
     */
    private FontLoader() {
        try {
            // On the normal path via getInstance this is true; an existing instance skips to the
            // IllegalStateException below.
            if (instance == null) {
                try {
                    // App type 3 lists the task directory on external storage; loadTypeface makes
                    // the same test, so listing and loading use one location. A missing directory
                    // leaves fontFiles as it was.
                    if (KonyMain.getAppType() == 3) {
                        File file;
                        String taskSDCardPath = AppPaths.getPathConfig().getTaskSdCardPath();
                        if ((file = new File(taskSDCardPath)).exists()) {
                            fontFiles = file.list();
                        }
                        return;
                    }
                    // The following steps decode a class name and a no-argument method name, call
                    // that method on the application context, and cast its result to AssetManager;
                    // the fixed buffers cap the decoded names at 23 and 9 code points.
                    Context context = KonyMain.getAppContext();
                    // Each loop below rebuilds an encoded string one code point at a time
                    short classKey = (short) (SeedGenerator.getSeedInt() ^ 0x4662);
                    int[] classChars = new int[23];
                    StringCursor classReader = new StringCursor("");
                    int classLength = 0;
                    while (classReader.hasNext()) {
                        int encoded = classReader.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(encoded);
                        // Each code point is turned into its index in its FlagsMapper, shifted by
                        // a key that varies with the position, and mapped back to a value.
                        classChars[classLength] = codec.getValueAt(codec.getIndexOf(encoded) - (classKey ^ classLength));
                        classLength++;
                    }
                    Class<?> clazz = Class.forName(new String(classChars, 0, classLength));
                    short methodKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8adc);
                    short methodStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd7b9);
                    int[] methodChars = new int[9];
                    StringCursor methodReader = new StringCursor("");
                    int methodLength = 0;
                    while (methodReader.hasNext()) {
                        int encoded = methodReader.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(encoded);
                        int value = codec.getIndexOf(encoded);
                        // Since + binds tighter than ^, the shift is keys[i % keys.length] ^
                        // (2*methodKey + i*methodStep); for methodKey 1, methodStep 2 and i 3 that
                        // is keys[3 % keys.length] ^ 8.
                        methodChars[methodLength] = codec.getValueAt((KeyTable.keys[methodLength % KeyTable.keys.length] ^ methodKey + methodKey + methodLength * methodStep) + value);
                        methodLength++;
                    }
                    Method method = clazz.getMethod(new String(methodChars, 0, methodLength), new Class[0]);
                    Object result;
                    try {
                        // An exception thrown inside the invoked method arrives wrapped in
                        // InvocationTargetException and is unwrapped so the original propagates.
                        method.setAccessible(true);
                        result = method.invoke(context, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    AssetManager assetManager = (AssetManager) result;
                    short pathKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa5bd);
                    short pathShift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffec79);
                    int[] pathChars = new int[5];
                    StringCursor pathReader = new StringCursor("");
                    int pathLength = 0;
                    while (pathReader.hasNext()) {
                        int encoded = pathReader.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(encoded);
                        pathChars[pathLength] = codec.getValueAt(codec.getIndexOf(encoded) - (pathKey + pathLength) + pathShift);
                        pathLength++;
                    }
                    String assetFontPath = new String(pathChars, 0, pathLength);
                    // Only the entry names under the folder are stored; loadTypeface later appends
                    // the matched name to a folder prefix.
                    fontFiles = assetManager.list(assetFontPath);
                } catch (IOException e) {
                    NativeLogger logger = KonyApplication.rz();
                    short tagKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc460);
                    short tagStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9c05);
                    int[] tagChars = new int[14];
                    StringCursor tagReader = new StringCursor("");
                    int tagLength = 0;
                    while (tagReader.hasNext()) {
                        int encoded = tagReader.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(encoded);
                        tagChars[tagLength] = codec.getValueAt((tagLength * tagStep ^ tagKey) + codec.getIndexOf(encoded));
                        tagLength++;
                    }
                    logger.logToNative(0, new String(tagChars, 0, tagLength), e.getMessage());
                }
                return;
            }
            // Reached only if instance was already set; the IllegalStateException is rethrown
            // unchanged by the outer catch.
            short messageKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa9b6);
            short messageShift = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff65a);
            int[] messageChars = new int[20];
            StringCursor messageReader = new StringCursor("");
            int messageLength = 0;
            while (messageReader.hasNext()) {
                int encoded = messageReader.nextCodePoint();
                FlagsMapper codec = FlagsMapper.forFlags(encoded);
                messageChars[messageLength] = codec.getValueAt(messageKey + messageLength + codec.getIndexOf(encoded) + messageShift);
                messageLength++;
            }
            throw new IllegalStateException(new String(messageChars, 0, messageLength));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates the instance on first use and returns the same one later; if construction throws,
     * instance stays null and the next call retries.
     */
    public static FontLoader getInstance() {
        if (instance == null) {
            instance = new FontLoader();
        }
        return instance;
    }

    /**
     * Clears the shared cache and file list and drops the instance, so the next getInstance lists
     * files again; an instance kept from before finds no files until then.
     */
    public static void reset() {
        if (fontCache != null) {
            fontCache.clear();
        }
        fontFiles = null;
        instance = null;
    }

    /**
     * Returns the Typeface for a font name without extension, or null when no listed file matches
     * or loading fails.
     */
    public Typeface loadTypeface(String string) {
        try {
            WeakReference<Typeface> existingTypeface = fontCache.get(string);
            // A cleared reference means the Typeface was collected; the dead entry is removed
            // before reloading.
            if (existingTypeface != null) {
                Typeface cached = existingTypeface.get();
                if (cached != null) {
                    return cached;
                }
                fontCache.remove(string);
            }
            // fPrefix, decoded once here, tags this request's log lines.
            NativeLogger logger = KonyApplication.rz();
            String message = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x62d9)) + string;
            short tagKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbf2b);
            int[] tagChars = new int[14];
            StringCursor tagReader = new StringCursor("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int encoded = tagReader.nextCodePoint();
                FlagsMapper codec = FlagsMapper.forFlags(encoded);
                tagChars[tagLength] = codec.getValueAt(codec.getIndexOf(encoded) - (tagKey + tagKey + tagLength));
                tagLength++;
            }
            String fPrefix = new String(tagChars, 0, tagLength);
            logger.logToNative(0, fPrefix, message);
            String actualFileName = empty;
            if (fontFiles != null) {
                // The first listed file whose name before its first dot equals the request,
                // case-sensitively, wins: with "Icons.ttf" then "Icons.otf", a request "Icons"
                // picks "Icons.ttf"; "a.b.ttf" answers only to "a".
                for (String string2 : fontFiles) {
                    String string3 = string2;
                    try {
                        // 46 is '.'; a name without a dot makes substring(0, -1) throw, the catch
                        // logs it, and the whole name is compared instead.
                        string3 = string3.substring(0, string3.indexOf(46));
                    } catch (Exception exception) {
                        NativeLogger errorLogger = KonyApplication.rz();
                        StringBuilder builder = new StringBuilder()
                                .append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3896))).append(string3);
                        short suffixKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb7e4);
                        int[] suffixChars = new int[27];
                        StringCursor suffixReader = new StringCursor("");
                        int suffixLength = 0;
                        while (suffixReader.hasNext()) {
                            int encoded = suffixReader.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(encoded);
                            int value = codec.getIndexOf(encoded);
                            suffixChars[suffixLength] = codec.getValueAt((KeyTable.keys[suffixLength % KeyTable.keys.length] ^ suffixKey + suffixKey + suffixLength) + value);
                            suffixLength++;
                        }
                        errorLogger.logToNative(0, fPrefix, builder.append(new String(suffixChars, 0, suffixLength)).toString());
                    }
                    if (!Objects.equals(string3, string)) continue;
                    actualFileName = string2;
                    break;
                }
            }
            // Nothing matched: return null without caching.
            if (actualFileName.equalsIgnoreCase(empty)) {
                return null;
            }
            Typeface typeface = null;
            try {
                StringBuilder prefix;
                AssetManager am;
                // Type 3 loads straight from the task path plus a decoded separator and the file
                // name; other app types load from assets.
                if (KonyMain.getAppType() == 3) {
                    prefix = new StringBuilder().append(AppPaths.getPathConfig().getTaskSdCardPath());
                    short separatorKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb15e);
                    short separatorStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffaf11);
                    int[] separatorChars = new int[1];
                    StringCursor separatorReader = new StringCursor("");
                    int separatorLength = 0;
                    while (separatorReader.hasNext()) {
                        int encoded = separatorReader.nextCodePoint();
                        FlagsMapper codec = FlagsMapper.forFlags(encoded);
                        separatorChars[separatorLength] = codec.getValueAt(codec.getIndexOf(encoded) - (separatorLength * separatorStep ^ separatorKey));
                        separatorLength++;
                    }
                    String separator = new String(separatorChars, 0, separatorLength);
                    typeface = Typeface.createFromFile(prefix.append(separator).append(actualFileName).toString());
                } else {
                    String assetPath;
                    // Universal apps on tablets use their own decoded folder prefix; both asset
                    // branches obtain the AssetManager by invoking a reflectively resolved
                    // no-argument method on the application context, as the constructor does.
                    if (KonyApplication.isUniversalApp && KonyApplication.isTabletDevice) {
                        Context context = KonyMain.getAppContext();
                        short classKey = (short) (SeedGenerator.getSeedInt() ^ 0x5485);
                        int[] classChars = new int[23];
                        StringCursor classReader = new StringCursor("");
                        int classLength = 0;
                        while (classReader.hasNext()) {
                            int encoded = classReader.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(encoded);
                            classChars[classLength] = codec.getValueAt(classKey + classKey + classLength + codec.getIndexOf(encoded));
                            classLength++;
                        }
                        Class<?> assetType = Class.forName(new String(classChars, 0, classLength));
                        short methodKey = (short) (SeedGenerator.getSeedInt() ^ 0x7ba6);
                        int[] methodChars = new int[9];
                        StringCursor methodReader = new StringCursor("");
                        int methodLength = 0;
                        while (methodReader.hasNext()) {
                            int encoded = methodReader.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(encoded);
                            // This shift subtracts: index - (3*methodKey + i), so methodKey 1 at i
                            // 4 lowers the index by 7.
                            methodChars[methodLength] = codec.getValueAt(codec.getIndexOf(encoded) - (methodKey + methodKey + methodKey + methodLength));
                            methodLength++;
                        }
                        Method method = assetType.getMethod(new String(methodChars, 0, methodLength), new Class[0]);
                        Object result;
                        try {
                            method.setAccessible(true);
                            result = method.invoke(context, new Object[0]);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        am = (AssetManager) result;
                        prefix = new StringBuilder();
                        short dirKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdf6c);
                        short dirShift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff896f);
                        int[] dirChars = new int[10];
                        StringCursor dirReader = new StringCursor("");
                        int dirLength = 0;
                        while (dirReader.hasNext()) {
                            int encoded = dirReader.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(encoded);
                            dirChars[dirLength] = codec.getValueAt(dirKey + dirLength + codec.getIndexOf(encoded) - dirShift);
                            dirLength++;
                        }
                        String dir = new String(dirChars, 0, dirLength);
                        assetPath = prefix.append(dir).append(actualFileName).toString();
                    } else {
                        Context context = KonyMain.getAppContext();
                        Class<?> assetType = Class.forName(IntegrityChecks.decodeStringWithKey("", (short) (RandomSeed.nextSeedInt() ^ 0x1068)));
                        Method method = assetType.getMethod(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd6fb)), new Class[0]);
                        Object result;
                        try {
                            method.setAccessible(true);
                            result = method.invoke(context, new Object[0]);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        am = (AssetManager) result;
                        prefix = new StringBuilder();
                        short dirKey = (short) (LazyKeyHolder.getKey() ^ 0x48af);
                        int[] dirChars = new int[6];
                        StringCursor dirReader = new StringCursor("");
                        int dirLength = 0;
                        while (dirReader.hasNext()) {
                            int encoded = dirReader.nextCodePoint();
                            FlagsMapper codec = FlagsMapper.forFlags(encoded);
                            dirChars[dirLength] = codec.getValueAt(dirKey + dirKey + dirKey + dirLength + codec.getIndexOf(encoded));
                            dirLength++;
                        }
                        String dir = new String(dirChars, 0, dirLength);
                        assetPath = prefix.append(dir).append(actualFileName).toString();
                    }
                    // createFromAsset throws when the asset cannot be read, which the catch below
                    // turns into a logged null result.
                    typeface = Typeface.createFromAsset(am, assetPath);
                }
            } catch (Exception exception) {
                // The failure is logged with the file name; typeface stays null, nothing is cached
                // and the next request tries again.
                KonyApplication.rz().logToNative(0, fPrefix, NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x4dce), (short) (RandomSeed.nextSeedInt() ^ 0x6ead)) + actualFileName);
            }
            if (typeface != null) {
                // Cached under the requested name, the same key read at the start.
                fontCache.put(string, new WeakReference<>(typeface));
            }
            return typeface;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * T is erased, so the cast does nothing at runtime and the original Throwable, checked or not,
     * is thrown without being declared; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
