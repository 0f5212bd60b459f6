/*
 * A script-callable library. execute compares the method name with a name built at run time, and
 * on a match it logs, checks that there are exactly two arguments, a LuaTable and a non-nil value,
 * and applies them through WidgetBridge.setSkin. If the check fails it throws LuaError 202. For
 * any method name it then stores the runtime flag in SessionState and calls KonyMain.hj(). Each
 * text constant is built one character at a time: the character's position in its FlagsMapper
 * table is shifted by offsets taken from LazyKeyHolder, SeedGenerator or RandomSeed, and the
 * shifted position is mapped back to a character.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class ExitLibrary extends JSLibrary {
    private static final String
            decodedA, decodedB;

    // Decodes the class's string constants at load time.
    static {
        int firstSeed = LazyKeyHolder.getKey() ^ 0x38133a09;
        int firstRandom = LazyKeyHolder.getKey();
        // 0xc7ecc33a is the bitwise complement of 0x38133cc5, so this expression is the random key
        // XOR 0x38133cc5.
        int firstMaskSeed = ~firstRandom & 0x38133cc5 | 0xc7ecc33a & firstRandom;
        int secondRandom = LazyKeyHolder.getKey();
        // (~a | ~b) & (b | a) equals a XOR b, cut down to 16 bits by the short cast.
        short firstOffset = (short) ((~firstSeed | ~secondRandom) & (secondRandom | firstSeed));
        int thirdRandom = LazyKeyHolder.getKey();
        // This is firstMaskSeed XOR thirdRandom.
        short firstMask = (short) (firstMaskSeed & ~thirdRandom | ~firstMaskSeed & thirdRandom);
        int[] firstCodes = new int[22];
        StringCursor firstCursor = new StringCursor("");
        int firstIndex = 0;
        while (firstCursor.hasNext()) {
            int ch = firstCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(ch);
            // (a & b) + (a | b) equals a + b, so this subtracts firstOffset plus the current
            // position from the character's table index.
            int shifted = codec.getIndexOf(ch) - ((firstOffset & firstIndex) + (firstOffset | firstIndex));
            // The same identity adds firstMask to the shifted index before it is mapped back to a
            // character.
            firstCodes[firstIndex] = codec.getValueAt((shifted & firstMask) + (shifted | firstMask));
            firstIndex++;
        }
        decodedA = new String(firstCodes, 0, firstIndex);

        int secondSeed = LazyKeyHolder.getKey() ^ 0x38137607;
        int fourthRandom = LazyKeyHolder.getKey();
        // 0xc7ecf0fb and 0x38130f04 are bitwise complements, so this gives fourthRandom XOR
        // 0x38130f04.
        int secondFactorSeed = (~fourthRandom | 0xc7ecf0fb) & (0x38130f04 | fourthRandom);
        int firstSeedValue = SeedGenerator.getSeedInt();
        short secondOffset = (short) ((~secondSeed | ~firstSeedValue) & (firstSeedValue | secondSeed));
        int secondSeedValue = SeedGenerator.getSeedInt();
        short secondFactor = (short) (secondFactorSeed & ~secondSeedValue | ~secondFactorSeed & secondSeedValue);
        int[] secondCodes = new int[10];
        StringCursor secondCursor = new StringCursor("");
        int secondIndex = 0;
        while (secondCursor.hasNext()) {
            int ch = secondCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(ch);
            int code = codec.getIndexOf(ch);
            int product = secondIndex * secondFactor;
            // This is product XOR secondOffset, so the offset changes with each position through
            // secondFactor.
            int sum = ~product & secondOffset | ~secondOffset & product;
            // Adds code to sum without using the + operator.
            while (code != 0) {
                int partial = sum ^ code;
                code = (code & sum) << 1;
                sum = partial;
            }
            secondCodes[secondIndex] = codec.getValueAt(sum);
            // (i | 1) + (i & 1) is i + 1 for both even and odd i, so this steps to the next
            // position.
            secondIndex = (secondIndex | 1) + (secondIndex & 1);
        }
        decodedB = new String(secondCodes, 0, secondIndex);
    }

    @Override
    public Object[] execute(String methodName, Object[] args) {
        // Objects.equals compares the two strings by content, so the interned copy changes nothing
        // in the result.
        if (Objects.equals(methodName.intern(),
                SecurityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x63e3), (short) (SeedGenerator.getSeedInt() ^ 0x4b45)))) {
            KonyLogger2 logger = KonyApplication.rz();
            String message = LibraryLocator.decodeLiteral("",
                    (short) (RandomSeed.nextSeedInt() ^ 0x3199));
            String tag = LibraryLocator.decodeLiteral("",
                    (short) (LazyKeyHolder.getKey() ^ 0x2f25));
            logger.logToNative(1, tag, message);
            // The length is checked first, so args[0] and args[1] are read only when both exist. A
            // nil or non-table first argument, or a nil second one, leads to the error below.
            if (args.length != 2 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable) || args[1] == LuaNil.nil) {
                KonyLogger2 errorLogger = KonyApplication.rz();
                String errorTag = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x3c0c));
                short logOffset = (short) (RandomSeed.nextSeedInt() ^ 0x4980);
                short logStep = (short) (RandomSeed.nextSeedInt() ^ 0x590c);
                int[] logCodes = new int[59];
                StringCursor logCursor = new StringCursor("");
                int logIndex = 0;
                while (logCursor.hasNext()) {
                    int ch = logCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(ch);
                    // Multiplication binds tighter than ^, so the offset is (position * logStep)
                    // XOR logOffset. At position 0 it is just logOffset.
                    logCodes[logIndex] = codec.getValueAt(codec.getIndexOf(ch) - (logIndex * logStep ^ logOffset));
                    logIndex++;
                }
                errorLogger.logToNative(1, errorTag, new String(logCodes, 0, logIndex));
                short nameBase = (short) (RandomSeed.nextSeedInt() ^ 0x19c4);
                int[] nameCodes = new int[17];
                StringCursor nameCursor = new StringCursor("");
                int nameIndex = 0;
                while (nameCursor.hasNext()) {
                    int ch = nameCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(ch);
                    // The shift is twice nameBase plus the position, added to the character's
                    // table index.
                    nameCodes[nameIndex] = codec.getValueAt(nameBase + nameBase + nameIndex + codec.getIndexOf(ch));
                    nameIndex++;
                }
                String errorName = new String(nameCodes, 0, nameIndex);
                short messageBase = (short) (RandomSeed.nextSeedInt() ^ 0x661e);
                int[] messageCodes = new int[34];
                StringCursor messageCursor = new StringCursor("");
                int messageIndex = 0;
                while (messageCursor.hasNext()) {
                    int ch = messageCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(ch);
                    // The shift is three times messageBase plus the position, subtracted from the
                    // table index.
                    messageCodes[messageIndex] = codec.getValueAt(codec.getIndexOf(ch) - (messageBase + messageBase + messageBase + messageIndex));
                    messageIndex++;
                }
                String errorMessage = new String(messageCodes, 0, messageIndex);
                // The thrown error carries code 202 together with the name and message built
                // above.
                throw new LuaError(202, errorName, errorMessage);
            }
            // The table argument is turned into a string array, and the second argument is passed
            // on unchanged.
            WidgetBridge.setSkin(KonyUtils.toStringArray(args[0]), args[1]);
            KonyApplication.rz().logToNative(1, tag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x204c)));
        }
        // This sits outside the name check, so it and the hj() call run for every method name,
        // matched or not. The method always returns null.
        SessionState.store(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        return null;
    }

    @Override
    public String getNameSpace() {
        short offset = (short) (RandomSeed.nextSeedInt() ^ 0x58de);
        short shift = (short) (RandomSeed.nextSeedInt() ^ 0x729c);
        int[] codes = new int[15];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int ch = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(ch);
            // Each character's table index is moved up by offset plus its position and down by
            // shift.
            codes[index] = codec.getValueAt(offset + index + codec.getIndexOf(ch) - shift);
            index++;
        }
        return new String(codes, 0, index);
    }
}
