/*
 * Answers lookups of device properties on a script-facing table, working out each value only when
 * the parent table has nothing stored for the key and then saving it there. getTable first asks
 * the parent table; on LuaNil.nil it compares the key with a chain of names built at runtime and,
 * on the first match, reads the value from Build fields, Settings.Secure, display metrics of
 * reflectively obtained Resources, DeviceInfoLibrary helpers or other reflective calls. Most
 * results go back through setTable, so the next lookup is a plain table hit. The serial, the
 * secondary identifier, the provider key and the guarded null results return at once and are
 * worked out again on every lookup. Throwables that escape a branch leave getTable unchecked
 * through sneakyThrow.
 */
package melvoRix.bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.JSTable;
import com.solvavo.vm.LuaNil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * JS table that resolves device properties on first lookup and stores the result in the table.
 */
class DeviceInfo2 extends JSTable {
    /**
     * Public constant keys declared with the class. getTable does not read any of them; it
     * compares the requested name with strings it builds itself or with the mutable key fields
     * below.
     */
    public static final String reservedKeyAlpha = "";
    public static final String reservedKeyBeta = "";
    public static final String reservedKeyGamma = "";
    public static final String reservedKeyDelta = "";
    public static final String reservedKeyEpsilon = "";
    public static final String reservedKeyZeta = "";
    public static final String reservedKeyEta = "";
    public static final String reservedKeyTheta = "";
    public static final String reservedKeyIota = "";
    public static final String reservedKeyKappa = "";
    public static final String reservedKeyLambda = "";
    public static final String reservedKeyMu = "";
    public static final String reservedKeyNu = "";
    public static final String reservedKeyXi = "";
    /**
     * Four flags that record the last value produced by the ZT, XT, zo() and JT branches of
     * getTable. jtCached starts false and the other three start true, so before a branch runs its
     * flag holds that default.
     */
    private static boolean jtCached;
    /**
     * Overwritten each time the ZT branch runs, even though the same value is also stored in the
     * table for that key.
     */
    private static boolean ztCached = true;
    private static boolean zoCached = true;
    private static boolean xtCached = true;
    /**
     * Constant key holding the literal text "uid"; no branch of getTable compares against it.
     */
    public static final String uidKey = "uid";
    /**
     * The single table handed out by getInstance; null until the first call.
     */
    private static DeviceInfo2 instance;
    /**
     * Public and mutable, so other code can change which requested name maps to a display value.
     * getTable reads these fields at lookup time with Objects.equals, in the order widthKey,
     * heightKey, scaledWidthKey, scaledHeightKey, then reflectiveKey. A change only affects keys
     * not already stored in the table.
     */
    public static String scaledHeightKey = "";
    /**
     * Name that selects the provider branch, which loads a class and calls a static method on it
     * reflectively. The result of that branch is returned without being stored, so it runs again
     * on every lookup.
     */
    public static String reflectiveKey = "";
    public static String scaledWidthKey = "";
    public static String heightKey = "";
    public static String widthKey = "";
    /**
     * Holds the last serial read by getTable. It is written on each serial lookup because that
     * branch returns before setTable and never stores the value in the table.
     */
    private static String cachedSerial;

    /**
     * Private so instances come only from getInstance. The constructor resets widthKey, heightKey
     * and reflectiveKey but leaves scaledWidthKey and scaledHeightKey as they were. Because the
     * fields are static, the reset also replaces any value other code assigned before the first
     * getInstance call.
     */
    private DeviceInfo2() {
        widthKey = "";
        heightKey = "";
        reflectiveKey = "";
    }

    /**
     * Creates the table on the first call and returns that same object on every later call. Values
     * stored by getTable therefore persist for the life of the process.
     */
    public static DeviceInfo2 getInstance() {
        if (instance == null) {
            instance = new DeviceInfo2();
        }
        return instance;
    }

    /**
     * Looks up a key, and on a miss derives the device value, stores it under the interned name
     * and returns it. A key that matches none of the names is stored with the nil sentinel, so
     * later lookups of it skip the comparison chain too.
     */
    @Override
    public Object getTable(Object key) {
        // Everything below, including the reflective calls that declare checked exceptions, runs
        // inside one try, so the method itself declares no checked exceptions.
        try {
            // A key that already holds any value, including a stored false, null from a branch, or
            // nil, is taken from the parent table here.
            Object val = super.getTable(key);
            // LuaNil.nil is the parent table's marker for a missing key; only then is the value
            // computed. If the key was stored earlier with nil as its value, this test is true
            // again and the chain reruns.
            if (val == LuaNil.nil) {
                // The cast throws ClassCastException for a key that is not a String; the outer
                // catch rethrows it unchanged. The interned string is the one later passed to
                // setTable.
                String name = ((String) key).intern();
                // Each comparison builds its name only when every earlier comparison has failed,
                // so keys near the end of the chain pay for decoding all the earlier names. The
                // (short) cast on the seed keeps only the low 16 bits: with a source value of 1,
                // 0xffffed0d ^ 1 is 0xffffed0c, which becomes the short -4852.
                if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffed0d)))) {
                    // Seed for decoding the brand comparison text; the short is promoted to int
                    // when used in the index arithmetic below.
                    short brandSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8f49);
                    // The array length caps how many code points the cursor may yield for this
                    // name; new String later uses only the first brandLen entries.
                    int[] brandChars = new int[10];
                    StringCursor brandCursor = new StringCursor("");
                    int brandLen = 0;
                    // Decodes one code point per pass. FlagsMapper.forFlags picks a mapper for the
                    // code point, getIndexOf gives its position, the position is shifted by a
                    // seed-based offset, and getValueAt maps the shifted position back to an
                    // output code point.
                    while (brandCursor.hasNext()) {
                        int codepoint = brandCursor.nextCodePoint();
                        FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                        int idx = matrix.getIndexOf(codepoint);
                        // Addition binds tighter than XOR, so the offset is keys[i] ^ (2 *
                        // brandSeed + i), then idx is added. For example, with keys[1] = 6,
                        // brandSeed = 4 and i = 1, 2*4+1 is 9 and 6 ^ 9 is 15, so getValueAt
                        // receives idx + 15.
                        brandChars[brandLen] = matrix.getValueAt((KeyTable.keys[brandLen % KeyTable.keys.length] ^ brandSeed + brandSeed + brandLen) + idx);
                        brandLen++;
                    }
                    // Compared without regard to case. On a match the real Build.BRAND is
                    // returned, with the device's own casing.
                    if (new String(brandChars, 0, brandLen).equalsIgnoreCase(Build.BRAND)) {
                        val = Build.BRAND;
                    } else {
                        // Used only when the device brand differs from the decoded text: the value
                        // becomes a second decoded constant instead of the device brand.
                        short fallbackSeed = (short) (SeedGenerator.getSeedInt() ^ 0x4580);
                        short fallbackStep = (short) (SeedGenerator.getSeedInt() ^ 0x3548);
                        int[] fallbackChars = new int[7];
                        StringCursor fallbackCursor = new StringCursor("");
                        int fallbackLen = 0;
                        while (fallbackCursor.hasNext()) {
                            int codepoint = fallbackCursor.nextCodePoint();
                            FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                            // Multiplication binds before XOR, so the shift is (i * fallbackStep)
                            // ^ fallbackSeed, subtracted from idx. With i = 2, step = 3 and seed =
                            // 5, 2*3 is 6 and 6 ^ 5 is 3, so getValueAt receives idx - 3.
                            fallbackChars[fallbackLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (fallbackLen * fallbackStep ^ fallbackSeed));
                            fallbackLen++;
                        }
                        // A fixed string, the same on every device whose brand does not match, and
                        // stored in the table like the real brand would be.
                        val = new String(fallbackChars, 0, fallbackLen);
                    }
                } else {
                    // Second name in the chain, tried for every key that did not match the brand
                    // name.
                    short modelSeed = (short) (LazyKeyHolder.getKey() ^ 0x1143);
                    int[] modelChars = new int[5];
                    StringCursor modelCursor = new StringCursor("");
                    int modelLen = 0;
                    while (modelCursor.hasNext()) {
                        int codepoint = modelCursor.nextCodePoint();
                        FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                        // The position is 2 * modelSeed + modelLen + idx. For example, with seed 2
                        // at position 3 and idx 5, getValueAt receives 2 + 2 + 3 + 5 = 12.
                        modelChars[modelLen] = matrix.getValueAt(modelSeed + modelSeed + modelLen + matrix.getIndexOf(codepoint));
                        modelLen++;
                    }
                    if (Objects.equals(name, new String(modelChars, 0, modelLen))) {
                        // Build.MODEL is read as is and stored unchanged.
                        val = Build.MODEL;
                    } else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x6b09)))) {
                        // The release string is stored as text, not as a number.
                        val = Build.VERSION.RELEASE;
                    } else {
                        // Seed and step for the next name come from RandomSource; both are
                        // truncated to shorts before use.
                        short sdkSeed = (short) (RandomSource.nextInt() ^ 0x10f9);
                        short sdkStep = (short) (RandomSource.nextInt() ^ 0x54c3);
                        int[] sdkChars = new int[8];
                        StringCursor sdkCursor = new StringCursor("");
                        int sdkLen = 0;
                        while (sdkCursor.hasNext()) {
                            int codepoint = sdkCursor.nextCodePoint();
                            FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                            // The position is sdkSeed + sdkLen + idx - sdkStep, evaluated left to
                            // right in int.
                            sdkChars[sdkLen] = matrix.getValueAt(sdkSeed + sdkLen + matrix.getIndexOf(codepoint) - sdkStep);
                            sdkLen++;
                        }
                        if (Objects.equals(name, new String(sdkChars, 0, sdkLen))) {
                            int sdkInt = Build.VERSION.SDK_INT;
                            // The integer level is boxed as a Double, the same numeric type the
                            // display branches store.
                            val = new Double(sdkInt);
                        } else {
                            // The serial branch is the only one that writes cachedSerial.
                            short serialSeed = (short) (LazyKeyHolder.getKey() ^ 0x1f37);
                            int[] serialChars = new int[8];
                            StringCursor serialCursor = new StringCursor("");
                            int serialLen = 0;
                            while (serialCursor.hasNext()) {
                                int codepoint = serialCursor.nextCodePoint();
                                FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                // The shift subtracted from idx is keys[i] ^ (serialSeed + i),
                                // since the addition is done before the XOR.
                                serialChars[serialLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (KeyTable.keys[serialLen % KeyTable.keys.length] ^ serialSeed + serialLen));
                                serialLen++;
                            }
                            if (Objects.equals(name, new String(serialChars, 0, serialLen))) {
                                String serial;
                                // Which DeviceInfoLibrary reader runs depends on whether the zo
                                // field is at least 23.
                                if (KonyMain.zo >= 23) {
                                    serial = DeviceInfoLibrary.readSerial();
                                } else {
                                    serial = DeviceInfoLibrary.readLegacySerial();
                                }
                                // Returned directly, skipping setTable, so every lookup of this
                                // key calls the reader again and refreshes cachedSerial.
                                cachedSerial = serial;
                                return serial;
                            }
                            // Tried only after the serial name failed; that branch leaves the
                            // method by return.
                            short identifierSeed = (short) (LazyKeyHolder.getKey() ^ 0x7be6);
                            int[] identifierChars = new int[9];
                            StringCursor identifierCursor = new StringCursor("");
                            int identifierLen = 0;
                            while (identifierCursor.hasNext()) {
                                int codepoint = identifierCursor.nextCodePoint();
                                FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                identifierChars[identifierLen] = matrix.getValueAt(identifierSeed + identifierLen + matrix.getIndexOf(codepoint));
                                identifierLen++;
                            }
                            if (Objects.equals(name, new String(identifierChars, 0, identifierLen))) {
                                // When zo is 29 or higher the lookup returns null without storing
                                // anything, so the check repeats on each lookup.
                                if (KonyMain.zo >= 29) {
                                    return null;
                                }
                                // When zo is 8 or lower and below 29, val keeps the nil sentinel,
                                // which is then stored and returned as nil.
                                if (KonyMain.zo > 8) {
                                    val = DeviceInfoLibrary.readIdentifier();
                                }
                            } else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x87f)))) {
                                Context appContext = KonyMain.getAppContext();
                                // Class.forName throws ClassNotFoundException if the built name
                                // does not resolve; the outer catch rethrows it.
                                Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
                                        (short) (LazyKeyHolder.getKey() ^ 0x1e21), (short) (LazyKeyHolder.getKey() ^ 0x6150)));
                                // Empty type and argument arrays select and call a zero-argument
                                // method.
                                Class[] paramTypes = new Class[0];
                                Object[] args = new Object[0];
                                short getterSeed = (short) (LazyKeyHolder.getKey() ^ 0x4829);
                                short getterStep = (short) (LazyKeyHolder.getKey() ^ 0x13ed);
                                int[] getterChars = new int[18];
                                StringCursor getterCursor = new StringCursor("");
                                int getterLen = 0;
                                while (getterCursor.hasNext()) {
                                    int codepoint = getterCursor.nextCodePoint();
                                    FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                    // The shift is keys[i] ^ (i * getterStep + getterSeed),
                                    // subtracted from idx; multiplication, then addition, then
                                    // XOR.
                                    getterChars[getterLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (KeyTable.keys[getterLen % KeyTable.keys.length] ^ getterLen * getterStep + getterSeed));
                                    getterLen++;
                                }
                                // getMethod finds only public methods, including inherited ones,
                                // with exactly the given name and no parameters.
                                Method method = contextClass.getMethod(new String(getterChars, 0, getterLen), paramTypes);
                                Object result;
                                try {
                                    // setAccessible is applied before each reflective call in this
                                    // method; invoke then runs the method on the application
                                    // context.
                                    method.setAccessible(true);
                                    result = method.invoke(appContext, args);
                                } catch (InvocationTargetException e) {
                                    // Rethrowing the cause makes callers see the exception the
                                    // target method threw rather than the reflection wrapper.
                                    throw e.getCause();
                                }
                                // The cast fails with ClassCastException if the reflective method
                                // returns something other than a ContentResolver.
                                ContentResolver resolver = (ContentResolver) result;
                                short settingSeed = (short) (LazyKeyHolder.getKey() ^ 0x11e0);
                                int[] settingChars = new int[10];
                                StringCursor settingCursor = new StringCursor("");
                                int settingLen = 0;
                                while (settingCursor.hasNext()) {
                                    int codepoint = settingCursor.nextCodePoint();
                                    FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                    // The shift is settingSeed ^ i, subtracted from idx; with seed
                                    // 5 at position 1 it is 4.
                                    settingChars[settingLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (settingSeed ^ settingLen));
                                    settingLen++;
                                }
                                // Settings.Secure.getString returns null when the setting is
                                // absent; that null is stored in the table and returned.
                                val = Settings.Secure.getString(resolver, new String(settingChars, 0, settingLen));
                            } else {
                                boolean flag;
                                // flag is shared by the boolean branches that follow; each assigns
                                // it before use.
                                if (Objects.equals(name,
                                        NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4ef6), (short) (LazyKeyHolder.getKey() ^ 0x385b)))) {
                                    // The boolean result is boxed when assigned to val and also
                                    // kept in ztCached.
                                    flag = KonyMain.ZT();
                                    ztCached = flag;
                                    val = flag;
                                } else {
                                    // The probe branch returns a Boolean worked out from package
                                    // manager calls made through reflection.
                                    short probeSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe705);
                                    short probeStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffba59);
                                    int[] probeChars = new int[9];
                                    StringCursor probeCursor = new StringCursor("");
                                    int probeLen = 0;
                                    while (probeCursor.hasNext()) {
                                        int codepoint = probeCursor.nextCodePoint();
                                        FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                        // The position is idx - (probeSeed + i) + probeStep, so
                                        // the step is added back after the seed and index are
                                        // subtracted.
                                        probeChars[probeLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (probeSeed + probeLen) + probeStep);
                                        probeLen++;
                                    }
                                    if (Objects.equals(name, new String(probeChars, 0, probeLen))) {
                                        // Default answer for the probe key when neither level test
                                        // below passes, for example when zo is below 7.
                                        val = false;
                                        // Read once here and used by the first level test; the
                                        // second test reads KonyMain.zo again.
                                        int sdkLevel = KonyMain.zo;
                                        short targetSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc704);
                                        short targetStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd026);
                                        int[] targetChars = new int[23];
                                        StringCursor targetCursor = new StringCursor("");
                                        int targetLen = 0;
                                        while (targetCursor.hasNext()) {
                                            int codepoint = targetCursor.nextCodePoint();
                                            FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                            // The position is ((i * targetStep) ^ targetSeed) +
                                            // idx; with step 3 at position 2 and seed 1, 6 ^ 1 is
                                            // 7.
                                            targetChars[targetLen] = matrix.getValueAt((targetLen * targetStep ^ targetSeed) + matrix.getIndexOf(codepoint));
                                            targetLen++;
                                        }
                                        // targetName is passed to both check calls below, on both
                                        // level paths.
                                        String targetName = new String(targetChars, 0, targetLen);
                                        // This path, for zo of 9 or more, reaches a PackageManager
                                        // in three reflective steps: context, then manager getter,
                                        // then check method.
                                        if (sdkLevel >= 9) {
                                            Context appContext = KonyMain.getAppContext();
                                            Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
                                                    (short) (RandomSource.nextInt() ^ 0x47c7), (short) (RandomSource.nextInt() ^ 0x3095)));
                                            Class[] paramTypes = new Class[0];
                                            Object[] args = new Object[0];
                                            // Like the other lookups, this resolves a public
                                            // zero-argument method and calls it on the application
                                            // context.
                                            Method method = contextClass.getMethod(LibraryLocator.decodeLiteral("",
                                                    (short) (LazyKeyHolder.getKey() ^ 0x6b7e)), paramTypes);
                                            Object result;
                                            try {
                                                method.setAccessible(true);
                                                result = method.invoke(appContext, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getCause();
                                            }
                                            // The cast fails if the call does not return a
                                            // Context.
                                            Context context = (Context) result;
                                            short ownerSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8923);
                                            int[] ownerChars = new int[23];
                                            StringCursor ownerCursor = new StringCursor("");
                                            int ownerLen = 0;
                                            while (ownerCursor.hasNext()) {
                                                int codepoint = ownerCursor.nextCodePoint();
                                                FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                ownerChars[ownerLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (ownerSeed + ownerSeed + ownerLen));
                                                ownerLen++;
                                            }
                                            // The class that declares the manager getter is loaded
                                            // by a name built at runtime, and the getter is then
                                            // called on the Context obtained above.
                                            Class<?> ownerClass = Class.forName(new String(ownerChars, 0, ownerLen));
                                            Class[] ownerParamTypes = new Class[0];
                                            Object[] ownerArgs = new Object[0];
                                            Method managerGetter = ownerClass.getMethod(LibraryLocator.decodeLiteral("",
                                                    (short) (LazyKeyHolder.getKey() ^ 0x2cb8)), ownerParamTypes);
                                            Object managerResult;
                                            try {
                                                managerGetter.setAccessible(true);
                                                managerResult = managerGetter.invoke(context, ownerArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getCause();
                                            }
                                            // The result must be a PackageManager or the cast
                                            // throws.
                                            PackageManager manager = (PackageManager) managerResult;
                                            Class<?> managerClass = Class.forName(LibraryLocator.decodeLiteral("",
                                                    (short) (LazyKeyHolder.getKey() ^ 0x3ead)));
                                            // The check method takes one parameter whose type is
                                            // loaded by name, and it is called with targetName, a
                                            // String.
                                            Class[] checkParamTypes = {Class.forName(NativeUtils.decodeString("",
                                                    (short) (LazyKeyHolder.getKey() ^ 0x39b1), (short) (LazyKeyHolder.getKey() ^ 0x7262)))};
                                            // Single-element argument array matching the one
                                            // parameter type above.
                                            Object[] checkArgs = {targetName};
                                            Method checkMethod = managerClass.getMethod(LibraryLocator.decodeLiteral("",
                                                    (short) (RandomIntSource.nextRandomInt() ^ 0xffffa6d3)), checkParamTypes);
                                            Object checkResult;
                                            try {
                                                checkMethod.setAccessible(true);
                                                checkResult = checkMethod.invoke(manager, checkArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getCause();
                                            }
                                            // Unboxing throws NullPointerException if the check
                                            // returns null. A false result runs a second
                                            // reflective chain that calls a one-argument method on
                                            // another PackageManager.
                                            if (!(Boolean) checkResult) {
                                                // The second chain fetches the application context
                                                // again and repeats the context and manager steps
                                                // with separately built names.
                                                Context secondAppContext = KonyMain.getAppContext();
                                                Class<?> secondContextClass = Class.forName(LibraryLocator.decodeLiteral("",
                                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffee29)));
                                                Class[] secondParamTypes = new Class[0];
                                                Object[] secondArgs = new Object[0];
                                                Method secondMethod = secondContextClass.getMethod(NativeUtils.decodeString("",
                                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffffdd54),
                                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffff8724)), secondParamTypes);
                                                Object secondResult;
                                                try {
                                                    secondMethod.setAccessible(true);
                                                    secondResult = secondMethod.invoke(secondAppContext, secondArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getCause();
                                                }
                                                Context secondContext = (Context) secondResult;
                                                short secondOwnerSeed = (short) (LazyKeyHolder.getKey() ^ 0x277c);
                                                int[] secondOwnerChars = new int[23];
                                                StringCursor secondOwnerCursor = new StringCursor("");
                                                int secondOwnerLen = 0;
                                                while (secondOwnerCursor.hasNext()) {
                                                    int codepoint = secondOwnerCursor.nextCodePoint();
                                                    FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                    secondOwnerChars[secondOwnerLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (KeyTable.keys[secondOwnerLen % KeyTable.keys.length] ^ secondOwnerSeed + secondOwnerLen));
                                                    secondOwnerLen++;
                                                }
                                                Class<?> secondOwnerClass = Class.forName(new String(secondOwnerChars, 0, secondOwnerLen));
                                                Class[] secondOwnerParamTypes = new Class[0];
                                                Object[] secondOwnerArgs = new Object[0];
                                                short secondGetterSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa155);
                                                int[] secondGetterChars = new int[17];
                                                StringCursor secondGetterCursor = new StringCursor("");
                                                int secondGetterLen = 0;
                                                while (secondGetterCursor.hasNext()) {
                                                    int codepoint = secondGetterCursor.nextCodePoint();
                                                    FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                    secondGetterChars[secondGetterLen] = matrix.getValueAt(secondGetterSeed + secondGetterLen + matrix.getIndexOf(codepoint));
                                                    secondGetterLen++;
                                                }
                                                Method secondManagerGetter = secondOwnerClass.getMethod(new String(secondGetterChars, 0, secondGetterLen), secondOwnerParamTypes);
                                                Object secondManagerResult;
                                                try {
                                                    secondManagerGetter.setAccessible(true);
                                                    secondManagerResult = secondManagerGetter.invoke(secondContext, secondOwnerArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getCause();
                                                }
                                                // Second PackageManager, the receiver for the
                                                // one-argument call below.
                                                PackageManager secondManager = (PackageManager) secondManagerResult;
                                                short actionSeed = (short) (LazyKeyHolder.getKey() ^ 0x36c0);
                                                int[] actionChars = new int[29];
                                                StringCursor actionCursor = new StringCursor("");
                                                int actionLen = 0;
                                                while (actionCursor.hasNext()) {
                                                    int codepoint = actionCursor.nextCodePoint();
                                                    FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                    // The position is 3 * actionSeed + i + idx; with
                                                    // seed 2 at position 4 and idx 1 it is 11.
                                                    actionChars[actionLen] = matrix.getValueAt(actionSeed + actionSeed + actionSeed + actionLen + matrix.getIndexOf(codepoint));
                                                    actionLen++;
                                                }
                                                // The single String argument passed to the method
                                                // called on the second manager.
                                                String actionArgument = new String(actionChars, 0, actionLen);
                                                Class<?> actionClass = Class.forName(NativeUtils.decodeString("",
                                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc0d7),
                                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffed90)));
                                                // One slot, filled below with a class loaded by a
                                                // name built at runtime.
                                                Class[] actionParamTypes = new Class[1];
                                                short actionTypeSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc2b3);
                                                short actionTypeStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8e5c);
                                                int[] actionTypeChars = new int[16];
                                                StringCursor actionTypeCursor = new StringCursor("");
                                                int actionTypeLen = 0;
                                                while (actionTypeCursor.hasNext()) {
                                                    int codepoint = actionTypeCursor.nextCodePoint();
                                                    FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                    actionTypeChars[actionTypeLen] = matrix.getValueAt(matrix.getIndexOf(codepoint)
                                                            - (KeyTable.keys[actionTypeLen % KeyTable.keys.length] ^ actionTypeLen * actionTypeStep + actionTypeSeed));
                                                    actionTypeLen++;
                                                }
                                                actionParamTypes[0] = Class.forName(new String(actionTypeChars, 0, actionTypeLen));
                                                Object[] actionArgs = {actionArgument};
                                                short actionMethodSeed = (short) (RandomSource.nextInt() ^ 0x1942);
                                                int[] actionMethodChars = new int[16];
                                                StringCursor actionMethodCursor = new StringCursor("");
                                                int actionMethodLen = 0;
                                                while (actionMethodCursor.hasNext()) {
                                                    int codepoint = actionMethodCursor.nextCodePoint();
                                                    FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                    actionMethodChars[actionMethodLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (actionMethodSeed ^ actionMethodLen));
                                                    actionMethodLen++;
                                                }
                                                // The method is looked up on a class loaded by name
                                                // and must be public and accept the loaded parameter
                                                // type.
                                                Method actionMethod = actionClass.getMethod(new String(actionMethodChars, 0, actionMethodLen), actionParamTypes);
                                                try {
                                                    actionMethod.setAccessible(true);
                                                    // The return value is not kept; only a thrown
                                                    // exception changes the outcome, by leaving through
                                                    // the outer catch.
                                                    actionMethod.invoke(secondManager, actionArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getCause();
                                                }
                                            }
                                            // Reached whether the check returned true or false, so
                                            // on this path the probe answer is true unless an
                                            // exception was thrown first.
                                            val = true;
                                        } else if (KonyMain.zo >= 7) {
                                            Context appContext = KonyMain.getAppContext();
                                            Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
                                                    (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdee2), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffccfd)));
                                            Class[] paramTypes = new Class[0];
                                            Object[] args = new Object[0];
                                            Method method = contextClass.getMethod(NativeUtils.decodeString("",
                                                    (short) (LazyKeyHolder.getKey() ^ 0x48b2), (short) (LazyKeyHolder.getKey() ^ 0x720a)), paramTypes);
                                            Object result;
                                            try {
                                                method.setAccessible(true);
                                                result = method.invoke(appContext, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getCause();
                                            }
                                            Context context = (Context) result;
                                            // Owner class and getter names here come from
                                            // NativeUtils.decodeString with two seeds instead of a
                                            // cursor loop.
                                            Class<?> ownerClass = Class.forName(NativeUtils.decodeString("",
                                                    (short) (LazyKeyHolder.getKey() ^ 0xb2d), (short) (LazyKeyHolder.getKey() ^ 0x16e5)));
                                            Class[] ownerParamTypes = new Class[0];
                                            Object[] ownerArgs = new Object[0];
                                            Method managerGetter = ownerClass.getMethod(NativeUtils.decodeString("",
                                                    (short) (LazyKeyHolder.getKey() ^ 0x782c), (short) (LazyKeyHolder.getKey() ^ 0x637c)), ownerParamTypes);
                                            Object managerResult;
                                            try {
                                                managerGetter.setAccessible(true);
                                                managerResult = managerGetter.invoke(context, ownerArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getCause();
                                            }
                                            PackageManager manager = (PackageManager) managerResult;
                                            Class<?> managerClass = Class.forName(LibraryLocator.decodeLiteral("",
                                                    (short) (RandomIntSource.nextRandomInt() ^ 0xffffbe87)));
                                            Class[] checkParamTypes = {Class.forName(LibraryLocator.decodeLiteral("",
                                                    (short) (SeedGenerator.getSeedInt() ^ 0x3b22)))};
                                            Object[] checkArgs = {targetName};
                                            Method checkMethod = managerClass.getMethod(LibraryLocator.decodeLiteral("",
                                                    (short) (LazyKeyHolder.getKey() ^ 0x1126)), checkParamTypes);
                                            Object checkResult;
                                            try {
                                                checkMethod.setAccessible(true);
                                                checkResult = checkMethod.invoke(manager, checkArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getCause();
                                            }
                                            // Here val becomes true only when the check returns
                                            // true; otherwise the earlier false stays.
                                            if ((Boolean) checkResult) {
                                                val = true;
                                            }
                                        }
                                    } else if (Objects.equals(name,
                                            LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffced3)))) {
                                        // Same pattern as the ZT branch: the result is kept in
                                        // xtCached and boxed into val.
                                        flag = KonyMain.XT();
                                        xtCached = flag;
                                        val = flag;
                                    } else {
                                        // Tried for every key that failed the probe and XT
                                        // comparisons.
                                        short stateSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb1d8);
                                        short stateStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8afa);
                                        int[] stateChars = new int[21];
                                        StringCursor stateCursor = new StringCursor("");
                                        int stateLen = 0;
                                        while (stateCursor.hasNext()) {
                                            int codepoint = stateCursor.nextCodePoint();
                                            FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                            // The shift is (i * stateStep) ^ stateSeed, subtracted
                                            // from idx; XOR is applied after the product.
                                            stateChars[stateLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (stateLen * stateStep ^ stateSeed));
                                            stateLen++;
                                        }
                                        if (Objects.equals(name, new String(stateChars, 0, stateLen))) {
                                            // This calls the zo() method, not the zo field used in
                                            // the level tests.
                                            flag = KonyMain.zo();
                                            zoCached = flag;
                                            val = flag;
                                        } else {
                                            // Built before the display branches; the test below is
                                            // inverted, so a match goes to the JT branch at the
                                            // end.
                                            short statusSeed = (short) (LazyKeyHolder.getKey() ^ 0x4ba8);
                                            int[] statusChars = new int[16];
                                            StringCursor statusCursor = new StringCursor("");
                                            int statusLen = 0;
                                            while (statusCursor.hasNext()) {
                                                int codepoint = statusCursor.nextCodePoint();
                                                FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                statusChars[statusLen] = matrix.getValueAt(statusSeed + statusSeed + statusLen + matrix.getIndexOf(codepoint));
                                                statusLen++;
                                            }
                                            // A name different from the status name goes on to the
                                            // display and remaining keys.
                                            if (!Objects.equals(name, new String(statusChars, 0, statusLen))) {
                                                // widthKey is read at lookup time, so its current
                                                // value decides the match.
                                                if (Objects.equals(name, widthKey)) {
                                                    Context appContext = KonyMain.getAppContext();
                                                    short widthClassSeed = (short) (LazyKeyHolder.getKey() ^ 0x7ca0);
                                                    int[] widthClassChars = new int[23];
                                                    StringCursor widthClassCursor = new StringCursor("");
                                                    int widthClassLen = 0;
                                                    while (widthClassCursor.hasNext()) {
                                                        int codepoint = widthClassCursor.nextCodePoint();
                                                        FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                        // The shift subtracted from idx is 3 *
                                                        // widthClassSeed + i.
                                                        widthClassChars[widthClassLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (widthClassSeed + widthClassSeed + widthClassSeed + widthClassLen));
                                                        widthClassLen++;
                                                    }
                                                    Class<?> contextClass = Class.forName(new String(widthClassChars, 0, widthClassLen));
                                                    Class[] paramTypes = new Class[0];
                                                    Object[] args = new Object[0];
                                                    short widthMethodSeed = (short) (RandomSource.nextInt() ^ 0x642e);
                                                    short widthMethodStep = (short) (RandomSource.nextInt() ^ 0x1047);
                                                    int[] widthMethodChars = new int[12];
                                                    StringCursor widthMethodCursor = new StringCursor("");
                                                    int widthMethodLen = 0;
                                                    while (widthMethodCursor.hasNext()) {
                                                        int codepoint = widthMethodCursor.nextCodePoint();
                                                        FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                        widthMethodChars[widthMethodLen] = matrix.getValueAt(widthMethodSeed + widthMethodLen + matrix.getIndexOf(codepoint) - widthMethodStep);
                                                        widthMethodLen++;
                                                    }
                                                    // Public zero-argument method on the loaded class,
                                                    // called on the application context; its result must
                                                    // be a Resources object.
                                                    Method method = contextClass.getMethod(new String(widthMethodChars, 0, widthMethodLen), paramTypes);
                                                    Object result;
                                                    try {
                                                        method.setAccessible(true);
                                                        result = method.invoke(appContext, args);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getCause();
                                                    }
                                                    // Pixel width from the display metrics, boxed as a
                                                    // Double below.
                                                    int widthPixels = ((Resources) result).getDisplayMetrics().widthPixels;
                                                    val = new Double(widthPixels);
                                                } else if (Objects.equals(name, heightKey)) {
                                                    Context appContext = KonyMain.getAppContext();
                                                    Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("",
                                                            (short) (RandomIntSource.nextRandomInt() ^ 0xffffb6b1)));
                                                    Class[] paramTypes = new Class[0];
                                                    Object[] args = new Object[0];
                                                    short heightMethodSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffaf3e);
                                                    int[] heightMethodChars = new int[12];
                                                    StringCursor heightMethodCursor = new StringCursor("");
                                                    int heightMethodLen = 0;
                                                    while (heightMethodCursor.hasNext()) {
                                                        int codepoint = heightMethodCursor.nextCodePoint();
                                                        FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                        // The position is heightMethodSeed + i + idx.
                                                        heightMethodChars[heightMethodLen] = matrix.getValueAt(heightMethodSeed + heightMethodLen + matrix.getIndexOf(codepoint));
                                                        heightMethodLen++;
                                                    }
                                                    Method method = contextClass.getMethod(new String(heightMethodChars, 0, heightMethodLen), paramTypes);
                                                    Object result;
                                                    try {
                                                        method.setAccessible(true);
                                                        result = method.invoke(appContext, args);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getCause();
                                                    }
                                                    // Pixel height, stored unchanged apart from boxing.
                                                    int heightPixels = ((Resources) result).getDisplayMetrics().heightPixels;
                                                    val = new Double(heightPixels);
                                                } else {
                                                    // Shared by the two scaled branches; the density
                                                    // branch assigns only scaledValue.
                                                    int pixels;
                                                    double scaledValue;
                                                    // Scaled width: pixels are passed through
                                                    // CommonUtil.bz instead of being stored raw.
                                                    if (Objects.equals(name, scaledWidthKey)) {
                                                        Context appContext = KonyMain.getAppContext();
                                                        short scaledClassSeed = (short) (SeedGenerator.getSeedInt() ^ 0xacc);
                                                        int[] scaledClassChars = new int[23];
                                                        StringCursor scaledClassCursor = new StringCursor("");
                                                        int scaledClassLen = 0;
                                                        while (scaledClassCursor.hasNext()) {
                                                            int codepoint = scaledClassCursor.nextCodePoint();
                                                            FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                            // The position is 3 * scaledClassSeed + i + idx.
                                                            scaledClassChars[scaledClassLen] = matrix.getValueAt(scaledClassSeed + scaledClassSeed + scaledClassSeed + scaledClassLen + matrix.getIndexOf(codepoint));
                                                            scaledClassLen++;
                                                        }
                                                        Class<?> contextClass = Class.forName(new String(scaledClassChars, 0, scaledClassLen));
                                                        Class[] paramTypes = new Class[0];
                                                        Object[] args = new Object[0];
                                                        short scaledMethodSeed = (short) (SeedGenerator.getSeedInt() ^ 0x6ada);
                                                        short scaledMethodStep = (short) (SeedGenerator.getSeedInt() ^ 0x6b56);
                                                        int[] scaledMethodChars = new int[12];
                                                        StringCursor scaledMethodCursor = new StringCursor("");
                                                        int scaledMethodLen = 0;
                                                        while (scaledMethodCursor.hasNext()) {
                                                            int codepoint = scaledMethodCursor.nextCodePoint();
                                                            FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                            // The position is idx - (scaledMethodSeed + i) -
                                                            // scaledMethodStep; both the seed and the step are
                                                            // subtracted.
                                                            scaledMethodChars[scaledMethodLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (scaledMethodSeed + scaledMethodLen) - scaledMethodStep);
                                                            scaledMethodLen++;
                                                        }
                                                        Method method = contextClass.getMethod(new String(scaledMethodChars, 0, scaledMethodLen), paramTypes);
                                                        Object result;
                                                        try {
                                                            method.setAccessible(true);
                                                            result = method.invoke(appContext, args);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getCause();
                                                        }
                                                        pixels = ((Resources) result).getDisplayMetrics().widthPixels;
                                                        // The double from CommonUtil.bz is boxed when
                                                        // stored.
                                                        scaledValue = CommonUtil.bz(pixels);
                                                        val = scaledValue;
                                                    } else if (!Objects.equals(name, scaledHeightKey)) {
                                                        // Also inverted: a name equal to the decoded text
                                                        // goes to the density branch; others continue here.
                                                        if (!Objects.equals(name,
                                                                NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x34ed),
                                                                (short) (LazyKeyHolder.getKey() ^ 0x6c54)))) {
                                                            // Provider branch: every path out of it returns, so
                                                            // its result is never stored.
                                                            if (Objects.equals(name, reflectiveKey)) {
                                                                Exception failure;
                                                                // Guard checks whose failure or exception ends the
                                                                // lookup with null.
                                                                try {
                                                                    // When zo is below 8 the lookup returns null at
                                                                    // once.
                                                                    if (KonyMain.zo < 8) {
                                                                        return null;
                                                                    }
                                                                    // A false from CommonUtil.vz also returns null.
                                                                    if (!CommonUtil.vz()) {
                                                                        return null;
                                                                    }
                                                                } catch (Exception caught) {
                                                                    failure = caught;
                                                                    // Each failure in this branch is logged with level
                                                                    // 2, a decoded tag and the stack trace text, and
                                                                    // then null is returned instead of the exception
                                                                    // propagating.
                                                                    KonyApplication.rz()
                                                                            .Wcz(2,
                                                                            LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0xa9b)),
                                                                            Log.getStackTraceString(failure));
                                                                    return null;
                                                                }
                                                                // Name of the class to load, up to 52 code points
                                                                // long.
                                                                short providerSeed = (short) (LazyKeyHolder.getKey() ^ 0x673);
                                                                short providerStep = (short) (LazyKeyHolder.getKey() ^ 0x1ea9);
                                                                int[] providerChars = new int[52];
                                                                StringCursor providerCursor = new StringCursor("");
                                                                int providerLen = 0;
                                                                while (providerCursor.hasNext()) {
                                                                    int codepoint = providerCursor.nextCodePoint();
                                                                    FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                                    // The position is providerSeed + i + idx +
                                                                    // providerStep; both the seed and the step are
                                                                    // added.
                                                                    providerChars[providerLen] = matrix.getValueAt(providerSeed + providerLen + matrix.getIndexOf(codepoint) + providerStep);
                                                                    providerLen++;
                                                                }
                                                                String providerClassName = new String(providerChars, 0, providerLen);
                                                                Class providerClass;
                                                                Class[] providerParamTypes;
                                                                // Loading failure, such as ClassNotFoundException,
                                                                // is caught and logged instead of propagating like
                                                                // in the other branches.
                                                                try {
                                                                    providerClass = Class.forName(providerClassName);
                                                                    // The provider method must take exactly one Context
                                                                    // parameter.
                                                                    providerParamTypes = new Class[]{Context.class};
                                                                } catch (Exception caught) {
                                                                    failure = caught;
                                                                    KonyApplication.rz()
                                                                            .Wcz(2,
                                                                            LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0xa9b)),
                                                                            Log.getStackTraceString(failure));
                                                                    return null;
                                                                }
                                                                // Seed for the provider method name, built below in
                                                                // a buffer of up to 32 code points.
                                                                short providerMethodSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffce3a);
                                                                int[] providerMethodChars = new int[32];
                                                                StringCursor providerMethodCursor = new StringCursor("");
                                                                int providerMethodLen = 0;
                                                                while (providerMethodCursor.hasNext()) {
                                                                    int codepoint = providerMethodCursor.nextCodePoint();
                                                                    FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                                    // The position is (providerMethodSeed ^ i) + idx.
                                                                    providerMethodChars[providerMethodLen] = matrix.getValueAt((providerMethodSeed ^ providerMethodLen) + matrix.getIndexOf(codepoint));
                                                                    providerMethodLen++;
                                                                }
                                                                String providerMethodName = new String(providerMethodChars, 0, providerMethodLen);
                                                                try {
                                                                    // getDeclaredMethod also finds non-public methods,
                                                                    // but only ones declared on that class itself. The
                                                                    // null receiver means the method must be static, and
                                                                    // its return value goes straight to the caller
                                                                    // uncached.
                                                                    return providerClass.getDeclaredMethod(providerMethodName, providerParamTypes)
                                                                            .invoke(null, KonyMain.getAppContext());
                                                                } catch (Exception caught) {
                                                                    failure = caught;
                                                                }
                                                                // Reached only after the invoke failed, so failure
                                                                // holds the exception caught just above.
                                                                KonyApplication.rz()
                                                                        .Wcz(2,
                                                                        LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0xa9b)),
                                                                        Log.getStackTraceString(failure));
                                                                return null;
                                                            }
                                                            // Tried when the name matched none of the display
                                                            // keys, the density name or reflectiveKey.
                                                            short manufacturerSeed = (short) (LazyKeyHolder.getKey() ^ 0x7f);
                                                            int[] manufacturerChars = new int[12];
                                                            StringCursor manufacturerCursor = new StringCursor("");
                                                            int manufacturerLen = 0;
                                                            while (manufacturerCursor.hasNext()) {
                                                                int codepoint = manufacturerCursor.nextCodePoint();
                                                                FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                                // The shift subtracted from idx is manufacturerSeed
                                                                // + i.
                                                                manufacturerChars[manufacturerLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (manufacturerSeed + manufacturerLen));
                                                                manufacturerLen++;
                                                            }
                                                            if (Objects.equals(name, new String(manufacturerChars, 0, manufacturerLen))) {
                                                                // Build.MANUFACTURER is stored unchanged.
                                                                val = Build.MANUFACTURER;
                                                            } else {
                                                                // Last name in the chain; a key that fails this
                                                                // comparison keeps the nil sentinel.
                                                                short secondarySeed = (short) (SeedGenerator.getSeedInt() ^ 0x77a8);
                                                                int[] secondaryChars = new int[3];
                                                                StringCursor secondaryCursor = new StringCursor("");
                                                                int secondaryLen = 0;
                                                                while (secondaryCursor.hasNext()) {
                                                                    int codepoint = secondaryCursor.nextCodePoint();
                                                                    FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                                    int idx = matrix.getIndexOf(codepoint);
                                                                    // As in the brand loop, addition comes first: the
                                                                    // offset is keys[i] ^ (2 * secondarySeed + i), then
                                                                    // idx is added.
                                                                    secondaryChars[secondaryLen] = matrix.getValueAt((KeyTable.keys[secondaryLen % KeyTable.keys.length]
                                                                            ^ secondarySeed + secondarySeed + secondaryLen) + idx);
                                                                    secondaryLen++;
                                                                }
                                                                if (Objects.equals(name, new String(secondaryChars, 0, secondaryLen))) {
                                                                    // When zo is 29 or higher this returns null without
                                                                    // storing, as the identifier branch does.
                                                                    if (KonyMain.zo >= 29) {
                                                                        return null;
                                                                    }
                                                                    // Returned directly, so DeviceInfoLibrary is called
                                                                    // on every lookup of this key.
                                                                    return DeviceInfoLibrary.readSecondaryIdentifier();
                                                                }
                                                            }
                                                        } else {
                                                            // Density branch, chosen when the name equals the
                                                            // decoded text tested at the inverted check above.
                                                            Context appContext = KonyMain.getAppContext();
                                                            short densityClassSeed = (short) (LazyKeyHolder.getKey() ^ 0x352d);
                                                            short densityClassStep = (short) (LazyKeyHolder.getKey() ^ 0x181c);
                                                            int[] densityClassChars = new int[23];
                                                            StringCursor densityClassCursor = new StringCursor("");
                                                            int densityClassLen = 0;
                                                            while (densityClassCursor.hasNext()) {
                                                                int codepoint = densityClassCursor.nextCodePoint();
                                                                FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                                // The position is idx - (densityClassSeed + i) +
                                                                // densityClassStep.
                                                                densityClassChars[densityClassLen] = matrix.getValueAt(matrix.getIndexOf(codepoint) - (densityClassSeed + densityClassLen) + densityClassStep);
                                                                densityClassLen++;
                                                            }
                                                            Class<?> contextClass = Class.forName(new String(densityClassChars, 0, densityClassLen));
                                                            Class[] paramTypes = new Class[0];
                                                            Object[] args = new Object[0];
                                                            short densityMethodSeed = (short) (RandomSource.nextInt() ^ 0x3af7);
                                                            short densityMethodStep = (short) (RandomSource.nextInt() ^ 0x4a80);
                                                            int[] densityMethodChars = new int[12];
                                                            StringCursor densityMethodCursor = new StringCursor("");
                                                            int densityMethodLen = 0;
                                                            while (densityMethodCursor.hasNext()) {
                                                                int codepoint = densityMethodCursor.nextCodePoint();
                                                                FlagsMapper matrix = FlagsMapper.forFlags(codepoint);
                                                                // The position is ((i * densityMethodStep) ^
                                                                // densityMethodSeed) + idx.
                                                                densityMethodChars[densityMethodLen] = matrix.getValueAt((densityMethodLen * densityMethodStep ^ densityMethodSeed) + matrix.getIndexOf(codepoint));
                                                                densityMethodLen++;
                                                            }
                                                            Method method = contextClass.getMethod(new String(densityMethodChars, 0, densityMethodLen), paramTypes);
                                                            Object result;
                                                            try {
                                                                method.setAccessible(true);
                                                                result = method.invoke(appContext, args);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getCause();
                                                            }
                                                            // The float density widens to double and is boxed as
                                                            // a Double when stored.
                                                            scaledValue = ((Resources) result).getDisplayMetrics().density;
                                                            val = scaledValue;
                                                        }
                                                    } else {
                                                        // Scaled height branch, reached when the name equals
                                                        // scaledHeightKey.
                                                        Context appContext = KonyMain.getAppContext();
                                                        Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
                                                                (short) (LazyKeyHolder.getKey() ^ 0x247a), (short) (LazyKeyHolder.getKey() ^ 0x51ef)));
                                                        Class[] paramTypes = new Class[0];
                                                        Object[] args = new Object[0];
                                                        Method method = contextClass.getMethod(LibraryLocator.decodeLiteral("",
                                                                (short) (LazyKeyHolder.getKey() ^ 0x5b05)), paramTypes);
                                                        Object result;
                                                        try {
                                                            method.setAccessible(true);
                                                            result = method.invoke(appContext, args);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getCause();
                                                        }
                                                        // The pixel height has KonyMain.vo subtracted before
                                                        // scaling; for a height of 2000 and vo of 100,
                                                        // CommonUtil.bz receives 1900.
                                                        pixels = ((Resources) result).getDisplayMetrics().heightPixels
                                                                - KonyMain.vo;
                                                        // Scaled the same way as the width branch.
                                                        scaledValue = CommonUtil.bz(pixels);
                                                        val = scaledValue;
                                                    }
                                                }
                                            } else {
                                                // Reached when the name equals the status name built
                                                // above; the result is kept in jtCached and boxed
                                                // into val.
                                                flag = KonyMain.JT();
                                                jtCached = flag;
                                                val = flag;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Stores under the interned name whatever val now holds, including nil for
                // unmatched keys and null from Settings.Secure, so the parent table answers the
                // next lookup.
                super.setTable(name, val);
            }
            // Returns either the stored value found at the start or the one just computed.
            return val;
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only satisfies the compiler
            // that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchecked so reflective failures propagate unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so nothing is checked at run
        // time and the original throwable is thrown unchanged. Callers infer T as
        // RuntimeException, which is why no throws clause is needed.
        throw (T) thrown;
    }
}
