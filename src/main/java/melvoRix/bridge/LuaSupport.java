/*
 * Static helpers for a Lua runtime that each pass a fixed selector code to one dispatch method.
 * The remainder of that code selects a branch: Lua-style truthiness, turning a Throwable into a
 * LuaError with a numeric code, level-filtered native logging, bit-field extraction, or a fatal
 * log followed by process exit. Branches that need text build it at call time from StringCursor
 * and FlagsMapper, using key values read from helper classes on each call. The only state is the
 * two static settings below; codes that hit no case give null.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;

import java.io.IOException;

public class LuaSupport {

    /**
     * Lowest level the logging branch forwards to the native log; smaller levels are dropped
     * silently.
     */
    private static int logThreshold = 2;
    /**
     * All 32 bits set (-1); shifting it left leaves zeros in the low bits, which the bit-field
     * branch inverts into a mask.
     */
    private static int fullMask = 0xFFFFFFFF;
    public static final String logTag = AppBootstrap.decodeWithKeys("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 56783), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 57479));

    /**
     * The result is unboxed, so a null from dispatch would throw NullPointerException here.
     */
    public static boolean toBoolean(Object value) {
        return (boolean) dispatch(407248, value);
    }

    // Routes each public helper by the remainder of its selector code.
    public static Object dispatch(int code, Object... args) {
        // The divisor is read from LazyKeyHolder on every call; remainders with no matching case
        // fall through to the final return null.
        switch (code % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 3: {
                Object value = args[0];
                // Truthiness rules: null, LuaNil, a Double equal to 0.0 (including -0.0), an empty
                // String, Boolean false and any type other than Function are false. Nonzero
                // doubles, non-empty strings such as "0", Boolean true and any Function are true.
                boolean truthy = true;
                if (value != null) {
                    if (value instanceof Double) {
                        if (((Double) value).doubleValue() == 0.0) {
                            truthy = false;
                        }
                    } else if (value instanceof String) {
                        if (((String) value).length() == 0) {
                            truthy = false;
                        }
                    } else if (!(value instanceof LuaNil)) {
                        if (value instanceof Boolean) {
                            truthy = (Boolean) value;
                        } else if (!(value instanceof Function)) {
                            truthy = false;
                        }
                    } else {
                        truthy = false;
                    }
                } else {
                    truthy = false;
                }
                return truthy;
            }
            case 4: {
                // Logs the throwable's message first, then picks a code by type in the order
                // checked: OutOfMemoryError 102, NullPointerException 103, ClassCastException 104,
                // IOException 105, IndexOutOfBoundsException 106 (so
                // ArrayIndexOutOfBoundsException also gets 106), NegativeArraySizeException 107.
                // Other RuntimeExceptions and every remaining throwable get 100.
                Throwable t = (Throwable) args[0];
                NativeLogger logger = KonyApplication.rz();
                // String concatenation turns a null message into the text "null" rather than
                // failing.
                String detail = "" + t.getMessage();
                short first = (short) (LazyKeyHolder.getKey() ^ 0x282e);
                short last = (short) (LazyKeyHolder.getKey() ^ 0x12ca);
                // The tag is built one code point at a time: the mapper for each code point shifts
                // its index by an amount that depends on the position and two key values, and the
                // seven-slot array caps the tag at seven characters.
                int[] chars = new int[7];
                StringCursor reader = new StringCursor("");
                int n = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    chars[n] = codec.getValueAt(codec.getIndexOf(codePoint) - (first + n) + last);
                    n++;
                }
                String tag = new String(chars, 0, n);
                logger.logToNative(0, tag, detail);
                LuaError error;
                String msg;

                if (t instanceof OutOfMemoryError) {
                    msg = NativeUtils.decodeString("", (short) (SeedSourceE.nextSecureInt() ^ 0x21dd), (short) (SeedSourceE.nextSecureInt() ^ 0x18d));
                    error = new LuaError(msg, 102);
                } else if (t instanceof NullPointerException) {
                    msg = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa318), (short) (RandomIntSource.nextRandomInt() ^ 0xfffffa07));
                    error = new LuaError(msg, 103);
                } else if (t instanceof ClassCastException) {
                    // A ClassCastException's message is written to the log a second time under the
                    // same tag.
                    KonyApplication.rz().logToNative(0, tag, "" + t.getMessage());
                    msg = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffff752));
                    error = new LuaError(msg, 104);
                } else if (t instanceof IOException) {
                    msg = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4971));
                    error = new LuaError(msg, 105);
                } else if (t instanceof IndexOutOfBoundsException) {
                    msg = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5573));
                    error = new LuaError(msg, 106);
                } else if (t instanceof NegativeArraySizeException) {
                    short key = (short) (LazyKeyHolder.getKey() ^ 0x4eb4);
                    int[] msgChars = new int[20];
                    StringCursor msgReader = new StringCursor("");
                    int m = 0;
                    while (msgReader.hasNext()) {
                        int codePoint = msgReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        int offset = codec.getIndexOf(codePoint);
                        // The offset mixes a KeyTable entry chosen by position with the key and
                        // the index, so the same input code point can decode differently at
                        // different positions.
                        msgChars[m] = codec.getValueAt((KeyTable.keys[m % KeyTable.keys.length] ^ key + key + m) + offset);
                        m++;
                    }
                    msg = new String(msgChars, 0, m);
                    error = new LuaError(msg, 107);
                } else if (t instanceof LuaError) {
                    // An existing LuaError is returned as is and keeps its own code; because this
                    // test comes before the RuntimeException test, it takes precedence.
                    error = (LuaError) t;
                } else if (t instanceof RuntimeException) {
                    msg = NativeUtils.decodeString("", (short) (SeedSourceE.nextSecureInt() ^ 0x135e), (short) (SeedSourceE.nextSecureInt() ^ 0x2239));
                    error = new LuaError(msg, 100);
                } else {
                    msg = LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffeb76));
                    error = new LuaError(msg, 100);
                }
                return error;
            }
            case 5: {
                String message = (String) args[0];
                int level = (Integer) args[1];
                // The comparison includes the threshold: with logThreshold 2, levels 2 and above
                // are written at priority 0 and level 1 is dropped.
                if (level >= logThreshold) {
                    NativeLogger logger = KonyApplication.rz();
                    String text = "" + message;
                    logger.logToNative(0, LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x68e1)), text);
                }
                break;
            }
            case 6: {
				Integer number = (Integer) args[0];
				Integer index = (Integer) args[1];
				Integer size = (Integer) args[2];
				// Precedence makes this (number >>> index) & ~(fullMask << (size - index)), so
				// size acts as an exclusive end bit. Example: 54 (0b110110), index 1, size 4 gives
				// 27 & 0b111 = 3. Shift counts are taken mod 32, so a span of 32 gives a mask of 0
				// and the result is 0, as for a span of 0.
				return number >>> index & ~(fullMask << size - index);
            }
            case 7: {
                // Writes a priority-3 log line made of a prefix, the status, a decoded separator
                // and the message, then ends the process.
                int status = (Integer) args[0];
                String message = (String) args[1];
                short first = (short) (SeedSourceE.nextSecureInt() ^ 0x1b3c);
                short last = (short) (SeedSourceE.nextSecureInt() ^ 0x5081);
                int[] separatorChars = new int[11];
                StringCursor separatorReader = new StringCursor("");
                int n = 0;
                while (separatorReader.hasNext()) {
                    int codePoint = separatorReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    separatorChars[n] = codec.getValueAt(first + n + codec.getIndexOf(codePoint) - last);
                    n++;
                }
                String separator = new String(separatorChars, 0, n);
                short tagKey = (short) (SeedSourceE.nextSecureInt() ^ 0x36cf);
                int[] tagChars = new int[7];
                StringCursor tagReader = new StringCursor("");
                int m = 0;
                while (tagReader.hasNext()) {
                    int codePoint = tagReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    tagChars[m] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[m % KeyTable.keys.length] ^ tagKey + m));
                    m++;
                }
                String tag = new String(tagChars, 0, m);
                // Only statuses strictly above 200 use the single-literal prefix; 200 itself takes
                // the other branch. Both branches append the same status, separator and message.
                if (status > 200) {
                    KonyApplication.rz().logToNative(3, tag, LibraryLocator.decodeLiteral("", (short) (SeedSourceE.nextSecureInt() ^ 0x1f1)) + status + separator + message);
                } else {
                    NativeLogger logger = KonyApplication.rz();
                    StringBuilder builder = new StringBuilder();
                    short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x4e10);
                    int[] prefixChars = new int[14];
                    StringCursor prefixReader = new StringCursor("");
                    int p = 0;
                    while (prefixReader.hasNext()) {
                        int codePoint = prefixReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        prefixChars[p] = codec.getValueAt(prefixKey + prefixKey + prefixKey + p + codec.getIndexOf(codePoint));
                        p++;
                    }
                    logger.logToNative(3, tag, builder.append(new String(prefixChars, 0, p)).append(status).append(separator).append(message).toString());
                }
                // System.exit does not return normally, so the break and the final null are not
                // reached along this path.
                System.exit(-1);
                break;
            }
        }
        return null;
    }

    public static void logMessage(String message, int code) {
        dispatch(0xC963, message, code);
    }

    /**
     * Takes the code first and the message second, the reverse of logMessage's parameter order.
     */
    public static void fatalExit(int code, String message) {
        dispatch(335082, code, message);
    }

    /**
     * The third argument is the exclusive end bit position, not a field width.
     */
    public static int extractBits(int value, int index, int size) {
        return (int) dispatch(211361, value, index, size);
    }

    /**
     * The cast succeeds for a LuaError or null; any other result throws ClassCastException.
     */
    public static LuaError toLuaError(Throwable e) {
        return (LuaError) dispatch(0x3EEDA, e);
    }

}
