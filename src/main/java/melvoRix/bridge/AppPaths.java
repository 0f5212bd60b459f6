/*
 * Sets up an on-disk directory layout when the app starts, then serves files, bitmaps, drawables
 * and locale data from it. startApp takes a root path from its first argument and checks that it
 * exists. It builds a set of derived paths into the shared static pathConfig, then runs startUp
 * and startServices. Most readers (openDataFile, loadBitmap, loadDrawable, getFileUri,
 * openLocalFile, openStoredFile, getFileName) resolve names against pathConfig fields, so they
 * depend on startApp having set it. unzipFile, prepareMarkers and the asset-copy helpers write
 * content to disk.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.api.worker.WorkerThread;
import com.solvavo.js.debug.JSDebugAgent;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static-only holder: every field and method is static, so all callers share one path
 * configuration and one set of flags for the process.
 */
public class AppPaths {


    /**
     * Set to true by startApp only when the derived data directory exists, is a directory and
     * lists at least one entry; startApp never clears it.
     */
    public static boolean hasDataDir = false;
    /**
     * Same rule as hasDataDir, applied to pathConfig.libDir.
     */
    public static boolean hasLibDir = false;
    /**
     * Same rule as hasDataDir, applied to pathConfig.cacheDir.
     */
    public static boolean hasCacheDir = false;
    /**
     * Shared path set. It is null until startApp gets a usable first argument, and startApp sets
     * it back to null when started without one. Every path field is the root string (email) or the
     * locale string with some text appended.
     */
    private static ContactInfo pathConfig = null;
    /**
     * Built once in the static initializer with the same character-mapping loop used throughout
     * this class.
     */
    public static final String label;
    /**
     * Read and written only through getDebugAgent and setDebugAgent.
     */
    private static JSDebugAgent debugAgent;
    /**
     * Created once in the static initializer, after label.
     */
    public static final Vector pendingTasks;
    /**
     * Once-only guard for startApp. It is set before any work, so a failed start (for example a
     * thrown LuaError) still blocks later calls until setStarted(false) re-arms it.
     */
    private static boolean startStarted = false;
    private static boolean ready = false;
    private static int pathIndex = 0;

    static {
        // Casting to short keeps only the low 16 bits of the mixed value, so the key is a signed
        // value in -32768..32767.
        short s = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8cb6);
        short s1 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa960);
        int[] iArr = new int[14];
        StringCursor stringCursor = new StringCursor("");
        int i = 0;
        // Each loop of this shape walks the code points of a StringCursor and looks up the
        // FlagsMapper for each one. It shifts the point's index inside that mapper by a key and
        // stores the mapped value. new String(int[], 0, i) then uses only the filled prefix. The
        // array size caps how many points may be written.
        while (stringCursor.hasNext()) {
            int next = stringCursor.next();
            FlagsMapper forFlags = FlagsMapper.forFlags(next);
            int indexOf = forFlags.getIndexOf(next);
            // Java gives + and * higher precedence than ^, so the offset is KeyTable.values[i %
            // length] ^ (2*s + i*s1). At i = 0 it is values[0] ^ (2*s). The modulo cycles through
            // the table for strings longer than it.
            iArr[i] = forFlags.getValueAt((KeyTable.values[i % KeyTable.values.length] ^ s + s + i * s1) + indexOf);
            i++;
        }
        label = new String(iArr, 0, i);
        pendingTasks = new Vector<>();
    }

    /**
     * Opens a fixed-name file directly inside the root directory (pathConfig.email). The caller
     * owns the returned stream and must close it.
     */
    public static InputStream openStoredFile() {
        try {
            return new FileInputStream(new File(pathConfig.email, NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x6E50), (short) (RandomSource.nextInt() ^ 0x7B0D))));
        } catch (Exception e) {
            NativeLogger logger = KonyApplication.rz();
            short s = (short) (RandomSource.nextInt() ^ 0x7bef);
            short s1 = (short) (RandomSource.nextInt() ^ 0x7021);
            int[] iArr = new int[14];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr[i] = forFlags.getValueAt(forFlags.getIndexOf(next) - (KeyTable.values[i % KeyTable.values.length] ^ i * s1 + s));
                i++;
            }
            logger.logToNative(2, new String(iArr, 0, i), Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Restart sequence. It resets skins, closes any open script database and reloads locale data,
     * then resets fonts. installResources reads pathConfig, so startApp calls this only after it
     * has finished building or clearing pathConfig.
     */
    public static void startUp() {
        SkinResolver.reset();
        flushPending();
        KonyMain.zB = false;
        installResources();
        resetFonts();
    }

    /**
     * Resets library handles and functional modules, then hands a new StartupTask to the main
     * class. startApp runs this after startUp, so the task sees the reloaded locales.
     */
    private static void startServices() {
        HandleLibrary.resetLibrary();
        WorkerThread.jz();
        FunctionalModules.reset();
        KonyMain.yb(new StartupTask());
    }

    /**
     * Entry point for starting the app. A first element that is a String path switches to
     * file-based mode and derives every path from it; a null or empty array, or a first element of
     * null or LuaNil.nil, switches to asset mode.
     */
    public static void startApp(Object[] preferences) {
        // With no activity context the call is a no-op, and startStarted stays false so a later
        // call can still run.
        if (KonyMain.getActivityContext() == null) {
            return;
        }
        if (startStarted) {
            return;
        }
        startStarted = true;
        int nextInt = RandomSource.nextInt();
        // (~n | C) & (D | n) with D == ~C equals ~(n ^ C), which is n ^ D. Here 0x01b15d93 is the
        // complement of 0xfe4ea26c, so tagKey is nextInt ^ 0x01b15d93.
        int tagKey = (~nextInt | 0xfe4ea26c) & (0x1b15d93 | nextInt);
        int weakInt = LazyKeyHolder.getKey();
        int weakInt2 = LazyKeyHolder.getKey();
        // The first mask is weakInt ^ 0x28e4. The second, (~a | ~b) & (b | a), is a ^ b. The
        // resulting string is the tag on the LuaError below and on the final startup log entry.
        String decode = NativeUtils.decodeString("", (short) (~weakInt & 0x28e4 | ~0x28e4 & weakInt), (short) ((~tagKey | ~weakInt2) & (weakInt2 | tagKey)));
        // Only a present, non-nil first element selects file mode. A zero-length array or null
        // skips straight to the else branch.
        if (preferences != null && preferences.length != 0 && preferences[0] != null && preferences[0] != LuaNil.nil) {
            AppBootstrap2.securityManager.setActive(true);
            KonyMain.setAppType(LazyKeyHolder.getKey() ^ 0x318832f3);
            pathConfig = new ContactInfo();
            // The cast throws ClassCastException for a non-String first element, and nothing here
            // catches it.
            pathConfig.email = (String) preferences[0];
            // The root must already exist. Otherwise a LuaError with code 101 is thrown and none
            // of the derived paths are set. pathConfig still holds the new object with only email
            // filled in, and startStarted stays true.
            if (!new File(pathConfig.email).exists()) {
                StringBuilder builder = new StringBuilder();
                int weakInt3 = LazyKeyHolder.getKey();
                short s = (short) ((~weakInt3 | 0xffffcf65) & (weakInt3 | 0x309a));
                int[] iArr = new int[28];
                StringCursor stringCursor = new StringCursor("");
                int i = 0;
                while (stringCursor.hasNext()) {
                    int next = stringCursor.next();
                    FlagsMapper forFlags = FlagsMapper.forFlags(next);
                    iArr[i] = forFlags.getValueAt(forFlags.getIndexOf(next) - (s + i));
                    i++;
                }
                builder.append(new String(iArr, 0, i)).append(pathConfig.email);
                int value = LazyKeyHolder.getKey();
                // (~v & 0x8e3904eb | 0x71c6fb14 & v) is v ^ 0x8e3904eb, because the two constants
                // are bitwise complements. That value is XORed with one more key.
                String message = builder.append(LibraryLocator.decodeLiteral("", (short) ((~value & 0x8e3904eb | 0x71c6fb14 & value) ^ LazyKeyHolder.getKey()))).toString();
                throw new LuaError(101, decode, message);
            }
            int seed = LazyKeyHolder.getKey();
            // locale is the base for libDir, cacheDir and dataDir further down; every other
            // derived path hangs off email.
            pathConfig.locale = pathConfig.email + LibraryLocator.decodeLiteral("", (short) ((~seed | 0xffff83a8) & (seed | 0x7c57)));

            StringBuilder append = new StringBuilder().append(pathConfig.email);
            short s1 = (short) (LazyKeyHolder.getKey() ^ 0x1c5f);
            int[] iArr1 = new int[7];
            StringCursor stringCursor1 = new StringCursor("");
            int i1 = 0;
            while (stringCursor1.hasNext()) {
                int next = stringCursor1.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr1[i1] = forFlags.getValueAt(s1 + i1 + forFlags.getIndexOf(next));
                i1++;
            }
            // description is the directory that getFileUri, loadDrawable, openDataFile and
            // loadBitmap resolve file names against.
            pathConfig.description = append.append(new String(iArr1, 0, i1)).toString();

            int value2 = LazyKeyHolder.getKey();
            // The two constants are complements, so sourceKey = value2 ^ 0x8e391e3b. The short
            // below is sourceKey ^ weakInt4 cut to 16 bits.
            int sourceKey = ~value2 & 0x8e391e3b | 0x71c6e1c4 & value2;
            int weakInt4 = LazyKeyHolder.getKey();
            // sourcePath is the directory openLocalFile reads from.
            pathConfig.sourcePath = pathConfig.email + LibraryLocator.decodeLiteral("", (short) ((~sourceKey | ~weakInt4) & (weakInt4 | sourceKey)));

            StringBuilder append2 = new StringBuilder().append(pathConfig.email);
            int i18nKey = SeedGenerator.getSeedInt() ^ 0x4d266314;
            int key = LazyKeyHolder.getKey();
            // The same XOR identity: s2 = i18nKey ^ key, truncated to a short.
            short s2 = (short) ((~i18nKey | ~key) & (key | i18nKey));
            int key2 = LazyKeyHolder.getKey();
            short s3 = (short) (~key2 & 0x2ec1 | ~0x2ec1 & key2);
            int[] iArr2 = new int[5];
            StringCursor stringCursor2 = new StringCursor("");
            int i2 = 0;
            while (stringCursor2.hasNext()) {
                int next = stringCursor2.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr2[i2] = forFlags.getValueAt(forFlags.getIndexOf(next) - (s2 + i2) - s3);
                i2++;
            }
            // i18nPath is the folder installResources scans for locale files in file mode.
            pathConfig.i18nPath = append2.append(new String(iArr2, 0, i2)).toString();

            StringBuilder append3 = new StringBuilder().append(pathConfig.email);
            int resourceKey = LazyKeyHolder.getKey() ^ 0x8e397f39;
            int weakInt5 = LazyKeyHolder.getKey();
            // s4 = resourceKey ^ weakInt5. The loop below offsets by values[i3 % length] ^ (i3*s5
            // + s4), again because + and * bind tighter than ^.
            short s4 = (short) ((~resourceKey | ~weakInt5) & (weakInt5 | resourceKey));
            short s5 = (short) (LazyKeyHolder.getKey() ^ 0x3aff);
            int[] iArr3 = new int[6];
            StringCursor stringCursor3 = new StringCursor("");
            int i3 = 0;
            while (stringCursor3.hasNext()) {
                int next = stringCursor3.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                int indexOf = forFlags.getIndexOf(next);
                iArr3[i3] = forFlags.getValueAt(indexOf - (KeyTable.values[i3 % KeyTable.values.length] ^ i3 * s5 + s4));
                i3++;
            }
            // Stored only in pathConfig; no method in this class reads resourcePath.
            pathConfig.resourcePath = append3.append(new String(iArr3, 0, i3)).toString();

            StringBuilder append4 = new StringBuilder().append(pathConfig.email);
            int weakInt6 = LazyKeyHolder.getKey();
            // configKey = ~(weakInt6 ^ 0x318873eb), since 0xce778c14 is its complement. s6 is then
            // configKey ^ cachedKey.
            int configKey = (~weakInt6 | 0x318873eb) & (0xce778c14 | weakInt6);
            int cachedKey = LazyKeyHolder.getKey();
            short s6 = (short) ((~configKey | ~cachedKey) & (cachedKey | configKey));
            int[] iArr4 = new int[4];
            StringCursor stringCursor4 = new StringCursor("");
            int i4 = 0;
            while (stringCursor4.hasNext()) {
                int next = stringCursor4.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                // s6 ^ i4 gives each position its own shift: position 0 uses s6, position 1 uses
                // s6 with the low bit flipped.
                iArr4[i4] = forFlags.getValueAt(forFlags.getIndexOf(next) - (s6 ^ i4));
                i4++;
            }
            pathConfig.configPath = append4.append(new String(iArr4, 0, i4)).toString();

            StringBuilder append5 = new StringBuilder().append(pathConfig.email);
            int seed2 = LazyKeyHolder.getKey();
            // moduleKey = ~(seed2 ^ 0xe2add175); 0x1d522e8a is the complement of that constant.
            int moduleKey = (~seed2 | 0xe2add175) & (0x1d522e8a | seed2);
            int seed3 = LazyKeyHolder.getKey();
            short s7 = (short) ((~moduleKey | ~seed3) & (seed3 | moduleKey));
            int seed4 = LazyKeyHolder.getKey();
            short s8 = (short) ((~seed4 | 0xffff8222) & (seed4 | 0x7ddd));
            int[] iArr5 = new int[6];
            StringCursor stringCursor5 = new StringCursor("");
            int i5 = 0;
            while (stringCursor5.hasNext()) {
                int next = stringCursor5.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                int indexOf = forFlags.getIndexOf(next);
                iArr5[i5] = forFlags.getValueAt((KeyTable.values[i5 % KeyTable.values.length] ^ s7 + s7 + i5 * s8) + indexOf);
                i5++;
            }
            pathConfig.modulePath = append5.append(new String(iArr5, 0, i5)).toString();

            StringBuilder append6 = new StringBuilder().append(pathConfig.email);
            int cachedKey2 = LazyKeyHolder.getKey();
            // ~k & C | ~C & k with complementary constants is k ^ 0xe1b7a66d.
            int workKey = ~cachedKey2 & 0xe1b7a66d | 0x1e485992 & cachedKey2;
            int nextInt2 = RandomSource.nextInt();
            short s9 = (short) ((~nextInt2 | 0xffffa360) & (nextInt2 | 0x5c9f));
            int nextInt3 = RandomSource.nextInt();
            short s10 = (short) ((~workKey | ~nextInt3) & (nextInt3 | workKey));
            int[] iArr6 = new int[10];
            StringCursor stringCursor6 = new StringCursor("");
            int i6 = 0;
            while (stringCursor6.hasNext()) {
                int next = stringCursor6.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                // The per-position offset is indexOf - (s9 + i6) + s10, so each later code point
                // shifts one step further down.
                iArr6[i6] = forFlags.getValueAt(forFlags.getIndexOf(next) - (s9 + i6) + s10);
                i6++;
            }
            pathConfig.workPath = append6.append(new String(iArr6, 0, i6)).toString();

            StringBuilder append7 = new StringBuilder().append(pathConfig.email);
            int assetsKey = LazyKeyHolder.getKey() ^ 0x8e391771;
            int value3 = LazyKeyHolder.getKey();
            short s11 = (short) ((~value3 | 0xffffd654) & (value3 | 0x29ab));
            int value4 = LazyKeyHolder.getKey();
            // a & ~b | ~a & b is a ^ b, so s12 = assetsKey ^ value4.
            short s12 = (short) (assetsKey & ~value4 | ~assetsKey & value4);
            int[] iArr7 = new int[4];
            StringCursor stringCursor7 = new StringCursor("");
            int i7 = 0;
            while (stringCursor7.hasNext()) {
                int next = stringCursor7.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                int indexOf = forFlags.getIndexOf(next);
                int product = i7 * s12;
                // The same identity again: mixed = product ^ s11. For i7 = 0 the product is 0, so
                // the first offset is s11 itself.
                int mixed = ~product & s11 | ~s11 & product;
                iArr7[i7] = forFlags.getValueAt(mixed + indexOf);
                i7++;
            }
            // assetsPath is the base prepareMarkers uses for its marker file and its asset copy.
            pathConfig.assetsPath = append7.append(new String(iArr7, 0, i7)).toString();

            // The next three paths extend locale rather than email.
            StringBuilder append8 = new StringBuilder().append(pathConfig.locale);
            int nextInt4 = RandomSource.nextInt();
            // The inner mask is nextInt4 ^ 0xfe4ec077 (the constants are complements), then XORed
            // with one more key before truncation.
            short s13 = (short) ((~nextInt4 & 0xfe4ec077 | 0x1b13f88 & nextInt4) ^ LazyKeyHolder.getKey());
            int cachedKey3 = LazyKeyHolder.getKey();
            short s14 = (short) ((~cachedKey3 | 0x10cb) & (cachedKey3 | 0xffffef34));
            int[] iArr8 = new int[8];
            StringCursor stringCursor8 = new StringCursor("");
            int i8 = 0;
            while (stringCursor8.hasNext()) {
                int next = stringCursor8.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                int indexOf = forFlags.getIndexOf(next);
                iArr8[i8] = forFlags.getValueAt(s13 + i8 + indexOf + s14);
                i8++;
            }
            pathConfig.libDir = append8.append(new String(iArr8, 0, i8)).toString();

            StringBuilder append9 = new StringBuilder().append(pathConfig.locale);
            short s15 = (short) (SeedGenerator.getSeedInt() ^ 0x4512);
            int[] iArr9 = new int[11];
            StringCursor stringCursor9 = new StringCursor("");
            int i9 = 0;
            while (stringCursor9.hasNext()) {
                int next = stringCursor9.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                int indexOf = forFlags.getIndexOf(next);
                // (~i & s | ~s & i) is i ^ s15, so position 0 uses s15 and position 1 uses s15
                // with its low bit flipped.
                iArr9[i9] = forFlags.getValueAt((~i9 & s15 | ~s15 & i9) + indexOf);
                i9++;
            }
            pathConfig.cacheDir = append9.append(new String(iArr9, 0, i9)).toString();

            StringBuilder append10 = new StringBuilder().append(pathConfig.locale);
            int seed5 = LazyKeyHolder.getKey();
            // ^ binds tighter than &, so the last key is XORed into (0x1d524530 | seed5) before
            // the AND.
            short s16 = (short) ((~seed5 | 0xe2adbacf) & (0x1d524530 | seed5) ^ LazyKeyHolder.getKey());
            int[] iArr10 = new int[14];
            StringCursor stringCursor10 = new StringCursor("");
            int i10 = 0;
            while (stringCursor10.hasNext()) {
                int next = stringCursor10.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                int indexOf = forFlags.getIndexOf(next);
                iArr10[i10] = forFlags.getValueAt(indexOf - (s16 + s16 + i10));
                i10++;
            }
            pathConfig.dataDir = append10.append(new String(iArr10, 0, i10)).toString();

            // each flag is set only for an existing, non-empty directory
            File dataDir = new File(pathConfig.dataDir);
            // && stops early, so listFiles is only called once the path is known to be an existing
            // directory.
            if (dataDir.exists() && dataDir.isDirectory() && dataDir.listFiles().length > 0) {
                hasDataDir = true;
            }
            File cacheDir = new File(pathConfig.cacheDir);
            if (cacheDir.exists() && cacheDir.isDirectory() && cacheDir.listFiles().length > 0) {
                hasCacheDir = true;
            }
            File libDir = new File(pathConfig.libDir);
            if (libDir.exists() && libDir.isDirectory() && libDir.listFiles().length > 0) {
                hasLibDir = true;
            }
        } else {
            // Asset mode: app type 0, security manager off and no path set. installResources then
            // reads locales from bundled assets, and the file-based readers return null or fail.
            KonyMain.setAppType(0);
            AppBootstrap2.securityManager.setActive(false);
            pathConfig = null;
        }
        // Must run after pathConfig is final, because installResources picks its locale source
        // from whether pathConfig is null.
        startUp();
        KonyMain.getActivityContext().xj();
        startServices();
        NativeLogger logger = KonyApplication.rz();
        int key3 = LazyKeyHolder.getKey();
        // 0x3813308c is the complement of 0xc7eccf73, so doneKey = key3 ^ 0x3813308c, and s17 is
        // doneKey ^ key4.
        int doneKey = (~key3 | 0xc7eccf73) & (0x3813308c | key3);
        int key4 = LazyKeyHolder.getKey();
        short s17 = (short) (doneKey & ~key4 | ~doneKey & key4);
        short s18 = (short) (LazyKeyHolder.getKey() ^ 0x30b9);
        int[] iArr11 = new int[52];
        StringCursor stringCursor11 = new StringCursor("");
        int i11 = 0;
        while (stringCursor11.hasNext()) {
            int next = stringCursor11.next();
            FlagsMapper forFlags = FlagsMapper.forFlags(next);
            int indexOf = forFlags.getIndexOf(next);
            int product = i11 * s18;
            // ~product & s17 | ~s17 & product is product ^ s17, taken away from the index for each
            // position.
            iArr11[i11] = forFlags.getValueAt(indexOf - (~product & s17 | ~s17 & product));
            i11++;
        }
        // Level-1 entry, tagged with the same string as the LuaError, written once startup work
        // has been handed off.
        logger.logToNative(1, decode, new String(iArr11, 0, i11));
    }

    /**
     * Extracts every entry of a zip file into target, logging each entry. The output path is
     * target plus a joining string plus a name read from the entry through reflection. Entries
     * whose canonical path falls outside target are skipped. If no throwable escapes, the result
     * is true even when an IOException cut extraction short.
     */
    public static boolean unzipFile(File file, String target) {
        try {
            short s = (short) (LazyKeyHolder.getKey() ^ 0xffffad7b);
            short s1 = (short) (LazyKeyHolder.getKey() ^ 0xffffb740);
            int[] iArr = new int[14];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr[i] = forFlags.getValueAt(forFlags.getIndexOf(next) - (KeyTable.values[i % KeyTable.values.length] ^ i * s1 + s));
                i++;
            }
            String LOGTAG = new String(iArr, 0, i);
            ZipInputStream zipInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                // ZipInputStream returns entries in stream order. getNextEntry yields null after
                // the last one, which ends the loop.
                zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
                ZipEntry entry;
                while ((entry = zipInputStream.getNextEntry()) != null) {
                    NativeLogger logger = KonyApplication.rz();
                    StringBuilder builder = new StringBuilder();
                    builder.append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x62D7)));
                    // The class and method names are built at run time. Their result, read from
                    // the entry, is appended to the log line.
                    Class<?> aClass = Class.forName(ProtectionUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFB7FC), (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFD51C)));
                    Method method = aClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4263), (short) (LazyKeyHolder.getKey() ^ 0x139A)), new Class[0]);
                    Object entryName;
                    try {
                        method.setAccessible(true);
                        entryName = method.invoke(entry, new Object[0]);
                    } catch (InvocationTargetException e) {
                        // Unwrapping InvocationTargetException makes the entry's own exception
                        // surface. An IOException reaches the local catch; anything else goes to
                        // the outer catch and rethrow.
                        throw e.getCause();
                    }
                    builder.append((String) entryName);
                    short s2 = (short) (RandomSource.nextInt() ^ 0x7051);
                    short s3 = (short) (RandomSource.nextInt() ^ 0x6f08);
                    int[] iArr2 = new int[3];
                    StringCursor stringCursor2 = new StringCursor("");
                    int i2 = 0;
                    while (stringCursor2.hasNext()) {
                        int next = stringCursor2.next();
                        FlagsMapper forFlags = FlagsMapper.forFlags(next);
                        iArr2[i2] = forFlags.getValueAt((i2 * s3 ^ s2) + forFlags.getIndexOf(next));
                        i2++;
                    }
                    logger.logToNative(0, LOGTAG, builder.append(new String(iArr2, 0, i2)).toString());

                    // The target string is joined to the entry's name with a short built string,
                    // and the joined path is what the containment check sees.
                    StringBuilder pathBuilder = new StringBuilder().append(target);
                    short s4 = (short) (LazyKeyHolder.getKey() ^ 0xffffa387);
                    short s5 = (short) (LazyKeyHolder.getKey() ^ 0xffff9e76);
                    int[] iArr3 = new int[1];
                    StringCursor stringCursor3 = new StringCursor("");
                    int i3 = 0;
                    while (stringCursor3.hasNext()) {
                        int next = stringCursor3.next();
                        FlagsMapper forFlags = FlagsMapper.forFlags(next);
                        iArr3[i3] = forFlags.getValueAt(s4 + i3 + forFlags.getIndexOf(next) + s5);
                        i3++;
                    }
                    pathBuilder.append(new String(iArr3, 0, i3));
                    short s6 = (short) (SeedGenerator.getSeedInt() ^ 0x7d6b);
                    int[] iArr4 = new int[22];
                    StringCursor stringCursor4 = new StringCursor("");
                    int i4 = 0;
                    while (stringCursor4.hasNext()) {
                        int next = stringCursor4.next();
                        FlagsMapper forFlags = FlagsMapper.forFlags(next);
                        iArr4[i4] = forFlags.getValueAt((s6 ^ i4) + forFlags.getIndexOf(next));
                        i4++;
                    }
                    Class<?> aClass2 = Class.forName(new String(iArr4, 0, i4));
                    Method method2 = aClass2.getMethod(LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFAF12)), new Class[0]);
                    Object entryPath;
                    try {
                        method2.setAccessible(true);
                        entryPath = method2.invoke(entry, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // Built once per entry and used both for the check and as the output file
                    // name.
                    String name = pathBuilder.append((String) entryPath).toString();
                    // entries that resolve outside the target directory are skipped
                    if (!canonicalPathWithin(name, target).isEmpty()) {
                        File file2 = new File(name);
                        short s7 = (short) (LazyKeyHolder.getKey() ^ 0x1def);
                        int[] iArr5 = new int[22];
                        StringCursor stringCursor5 = new StringCursor("");
                        int i5 = 0;
                        while (stringCursor5.hasNext()) {
                            int next = stringCursor5.next();
                            FlagsMapper forFlags = FlagsMapper.forFlags(next);
                            iArr5[i5] = forFlags.getValueAt(forFlags.getIndexOf(next) - (s7 + i5));
                            i5++;
                        }
                        Class<?> aClass3 = Class.forName(new String(iArr5, 0, i5));
                        Method method3 = aClass3.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x18F1)), new Class[0]);
                        Object isDirectory;
                        try {
                            method3.setAccessible(true);
                            // Its Boolean result picks between creating a directory and writing
                            // file bytes.
                            isDirectory = method3.invoke(entry, new Object[0]);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if ((Boolean) isDirectory) {
                            KonyApplication.rz().logToNative(0, LOGTAG, NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFFAA7), (short) (RandomIntSource.nextRandomInt() ^ 0xFFFF87F8)));
                            // mkdirs creates any missing parents too; its result is not checked.
                            file2.mkdirs();
                        } else {
                            KonyApplication.rz().logToNative(0, LOGTAG, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7710)));
                            File parentFile = file2.getParentFile();
                            // Parent directories are created on demand, so a file entry can come
                            // before the entry for its folder. Both outcomes of mkdirs are logged.
                            if (!parentFile.exists()) {
                                NativeLogger parentLogger;
                                String message;
                                if (parentFile.mkdirs()) {
                                    parentLogger = KonyApplication.rz();
                                    StringBuilder builder2 = new StringBuilder();
                                    short s8 = (short) (SeedGenerator.getSeedInt() ^ 0x13b4);
                                    int[] iArr6 = new int[26];
                                    StringCursor stringCursor6 = new StringCursor("");
                                    int i6 = 0;
                                    while (stringCursor6.hasNext()) {
                                        int next = stringCursor6.next();
                                        FlagsMapper forFlags = FlagsMapper.forFlags(next);
                                        iArr6[i6] = forFlags.getValueAt(forFlags.getIndexOf(next) - (s8 + s8 + s8 + i6));
                                        i6++;
                                    }
                                    builder2.append(new String(iArr6, 0, i6)).append(parentFile);
                                    short s9 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe483);
                                    short s10 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe1f9);
                                    int[] iArr7 = new int[11];
                                    StringCursor stringCursor7 = new StringCursor("");
                                    int i7 = 0;
                                    while (stringCursor7.hasNext()) {
                                        int next = stringCursor7.next();
                                        FlagsMapper forFlags = FlagsMapper.forFlags(next);
                                        iArr7[i7] = forFlags.getValueAt(s9 + i7 + forFlags.getIndexOf(next) - s10);
                                        i7++;
                                    }
                                    message = builder2.append(new String(iArr7, 0, i7)).toString();
                                } else {
                                    parentLogger = KonyApplication.rz();
                                    StringBuilder builder2 = new StringBuilder();
                                    message = builder2.append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5a3d))).append(parentFile).toString();
                                }
                                parentLogger.logToNative(0, LOGTAG, message);
                            }
                            // One stream per file entry, closed right after writing. The
                            // field-level variable lets the finally block close the last one if a
                            // write throws.
                            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(name));
                            byte[] bArr = new byte[1024];
                            while (true) {
                                // On a ZipInputStream, read returns -1 at the end of the current
                                // entry, not the whole archive, so only this entry's bytes are
                                // copied.
                                int read = zipInputStream.read(bArr, 0, 1024);
                                if (read == -1) {
                                    break;
                                }
                                bufferedOutputStream.write(bArr, 0, read);
                            }
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();
                        }
                    }
                    // Closes the current entry so the next getNextEntry starts cleanly at the
                    // following header.
                    zipInputStream.closeEntry();
                }
                zipInputStream.close();
                KonyApplication.rz().logToNative(0, LOGTAG, LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFF8BEC)));
                NativeLogger logger = KonyApplication.rz();
                short s11 = (short) (SeedGenerator.getSeedInt() ^ 0x55a8);
                int[] iArr8 = new int[21];
                StringCursor stringCursor8 = new StringCursor("");
                int i8 = 0;
                while (stringCursor8.hasNext()) {
                    int next = stringCursor8.next();
                    FlagsMapper forFlags = FlagsMapper.forFlags(next);
                    iArr8[i8] = forFlags.getValueAt(s11 + s11 + s11 + i8 + forFlags.getIndexOf(next));
                    i8++;
                }
                logger.logToNative(0, LOGTAG, new String(iArr8, 0, i8));
            } catch (IOException e) {
                NativeLogger logger = KonyApplication.rz();
                StringBuilder builder = new StringBuilder();
                String prefix = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x412D), (short) (LazyKeyHolder.getKey() ^ 0x7C38));
                logger.logToNative(0, LOGTAG, builder.append(prefix).append(e.getMessage()).toString());
                KonyApplication.rz().logToNative(2, LOGTAG, Log.getStackTraceString(e));
            } finally {
                CommonUtil.Zz(zipInputStream);
                CommonUtil.Zz(bufferedOutputStream);
            }
            // Reached after both a full run and a logged IOException, so true does not mean every
            // entry was written.
            return true;
        } catch (Throwable th) {
            // Non-IO throwables, including reflection failures, propagate unchanged through
            // rethrow.
            throw rethrow(th);
        }
    }

    /**
     * Lets other code re-arm or block startApp by resetting the once-only guard.
     */
    static void setStarted(boolean started) {
        startStarted = started;
    }

    // returns the canonical path when it lies under base, otherwise an empty string
    private static String canonicalPathWithin(String path, String base) throws IOException {
        // Example: with base "/data/app", path "/data/app/../x" becomes "/data/x", which does not
        // start with "/data/app/", so the result is "". Adding the separator also rejects
        // "/data/apple/x" and the base itself, so only strict descendants pass.
        String canonicalPath = new File(path).getCanonicalPath();
        if (canonicalPath.startsWith(new File(base).getCanonicalPath() + File.separator)) {
            return canonicalPath;
        }
        return "";
    }

    /**
     * Copies a bundled asset folder into assetsPath once, using a marker file under assetsPath to
     * remember the copy. It does nothing when pathConfig or its assetsPath is null.
     */
    private static void prepareMarkers() {
        ContactInfo config = pathConfig;
        if (config != null && config.assetsPath != null) {
            StringBuilder append = new StringBuilder().append(pathConfig.assetsPath);
            short s = (short) (LazyKeyHolder.getKey() ^ 0x3ad0);
            int[] iArr = new int[30];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr[i] = forFlags.getValueAt(forFlags.getIndexOf(next) - (s + s + s + i));
                i++;
            }
            File file = new File(append.append(new String(iArr, 0, i)).toString());
            // exists() is read once, before any copy, and decides whether the copy runs.
            boolean z = file.exists();
            short s1 = (short) (RandomSource.nextInt() ^ 0x5fd0);
            short s2 = (short) (RandomSource.nextInt() ^ 0x25fd);
            int[] iArr1 = new int[14];
            StringCursor stringCursor1 = new StringCursor("");
            int i1 = 0;
            while (stringCursor1.hasNext()) {
                int next = stringCursor1.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr1[i1] = forFlags.getValueAt(s1 + i1 + forFlags.getIndexOf(next) - s2);
                i1++;
            }
            String msg = new String(iArr1, 0, i1);
            if (!z) {
                Context appContext = KonyMain.getAppContext();
                StringBuilder append2 = new StringBuilder().append(pathConfig.assetsPath);
                short s3 = (short) (LazyKeyHolder.getKey() ^ 0x3dd6);
                int[] iArr2 = new int[12];
                StringCursor stringCursor2 = new StringCursor("");
                int i2 = 0;
                while (stringCursor2.hasNext()) {
                    int next = stringCursor2.next();
                    FlagsMapper forFlags = FlagsMapper.forFlags(next);
                    iArr2[i2] = forFlags.getValueAt(forFlags.getIndexOf(next) - (KeyTable.values[i2 % KeyTable.values.length] ^ s3 + i2));
                    i2++;
                }
                // The destination is assetsPath plus another suffix. copyAssetTree uses mkdir, not
                // mkdirs, so the folder above this one must already exist.
                String destDir = append2.append(new String(iArr2, 0, i2)).toString();
                copyAssetTree(appContext, LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFB05D)), destDir);
                try {
                    // The marker is created only after copyAssetTree returns. A throwable from the
                    // copy skips it, so the next call copies again. A failed createNewFile is
                    // logged, and the copy is then repeated on a later call.
                    file.createNewFile();
                } catch (IOException e) {
                    KonyApplication.rz().logToNative(2, msg, Log.getStackTraceString(e));
                }
            }
            // Logged on both the copy path and the already-copied path.
            KonyApplication.rz().logToNative(0, msg, LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFFE37)));
        }
    }

    /**
     * Streams one asset to destPath in 1024-byte chunks. Any exception is logged with the source
     * path and the exception text and is not rethrown, so callers continue with the next asset.
     */
    private static void copyAsset(AssetManager assets, String sourcePath, String destPath) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = assets.open(sourcePath);
            fileOutputStream = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            while (true) {
                // A short read returns fewer than 1024 bytes, and only that many are written. -1
                // marks the end of the asset.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            NativeLogger logger = KonyApplication.rz();
            String tag = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFE160), (short) (RandomIntSource.nextRandomInt() ^ 0xFFFF8E10));
            StringBuilder builder = new StringBuilder();
            String prefix = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x15B7), (short) (LazyKeyHolder.getKey() ^ 0x2F65));
            builder.append(prefix).append(sourcePath);
            short s = (short) (SeedGenerator.getSeedInt() ^ 0x712D);
            short s1 = (short) (SeedGenerator.getSeedInt() ^ 0xCB6);
            int[] iArr = new int[1];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr[i] = forFlags.getValueAt(s + i + forFlags.getIndexOf(next) + s1);
                i++;
            }
            logger.logToNative(0, tag, builder.append(new String(iArr, 0, i)).append(e.toString()).toString());
        } finally {
            CommonUtil.Zz(inputStream);
            CommonUtil.Zz(fileOutputStream);
        }
    }

    /**
     * A null name gives null. Otherwise it returns a file: URI for name under
     * pathConfig.description, so pathConfig must have been set by startApp.
     */
    public static Uri getFileUri(String path) {
        if (path == null) {
            return null;
        }
        return Uri.fromFile(new File(pathConfig.description, path));
    }

    private static void resetFonts() {
        FontLoader.reset();
    }



    /**
     * Closes the script executor's database when an executor exists. startUp calls it first so
     * locale reloading does not run against an open database.
     */
    public static void flushPending() {
        if (ScriptLibrary.scriptExecutor != null) {
            ScriptLibrary.scriptExecutor.closeDatabase();
        }
    }

    /**
     * Returns a drawable for a file under pathConfig.description. A cached BitmapDrawable is
     * returned first, without touching disk. Names ending in a fixed suffix go to loadNinePatch.
     * All other files are decoded into a ScaledBitmapDrawable and cached. Any exception is logged
     * and gives null.
     */
    public static Drawable loadDrawable(String decode) {
        FileInputStream fileInputStream = null;
        Drawable drawable = null;
        try {
            Object cachedDrawable = SkinStyle.getCachedDrawable(decode, true);
            if (cachedDrawable != null && cachedDrawable instanceof BitmapDrawable) {
                return (BitmapDrawable) cachedDrawable;
            }
            fileInputStream = new FileInputStream(new File(pathConfig.description, decode));
            short s = (short) (SeedGenerator.getSeedInt() ^ 0x3e69);
            short s1 = (short) (SeedGenerator.getSeedInt() ^ 0x2d64);
            int[] iArr = new int[6];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr[i] = forFlags.getValueAt(forFlags.getIndexOf(next) - (i * s1 ^ s));
                i++;
            }
            if (decode.endsWith(new String(iArr, 0, i))) {
                // loadNinePatch reads the already-open stream, and its result, null included, is
                // returned as is. The finally block closes the stream after it returns. Nine-patch
                // results are not added to the cache.
                return loadNinePatch(fileInputStream, decode);
            }
            // BitmapFactory.decodeStream returns null for data it cannot decode, and that null is
            // wrapped as given.
            ScaledBitmapDrawable scaledBitmapDrawable = new ScaledBitmapDrawable(BitmapFactory.decodeStream(fileInputStream));
            drawable = scaledBitmapDrawable;
            SkinStyle.cacheDrawable(decode, scaledBitmapDrawable, true);
        } catch (Exception e) {
            NativeLogger logger = KonyApplication.rz();
            short s = (short) (LazyKeyHolder.getKey() ^ 0x1D28);
            int[] iArr = new int[14];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr[i] = forFlags.getValueAt(s + s + i + forFlags.getIndexOf(next));
                i++;
            }
            String tag = new String(iArr, 0, i);
            StringBuilder builder = new StringBuilder();
            String prefix = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFFABD));
            logger.logToNative(0, tag, builder.append(prefix).append(e.getMessage()).toString());
        } finally {
            // Runs on every exit, including the early nine-patch return, after the stream has been
            // read.
            CommonUtil.Zz(fileInputStream);
        }
        return drawable;
    }

    static JSDebugAgent getDebugAgent() {
        return debugAgent;
    }

    /**
     * Recursively copies the asset at child to destDir, getting the AssetManager from context
     * through reflection. A child with no listed entries is copied as one file through copyAsset.
     * Otherwise destDir is created and each listed name is copied under the joining string.
     * Example: child "a" listing ["b","c"] recurses into "a"+str+"b" → destDir+str+"b", then the
     * same for "c".
     */
    private static void copyAssetTree(Context context, String child, String destDir) {
        try {
            String str = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFE0A9));
            short s = (short) (LazyKeyHolder.getKey() ^ 0x5b06);
            int[] iArr = new int[23];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr[i] = forFlags.getValueAt(forFlags.getIndexOf(next) - (s + s + i));
                i++;
            }
            Class<?> aClass = Class.forName(new String(iArr, 0, i));
            Method method = aClass.getMethod(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x683A)), new Class[0]);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            AssetManager assets = (AssetManager) result;
            try {
                String[] list = assets.list(child);
                // An empty listing is treated as a file. If it cannot be opened as one, copyAsset
                // logs the failure and the walk continues.
                if (list.length == 0) {
                    copyAsset(assets, child, destDir);
                } else {
                    // mkdir creates only the last path component, and its result is not checked.
                    new File(destDir).mkdir();
                    for (int index = 0; index < list.length; index++) {
                        copyAssetTree(context, child + str + list[index], destDir + str + list[index]);
                    }
                }
            } catch (IOException e) {
                NativeLogger logger = KonyApplication.rz();
                String message = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x11E5)) + child + NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFF9A13), (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFC8C7)) + e.toString();
                short s1 = (short) (RandomSource.nextInt() ^ 0x59a5);
                int[] iArr1 = new int[14];
                StringCursor stringCursor1 = new StringCursor("");
                int i1 = 0;
                while (stringCursor1.hasNext()) {
                    int next = stringCursor1.next();
                    FlagsMapper forFlags = FlagsMapper.forFlags(next);
                    iArr1[i1] = forFlags.getValueAt(s1 + s1 + i1 + forFlags.getIndexOf(next));
                    i1++;
                }
                logger.logToNative(0, new String(iArr1, 0, i1), message);
            }
        } catch (Throwable th) {
            // Reflection failures and other non-IO throwables leave through rethrow unchanged.
            throw rethrow(th);
        }
    }

    /**
     * Decodes a nine-patch image from an open stream using the app's Resources, fetched by
     * reflection. It returns a NinePatchDrawable only when the decoded bitmap has a valid
     * nine-patch chunk. If decoding fails or the image has no valid chunk, the result is null; it
     * never falls back to a plain bitmap.
     */
    private static Drawable loadNinePatch(FileInputStream fileStream, String fileName) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 160 dpi is Android's baseline density (DisplayMetrics.DENSITY_DEFAULT). It is given
            // as the screen density for decoding.
            options.inScreenDensity = 160;
            // decodeResourceStream fills this rect with the image's padding, which is then passed
            // to the NinePatchDrawable.
            Rect rect = new Rect();
            Context appContext = KonyMain.getAppContext();
            short s = (short) (LazyKeyHolder.getKey() ^ 0x2b5d);
            short s1 = (short) (LazyKeyHolder.getKey() ^ 0x7ff7);
            int[] iArr = new int[23];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                int indexOf = forFlags.getIndexOf(next);
                iArr[i] = forFlags.getValueAt((KeyTable.values[i % KeyTable.values.length] ^ s + s + i * s1) + indexOf);
                i++;
            }
            Class<?> aClass = Class.forName(new String(iArr, 0, i));
            short s2 = (short) (LazyKeyHolder.getKey() ^ 0x47d6);
            short s3 = (short) (LazyKeyHolder.getKey() ^ 0x12f3);
            int[] iArr1 = new int[12];
            StringCursor stringCursor1 = new StringCursor("");
            int i1 = 0;
            while (stringCursor1.hasNext()) {
                int next = stringCursor1.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr1[i1] = forFlags.getValueAt(forFlags.getIndexOf(next) - (s2 + i1) + s3);
                i1++;
            }
            Method method = aClass.getMethod(new String(iArr1, 0, i1), new Class[0]);
            Object invoke;
            try {
                method.setAccessible(true);
                invoke = method.invoke(appContext, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Bitmap decodeResourceStream = BitmapFactory.decodeResourceStream((Resources) invoke, new TypedValue(), fileStream, rect, options);
            if (decodeResourceStream != null) {
                byte[] ninePatchChunk = decodeResourceStream.getNinePatchChunk();
                // The chunk is present only when the decoder found nine-patch data.
                // isNinePatchChunk also checks its format before the bytes are used.
                if (ninePatchChunk != null && NinePatch.isNinePatchChunk(ninePatchChunk)) {
                    Context appContext2 = KonyMain.getAppContext();
                    short s4 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa34b);
                    short s5 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffaf16);
                    int[] iArr2 = new int[23];
                    StringCursor stringCursor2 = new StringCursor("");
                    int i2 = 0;
                    while (stringCursor2.hasNext()) {
                        int next = stringCursor2.next();
                        FlagsMapper forFlags = FlagsMapper.forFlags(next);
                        iArr2[i2] = forFlags.getValueAt((i2 * s5 ^ s4) + forFlags.getIndexOf(next));
                        i2++;
                    }
                    Class<?> aClass2 = Class.forName(new String(iArr2, 0, i2));
                    short s6 = (short) (LazyKeyHolder.getKey() ^ 0x25dc);
                    short s7 = (short) (LazyKeyHolder.getKey() ^ 0x2383);
                    int[] iArr3 = new int[12];
                    StringCursor stringCursor3 = new StringCursor("");
                    int i3 = 0;
                    while (stringCursor3.hasNext()) {
                        int next = stringCursor3.next();
                        FlagsMapper forFlags = FlagsMapper.forFlags(next);
                        iArr3[i3] = forFlags.getValueAt(s6 + i3 + forFlags.getIndexOf(next) + s7);
                        i3++;
                    }
                    Method method2 = aClass2.getMethod(new String(iArr3, 0, i3), new Class[0]);
                    Object invoke2;
                    try {
                        method2.setAccessible(true);
                        invoke2 = method2.invoke(appContext2, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // fileName becomes the drawable's source name; the same reflectively fetched
                    // Resources are used again here.
                    return new NinePatchDrawable((Resources) invoke2, decodeResourceStream, ninePatchChunk, rect, fileName);
                }
            }
            return null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Reloads locale data into the LocaleStore. In file mode it reads every file in
     * pathConfig.i18nPath whose name ends with a fixed extension. In asset mode it reads the
     * matching files at the asset root. Each file's name up to the extension becomes its locale
     * key.
     */
    private static void installResources() {
        try {
            short s = (short) (RandomSource.nextInt() ^ 0x3b90);
            int[] iArr = new int[14];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr[i] = forFlags.getValueAt(s + s + i + forFlags.getIndexOf(next));
                i++;
            }
            String LOGTAG = new String(iArr, 0, i);
            try {
                LocaleStore instance = LocaleStore.getInstance(KonyMain.getAppContext());
                instance.reloadLocales();
                ContactInfo config = pathConfig;
                String LOCALE_FOLDER = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x36B));
                String ext = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x6878), (short) (RandomSource.nextInt() ^ 0x4833));
                if (config != null) {
                    File filesDir = new File(pathConfig.i18nPath);
                    // In file mode a missing i18n folder ends the method after the reload; assets
                    // are not used as a fallback.
                    if (!filesDir.exists()) {
                        return;
                    }
                    for (File file : filesDir.listFiles()) {
                        String fName = file.getName();
                        if (fName.endsWith(ext)) {
                            KonyApplication.rz().logToNative(0, LOGTAG, LOCALE_FOLDER + fName);
                            FileInputStream fileStream = new FileInputStream(file);
                            // indexOf finds the first occurrence, so a name like "fr" + ext + "x"
                            // + ext is keyed "fr" even though it ends with the second ext.
                            instance.loadStream(fileStream, fName.substring(0, fName.indexOf(ext)));
                            // Each stream is closed after loading and before the next file is
                            // opened.
                            CommonUtil.Zz(fileStream);
                        }
                    }
                    return;
                }
                Context appContext = KonyMain.getAppContext();
                Class<?> aClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2995)));
                short s1 = (short) (RandomSource.nextInt() ^ 0x66e3);
                int[] iArr1 = new int[9];
                StringCursor stringCursor1 = new StringCursor("");
                int i1 = 0;
                while (stringCursor1.hasNext()) {
                    int next = stringCursor1.next();
                    FlagsMapper forFlags = FlagsMapper.forFlags(next);
                    iArr1[i1] = forFlags.getValueAt(s1 + i1 + forFlags.getIndexOf(next));
                    i1++;
                }
                Method method = aClass.getMethod(new String(iArr1, 0, i1), new Class[0]);
                Object assets;
                try {
                    method.setAccessible(true);
                    assets = method.invoke(appContext, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // An empty path lists the top level of the app's bundled assets.
                String[] fileList = ((AssetManager) assets).list("");
                LocaleStore store = LocaleStore.getInstance(appContext);
                for (String str2 : fileList) {
                    if (str2.endsWith(ext)) {
                        KonyApplication.rz().logToNative(0, LOGTAG, LOCALE_FOLDER + str2);
                        Class<?> aClass2 = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xFFFFE51F)));
                        short s2 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbd2c);
                        short s3 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb72e);
                        int[] iArr2 = new int[9];
                        StringCursor stringCursor2 = new StringCursor("");
                        int i2 = 0;
                        while (stringCursor2.hasNext()) {
                            int next = stringCursor2.next();
                            FlagsMapper forFlags = FlagsMapper.forFlags(next);
                            iArr2[i2] = forFlags.getValueAt(forFlags.getIndexOf(next) - (s2 + i2) - s3);
                            i2++;
                        }
                        Method method2 = aClass2.getMethod(new String(iArr2, 0, i2), new Class[0]);
                        Object assets2;
                        try {
                            method2.setAccessible(true);
                            assets2 = method2.invoke(appContext, new Object[0]);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        InputStream open = ((AssetManager) assets2).open(str2);
                        // Same keying rule as the file-mode branch: the asset name up to the first
                        // ext.
                        store.loadStream(open, str2.substring(0, str2.indexOf(ext)));
                        CommonUtil.Zz(open);
                    }
                }
            } catch (IOException e) {
                // Concatenating with "" turns a null exception message into the text "null"
                // instead of failing.
                KonyApplication.rz().logToNative(0, LOGTAG, "" + e.getMessage());
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Opens name under pathConfig.sourcePath, but only when it ends with a fixed suffix. A null
     * name, a non-matching name or any exception while opening gives null; exceptions are logged
     * at level 2 with the stack trace.
     */
    public static InputStream openLocalFile(String child) {
        if (child != null) {
            short s = (short) (SeedGenerator.getSeedInt() ^ 0x5a2d);
            int[] iArr = new int[6];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                iArr[i] = forFlags.getValueAt((s ^ i) + forFlags.getIndexOf(next));
                i++;
            }
            String suffix = new String(iArr, 0, i);
            try {
                if (child.endsWith(suffix)) {
                    return new FileInputStream(new File(pathConfig.sourcePath, child));
                }
            } catch (Exception e) {
                NativeLogger logger = KonyApplication.rz();
                short s1 = (short) (LazyKeyHolder.getKey() ^ 0x69a2);
                int[] iArr1 = new int[14];
                StringCursor stringCursor1 = new StringCursor("");
                int i1 = 0;
                while (stringCursor1.hasNext()) {
                    int next = stringCursor1.next();
                    FlagsMapper forFlags = FlagsMapper.forFlags(next);
                    iArr1[i1] = forFlags.getValueAt(forFlags.getIndexOf(next) - (s1 + s1 + i1));
                    i1++;
                }
                logger.logToNative(2, new String(iArr1, 0, i1), Log.getStackTraceString(e));
            }
        }
        return null;
    }

    /**
     * Runs the marker check and asset copy again on demand.
     */
    static void refreshMarkers() {
        prepareMarkers();
    }

    static int getPathIndex() {
        return pathIndex;
    }

    static void setDebugAgent(JSDebugAgent agent) {
        debugAgent = agent;
    }

    /**
     * Returns the shared instance itself, so changes to its fields affect every reader in this
     * class.
     */
    public static ContactInfo getPathConfig() {
        return pathConfig;
    }

    /**
     * Opens path under pathConfig.description. Any exception, including a null pathConfig before
     * startApp, gives null without logging.
     */
    public static InputStream openDataFile(String path) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(pathConfig.description, path));
        } catch (Exception e) {
            // a missing or unreadable file yields null
        }
        return inputStream;
    }

    public static String getFileName() {
        // lastIndexOf returns -1 when the separator is absent, so the +1 makes the start 0 and the
        // whole root string is returned. Example: for "x/y/z" with separator "/", the index 3
        // becomes 4 and the result is "z".
        int applyCachedKey = pathConfig.email.lastIndexOf(LibraryLocator.decodeLiteral("\r", (short) (LazyKeyHolder.getKey() ^ 0x29D7))) + 1;
        return pathConfig.email.substring(applyCachedKey, pathConfig.email.length());
    }

    static boolean isReady() {
        return ready;
    }

    /**
     * Decodes a bitmap from name under pathConfig.description. The result is null when pathConfig
     * is unset, when the decoder cannot read the data, or when an exception is logged. The stream
     * is closed in finally after decodeStream has finished.
     */
    public static Bitmap loadBitmap(String fileName) {
        if (pathConfig == null) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(pathConfig.description, fileName));
            return BitmapFactory.decodeStream(fileInputStream);
        } catch (Exception e) {
            NativeLogger logger = KonyApplication.rz();
            String tag = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFFF38));
            StringBuilder builder = new StringBuilder();
            short s = (short) (LazyKeyHolder.getKey() ^ 0x47d2);
            int[] iArr = new int[14];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                int indexOf = forFlags.getIndexOf(next);
                iArr[i] = forFlags.getValueAt((KeyTable.values[i % KeyTable.values.length] ^ s + s + i) + indexOf);
                i++;
            }
            logger.logToNative(0, tag, builder.append(new String(iArr, 0, i)).append(e.getMessage()).toString());
        } finally {
            CommonUtil.Zz(fileInputStream);
        }
        return null;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so the original throwable propagates unchanged.
        // Returning RuntimeException lets callers write throw rethrow(th) so their method bodies
        // end in a throw.
        throw (T) thrown;
    }
}
