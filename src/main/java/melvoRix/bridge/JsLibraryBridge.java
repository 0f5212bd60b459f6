/*
 * Exposes a JavaScript library namespace whose calls go to one native Library. The first
 * constructor call creates that Library and keeps it in a static field, so all later instances
 * share it. execute compares the requested name with up to five candidate names derived at run
 * time, in a fixed order, and hands the first match with the parameters to the delegate; a name
 * that matches none returns null without reaching the delegate.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

import java.util.Objects;

public class JsLibraryBridge extends JSLibrary {

    /**
     * Created by the first constructor call and shared by every instance afterwards.
     */
    private static Library delegate = null;

    public static final String LIBRARY_NAME;

    static {
        // Each character comes from mapping a StringCursor code point through FlagsMapper at an
        // index moved by three times the seed plus the position.
        short seed = (short) (RandomSeed.nextSeedInt() ^ 0x5b32);
        int[] chars = new int[12];
        StringCursor cursor = new StringCursor("");
        int i = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            // (a & a) + (a | a) equals a + a, so doubled is twice the seed; the next line uses (x
            // & y) + (x | y) = x + y, giving sum = 3 * seed + i. Example: seed 5 and i 0 give
            // doubled 10 and sum 15.
            int doubled = (seed & seed) + (seed | seed);
            int sum = (doubled & seed) + (doubled | seed) + i;
            int carry;
            // Adds index to sum bit by bit.
            while (true) {
                // Reset to 1 on every pass, so the increment loop below always adds exactly one to
                // i.
                carry = 1;
                if (index == 0) {
                    break;
                }
                // XOR adds without carries and the shifted AND holds the carries; the loop ends
                // when no carry is left. Example: sum 15 and index 1 pass through 14/2, 12/4, 8/8,
                // 0/16 and 16/0, ending with sum 16.
                int partial = sum ^ index;
                index = (index & sum) << 1;
                sum = partial;
            }
            chars[i] = mapper.getValueAt(sum);
            // Increments i bit by bit.
            while (carry != 0) {
                int partial = i ^ carry;
                carry = (i & carry) << 1;
                i = partial;
            }
        }
        // i equals the number of characters produced, so only the filled part of the 12-slot array
        // is used.
        LIBRARY_NAME = new String(chars, 0, i);
    }

    public JsLibraryBridge() {
        super();
        // Keeps the first delegate, so only one Library is ever created.
        if (delegate != null) {
            return;
        }
        delegate = NativeLibraryBridge.createLibrary();
    }

    @Override
    public Object[] execute(String libName, Object[] params) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        // intern() throws NullPointerException on a null name; the checks below use
        // Objects.equals, so they match by content.
        libName = libName.intern();
        short seed = (short) (RandomSeed.nextSeedInt() ^ 0x1434);
        short offset = (short) (RandomSeed.nextSeedInt() ^ 0xda4);
        int[] chars = new int[6];
        StringCursor cursor = new StringCursor("");
        int i = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            chars[i] = mapper.getValueAt(mapper.getIndexOf(code) - (seed + i) - offset);
            i++;
        }
        String methodName = new String(chars, 0, i);
        // Each nested branch derives the next candidate only when the one before did not match, so
        // at most five candidates are computed per call.
        if (!Objects.equals(libName, methodName)) {
            short keySeed = (short) (LazyKeyHolder.getKey() ^ 0x623d);
            short keyStep = (short) (LazyKeyHolder.getKey() ^ 0x1fc1);
            int[] keyChars = new int[8];
            StringCursor keyCursor = new StringCursor("");
            int j = 0;
            while (keyCursor.hasNext()) {
                int code = keyCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                keyChars[j] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[j % KeyTable.values.length] ^ j * keyStep + keySeed));
                j++;
            }
            methodName = new String(keyChars, 0, j);
            if (!Objects.equals(libName, methodName)) {
                methodName = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffffd3b));
                if (!Objects.equals(libName, methodName)) {
                    methodName = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x18b3),
                            (short) (RandomSeed.nextSeedInt() ^ 0x623a));
                    if (!Objects.equals(libName, methodName)) {
                        methodName = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5db2),
                                (short) (LazyKeyHolder.getKey() ^ 0x78ed));
                        if (!Objects.equals(libName, methodName)) {
                            return null;
                        }
                    }
                }
            }
        }
        // methodName equals libName in content here, so the delegate receives the matched
        // candidate.
        return delegate.execute(methodName, params);
    }

    @Override
    public String getNameSpace() {
        // Derived again on every call from two seeds based on LazyKeyHolder.
        return NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x646e),
                (short) (LazyKeyHolder.getKey() ^ 0x32f));
    }
}
