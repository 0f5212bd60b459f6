/*
 * Exposes a script-callable library whose execute method acts on one method name, computed at run
 * time. For that name it logs, checks that the script passed a table and a string, and hands the
 * table (converted to a string array) and the string to WidgetBridge.setText. Otherwise it throws
 * a LuaError and sets nothing. The tag, messages, error text and namespace are each rebuilt by
 * mapping characters with keys from LazyKeyHolder, SeedGenerator, RandomIntSource or KeyTable.
 * Their content therefore depends on what those key sources return.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class ApplicationLibrary extends JSLibrary {
    /**
     * Built once in the static initializer by the per-character mapping loop, seeded from two
     * RandomSource values.
     */
    private static final String libraryName;
    /**
     * Built once in the static initializer by LibraryLocator.decodeLiteral, keyed from
     * LazyKeyHolder.
     */
    private static final String defaultTag;

    @Override
    public Object[] execute(String methodName, Object[] parameters) {
        // The name is interned, but Objects.equals still compares by content; any other name skips
        // this whole branch.
        if (Objects.equals(methodName.intern(), LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x65e4)))) {
            NativeLogger logger = KonyApplication.rz();
            String message = ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0x5e21),
                    (short) (LazyKeyHolder.getKey() ^ 0x775b));
            String tag = SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7651),
                    (short) (LazyKeyHolder.getKey() ^ 0x3e94));
            // This logs at level 1 before the arguments are validated, so it appears even for
            // calls that then fail.
            logger.logToNative(1, tag, message);

            // The rule is exactly two arguments, a LuaTable first and a String second. LuaNil.nil
            // is rejected in either position.
            if (parameters.length != 2 ||
                    parameters[0] == LuaNil.nil || !(parameters[0] instanceof LuaTable) ||
                    parameters[1] == LuaNil.nil || !(parameters[1] instanceof String)) {

                NativeLogger logger1 = KonyApplication.rz();
                short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x497d);
                short tagStep = (short) (LazyKeyHolder.getKey() ^ 0x711a);
                // The buffer holds at most 16 code points. Each character's index inside its
                // FlagsMapper range is shifted by a position-dependent key and mapped back to a
                // code point.
                int[] tagCodes = new int[16];
                StringCursor tagCursor = new StringCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int codePoint = tagCursor.nextCodePoint();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int index = mapper.getIndexOf(codePoint);
                    // Because + binds tighter than ^, the shift is values[i] ^ (2*tagKey +
                    // i*tagStep). For example, with tagKey 3, tagStep 5 and i 2 it is values[2] ^
                    // 16.
                    tagCodes[tagLength] = mapper.getValueAt((KeyTable.values[tagLength % KeyTable.values.length] ^ tagKey + tagKey + tagLength * tagStep) + index);
                    tagLength++;
                }
                logger1.logToNative(1, new String(tagCodes, 0, tagLength),
                        SecurityChecks.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x5863), (short) (LazyKeyHolder.getKey() ^ 0xc67)));

                // Truncating to short keeps only the low 16 bits of each random value XORed with
                // its constant.
                short errorKey = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffbc6);
                short errorStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc077);
                int[] errorCodes = new int[17];
                StringCursor errorCursor = new StringCursor("");
                int errorLength = 0;
                while (errorCursor.hasNext()) {
                    int codePoint = errorCursor.nextCodePoint();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // By precedence this reads ((i*errorStep) ^ errorKey) + index, so every
                    // position gets its own offset.
                    errorCodes[errorLength] = mapper.getValueAt((errorLength * errorStep ^ errorKey) + mapper.getIndexOf(codePoint));
                    errorLength++;
                }
                String errorText = new String(errorCodes, 0, errorLength);
                String errorDetail = NativeUtils.decodeString("",
                        (short) (RandomIntSource.nextRandomInt() ^ 0xfffffe6c), (short) (RandomIntSource.nextRandomInt() ^ 0xffffdcae));
                // Throwing with code 202 aborts the call before setText runs, so invalid input
                // changes nothing.
                throw new LuaError(202, errorText, errorDetail);
            }

            // The validation above guarantees this cast succeeds.
            String key = (String) parameters[1];

            // The table is converted to a string array first, and the second argument is passed
            // alongside it.
            WidgetBridge.setText(KonyUtils.toStringArray(parameters[0]), key);

            NativeLogger logger2 = KonyApplication.rz();
            short doneKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd782);
            int[] doneCodes = new int[20];
            StringCursor doneCursor = new StringCursor("");
            int doneLength = 0;
            while (doneCursor.hasNext()) {
                int codePoint = doneCursor.nextCodePoint();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // The shift here is subtraction of (doneKey ^ i) from the character's range index.
                doneCodes[doneLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (doneKey ^ doneLength));
                doneLength++;
            }
            // The success message reuses the tag decoded at the start of the branch.
            logger2.logToNative(1, tag, new String(doneCodes, 0, doneLength));
        }

        ExitHandler.exit(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        return null;
    }

    @Override
    public String getNameSpace() {
        // The namespace is recomputed on every call from a fresh random value rather than cached.
        return LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffbff4));
    }

    static {
        int firstKey = RandomSource.nextInt();
        // The two masks are bitwise complements, so this equals firstKey ^ 0x1b160a0.
        int mixed = ~firstKey & 0x1b160a0 | 0xfe4e9f5f & firstKey;
        int secondKey = RandomSource.nextInt();
        // This is an XOR written with AND/OR, so seed is the low 16 bits of firstKey ^ 0x1b160a0 ^
        // secondKey.
        short seed = (short) (mixed & ~secondKey | ~mixed & secondKey);
        int[] nameCodes = new int[22];
        StringCursor cursor = new StringCursor("");
        int length = 0;

        while (cursor.hasNext()) {
            int codePoint = cursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            short keyPart = KeyTable.values[length % KeyTable.values.length];
            int offset = seed + length;
            // The subtracted term is keyPart ^ (seed + i), written with AND/OR.
            nameCodes[length] = mapper.getValueAt(index - (~keyPart & offset | ~offset & keyPart));
            length++;
        }

        libraryName = new String(nameCodes, 0, length);
        int tagKey = LazyKeyHolder.getKey();
        // The key passed is tagKey ^ 0x27be, truncated to short.
        defaultTag = LibraryLocator.decodeLiteral("", (short) (~tagKey & 0x27be | ~0x27be & tagKey));
    }
}
