/*
 * Stores and reads boolean, int, long and string values in SharedPreferences objects. Each one is
 * obtained by resolving a class and a two-argument method by name at run time and invoking that
 * method on the held Context. Every public method passes a fixed selector into the private
 * dispatch method. The remainder of that selector modulo a runtime-derived divisor picks the case,
 * and several cases call the public getters and putters again, so work re-enters dispatch. The
 * static initializer fills six string constants before any instance exists, using the same
 * code-point shifting loops the cases use to build names. Any throwable raised inside a case,
 * checked or not, leaves dispatch unchanged through sneakyThrow.
 */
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
    /**
     * Context that every reflective preferences lookup and the package lookups in case 6 are
     * invoked on. The constructor sets it, and each case reads it again at call time.
     */
    Context context;

    static {
        {
            // Each block below builds one constant from a StringCursor. Per code point it picks a
            // FlagsMapper, takes the code point's index in that mapper, shifts the index by a
            // key-derived amount plus the character position, and maps the shifted index back to a
            // code point.
            int providerKey = LazyKeyHolder.getKey();
            // The two masks are bitwise complements, so this expression equals providerKey ^
            // 0xce77b54c.
            int mixed = ~providerKey & 0xce77b54c | 0x31884ab3 & providerKey;
            int cachedKey = LazyKeyHolder.getKey();
            // Same complement pattern: mixed ^ cachedKey, truncated to its low 16 bits and
            // sign-extended whenever it is widened back to int.
            short key = (short) (mixed & ~cachedKey | ~mixed & cachedKey);
            int[] chars = new int[11];
            StringCursor reader = new StringCursor("");
            int length = 0;
            while (true) {
                boolean hasNext = reader.hasNext();
                // carry is reset to 1 on every pass because the loop at the end of the body
                // consumes it to add one to length.
                int carry = 1;
                if (!hasNext) {
                    break;
                }
                int codePoint = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int ordinal = codec.getIndexOf(codePoint);
                int addend = key;
                // doubled and addend both start at key, and the loop below adds them with xor plus
                // shifted-and carries. For key 3 the first pass gives partial 0, addend 6, doubled
                // 0, and the second gives doubled 6, so doubled ends as 2*key.
                int doubled = addend;
                while (addend != 0) {
                    int partial = doubled ^ addend;
                    addend = (addend & doubled) << 1;
                    doubled = partial;
                }
                // Adding key once more makes shift equal to 3*key.
                int shift = doubled + key;
                int position = length;
                // The same carry loop adds the position, so shift becomes 3*key + length; for key
                // 3 and length 2 this is 11.
                while (position != 0) {
                    int partial = shift ^ position;
                    position = (position & shift) << 1;
                    shift = partial;
                }
                // The mapper index is moved back by shift, so the offset grows with each later
                // character of the same string.
                chars[length] = codec.getValueAt(ordinal - shift);
                // Bitwise increment of length. For length 3 it goes through partial 2 and carry 2,
                // then partial 0 and carry 4, then length 4 and carry 0, ending at 4.
                while (carry != 0) {
                    int partial = length ^ carry;
                    carry = (length & carry) << 1;
                    length = partial;
                }
            }
            // Only the first length slots are used. More than 11 code points would overrun the
            // array inside class initialization and fail it.
            primaryKey = new String(chars, 0, length);
        }
        {
            int suppliedKey = LazyKeyHolder.getKey();
            // The masks are complements, so mixed equals suppliedKey ^ 0x71c6c634.
            int mixed = ~suppliedKey & 0x71c6c634 | 0x8e3939cb & suppliedKey;
            int cachedKey = LazyKeyHolder.getKey();
            // (~c | K) & (c | ~K) is the bitwise complement of c ^ K, so offset is cachedKey ^
            // 0xffffee49 cut to 16 bits.
            short offset = (short) ((~cachedKey | 0x11b6) & (cachedKey | 0xffffee49));
            int otherCachedKey = LazyKeyHolder.getKey();
            // (~a | ~b) & (a | b) equals a ^ b. For a = 6 and b = 3 it gives ~2 & 7 = 5, so
            // subtrahend is mixed ^ otherCachedKey.
            short subtrahend = (short) ((~mixed | ~otherCachedKey) & (otherCachedKey | mixed));
            int[] chars = new int[9];
            StringCursor reader = new StringCursor("");
            int length = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int ordinal = codec.getIndexOf(codePoint);
                // (a & b) + (a | b) equals a + b, so shift is offset + length; for offset 5 and
                // length 2 it is 0 + 7 = 7.
                int shift = (offset & length) + (offset | length);
                // The same identity makes the index ordinal + shift - subtrahend.
                chars[length] = codec.getValueAt((shift & ordinal) + (ordinal | shift) - subtrahend);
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
            int cachedKey = LazyKeyHolder.getKey();
            // & binds tighter than ^, so key is (cachedKey ^ 0xe1b7cc3b) ^ the seed, cut to 16
            // bits.
            short key = (short) ((~cachedKey | 0x1e4833c4) & (0xe1b7cc3b | cachedKey) ^ SeedGenerator.getSeedInt());
            int[] chars = new int[14];
            StringCursor reader = new StringCursor("");
            int length = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int ordinal = codec.getIndexOf(codePoint);
                // Taking length modulo the table size cycles through KeyTable.values, so strings
                // longer than the table reuse its entries from the start.
                short tableValue = KeyTable.values[length % KeyTable.values.length];
                int shift = (key & length) + (key | length);
                // The shift subtracted here is tableValue ^ shift; for tableValue 6 and shift 3
                // the index drops by 5.
                chars[length] = codec.getValueAt(ordinal - ((~tableValue | ~shift) & (tableValue | shift)));
                // (x | 1) + (x & 1) equals x + 1: 4 gives 5 + 0 = 5, and 5 gives 5 + 1 = 6.
                length = (length | 1) + (length & 1);
            }
            tertiaryKey = new String(chars, 0, length);
        }
        {
            int seedKey = LazyKeyHolder.getKey();
            // The 16-bit key passed to decodeLiteral is (seedKey ^ 0x4d260f25) ^ a second getKey
            // value, by the same complement-mask pattern.
            prefsName = LibraryLocator.decodeLiteral("", (short) ((~seedKey | 0xb2d9f0da) & (0x4d260f25 | seedKey) ^ LazyKeyHolder.getKey()));
        }
        {
            int randomKey = RandomSource.nextInt();
            // key is (randomKey ^ 0x1e130071) ^ a second RandomSource value, cut to 16 bits; the
            // constant depends on what RandomSource returns for both calls.
            short key = (short) ((~randomKey | 0xe1ecff8e) & (0x1e130071 | randomKey) ^ RandomSource.nextInt());
            int[] chars = new int[11];
            StringCursor reader = new StringCursor("");
            int length = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int ordinal = codec.getIndexOf(codePoint);
                // doubled starts at 2*key and the loop adds key once more, leaving 3*key.
                int doubled = key + key;
                int addend = key;
                while (addend != 0) {
                    int partial = doubled ^ addend;
                    addend = (doubled & addend) << 1;
                    doubled = partial;
                }
                int shift = doubled + length;
                // The identity (a & b) + (a | b) = a + b makes the index ordinal + 3*key + length.
                chars[length] = codec.getValueAt((shift & ordinal) + (ordinal | shift));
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
            // mixed is the key xor a constant, and offset below is that value xor the seed.
            int mixed = LazyKeyHolder.getKey() ^ 0x31883f41;
            int seed = SeedGenerator.getSeedInt();
            short offset = (short) ((~mixed | ~seed) & (seed | mixed));
            int otherSeed = SeedGenerator.getSeedInt();
            // The masks are complements, so subtrahend equals otherSeed ^ 0x1861.
            short subtrahend = (short) ((~otherSeed | 0xffffe79e) & (otherSeed | 0x1861));
            int[] chars = new int[17];
            StringCursor reader = new StringCursor("");
            int length = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // The index is ordinal - (offset + length) - subtrahend, using the same add
                // identity as the second block.
                chars[length] = codec.getValueAt(codec.getIndexOf(codePoint) - ((offset & length) + (offset | length)) - subtrahend);
                length = (length | 1) + (length & 1);
            }
            timestampKey = new String(chars, 0, length);
        }
    }

    /**
     * Stores the context only; nothing is resolved until a method runs.
     */
    public SharedPrefsWrapper(Context context) {
        this.context = context;
    }

    /**
     * Single entry point for every operation; args holds the caller's key and value, boxed, in the
     * order each case casts them. Each preferences case repeats the same steps: build a file name,
     * resolve a class and a method taking a resolved type and an int, invoke it on the context
     * with the name and mode 0, and cast the result to SharedPreferences.
     */
    private Object dispatch(int selector, Object... args) {
        try {
            // Java's remainder takes the dividend's sign, and every wrapper passes a positive
            // selector, so the case number is not negative. As plain arithmetic, selector 30 with
            // divisor 14 would give case 2. A zero divisor throws ArithmeticException, which the
            // outer catch rethrows.
            int operation = selector % (LazyKeyHolder.getKey() ^ 0x318826d3);
            // preferences mode passed to the reflectively resolved lookup
            Integer mode = 0;
            switch (operation) {
                case 1:
                    // Reads an int under a key built at run time, with default 0, by re-entering
                    // dispatch through getInt2.
                    return getInt2(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x272b),
                            (short) (LazyKeyHolder.getKey() ^ 0x21a5)), 0);
                case 2: {
                    String key = (String) args[0];
                    // Unboxing a null args[1] throws NullPointerException, and a value of another
                    // type throws ClassCastException; either leaves through the outer catch.
                    boolean defaultValue = (Boolean) args[1];
                    Context context = this.context;
                    Object[] invokeArgs = {LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x7e95)), mode};
                    Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0xffffb5d4), (short) (LazyKeyHolder.getKey() ^ 0xffffe6f8)));
                    // The parameter types must match the two invoke arguments, a name of the
                    // resolved type and a primitive int, or getMethod throws
                    // NoSuchMethodException.
                    Class[] parameterTypes = {Class.forName(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0xffffd155),
                            (short) (RandomSource.nextInt() ^ 0xffffb418))), int.class};
                    // getMethod finds only public methods, including inherited ones, with exactly
                    // these parameter types.
                    Method method = contextClass.getMethod(NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x33f), (short) (LazyKeyHolder.getKey() ^ 0x4a16)), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        // Unwrapping the cause makes callers see the exception the invoked method
                        // threw rather than the reflective wrapper.
                        throw e.getCause();
                    }
                    // A result that is not a SharedPreferences throws ClassCastException here; a
                    // null result throws NullPointerException on the getBoolean call.
                    return ((SharedPreferences) preferences).getBoolean(key, defaultValue);
                }
                case 3: {
                    String key = (String) args[0];
                    int defaultValue = (Integer) args[1];
                    Context context = this.context;
                    short first = (short) (LazyKeyHolder.getKey() ^ 0x7981);
                    short second = (short) (LazyKeyHolder.getKey() ^ 0x15);
                    int[] nameChars = new int[9];
                    StringCursor nameReader = new StringCursor("");
                    int nameLength = 0;
                    while (nameReader.hasNext()) {
                        int codePoint = nameReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // The file-name index is ordinal + first + position + second, so each
                        // character's offset rises by one per position.
                        nameChars[nameLength] = codec.getValueAt(first + nameLength + codec.getIndexOf(codePoint) + second);
                        nameLength++;
                    }
                    String prefsFileName = new String(nameChars, 0, nameLength);
                    short classKey = (short) (LazyKeyHolder.getKey() ^ 0x1bc8);
                    int[] classChars = new int[23];
                    StringCursor classReader = new StringCursor("");
                    int classLength = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // The class-name offset is classKey ^ position; for classKey 5 and
                        // position 3 the index moves up by 6.
                        classChars[classLength] = codec.getValueAt((classKey ^ classLength) + codec.getIndexOf(codePoint));
                        classLength++;
                    }
                    Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    Class[] parameterTypes = {Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7cf5))),
                            int.class};
                    Object[] invokeArgs = {prefsFileName, mode};
                    Method method = contextClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3516)), parameterTypes);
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
                    // In this case the file name comes from decodeLiteral rather than an inline
                    // loop; the lookup steps that follow are the same.
                    String prefsFileName = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0xffffabfa));
                    Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0xca3), (short) (LazyKeyHolder.getKey() ^ 0x17ae)));
                    Class[] parameterTypes = new Class[2];
                    short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x4b4c);
                    int[] typeChars = new int[16];
                    StringCursor typeReader = new StringCursor("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // The index adds 2*typeKey + position to the ordinal.
                        typeChars[typeLength] = codec.getValueAt(typeKey + typeKey + typeLength + codec.getIndexOf(codePoint));
                        typeLength++;
                    }
                    parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                    parameterTypes[1] = int.class;
                    Object[] invokeArgs = {prefsFileName, mode};
                    Method method = contextClass.getMethod(LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0x7f67)), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // Returns the stored long, or the caller's default when the key is absent.
                    return ((SharedPreferences) preferences).getLong(key, defaultValue);
                }
                case 5: {
                    String key = (String) args[0];
                    String defaultValue = (String) args[1];
                    Context context = this.context;
                    String prefsFileName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2e07), (short) (LazyKeyHolder.getKey() ^ 0x7fd4));
                    Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("",
                            (short) (RandomSource.nextInt() ^ 0xffff8d70)));
                    Class[] parameterTypes = new Class[2];
                    short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x589d);
                    int[] typeChars = new int[16];
                    StringCursor typeReader = new StringCursor("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // The index adds typeKey + position to the ordinal.
                        typeChars[typeLength] = codec.getValueAt(typeKey + typeLength + codec.getIndexOf(codePoint));
                        typeLength++;
                    }
                    parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                    parameterTypes[1] = int.class;
                    Object[] invokeArgs = {prefsFileName, mode};
                    short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x145c);
                    int[] methodChars = new int[20];
                    StringCursor methodReader = new StringCursor("");
                    int methodLength = 0;
                    while (methodReader.hasNext()) {
                        int codePoint = methodReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // The method-name index adds 3*methodKey + position to the ordinal.
                        methodChars[methodLength] = codec.getValueAt(methodKey + methodKey + methodKey + methodLength + codec.getIndexOf(codePoint));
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
                    short first = (short) (LazyKeyHolder.getKey() ^ 0x70be);
                    // The flag key is built by subtracting first + position and then second from
                    // each ordinal.
                    short second = (short) (LazyKeyHolder.getKey() ^ 0x23da);
                    int[] flagChars = new int[11];
                    StringCursor flagReader = new StringCursor("");
                    int flagLength = 0;
                    while (flagReader.hasNext()) {
                        int codePoint = flagReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        flagChars[flagLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (first + flagLength) - second);
                        flagLength++;
                    }
                    // Default true means a missing flag counts as set, so the first read on fresh
                    // preferences reports true and stores the version code.
                    boolean result = getBoolean2(new String(flagChars, 0, flagLength), true);
                    PackageInfo info;
                    try {
                        Context context = this.context;
                        String contextClassName = NativeUtils.decodeString("",
                                (short) (0x14 ^ LazyKeyHolder.getKey()), (short) (LazyKeyHolder.getKey() ^ 0x7c83));
                        Class contextClass = Class.forName(contextClassName);
                        Class[] noParameterTypes = new Class[0];
                        Object[] noArgs = new Object[0];
                        short managerKey = (short) (LazyKeyHolder.getKey() ^ 0x4ef6);
                        int[] managerChars = new int[17];
                        StringCursor managerReader = new StringCursor("");
                        int managerLength = 0;
                        while (managerReader.hasNext()) {
                            int codePoint = managerReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            managerChars[managerLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (managerKey ^ managerLength));
                            managerLength++;
                        }
                        String managerMethodName = new String(managerChars, 0, managerLength);
                        // A method with no parameters, invoked on the context; its result is cast
                        // to PackageManager below.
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
                        short tableKey = (short) (RandomSource.nextInt() ^ 0xffffa0eb);
                        short factor = (short) (RandomSource.nextInt() ^ 0xffffb9f1);
                        int[] packageClassChars = new int[23];
                        StringCursor packageClassReader = new StringCursor("");
                        int packageClassLength = 0;
                        while (packageClassReader.hasNext()) {
                            int codePoint = packageClassReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            int ordinal = codec.getIndexOf(codePoint);
                            // + binds tighter than ^, so the table entry is xored with 2*tableKey
                            // + position*factor before the ordinal is added. For entry 6, tableKey
                            // 1, factor 2 and position 1 this is 6 ^ 4 = 2.
                            packageClassChars[packageClassLength] = codec.getValueAt((KeyTable.values[packageClassLength % KeyTable.values.length] ^ tableKey + tableKey + packageClassLength * factor) + ordinal);
                            packageClassLength++;
                        }
                        String packageClassName = new String(packageClassChars, 0, packageClassLength);
                        Class packageContextClass = Class.forName(packageClassName);
                        Class[] noPackageParameterTypes = new Class[0];
                        Object[] noPackageArgs = new Object[0];
                        String packageMethodName = NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0x7523), (short) (LazyKeyHolder.getKey() ^ 0x1e9d));
                        Method packageMethod = packageContextClass.getMethod(packageMethodName, noPackageParameterTypes);
                        Object packageResult;
                        try {
                            packageMethod.setAccessible(true);
                            // Invoked on the same context, with no arguments; the result is cast
                            // to String and used as the package name.
                            packageResult = packageMethod.invoke(packageContext, noPackageArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        String packageName = (String) packageResult;
                        short managerClassKey = (short) (LazyKeyHolder.getKey() ^ 0x26c9);
                        short managerClassFactor = (short) (LazyKeyHolder.getKey() ^ 0x6033);
                        int[] managerClassChars = new int[33];
                        StringCursor managerClassReader = new StringCursor("");
                        int managerClassLength = 0;
                        while (managerClassReader.hasNext()) {
                            int codePoint = managerClassReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            // * binds tighter than ^, so the index is (position*managerClassFactor
                            // ^ managerClassKey) + ordinal.
                            managerClassChars[managerClassLength] = codec.getValueAt((managerClassLength * managerClassFactor ^ managerClassKey) + codec.getIndexOf(codePoint));
                            managerClassLength++;
                        }
                        String managerClassName = new String(managerClassChars, 0, managerClassLength);
                        Class managerClass = Class.forName(managerClassName);
                        Class[] infoParameterTypes = new Class[2];
                        short typeFirst = (short) (LazyKeyHolder.getKey() ^ 0xffff95c1);
                        short typeSecond = (short) (LazyKeyHolder.getKey() ^ 0xffffd58a);
                        int[] typeChars = new int[16];
                        StringCursor typeReader = new StringCursor("");
                        int typeLength = 0;
                        while (typeReader.hasNext()) {
                            int codePoint = typeReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            typeChars[typeLength] = codec.getValueAt(typeFirst + typeLength + codec.getIndexOf(codePoint) + typeSecond);
                            typeLength++;
                        }
                        String typeName = new String(typeChars, 0, typeLength);
                        infoParameterTypes[0] = Class.forName(typeName);
                        infoParameterTypes[1] = int.class;
                        // The two-argument manager method receives the package name and mode 0,
                        // and its result is cast to PackageInfo.
                        Object[] infoArgs = new Object[]{packageName, mode};
                        short infoKey = (short) (LazyKeyHolder.getKey() ^ 0x23f);
                        int[] infoChars = new int[14];
                        StringCursor infoReader = new StringCursor("");
                        int infoLength = 0;
                        while (infoReader.hasNext()) {
                            int codePoint = infoReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            // The offset is infoKey ^ position, added to the ordinal.
                            infoChars[infoLength] = codec.getValueAt((infoKey ^ infoLength) + codec.getIndexOf(codePoint));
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
                        short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x7eec);
                        int[] tagChars = new int[11];
                        StringCursor tagReader = new StringCursor("");
                        int tagLength = 0;
                        while (tagReader.hasNext()) {
                            int codePoint = tagReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            tagChars[tagLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (tagKey + tagKey + tagLength));
                            tagLength++;
                        }
                        // The literal level 2 has the same value as LEVEL_ERROR; the message is
                        // the exception's string form.
                        logger.log(2, new String(tagChars, 0, tagLength), message);
                        // With no package info the version bookkeeping below is skipped, and the
                        // flag is returned exactly as read.
                        info = null;
                    }
                    // Example: flag false, stored code 41, installed code 42 stores 42 and returns
                    // true; the next call with the flag still false finds 42 stored and returns
                    // false.
                    if (info != null) {
                        long versionCode = PackageVersion.versionCode(info);
                        String versionKey = LibraryLocator.decodeLiteral("",
                                (short) (LazyKeyHolder.getKey() ^ 0x478d));
                        if (result) {
                            // Even when the flag already decides the result, the current code is
                            // stored, so later calls compare against it.
                            putLong(versionKey, versionCode);
                        } else if (versionCode != getLong2(versionKey, 0L)) {
                            putLong(versionKey, versionCode);
                            result = true;
                        }
                    }
                    return result;
                }
                case 7:
                    // Reads a flag under a key from decodeLiteral, with default false, through
                    // getBoolean2.
                    return getBoolean2(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0xffff9a56)), false);
                case 8: {
                    boolean value = (Boolean) args[0];
                    short first = (short) (LazyKeyHolder.getKey() ^ 0xffffdb49);
                    short factor = (short) (LazyKeyHolder.getKey() ^ 0xffffccaf);
                    int[] keyChars = new int[11];
                    StringCursor keyReader = new StringCursor("");
                    int keyLength = 0;
                    while (keyReader.hasNext()) {
                        int codePoint = keyReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // * binds before ^, so the offset is position*factor ^ first, subtracted
                        // from the ordinal.
                        keyChars[keyLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (keyLength * factor ^ first));
                        keyLength++;
                    }
                    String key = new String(keyChars, 0, keyLength);
                    // Writes through putBoolean, which re-enters dispatch with its own selector.
                    putBoolean(key, value);
                    return null;
                }
                case 9: {
                    int value = (Integer) args[0];
                    // Stores the caller's int under a key from decodeLiteral through putInt, which
                    // re-enters dispatch.
                    putInt(LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0x5cad)), value);
                    return null;
                }
                case 10: {
                    boolean value = (Boolean) args[0];
                    short keyOffset = (short) (LazyKeyHolder.getKey() ^ 0x1c25);
                    int[] keyChars = new int[17];
                    StringCursor keyReader = new StringCursor("");
                    int keyLength = 0;
                    while (keyReader.hasNext()) {
                        int codePoint = keyReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // The offset subtracted is 3*keyOffset + position.
                        keyChars[keyLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (keyOffset + keyOffset + keyOffset + keyLength));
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
                    String prefsFileName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x640),
                            (short) (LazyKeyHolder.getKey() ^ 0x3d45));
                    Class<?> contextClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4877)));
                    Class[] parameterTypes = new Class[2];
                    short typeKey = (short) (SeedGenerator.getSeedInt() ^ 0x1875);
                    int[] typeChars = new int[16];
                    StringCursor typeReader = new StringCursor("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        typeChars[typeLength] = codec.getValueAt(typeKey + typeLength + codec.getIndexOf(codePoint));
                        typeLength++;
                    }
                    parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                    parameterTypes[1] = int.class;
                    Object[] invokeArgs = {prefsFileName, mode};
                    Method method = contextClass.getMethod(LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0x7dd0)), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // Each write opens a fresh editor and commits it synchronously; commit's
                    // boolean result is not checked, so a failed write goes unreported.
                    SharedPreferences.Editor editor = ((SharedPreferences) preferences).edit();
                    editor.putBoolean(key, value);
                    editor.commit();
                    return null;
                }
                case 12: {
                    String key = (String) args[0];
                    int value = (Integer) args[1];
                    Context context = this.context;
                    short first = (short) (LazyKeyHolder.getKey() ^ 0xffffd59a);
                    short second = (short) (LazyKeyHolder.getKey() ^ 0xffffa7f0);
                    int[] nameChars = new int[9];
                    StringCursor nameReader = new StringCursor("");
                    int nameLength = 0;
                    while (nameReader.hasNext()) {
                        int codePoint = nameReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // The file-name offset is first + position, then second is subtracted as
                        // well.
                        nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (first + nameLength) - second);
                        nameLength++;
                    }
                    String prefsFileName = new String(nameChars, 0, nameLength);
                    Class<?> contextClass = Class.forName(NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x6348), (short) (LazyKeyHolder.getKey() ^ 0x38df)));
                    Class[] parameterTypes = new Class[2];
                    short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x38db);
                    int[] typeChars = new int[16];
                    StringCursor typeReader = new StringCursor("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // The type-name offset is typeKey ^ position, subtracted from the ordinal.
                        typeChars[typeLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (typeKey ^ typeLength));
                        typeLength++;
                    }
                    parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                    parameterTypes[1] = int.class;
                    Object[] invokeArgs = {prefsFileName, mode};
                    Method method = contextClass.getMethod(NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x4123), (short) (LazyKeyHolder.getKey() ^ 0x9ad)), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SharedPreferences.Editor editor = ((SharedPreferences) preferences).edit();
                    // Synchronous write, with the same editor pattern as the boolean case.
                    editor.putInt(key, value);
                    editor.commit();
                    return null;
                }
                case 13: {
                    String key = (String) args[0];
                    long value = (Long) args[1];
                    Context context = this.context;
                    short first = (short) (LazyKeyHolder.getKey() ^ 0x822);
                    short second = (short) (LazyKeyHolder.getKey() ^ 0x65d);
                    int[] nameChars = new int[9];
                    StringCursor nameReader = new StringCursor("");
                    int nameLength = 0;
                    while (nameReader.hasNext()) {
                        int codePoint = nameReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // Unlike the read cases, second is added here after first + position is
                        // subtracted.
                        nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (first + nameLength) + second);
                        nameLength++;
                    }
                    String prefsFileName = new String(nameChars, 0, nameLength);
                    short classKey = (short) (LazyKeyHolder.getKey() ^ 0x176b);
                    short classFactor = (short) (LazyKeyHolder.getKey() ^ 0x433b);
                    int[] classChars = new int[23];
                    StringCursor classReader = new StringCursor("");
                    int classLength = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // The class-name offset is (position*classFactor ^ classKey), added to the
                        // ordinal.
                        classChars[classLength] = codec.getValueAt((classLength * classFactor ^ classKey) + codec.getIndexOf(codePoint));
                        classLength++;
                    }
                    Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    Class[] parameterTypes = {Class.forName(NativeUtils.decodeString("",
                            (short) (RandomSource.nextInt() ^ 0xffffe0f9), (short) (RandomSource.nextInt() ^ 0xffffb277))), int.class};
                    Object[] invokeArgs = {prefsFileName, mode};
                    Method method = contextClass.getMethod(LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0x761a)), parameterTypes);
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
                    String prefsFileName = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0xffffb768));
                    short classKey = (short) (LazyKeyHolder.getKey() ^ 0x12ec);
                    int[] classChars = new int[23];
                    StringCursor classReader = new StringCursor("");
                    int classLength = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // The class-name offset subtracted is classKey + position.
                        classChars[classLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (classKey + classLength));
                        classLength++;
                    }
                    Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    Class[] parameterTypes = new Class[2];
                    short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x7fbd);
                    int[] typeChars = new int[16];
                    StringCursor typeReader = new StringCursor("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        int ordinal = codec.getIndexOf(codePoint);
                        // The table entry is xored with 2*typeKey + position before the ordinal is
                        // added.
                        typeChars[typeLength] = codec.getValueAt((KeyTable.values[typeLength % KeyTable.values.length] ^ typeKey + typeKey + typeLength) + ordinal);
                        typeLength++;
                    }
                    parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                    parameterTypes[1] = int.class;
                    Object[] invokeArgs = {prefsFileName, mode};
                    Method method = contextClass.getMethod(NativeUtils.decodeString("",
                            (short) (LazyKeyHolder.getKey() ^ 0x7232), (short) (LazyKeyHolder.getKey() ^ 0x3de2)), parameterTypes);
                    Object preferences;
                    try {
                        method.setAccessible(true);
                        preferences = method.invoke(context, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SharedPreferences.Editor editor = ((SharedPreferences) preferences).edit();
                    // Stores the string through a freshly committed editor.
                    editor.putString(key, value);
                    editor.commit();
                    return null;
                }
                default:
                    // Any remainder without a case does nothing and returns null.
                    return null;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; its return type exists only so this line can be written
            // as a throw statement.
            throw sneakyThrow(thrown);
        }
    }

    public void setIdentifier(int id) {
        // The id is boxed into args[0]; the case that runs depends on the remainder computed in
        // dispatch.
        dispatch(128884, id);
    }

    public Object call(int selector, Object... args) {
        // Passes a raw selector and arguments straight through, so callers can reach any case,
        // including the default that returns null.
        return dispatch(selector, args);
    }

    public String getString2(String key, String defaultValue) {
        // Casts the result to String, so a case returning another type throws ClassCastException.
        return (String) dispatch(92795, key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // Boxes the key and value into args[0] and args[1] for the case that writes them.
        dispatch(164971, key, value);
    }

    public void putInt(String key, int value) {
        // Same argument layout as putBoolean, with the int boxed.
        dispatch(118577, key, value);
    }

    public int getInt2(String key, int defaultValue) {
        // Unboxes the result to int, so a null result throws NullPointerException.
        return (Integer) dispatch(505193, key, defaultValue);
    }

    public boolean isEnabled() {
        // Takes no arguments and unboxes the result to boolean.
        return (Boolean) dispatch(505197);
    }

    public void putLong(String key, long value) {
        // Boxes the long so the writing case can cast args[1] back to Long.
        dispatch(371173, key, value);
    }

    public long getLong2(String key, long defaultValue) {
        // Unboxes the result to long.
        return (Long) dispatch(422714, key, defaultValue);
    }

    public boolean isFirstRunOrUpdated() {
        // Takes no arguments; the case that reads the flag and compares version codes is the one
        // that re-enters through getBoolean2, getLong2 and putLong.
        return (Boolean) dispatch(10316);
    }

    public void setActive(boolean active) {
        // Passes only the flag; the key it is stored under is built inside the case.
        dispatch(335085, active);
    }

    public void putString(String key, String value) {
        // Boxes key and value for the string-writing case.
        dispatch(221679, key, value);
    }

    public void setDefaultFlag(boolean flag) {
        // Passes only the flag, like setActive, and leaves key building to the selected case.
        dispatch(391788, flag);
    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        // Unboxes the result to boolean; the version-check case depends on this call.
        return (Boolean) dispatch(422712, key, defaultValue);
    }

    public int getIdentifier() {
        // Unboxes the result to int.
        return (Integer) dispatch(273216);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails, and the original throwable is
        // thrown with its type and stack unchanged.
        throw (T) thrown;
    }
}
