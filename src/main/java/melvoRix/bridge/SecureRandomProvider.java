/*
 * Creates a SecureRandom once, in the static initializer, by loading a class whose name is decoded
 * at run time and calling its public no-argument constructor. After that, two opcode dispatchers
 * do the work: the instance one behind invoke() and run(), and the static one behind loadTextA()
 * and loadTextB(). Each reduces its opcode modulo a key-derived divisor and branches on the
 * remainder. The branches read and write many static holders (SessionCounter, LocationState,
 * Defaults2, MessageSlot and others), so their effects depend on the order of calls. Any failure
 * during static initialization propagates out of it, which leaves the class unusable.
 */
package melvoRix.bridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Instances are built inside dispatchStatic, where bitSize is called on each new instance with
 * primarySize and secondarySize; the constructor itself only updates shared counters.
 */
public class SecureRandomProvider extends ProtectedBase {

    /**
     * Read once at the top of dispatch selector 2 and dispatchStatic selector 16 to choose between
     * the looping branch and the straight-line branch.
     */
    public static boolean debugMode;
    /**
     * Passed as the second argument of bitSize on freshly created instances.
     */
    public static int secondarySize;
    /**
     * Passed as the first argument of bitSize on freshly created instances.
     */
    public static int primarySize;
    /**
     * Compared against a secureRandom draw in dispatch: with a threshold of 30 and a bound of 100,
     * draws 0 to 29 take the branch.
     */
    public static int randomThreshold;
    /**
     * Assigned only in the static block; because the field is final, every path through that block
     * must either assign it or throw.
     */
    public static final SecureRandom secureRandom;

    static {
        // Every Throwable, checked ones included, is routed to rethrow. Error subclasses propagate
        // unchanged, while the JVM wraps any other throwable escaping a static initializer in
        // ExceptionInInitializerError.
        try {
            // A break from this label skips straight to the reflective creation below.
            opaque: {
                // Nothing computed in this block feeds into secureRandom; it runs only when the
                // shared label is non-null.
                if (SharedState.label != null) {
                    StringBuilder builder = new StringBuilder().append(DefaultValues.stringValue);
                    int mask = LazyKeyHolder.getKey();
                    // The two constants are bitwise complements, so the masked OR equals mask ^
                    // 0x1e484189; that value is then XORed with a second getKey() result and
                    // truncated to 16 bits.
                    short key = (short) ((~mask & 0x1e484189 | 0xe1b7be76 & mask) ^ LazyKeyHolder.getKey());
                    int[] codePoints = new int[10];
                    StringCursor cursor = new StringCursor("");
                    int i = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.next();
                        FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                        int offset = shifter.getIndexOf(codePoint);
                        // (key & key) + (key | key) is key + key; the carry loop then adds i, so
                        // key 3 at i 2 gives 6, then 8.
                        int shift = (key & key) + (key | key);
                        int carry = i;
                        while (carry != 0) {
                            int sum = shift ^ carry;
                            carry = (shift & carry) << 1;
                            shift = sum;
                        }
                        // Each output code point is the FlagsMapper value at index offset - (2*key
                        // + i); the array holds at most 10 code points.
                        codePoints[i] = shifter.getValueAt(offset - shift);
                        i++;
                    }
                    builder.append(new String(codePoints, 0, i)).toString().length();
                    double scale = Defaults2.defaultScale;
                    double factor = Double.longBitsToDouble(LazyKeyHolder.getKey() ^ 0x3a74522d8e39131cL);
                    int steps = (int) Math.ceil(Math.abs(scale * factor
                            / Double.longBitsToDouble(4614256656552045848L)));
                    if (steps < 0) {
                        double limit = Double.longBitsToDouble(-4609118966403563520L);
                        double sin = Math.sin(Math.random());
                        do {
                            if (!(limit > sin) && steps * limit < sin) {
                                break opaque;
                            }
                            int seed = LazyKeyHolder.getKey() ^ 0xc7ecd8f5;
                            int mask1 = LazyKeyHolder.getKey();
                            short key1 = (short) (seed & ~mask1 | ~seed & mask1);
                            int[] codePoints1 = new int[8];
                            StringCursor cursor1 = new StringCursor("");
                            int j = 0;
                            while (cursor1.hasNext()) {
                                int codePoint = cursor1.next();
                                FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                                codePoints1[j] = shifter.getValueAt(shifter.getIndexOf(codePoint) - ((key1 & j) + (key1 | j)));
                                int carry = 1;
                                while (carry != 0) {
                                    int sum = j ^ carry;
                                    carry = (j & carry) << 1;
                                    j = sum;
                                }
                            }
                            StringSlot.value = new String(codePoints1, 0, j);
                            limit -= factor;
                        } while (!(sin > limit) || !SecurityCheckManager.checkValue(StateHolder.counter));
                        SignalUtils.signal((int) sin);
                    }
                }
            }
            // Instantiates the random source reflectively.
            int seed = LazyKeyHolder.getKey();
            // The constants are complements, so (~seed | C) & (seed | ~C) is ~(seed ^ C). Because
            // & binds tighter than ^, that result is then XORed with another getKey() value before
            // the cast to short.
            short key = (short) ((~seed | 0xc7ecdaac) & (0x38132553 | seed) ^ LazyKeyHolder.getKey());
            int[] codePoints = new int[26];
            StringCursor cursor = new StringCursor("");
            int i = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                int offset = shifter.getIndexOf(codePoint);
                // The key table is cycled by position; an empty table would make the modulo throw
                // ArithmeticException.
                short tableKey = KeyTable.values[i % KeyTable.values.length];
                // Starting carry and shift at the same value makes the loop compute key + key: key
                // 5 gives sum 0 with carry 10, then shift 10.
                int carry = key;
                int shift = carry;
                while (carry != 0) {
                    int sum = shift ^ carry;
                    carry = (carry & shift) << 1;
                    shift = sum;
                }
                // Since + binds tighter than ^, (shift & i) + (shift | i) equals shift + i, so
                // mixed is tableKey ^ (2*key + i).
                int mixed = tableKey ^ (shift & i) + (shift | i);
                // (mixed & offset) + (offset | mixed) equals mixed + offset, so the table index is
                // the character's own index shifted by mixed.
                codePoints[i] = shifter.getValueAt((mixed & offset) + (offset | mixed));
                i++;
            }
            // The 26-slot array bounds the decoded class name; ClassNotFoundException from here
            // reaches the outer catch.
            Class<?> type = Class.forName(new String(codePoints, 0, i));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            // An empty parameter array selects the public no-argument constructor;
            // NoSuchMethodException is thrown if the class has none.
            Constructor<?> constructor = type.getConstructor(parameterTypes);
            Object instance;
            try {
                constructor.setAccessible(true);
                instance = constructor.newInstance(arguments);
            } catch (InvocationTargetException e) {
                // Unwrapping lets the constructor's own exception reach rethrow, instead of the
                // reflection wrapper.
                throw e.getCause();
            }
            // A ClassCastException here also escapes through rethrow if the loaded class is not a
            // SecureRandom.
            secureRandom = (SecureRandom) instance;
        } catch (Throwable thrown) {
            // rethrow never returns normally; writing throw in front satisfies the compiler's
            // definite-assignment check for the final field.
            throw rethrow(thrown);
        }
    }

    /**
     * Only static state is touched here. pendingCount becomes LengthConfig + 2*limit - 2*count:
     * with 10, 3 and 4 that is 13 - (8 - 3) = 8.
     */
    public SecureRandomProvider() {
        int limitSum = LengthConfig.value + LimitHolderZ.limit;
        int sideValue = SideCounter.value;
        ScaleState.value = ScaleDefaults.value;
        Counters.pendingCount = limitSum - (SessionCounter.count * 2 - LimitHolderZ.limit);
    }

    /**
     * The remainder follows the sign of the opcode, so negative opcodes yield non-positive
     * selectors, and those return null. Only remainders 2 and 17 do work. A zero divisor would
     * throw ArithmeticException.
     */
    private Object dispatch(int opcode, Object... args) {
        int selector = opcode % (LazyKeyHolder.getKey() ^ 0x318826d3);
        Boolean result = null;
        if (selector != 2) {
            if (selector != 17) {
                return null;
            }
            // Selector 17 clears TextSlot.text when the label checksum matches. It then returns
            // the boxed result of LibraryLocator.isDisabled().
            if (ProtectionUtils.checksumMatches(SharedState.label)) {
                TextSlot.text = "";
            }
            result = LibraryLocator.isDisabled();
        } else {
            // In selector 2, result is never assigned, so every return on this path yields null.
            boolean enabled = debugMode;
            // The scale is rescaled only when |DefaultValues.intValue| + 1 exceeds twice
            // ScaleState.value.
            if (Math.abs(DefaultValues.intValue) + 1 > ScaleState.value * 2) {
                double scale = Defaults2.defaultScale;
                long bits = LazyKeyHolder.getKey();
                // The two long constants are complements, so the mask reduces to ~(bits ^ C) with
                // C the first constant. The int key is sign-extended to long before mixing, and
                // the result is reinterpreted as a double multiplier.
                Defaults2.defaultScale = (float) (scale * Double.longBitsToDouble((~bits | 0xf5f1ca550c1a87c4L) & (0xa0e35aaf3e5783bL | bits)));
                // A positive scale shrinks by the label's length, which needs SharedState.label to
                // be non-null. Otherwise the scale is multiplied by a key-derived float.
                Defaults2.defaultScale = Defaults2.defaultScale > 0.0F ? Defaults2.defaultScale - SharedState.label.length() : Defaults2.defaultScale * Float.intBitsToFloat(LazyKeyHolder.getKey() ^ 0x8e0832f0);
            }
            // With step starting at 4 and falling by 2, the loop below calls guard(4) and then
            // guard(2).
            int step = 4;
            // When debugMode is off, the outer while(true) can be left only through a return
            // inside the inner loop. On each pass f is lowered by a key-derived float. Each pass
            // whose inner test fails zeroes LimitHolderZ.limit before looping again.
            if (!enabled) {
                int start = LengthConfig.value * -2;
                int bound = DefaultValues.intValue;
                // startInt is -2 * LengthConfig.value; adding 0.0F and casting back leaves it
                // unchanged for ordinary magnitudes.
                int startInt = (int) (start + 0.0F);
                float f = 0.0F;
                while (true) {
                    int offsetKey = LazyKeyHolder.getKey();
                    f -= Float.intBitsToFloat(~offsetKey & 0xea67223 | 0xf1598ddc & offsetKey);
                    while (f < startInt || SessionCounter.count != f) {
                        float boundF = bound;
                        if (f == boundF && f > boundF) {
                            LengthConfig.value = startInt;
                            continue;
                        }
                        Float.intBitsToFloat(1065353216);
                        if (ProtectionUtils.checksumMatches(SharedState.label)) {
                            TextSlot.text = "";
                        }
                        boolean disabled = LibraryLocator.isDisabled();
                        double ceil = Math.ceil(Defaults2.defaultScale);
                        // This holds only for a scale strictly between -1 and 0. Since ceil is
                        // then 0, (ceilInt & 0x10) + (ceilInt | 0x10) is 16, the character
                        // searched for.
                        if (ceil == 0.0 && SignalUtils.isSet(LocationState.index) && ceil > Defaults2.defaultScale) {
                            String texts = AppState.briefTexts;
                            int ceilInt = (int) ceil;
                            SecurityCheckManager.checkIndex(texts.lastIndexOf((ceilInt & 0x10) + (ceilInt | 0x10)));
                        }
                        if (!disabled) {
                            int threshold = SecureRandomProvider.randomThreshold;
                            Random random = SecureRandomProvider.secureRandom;
                            // nextInt requires this key-derived bound to be positive; otherwise it
                            // throws IllegalArgumentException.
                            int bound2 = LazyKeyHolder.getKey() ^ 0x8e391378;
                            int reversed = Integer.reverseBytes(StateHolder.counter);
                            if (reversed < 0 && SecurityCheckManager.checkValue(ScaleState.value)) {
                                int hashCode = AppState.briefTexts.hashCode();
                                // (~r | ~h) & (h | r) is r ^ h, so the test passes only when the
                                // byte-reversed counter equals the hash of briefTexts.
                                if (((~reversed | ~hashCode) & (hashCode | reversed)) == 0) {
                                    int index = LocationState.index;
                                    String texts = AppState.briefTexts;
                                    int keySource = LazyKeyHolder.getKey();
                                    short key = (short) ((~keySource | 0xffffbb93) & (keySource | 0x446c));
                                    int[] codePoints = new int[4];
                                    StringCursor cursor = new StringCursor("");
                                    int j = 0;
                                    while (cursor.hasNext()) {
                                        int codePoint = cursor.next();
                                        FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                                        // The index shift is 2*key + j, applied to at most four
                                        // code points.
                                        codePoints[j] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (key + key + j));
                                        // (j | 1) + (j & 1) equals j + 1.
                                        j = (j | 1) + (j & 1);
                                    }
                                    // The carry loop adds the lastIndexOf result to index; a
                                    // missing match adds -1, so index 5 becomes 4.
                                    int carry = texts.lastIndexOf(new String(codePoints, 0, j));
                                    while (carry != 0) {
                                        int sum = index ^ carry;
                                        carry = (carry & index) << 1;
                                        index = sum;
                                    }
                                    SignalUtils.signal(index);
                                }
                            }
                            // The draw falls in 0 (inclusive) to bound2 (exclusive) and is
                            // compared with randomThreshold below.
                            int nextInt = random.nextInt(bound2);
                            SecurityGuard.guard(Defaults2.defaultScale);
                            if (SecurityCheckManager.isActive(LimitHolderZ.limit)) {
                                int carry = -1;
                                int total = 0;
                                // Adding -1 to 0 finishes in one step, since 0 & -1 is 0, so
                                // guardIndex always receives -1.
                                while (carry != 0) {
                                    int sum = total ^ carry;
                                    carry = (carry & total) << 1;
                                    total = sum;
                                }
                                SecurityGuard.guardIndex(total);
                            }
                            if (threshold > nextInt) {
                                int keySource = LazyKeyHolder.getKey();
                                String decoded = LibraryLocator.decodeLiteral("", (short) ((~keySource & 0x31885d0f | 0xce77a2f0 & keySource) ^ LazyKeyHolder.getKey()));
                                int total = 0;
                                // Each pass returns at once if TextSlot.text is non-empty.
                                // Otherwise it resets the message, the session count and the
                                // scale, and adds LocationState.index to total. With index 3 and a
                                // decoded length of 3, the first pass repeats and the second stops
                                // at 6.
                                do {
                                    if (!LibraryLocator.isNullOrEmpty(TextSlot.text)) {
                                        return result;
                                    }
                                    MessageSlot.text = decoded;
                                    SessionCounter.count = 0;
                                    Defaults2.defaultScale = 0.0F;
                                    int carry = LocationState.index;
                                    while (carry != 0) {
                                        int sum = total ^ carry;
                                        carry = (total & carry) << 1;
                                        total = sum;
                                    }
                                } while (total == decoded.length());
                                SignalUtils.signal(total);
                                return result;
                            }
                        }
                        // Reached when the library reports disabled or the draw is not below the
                        // threshold; result is still null.
                        return result;
                    }
                    // Runs only when f is at or above startInt and equal to SessionCounter.count.
                    LimitHolderZ.limit = 0;
                }
            }
            for (; step > 0; step -= 2) {
                SecurityGuard.guard(step);
            }
            String texts = AppState.briefTexts;
            // The decode and replace below run only when briefTexts is empty.
            if (texts.isEmpty()) {
                int seed = LazyKeyHolder.getKey();
                // The constants are complements, so seedMask is seed ^ 0x38133a05; key is seedMask
                // ^ bits.
                int seedMask = ~seed & 0x38133a05 | 0xc7ecc5fa & seed;
                int bits = LazyKeyHolder.getKey();
                short key = (short) (seedMask & ~bits | ~seedMask & bits);
                int bits1 = LazyKeyHolder.getKey();
                // The expression is bits1 ^ 0xff9 truncated to a short.
                short key1 = (short) (~bits1 & 0xff9 | ~0xff9 & bits1);
                int[] codePoints = new int[8];
                StringCursor cursor = new StringCursor("");
                int j = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    // shifted is key + j + offset, and the next line adds key1, giving the final
                    // index.
                    int shifted = (key & j) + (key | j) + shifter.getIndexOf(codePoint);
                    codePoints[j] = shifter.getValueAt((shifted & key1) + (shifted | key1));
                    int carry = 1;
                    while (carry != 0) {
                        int sum = j ^ carry;
                        carry = (j & carry) << 1;
                        j = sum;
                    }
                }
                String pattern = new String(codePoints, 0, j);
                int seedMask1 = LazyKeyHolder.getKey() ^ 0xc7eccd5a;
                int mask = LazyKeyHolder.getKey();
                // (~a | ~b) & (b | a) is a ^ b, so key2 is seedMask1 ^ mask.
                short key2 = (short) ((~seedMask1 | ~mask) & (mask | seedMask1));
                int[] codePoints1 = new int[10];
                StringCursor cursor1 = new StringCursor("");
                int k = 0;
                while (cursor1.hasNext()) {
                    int codePoint = cursor1.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    int offset = shifter.getIndexOf(codePoint);
                    // mixed starts as key2 ^ k, and the loop adds offset to it: key2 ^ k of 4 with
                    // offset 9 gives 13.
                    int mixed = (key2 | k) & (~key2 | ~k);
                    while (offset != 0) {
                        int sum = mixed ^ offset;
                        offset = (offset & mixed) << 1;
                        mixed = sum;
                    }
                    codePoints1[k] = shifter.getValueAt(mixed);
                    k = (k | 1) + (k & 1);
                }
                texts.replaceAll(pattern, new String(codePoints1, 0, k));
                LibraryLocator.checkLength(texts);
            }
            resetState();
            int index = LocationState.index;
            // index is read once, before the loop. The loop stops only when isActive answers false
            // for that captured value; each pass deactivates by the leading-zero count of the
            // current LocationState.index.
            while (SecurityCheckManager.isActive(index)) {
                FeatureSwitch.deactivate(Integer.numberOfLeadingZeros(LocationState.index));
            }
        }
        return result;
    }

    /**
     * The selector uses the same formula as dispatch. Remainders 11 and 12 return an empty string;
     * every other handled case and the default return null.
     */
    public static Object dispatchStatic(int opcode, Object... args) throws Exception {
        int selector = opcode % (LazyKeyHolder.getKey() ^ 0x318826d3);
        String empty = "";
        switch (selector) {
            case 11:
            case 12:
                return empty;
            case 13: {
                // Selector 13 deactivates the feature only when BaseState.value plus the prefix
                // length passes the range check and exceeds tan of the scale; it always refreshes
                // TaskRunner afterwards.
                int length = BaseState.value + PrefixState.text.length();
                if (RangeUtils.isInRange(length) && length > Math.tan(Defaults2.defaultScale)) {
                    FeatureSwitch.deactivate(length);
                }
                TaskRunner.refresh();
                break;
            }
            case 14:
                break;
            case 15: {
                int mask = LazyKeyHolder.getKey();
                int mask1 = LazyKeyHolder.getKey();
                // Both key constants reduce to ~(mask ^ C): (~m | C) & (m | ~C) for the first and
                // (~m & ~C) | (C & m) for the second, each truncated to 16 bits.
                PendingText.value = NativeUtils.decodeString("", (short) ((~mask | 0x100) & (mask | 0xfffffeff)),
                        (short) (~mask1 & ~0x45de | 0x45de & mask1));
                // String concatenation turns a null MessageSlot.text into the text null rather
                // than throwing.
                CombinedText.value = "" + MessageSlot.text;
                TaskRunner.refresh();
                String label = SharedState.label;
                if (label == null) {
                    String pending = PendingText.value;
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x7b66);
                    int[] codePoints = new int[7];
                    StringCursor cursor = new StringCursor("");
                    int i = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.next();
                        FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                        int offset = shifter.getIndexOf(codePoint);
                        // shift becomes 2*key, the first loop adds i and the second adds offset,
                        // so the final index is offset + 2*key + i.
                        int shift = (key & key) + (key | key);
                        int carry = i;
                        while (carry != 0) {
                            int sum = shift ^ carry;
                            carry = (shift & carry) << 1;
                            shift = sum;
                        }
                        while (offset != 0) {
                            int sum = shift ^ offset;
                            offset = (offset & shift) << 1;
                            shift = sum;
                        }
                        codePoints[i] = shifter.getValueAt(shift);
                        i++;
                    }
                    String pattern = new String(codePoints, 0, i);
                    int salt = LazyKeyHolder.getKey();
                    pending.replaceAll(pattern, LibraryLocator.decodeLiteral("", (short) ((~salt | 0x55d) & (salt | 0xfffffaa2))));
                    LogBridge.write(label);
                }
                // Constructing the provider also rewrites ScaleState.value and
                // Counters.pendingCount through the constructor.
                ProtectedBase provider = new SecureRandomProvider();
                int first = SecureRandomProvider.primarySize;
                int second = secondarySize;
                int keySource = LazyKeyHolder.getKey();
                int keyMask = ~keySource & 0x31886a4b | 0xce7795b4 & keySource;
                int shiftKey = LazyKeyHolder.getKey();
                // The assignment stores the decoded message in MessageSlot.text, and that same
                // string is handed to checkLength.
                LibraryLocator.checkLength(MessageSlot.text = NativeUtils.decodeString("", (short) ((~keyMask | ~shiftKey) & (shiftKey | keyMask)), (short) (LazyKeyHolder.getKey() ^ 0x5a34)));
                provider.bitSize(first, second);
                break;
            }
            case 16: {
                // debugMode is captured before the loops so that one value decides the branch at
                // the enabled test below.
                boolean enabled = debugMode;
                String combined = CombinedText.value;
                StringBuilder builder = new StringBuilder().append(combined);
                short key = (short) (LazyKeyHolder.getKey() ^ 0xfb7);
                int[] codePoints = new int[17];
                StringCursor cursor = new StringCursor("");
                int i = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    int offset = shifter.getIndexOf(codePoint);
                    short tableKey = KeyTable.values[i % KeyTable.values.length];
                    // shift becomes key + i, and the index becomes offset - (tableKey ^ (key +
                    // i)); the increment loop then advances i by one.
                    int shift = key;
                    int carry = i;
                    while (carry != 0) {
                        int sum = shift ^ carry;
                        carry = (carry & shift) << 1;
                        shift = sum;
                    }
                    codePoints[i] = shifter.getValueAt(offset - (tableKey ^ shift));
                    int increment = 1;
                    while (increment != 0) {
                        int sum = i ^ increment;
                        increment = (i & increment) << 1;
                        i = sum;
                    }
                }
                // The text tested below is CombinedText.value followed by the decoded 17-slot
                // string.
                String text = builder.append(new String(codePoints, 0, i)).toString();
                // The loop can exit through either break: when RuleChecks approves pendingCount
                // and text fails the first decoded pattern, or whenever text fails the second. An
                // invalid decoded pattern would throw PatternSyntaxException.
                while (SecurityCheckManager.isActive(LoopState.value)) {
                    if (RuleChecks.check(Counters.pendingCount)) {
                        int bits = LazyKeyHolder.getKey();
                        if (!text.matches(LibraryLocator.decodeLiteral("", (short) (~bits & 0x5446 | ~0x5446 & bits)))) {
                            break;
                        }
                    }
                    int salt = LazyKeyHolder.getKey();
                    int saltMask = ~salt & 0xe1eced13 | 0x1e1312ec & salt;
                    int pattern = LazyKeyHolder.getKey();
                    if (!text.matches(LibraryLocator.decodeLiteral("",
                            (short) ((~saltMask | ~pattern) & (pattern | saltMask))))) {
                        break;
                    }
                }
                // When enabled, the inner loop body ends in return null, so nothing after this
                // block runs on that path.
                if (enabled) {
                    int start = ScaleState.value * -2;
                    int bound = BaseState.value;
                    float f = 0.0F;
                    int startInt = (int) (start + 0.0F);
                    while (true) {
                        int pattern = LazyKeyHolder.getKey();
                        f -= Float.intBitsToFloat((~pattern | 0x3246ece3) & (0xcdb9131c | pattern));
                        while (f < startInt || SessionCounter.count != f) {
                            float boundF = bound;
                            if (f == boundF && f > boundF) {
                                LocationState.index = startInt;
                                continue;
                            }
                            Float.intBitsToFloat(1065353216);
                            int pattern1 = LazyKeyHolder.getKey();
                            // (~p | C) & (~C | p) with complementary constants gives ~(pattern1 ^
                            // 0x71c6f489).
                            int patternMask = (~pattern1 | 0x71c6f489) & (0x8e390b76 | pattern1);
                            int seed = LazyKeyHolder.getKey();
                            int pattern2 = LazyKeyHolder.getKey();
                            PendingText.value = NativeUtils.decodeString("", (short) ((~patternMask | ~pattern2) & (pattern2 | patternMask)),
                                    (short) ((~seed | 0xc7ecc6a5) & (0x3813395a | seed) ^ LazyKeyHolder.getKey()));
                            CombinedText.value = "" + MessageSlot.text;
                            TaskRunner.refresh();
                            String label = SharedState.label;
                            if (label == null) {
                                String pending = PendingText.value;
                                int offsetKey = LazyKeyHolder.getKey();
                                // The constants are complements, so offsetMask is offsetKey ^
                                // 0x4d2645d7, and seedMask below is ~(seed1 ^ 0xc7ecda1f).
                                int offsetMask = ~offsetKey & 0x4d2645d7 | 0xb2d9ba28 & offsetKey;
                                int seed1 = LazyKeyHolder.getKey();
                                int seedMask = (~seed1 | 0xc7ecda1f) & (0x381325e0 | seed1);
                                int offsetKey1 = LazyKeyHolder.getKey();
                                int offsetKey2 = LazyKeyHolder.getKey();
                                String pattern3 = ProtectionUtils.decodeString("", (short) ((~offsetMask | ~offsetKey1) & (offsetKey1 | offsetMask)),
                                        (short) ((~seedMask | ~offsetKey2) & (offsetKey2 | seedMask)));
                                int mask = LazyKeyHolder.getKey();
                                pending.replaceAll(pattern3, LibraryLocator.decodeLiteral("", (short) (~mask & ~0x411e | 0x411e & mask)));
                                LogBridge.write(label);
                            }
                            ProtectedBase provider = new SecureRandomProvider();
                            int first = SecureRandomProvider.primarySize;
                            int second = secondarySize;
                            int maskKey = LazyKeyHolder.getKey();
                            // maskMix is ~(maskKey ^ 0x1e482680) and saltMix is salt ^ 0xe1ecbaeb;
                            // the decode keys are those values XORed with fresh keys.
                            int maskMix = (~maskKey | 0x1e482680) & (0xe1b7d97f | maskKey);
                            int salt = LazyKeyHolder.getKey();
                            int saltMix = ~salt & 0xe1ecbaeb | 0x1e134514 & salt;
                            int lazyKey = LazyKeyHolder.getKey();
                            int lazyKey1 = LazyKeyHolder.getKey();
                            LibraryLocator.checkLength(MessageSlot.text = NativeUtils.decodeString("", (short) (maskMix & ~lazyKey | ~maskMix & lazyKey),
                                    (short) (saltMix & ~lazyKey1 | ~saltMix & lazyKey1)));
                            provider.bitSize(first, second);
                            // The current scale value is reported as text before the early return.
                            LogBridge.report(String.valueOf(ScaleState.value));
                            return null;
                        }
                        LengthConfig.value = 0;
                    }
                }
                double random = Math.random();
                long maskBits = LazyKeyHolder.getKey();
                // Math.random() is never negative, so the product is negative only when the
                // key-derived multiplier is negative.
                if (random * Double.longBitsToDouble((~maskBits | 0xbf8e86df1e48035bL) & (0x40717920e1b7fca4L | maskBits)) < 0.0) {
                    int count = SessionCounter.count;
                    // Count 1 quadruples the scale, count 2 doubles it, and count 3 leaves it;
                    // each then subtracts the scale times the same float. Other counts skip the
                    // adjustment.
                    if (count != 1) {
                        if (count != 2) {
                            if (count == 3) {
                                Defaults2.defaultScale -= Defaults2.defaultScale * Float.intBitsToFloat(-1073741824);
                            }
                        } else {
                            Defaults2.defaultScale += Defaults2.defaultScale;
                            Defaults2.defaultScale -= Defaults2.defaultScale * Float.intBitsToFloat(-1073741824);
                        }
                    } else {
                        Defaults2.defaultScale += Defaults2.defaultScale;
                        Defaults2.defaultScale += Defaults2.defaultScale;
                        Defaults2.defaultScale -= Defaults2.defaultScale * Float.intBitsToFloat(-1073741824);
                    }
                }
                // textA comes from the static dispatcher with a fixed opcode and is used as the
                // first argument to submit.
                String textA = loadTextA();
                StringBuilder builder1 = new StringBuilder().append(PrefixState.text);
                int salt = LazyKeyHolder.getKey();
                int saltMix = (~salt | 0x1e130757) & (0xe1ecf8a8 | salt);
                int lazyKey = LazyKeyHolder.getKey();
                int lazyMix = ~lazyKey & 0x3188575e | 0xce77a8a1 & lazyKey;
                int lazyKey1 = LazyKeyHolder.getKey();
                // (~a | ~b) & (b | a) is a ^ b, so key1 is saltMix ^ lazyKey1 and key2 is lazyMix
                // ^ lazyKey2.
                short key1 = (short) ((~saltMix | ~lazyKey1) & (lazyKey1 | saltMix));
                int lazyKey2 = LazyKeyHolder.getKey();
                short key2 = (short) ((~lazyMix | ~lazyKey2) & (lazyKey2 | lazyMix));
                int[] codePoints1 = new int[7];
                StringCursor cursor1 = new StringCursor("");
                int j = 0;
                while (cursor1.hasNext()) {
                    int codePoint = cursor1.next();
                    FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
                    int offset = shifter.getIndexOf(codePoint);
                    int shift = key1;
                    int carry = j;
                    while (carry != 0) {
                        int sum = shift ^ carry;
                        carry = (carry & shift) << 1;
                        shift = sum;
                    }
                    // The index is offset - (key1 + j), with key2 then added by the carry loop:
                    // offset 20, key1 3 at j 1 and key2 5 give 21.
                    int shifted = offset - shift;
                    int carry1 = key2;
                    while (carry1 != 0) {
                        int sum = shifted ^ carry1;
                        carry1 = (shifted & carry1) << 1;
                        shifted = sum;
                    }
                    codePoints1[j] = shifter.getValueAt(shifted);
                    j++;
                }
                builder1.append(new String(codePoints1, 0, j)).toString().length();
                double scale = Defaults2.defaultScale;
                long bits = LazyKeyHolder.getKey();
                int steps = (int) Math.ceil(Math.abs(scale
                        * Double.longBitsToDouble(~bits & 0x75ee1c4c1d527a5bL | 0x8a11e3b3e2ad85a4L & bits)
                        / Double.longBitsToDouble(4614255322014802772L)));
                opaque: {
                    if (steps < 0) {
                        double limit = Double.longBitsToDouble(-4609118966403563520L);
                        double sin = Math.sin(BaseState.value);
                        double cos = Math.cos(LocationState.index * Double.longBitsToDouble(4607632778762754458L));
                        double sin1 = Math.sin(Math.random());
                        do {
                            if (!(limit > cos) && steps * sin < sin1) {
                                break opaque;
                            }
                            int bits1 = LazyKeyHolder.getKey();
                            int bitsMix = ~bits1 & 0x1d52596c | 0xe2ada693 & bits1;
                            int bitsMix1 = LazyKeyHolder.getKey() ^ 0x1d5244cd;
                            int seed = LazyKeyHolder.getKey();
                            int seed1 = LazyKeyHolder.getKey();
                            MessageSlot.text = NativeUtils.decodeString("", (short) ((~bitsMix | ~seed) & (seed | bitsMix)),
                                    (short) (bitsMix1 & ~seed1 | ~bitsMix1 & seed1));
                            limit -= Double.longBitsToDouble(4607182418800017408L);
                        } while (!(sin > limit));
                        LocationState.index = StateHolder.counter + AppState.briefTexts.length() * (int) sin1;
                    }
                }
                // textB is fetched after the scale adjustments and decoding above, so it sees
                // their effects on shared state.
                String textB = loadTextB();
                if (PatternUtils.isEnabled(StateHolder.marker)) {
                    LogBridge.report(TextSlot.text);
                }
                // Both strings come from dispatchStatic, so each is either the empty string or
                // null, depending on its opcode's remainder.
                TaskRunner.submit(textA, textB);
                break;
            }
            default:
                return null;
        }
        return null;
    }

    public static String loadTextB() throws Exception {
        // The cast succeeds for either outcome of dispatchStatic: an empty string or null.
        return (String) dispatchStatic(247452);
    }

    public static String loadTextA() throws Exception {
        // Like loadTextB, this returns the empty string only when its opcode's remainder is 11 or
        // 12.
        return (String) dispatchStatic(56716);
    }

    public Object invoke(int opcode, Object... args) {
        // args is forwarded unchanged, but dispatch selects work only by opcode.
        return dispatch(opcode, args);
    }

    @Override
    public void run() {
        // The fixed opcode's remainder picks the branch, so run returns nothing and acts only
        // through the shared state it changes.
        dispatch(298992);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the erased cast performs no
        // check, so the original throwable, checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
