package melvoRix.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solvavo.android.KonyApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads and writes values in shared preferences that are looked up through reflection.
 */
public class SharedPrefsWrapper {
    public static final int LEVEL_ERROR = 2;
    public static final int FLAG_NONE = 0;
    public static final int FLAG_SET = 1;
    public static final String primaryKey;
    private static final String secondaryKey;
    public static final String tertiaryKey;
    private static final String prefsName;
    public static final String counterKey;
    public static final String timestampKey;
    Context context;

    static {
        {
            int providerKey = KeyProvider.getKey();
            int mixed = ~providerKey & 0xce77b54c | 0x31884ab3 & providerKey;
            int cachedKey = KeyCache.getCachedKeyInt();
            short key = (short) (mixed & ~cachedKey | ~mixed & cachedKey);
            int[] chars = new int[11];
            CodePointReader reader = new CodePointReader("");
            int length = 0;
            while (true) {
                boolean hasNext = reader.hasNext();
                int carry = 1;
                if (!hasNext) {
                    break;
                }
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int ordinal = codec.toOrdinal(codePoint);
                int addend = key;
                int doubled = addend;
                while (addend != 0) {
                    int partial = doubled ^ addend;
                    addend = (addend & doubled) << 1;
                    doubled = partial;
                }
                int shift = doubled + key;
                int position = length;
                while (position != 0) {
                    int partial = shift ^ position;
                    position = (position & shift) << 1;
                    shift = partial;
                }
                chars[length] = codec.fromOrdinal(ordinal - shift);
                while (carry != 0) {
                    int partial = length ^ carry;
                    carry = (length & carry) << 1;
                    length = partial;
                }
            }
            primaryKey = new String(chars, 0, length);
        }
        {
            int suppliedKey = KeySupplier.getKeyValue();
            int mixed = ~suppliedKey & 0x71c6c634 | 0x8e3939cb & suppliedKey;
            int cachedKey = KeyCache.getCachedKeyInt();
            short offset = (short) ((~cachedKey | 0x11b6) & (cachedKey | 0xffffee49));
            int otherCachedKey = KeyCache.getCachedKeyInt();
            short subtrahend = (short) ((~mixed | ~otherCachedKey) & (otherCachedKey | mixed));
            int[] chars = new int[9];
            CodePointReader reader = new CodePointReader("");
            int length = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int ordinal = codec.toOrdinal(codePoint);
                int shift = (offset & length) + (offset | length);
                chars[length] = codec.fromOrdinal((shift & ordinal) + (ordinal | shift) - subtrahend);
                int carry = 1;
                while (carry != 0) {
                    int partial = length ^ carry;
                    carry = (length & carry) << 1;
                    length = partial;
                }
            }
            secondaryKey = new String(chars, 0, length);
        }
        {
            int cachedKey = KeyCache.getCachedKeyInt();
            short key = (short) ((~cachedKey | 0x1e4833c4) & (0xe1b7cc3b | cachedKey) ^ SeedGenerator.nextSeedInt());
            int[] chars = new int[14];
            CodePointReader reader = new CodePointReader("");
            int length = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int ordinal = codec.toOrdinal(codePoint);
                short tableValue = KeyTable.values[length % KeyTable.values.length];
                int shift = (key & length) + (key | length);
                chars[length] = codec.fromOrdinal(ordinal - ((~tableValue | ~shift) & (tableValue | shift)));
                length = (length | 1) + (length & 1);
            }
            tertiaryKey = new String(chars, 0, length);
        }
        {
            int seedKey = SeedHolder.getSeedInt();
            prefsName = StringDecoder.decode("", (short) ((~seedKey | 0xb2d9f0da) & (0x4d260f25 | seedKey) ^ KeyProvider.getKey()));
        }
        {
            int randomKey = RandomSource.nextRandomInt();
            short key = (short) ((~randomKey | 0xe1ecff8e) & (0x1e130071 | randomKey) ^ RandomSource.nextRandomInt());
            int[] chars = new int[11];
            CodePointReader reader = new CodePointReader("");
            int length = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int ordinal = codec.toOrdinal(codePoint);
                int doubled = key + key;
                int addend = key;
                while (addend != 0) {
                    int partial = doubled ^ addend;
                    addend = (doubled & addend) << 1;
                    doubled = partial;
                }
                int shift = doubled + length;
                chars[length] = codec.fromOrdinal((shift & ordinal) + (ordinal | shift));
                int carry = 1;
                while (carry != 0) {
                    int partial = length ^ carry;
                    carry = (length & carry) << 1;
                    length = partial;
                }
            }
            counterKey = new String(chars, 0, length);
        }
        {
            int mixed = KeyProvider.getKey() ^ 0x31883f41;
            int seed = SeedGenerator.nextSeedInt();
            short offset = (short) ((~mixed | ~seed) & (seed | mixed));
            int otherSeed = SeedGenerator.nextSeedInt();
            short subtrahend = (short) ((~otherSeed | 0xffffe79e) & (otherSeed | 0x1861));
            int[] chars = new int[17];
            CodePointReader reader = new CodePointReader("");
            int length = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                chars[length] = codec.fromOrdinal(codec.toOrdinal(codePoint) - ((offset & length) + (offset | length)) - subtrahend);
                length = (length | 1) + (length & 1);
            }
            timestampKey = new String(chars, 0, length);
        }
    }

    public SharedPrefsWrapper(Context context) {
        this.context = context;
    }

    private Object dispatch(int selector, Object... args) {
        try {
            int operation = selector % (KeyProvider.getKey() ^ 0x318826d3);
            // preferences mode passed to the reflectively resolved lookup
            Integer mode = 0;
            switch (operation) {
                case 1:
                    return getInt2(KeyedDecoder.decode("", (short) (SeedHolder.getSeedInt() ^ 0x272b),
                            (short) (SeedHolder.getSeedInt() ^ 0x21a5)), 0);
                case 2: {
                    String key = (String) args[0];
                    boolean defaultValue = (Boolean) args[1];
                    Context context = this.context;
                    Object[] invokeArgs = {CharDecoder.decode("", (short) (SeedGenerator.nextSeedInt() ^ 0x7e95)), mode};
                    Class<?> contextClass = Class.forName(ShiftDecoder.decode("",
                            (short) (KeyCache.getCachedKeyInt() ^ 0xffffb5d4), (short) (KeyCache.getCachedKeyInt() ^ 0xffffe6f8)));
                    Class[] parameterTypes = {Class.forName(KeyedDecoder.decodeString("", (short) (RandomSource.nextRandomInt() ^ 0xffffd155),
                            (short) (RandomSource.nextRandomInt() ^ 0xffffb418))), int.class};
                    Method method = contextClass.getMethod(MaskDecoder.decode("",
                            (short) (MaskSource.getMask() ^ 0x33f), (short) (MaskSource.getMask() ^ 0x4a16)), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return ((SharedPreferences) preferences).getBoolean(key, defaultValue);
                }
                case 3: {
                    String key = (String) args[0];
                    int defaultValue = (Integer) args[1];
                    Context context = this.context;
                    short first = (short) (MaskSource.getMask() ^ 0x7981);
                    short second = (short) (MaskSource.getMask() ^ 0x15);
                    int[] nameChars = new int[9];
                    CodePointReader nameReader = new CodePointReader("");
                    int nameLength = 0;
                    while (nameReader.hasNext()) {
                        int codePoint = nameReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        nameChars[nameLength] = codec.fromOrdinal(first + nameLength + codec.toOrdinal(codePoint) + second);
                        nameLength++;
                    }
                    String prefsFileName = new String(nameChars, 0, nameLength);
                    short classKey = (short) (KeyProvider.getKey() ^ 0x1bc8);
                    int[] classChars = new int[23];
                    CodePointReader classReader = new CodePointReader("");
                    int classLength = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        classChars[classLength] = codec.fromOrdinal((classKey ^ classLength) + codec.toOrdinal(codePoint));
                        classLength++;
                    }
                    Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    Class[] parameterTypes = {Class.forName(OffsetDecoder.decode("", (short) (OffsetSource.getOffset() ^ 0x7cf5))),
                            int.class};
                    Object[] invokeArgs = {prefsFileName, mode};
                    Method method = contextClass.getMethod(CharDecoder.decodeString("", (short) (KeySupplier.getKeyValue() ^ 0x3516)), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return ((SharedPreferences) preferences).getInt(key, defaultValue);
                }
                case 4: {
                    String key = (String) args[0];
                    long defaultValue = (Long) args[1];
                    Context context = this.context;
                    String prefsFileName = TableDecoder.decode("", (short) (RandomSource.nextRandomInt() ^ 0xffffabfa));
                    Class<?> contextClass = Class.forName(OffsetDecoder.decodeString("",
                            (short) (KeySupplier.getKeyValue() ^ 0xca3), (short) (KeySupplier.getKeyValue() ^ 0x17ae)));
                    Class[] parameterTypes = new Class[2];
                    short typeKey = (short) (KeyProvider.getKey() ^ 0x4b4c);
                    int[] typeChars = new int[16];
                    CodePointReader typeReader = new CodePointReader("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        typeChars[typeLength] = codec.fromOrdinal(typeKey + typeKey + typeLength + codec.toOrdinal(codePoint));
                        typeLength++;
                    }
                    parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                    parameterTypes[1] = int.class;
                    Object[] invokeArgs = {prefsFileName, mode};
                    Method method = contextClass.getMethod(IndexDecoder.decode("",
                            (short) (OffsetSource.getOffset() ^ 0x7f67)), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return ((SharedPreferences) preferences).getLong(key, defaultValue);
                }
                case 5: {
                    String key = (String) args[0];
                    String defaultValue = (String) args[1];
                    Context context = this.context;
                    String prefsFileName = MaskDecoder.decodeString("", (short) (KeySupplier.getKeyValue() ^ 0x2e07), (short) (KeySupplier.getKeyValue() ^ 0x7fd4));
                    Class<?> contextClass = Class.forName(IndexDecoder.decodeString("",
                            (short) (RandomSource.nextRandomInt() ^ 0xffff8d70)));
                    Class[] parameterTypes = new Class[2];
                    short typeKey = (short) (KeySupplier.getKeyValue() ^ 0x589d);
                    int[] typeChars = new int[16];
                    CodePointReader typeReader = new CodePointReader("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        typeChars[typeLength] = codec.fromOrdinal(typeKey + typeLength + codec.toOrdinal(codePoint));
                        typeLength++;
                    }
                    parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                    parameterTypes[1] = int.class;
                    Object[] invokeArgs = {prefsFileName, mode};
                    short methodKey = (short) (OffsetSource.getOffset() ^ 0x145c);
                    int[] methodChars = new int[20];
                    CodePointReader methodReader = new CodePointReader("");
                    int methodLength = 0;
                    while (methodReader.hasNext()) {
                        int codePoint = methodReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        methodChars[methodLength] = codec.fromOrdinal(methodKey + methodKey + methodKey + methodLength + codec.toOrdinal(codePoint));
                        methodLength++;
                    }
                    Method method = contextClass.getMethod(new String(methodChars, 0, methodLength), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return ((SharedPreferences) preferences).getString(key, defaultValue);
                }
                case 6: {
                    // True when the stored flag is set or the installed version code differs from
                    // the stored one; the stored version code is refreshed in both cases.
                    short first = (short) (SeedHolder.getSeedInt() ^ 0x70be);
                    short second = (short) (SeedHolder.getSeedInt() ^ 0x23da);
                    int[] flagChars = new int[11];
                    CodePointReader flagReader = new CodePointReader("");
                    int flagLength = 0;
                    while (flagReader.hasNext()) {
                        int codePoint = flagReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        flagChars[flagLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (first + flagLength) - second);
                        flagLength++;
                    }
                    boolean result = getBoolean2(new String(flagChars, 0, flagLength), true);
                    PackageInfo info;
                    try {
                        Context context = this.context;
                        String contextClassName = KeyedDecoder.decode("",
                                (short) (0x14 ^ OffsetSource.getOffset()), (short) (OffsetSource.getOffset() ^ 0x7c83));
                        Class contextClass = Class.forName(contextClassName);
                        Class[] noParameterTypes = new Class[0];
                        Object[] noArgs = new Object[0];
                        short managerKey = (short) (OffsetSource.getOffset() ^ 0x4ef6);
                        int[] managerChars = new int[17];
                        CodePointReader managerReader = new CodePointReader("");
                        int managerLength = 0;
                        while (managerReader.hasNext()) {
                            int codePoint = managerReader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            managerChars[managerLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (managerKey ^ managerLength));
                            managerLength++;
                        }
                        String managerMethodName = new String(managerChars, 0, managerLength);
                        Method managerMethod = contextClass.getMethod(managerMethodName, noParameterTypes);
                        Object managerResult;
                        try {
                            managerMethod.setAccessible(true);
                            managerResult = managerMethod.invoke(context, noArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        PackageManager manager = (PackageManager) managerResult;
                        Context packageContext = this.context;
                        short tableKey = (short) (RandomSource.nextRandomInt() ^ 0xffffa0eb);
                        short factor = (short) (RandomSource.nextRandomInt() ^ 0xffffb9f1);
                        int[] packageClassChars = new int[23];
                        CodePointReader packageClassReader = new CodePointReader("");
                        int packageClassLength = 0;
                        while (packageClassReader.hasNext()) {
                            int codePoint = packageClassReader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            int ordinal = codec.toOrdinal(codePoint);
                            packageClassChars[packageClassLength] = codec.fromOrdinal((KeyTable.values[packageClassLength % KeyTable.values.length] ^ tableKey + tableKey + packageClassLength * factor) + ordinal);
                            packageClassLength++;
                        }
                        String packageClassName = new String(packageClassChars, 0, packageClassLength);
                        Class packageContextClass = Class.forName(packageClassName);
                        Class[] noPackageParameterTypes = new Class[0];
                        Object[] noPackageArgs = new Object[0];
                        String packageMethodName = KeyedDecoder.decodeString("",
                                (short) (KeyProvider.getKey() ^ 0x7523), (short) (KeyProvider.getKey() ^ 0x1e9d));
                        Method packageMethod = packageContextClass.getMethod(packageMethodName, noPackageParameterTypes);
                        Object packageResult;
                        try {
                            packageMethod.setAccessible(true);
                            packageResult = packageMethod.invoke(packageContext, noPackageArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        String packageName = (String) packageResult;
                        short managerClassKey = (short) (KeySupplier.getKeyValue() ^ 0x26c9);
                        short managerClassFactor = (short) (KeySupplier.getKeyValue() ^ 0x6033);
                        int[] managerClassChars = new int[33];
                        CodePointReader managerClassReader = new CodePointReader("");
                        int managerClassLength = 0;
                        while (managerClassReader.hasNext()) {
                            int codePoint = managerClassReader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            managerClassChars[managerClassLength] = codec.fromOrdinal((managerClassLength * managerClassFactor ^ managerClassKey) + codec.toOrdinal(codePoint));
                            managerClassLength++;
                        }
                        String managerClassName = new String(managerClassChars, 0, managerClassLength);
                        Class managerClass = Class.forName(managerClassName);
                        Class[] infoParameterTypes = new Class[2];
                        short typeFirst = (short) (KeyCache.getCachedKeyInt() ^ 0xffff95c1);
                        short typeSecond = (short) (KeyCache.getCachedKeyInt() ^ 0xffffd58a);
                        int[] typeChars = new int[16];
                        CodePointReader typeReader = new CodePointReader("");
                        int typeLength = 0;
                        while (typeReader.hasNext()) {
                            int codePoint = typeReader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            typeChars[typeLength] = codec.fromOrdinal(typeFirst + typeLength + codec.toOrdinal(codePoint) + typeSecond);
                            typeLength++;
                        }
                        String typeName = new String(typeChars, 0, typeLength);
                        infoParameterTypes[0] = Class.forName(typeName);
                        infoParameterTypes[1] = int.class;
                        Object[] infoArgs = new Object[]{packageName, mode};
                        short infoKey = (short) (OffsetSource.getOffset() ^ 0x23f);
                        int[] infoChars = new int[14];
                        CodePointReader infoReader = new CodePointReader("");
                        int infoLength = 0;
                        while (infoReader.hasNext()) {
                            int codePoint = infoReader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            infoChars[infoLength] = codec.fromOrdinal((infoKey ^ infoLength) + codec.toOrdinal(codePoint));
                            infoLength++;
                        }
                        String infoMethodName = new String(infoChars, 0, infoLength);
                        Method infoMethod = managerClass.getMethod(infoMethodName, infoParameterTypes);
                        Object infoResult;
                        try {
                            infoMethod.setAccessible(true);
                            infoResult = infoMethod.invoke(manager, infoArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        info = (PackageInfo) infoResult;
                    } catch (PackageManager.NameNotFoundException e) {
                        AppLogger logger = KonyApplication.rz();
                        String message = "" + e;
                        short tagKey = (short) (KeyProvider.getKey() ^ 0x7eec);
                        int[] tagChars = new int[11];
                        CodePointReader tagReader = new CodePointReader("");
                        int tagLength = 0;
                        while (tagReader.hasNext()) {
                            int codePoint = tagReader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            tagChars[tagLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (tagKey + tagKey + tagLength));
                            tagLength++;
                        }
                        logger.log(2, new String(tagChars, 0, tagLength), message);
                        info = null;
                    }
                    if (info != null) {
                        long versionCode = PackageVersions.versionCodeOf(info);
                        String versionKey = CharDecoder.decodeString("",
                                (short) (SeedHolder.getSeedInt() ^ 0x478d));
                        if (result) {
                            putLong(versionKey, versionCode);
                        } else if (versionCode != getLong2(versionKey, 0L)) {
                            putLong(versionKey, versionCode);
                            result = true;
                        }
                    }
                    return result;
                }
                case 7:
                    return getBoolean2(TableDecoder.decode("", (short) (RandomSource.nextRandomInt() ^ 0xffff9a56)), false);
                case 8: {
                    boolean value = (Boolean) args[0];
                    short first = (short) (KeyCache.getCachedKeyInt() ^ 0xffffdb49);
                    short factor = (short) (KeyCache.getCachedKeyInt() ^ 0xffffccaf);
                    int[] keyChars = new int[11];
                    CodePointReader keyReader = new CodePointReader("");
                    int keyLength = 0;
                    while (keyReader.hasNext()) {
                        int codePoint = keyReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        keyChars[keyLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (keyLength * factor ^ first));
                        keyLength++;
                    }
                    String key = new String(keyChars, 0, keyLength);
                    putBoolean(key, value);
                    return null;
                }
                case 9: {
                    int value = (Integer) args[0];
                    putInt(TableDecoder.decodeString("",
                            (short) (SeedHolder.getSeedInt() ^ 0x5cad)), value);
                    return null;
                }
                case 10: {
                    boolean value = (Boolean) args[0];
                    short keyOffset = (short) (MaskSource.getMask() ^ 0x1c25);
                    int[] keyChars = new int[17];
                    CodePointReader keyReader = new CodePointReader("");
                    int keyLength = 0;
                    while (keyReader.hasNext()) {
                        int codePoint = keyReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        keyChars[keyLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (keyOffset + keyOffset + keyOffset + keyLength));
                        keyLength++;
                    }
                    String key = new String(keyChars, 0, keyLength);
                    putBoolean(key, value);
                    return null;
                }
                case 11: {
                    String key = (String) args[0];
                    boolean value = (Boolean) args[1];
                    Context context = this.context;
                    String prefsFileName = MaskDecoder.decodeString("", (short) (KeySupplier.getKeyValue() ^ 0x640),
                            (short) (KeySupplier.getKeyValue() ^ 0x3d45));
                    Class<?> contextClass = Class.forName(IndexDecoder.decodeString("", (short) (KeyProvider.getKey() ^ 0x4877)));
                    Class[] parameterTypes = new Class[2];
                    short typeKey = (short) (SeedGenerator.nextSeedInt() ^ 0x1875);
                    int[] typeChars = new int[16];
                    CodePointReader typeReader = new CodePointReader("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        typeChars[typeLength] = codec.fromOrdinal(typeKey + typeLength + codec.toOrdinal(codePoint));
                        typeLength++;
                    }
                    parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                    parameterTypes[1] = int.class;
                    Object[] invokeArgs = {prefsFileName, mode};
                    Method method = contextClass.getMethod(ShiftDecoder.decodeString("",
                            (short) (KeyProvider.getKey() ^ 0x7dd0)), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SharedPreferences.Editor editor = ((SharedPreferences) preferences).edit();
                    editor.putBoolean(key, value);
                    editor.commit();
                    return null;
                }
                case 12: {
                    String key = (String) args[0];
                    int value = (Integer) args[1];
                    Context context = this.context;
                    short first = (short) (KeyCache.getCachedKeyInt() ^ 0xffffd59a);
                    short second = (short) (KeyCache.getCachedKeyInt() ^ 0xffffa7f0);
                    int[] nameChars = new int[9];
                    CodePointReader nameReader = new CodePointReader("");
                    int nameLength = 0;
                    while (nameReader.hasNext()) {
                        int codePoint = nameReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        nameChars[nameLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (first + nameLength) - second);
                        nameLength++;
                    }
                    String prefsFileName = new String(nameChars, 0, nameLength);
                    Class<?> contextClass = Class.forName(KeyedDecoder.decode("",
                            (short) (KeySupplier.getKeyValue() ^ 0x6348), (short) (KeySupplier.getKeyValue() ^ 0x38df)));
                    Class[] parameterTypes = new Class[2];
                    short typeKey = (short) (KeySupplier.getKeyValue() ^ 0x38db);
                    int[] typeChars = new int[16];
                    CodePointReader typeReader = new CodePointReader("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        typeChars[typeLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (typeKey ^ typeLength));
                        typeLength++;
                    }
                    parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                    parameterTypes[1] = int.class;
                    Object[] invokeArgs = {prefsFileName, mode};
                    Method method = contextClass.getMethod(ShiftDecoder.decode("",
                            (short) (KeyProvider.getKey() ^ 0x4123), (short) (KeyProvider.getKey() ^ 0x9ad)), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SharedPreferences.Editor editor = ((SharedPreferences) preferences).edit();
                    editor.putInt(key, value);
                    editor.commit();
                    return null;
                }
                case 13: {
                    String key = (String) args[0];
                    long value = (Long) args[1];
                    Context context = this.context;
                    short first = (short) (KeyProvider.getKey() ^ 0x822);
                    short second = (short) (KeyProvider.getKey() ^ 0x65d);
                    int[] nameChars = new int[9];
                    CodePointReader nameReader = new CodePointReader("");
                    int nameLength = 0;
                    while (nameReader.hasNext()) {
                        int codePoint = nameReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        nameChars[nameLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (first + nameLength) + second);
                        nameLength++;
                    }
                    String prefsFileName = new String(nameChars, 0, nameLength);
                    short classKey = (short) (OffsetSource.getOffset() ^ 0x176b);
                    short classFactor = (short) (OffsetSource.getOffset() ^ 0x433b);
                    int[] classChars = new int[23];
                    CodePointReader classReader = new CodePointReader("");
                    int classLength = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        classChars[classLength] = codec.fromOrdinal((classLength * classFactor ^ classKey) + codec.toOrdinal(codePoint));
                        classLength++;
                    }
                    Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    Class[] parameterTypes = {Class.forName(PairDecoder.decode("",
                            (short) (RandomSource.nextRandomInt() ^ 0xffffe0f9), (short) (RandomSource.nextRandomInt() ^ 0xffffb277))), int.class};
                    Object[] invokeArgs = {prefsFileName, mode};
                    Method method = contextClass.getMethod(StringDecoder.decodeString("",
                            (short) (SeedHolder.getSeedInt() ^ 0x761a)), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SharedPreferences.Editor editor = ((SharedPreferences) preferences).edit();
                    editor.putLong(key, value);
                    editor.commit();
                    return null;
                }
                case 14: {
                    String key = (String) args[0];
                    String value = (String) args[1];
                    Context context = this.context;
                    String prefsFileName = OffsetDecoder.decode("", (short) (RandomSource.nextRandomInt() ^ 0xffffb768));
                    short classKey = (short) (OffsetSource.getOffset() ^ 0x12ec);
                    int[] classChars = new int[23];
                    CodePointReader classReader = new CodePointReader("");
                    int classLength = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        classChars[classLength] = codec.fromOrdinal(codec.toOrdinal(codePoint) - (classKey + classLength));
                        classLength++;
                    }
                    Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    Class[] parameterTypes = new Class[2];
                    short typeKey = (short) (SeedHolder.getSeedInt() ^ 0x7fbd);
                    int[] typeChars = new int[16];
                    CodePointReader typeReader = new CodePointReader("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int ordinal = codec.toOrdinal(codePoint);
                        typeChars[typeLength] = codec.fromOrdinal((KeyTable.values[typeLength % KeyTable.values.length] ^ typeKey + typeKey + typeLength) + ordinal);
                        typeLength++;
                    }
                    parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                    parameterTypes[1] = int.class;
                    Object[] invokeArgs = {prefsFileName, mode};
                    Method method = contextClass.getMethod(OffsetDecoder.decodeString("",
                            (short) (SeedHolder.getSeedInt() ^ 0x7232), (short) (SeedHolder.getSeedInt() ^ 0x3de2)), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SharedPreferences.Editor editor = ((SharedPreferences) preferences).edit();
                    editor.putString(key, value);
                    editor.commit();
                    return null;
                }
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void setIdentifier(int id) {
        dispatch(128884, id);
    }

    public Object call(int selector, Object... args) {
        return dispatch(selector, args);
    }

    public String getString2(String key, String defaultValue) {
        return (String) dispatch(92795, key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        dispatch(164971, key, value);
    }

    public void putInt(String key, int value) {
        dispatch(118577, key, value);
    }

    public int getInt2(String key, int defaultValue) {
        return (Integer) dispatch(505193, key, defaultValue);
    }

    public boolean isEnabled() {
        return (Boolean) dispatch(505197);
    }

    public void putLong(String key, long value) {
        dispatch(371173, key, value);
    }

    public long getLong2(String key, long defaultValue) {
        return (Long) dispatch(422714, key, defaultValue);
    }

    public boolean isFirstRunOrUpdated() {
        return (Boolean) dispatch(10316);
    }

    public void setActive(boolean active) {
        dispatch(335085, active);
    }

    public void putString(String key, String value) {
        dispatch(221679, key, value);
    }

    public void setDefaultFlag(boolean flag) {
        dispatch(391788, flag);
    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        return (Boolean) dispatch(422712, key, defaultValue);
    }

    public int getIdentifier() {
        return (Integer) dispatch(273216);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
