/*
 * Exposes widget operations to the script runtime as a JSLibrary. execute expects a LuaTable of
 * widget identifiers first, turns it into a String array, and chooses one WidgetBridge call
 * (setSize, setScrollIndex, setOffset, setPosition or setScale) by comparing the interned function
 * name with names built at run time. The names, log tags, messages and table keys it uses come
 * either from helper decoders or from one repeated inline loop driven by LazyKeyHolder.getKey()
 * values. Bad arguments raise LuaError 202, and a second table missing either coordinate key
 * raises 206.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class MapLibrary extends JSLibrary {
    /**
     * The six static texts are computed once, when the class initializes, and are never
     * reassigned.
     */
    private static final String prefixText;
    private static final String nameText;
    private static final String titleText;
    private static final String errorText;
    private static final String hintText;
    private static final String helpText;

    // Decodes the obfuscated string constants
    static {
        int prefixSeed = LazyKeyHolder.getKey() ^ 0xe1b7fd51;
        // The third argument is prefixSeed XOR a fresh getKey() result, so it comes back to
        // 0xe1b7fd51 only when both getKey calls return the same value.
        prefixText = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2828),
                (short) (prefixSeed ^ LazyKeyHolder.getKey()));
        int shiftSeed = LazyKeyHolder.getKey();
        // The two masks are bitwise complements, so this is an XNOR with 0xffff9909, which equals
        // shiftSeed ^ 0x66f6, cut to 16 bits.
        short nameKey = (short) ((~shiftSeed | 0xffff9909) & (shiftSeed | 0x66f6));
        // The buffer holds 20 code points, and a longer input would overrun it with
        // ArrayIndexOutOfBoundsException.
        int[] nameChars = new int[20];
        StringCursor nameCursor = new StringCursor("");
        int nameLength = 0;
        while (true) {
            boolean hasNext = nameCursor.hasNext();
            // carry starts again at 1 for each character, so the add loop below raises nameLength
            // by exactly one per character.
            int carry = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = nameCursor.next();
            // Each code point picks its own FlagsMapper. Its index is moved by an amount that
            // depends on the key and the position, and is then mapped back through the same codec.
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // (a | b) & (~a | ~b) is a XOR b, so the index drops by nameKey ^ nameLength; for
            // nameKey 5 at position 3 it drops by 6.
            nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(codePoint)
                    - ((nameKey | nameLength) & (~nameKey | ~nameLength)));
            // Adds one to nameLength using only bit operations
            while (carry != 0) {
                int sum = nameLength ^ carry;
                carry = (nameLength & carry) << 1;
                nameLength = sum;
            }
        }
        // Only the first nameLength code points of the buffer are turned into the string.
        nameText = new String(nameChars, 0, nameLength);
        int xorSeed = LazyKeyHolder.getKey();
        // 0x1b14303 and 0xfe4ebcfc are complements, so this bit select equals xorSeed ^
        // 0x01b14303.
        int titleMask = ~xorSeed & 0x1b14303 | 0xfe4ebcfc & xorSeed;
        int titleStepSeed = LazyKeyHolder.getKey();
        int titleKeySeed = LazyKeyHolder.getKey();
        // The a & ~b | ~a & b form is titleMask XOR titleKeySeed, cut to 16 bits.
        short titleKey = (short) (titleMask & ~titleKeySeed | ~titleMask & titleKeySeed);
        // The constants are complements, so the first part equals titleStepSeed ^ 0x8e394e86. It
        // is then XORed with one more getKey() result.
        short titleStep = (short) ((~titleStepSeed | 0x71c6b179) & (0x8e394e86 | titleStepSeed)
                ^ LazyKeyHolder.getKey());
        int[] titleChars = new int[14];
        StringCursor titleCursor = new StringCursor("");
        int titleLength = 0;
        while (titleCursor.hasNext()) {
            int codePoint = titleCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int decoded = codec.getIndexOf(codePoint);
            // KeyTable.values is read in a cycle by position, modulo its length.
            short tableKey = KeyTable.values[titleLength % KeyTable.values.length];
            int doubledKey = titleKey + titleKey;
            int stepOffset = titleLength * titleStep;
            // Since + binds tighter than ^ and (a & b) + (a | b) equals a + b, the shift is
            // tableKey ^ (2 * titleKey + position * titleStep). For titleKey 3, step 2 at position
            // 4 that is tableKey ^ 14, and the result is added to the index.
            titleChars[titleLength] = codec.getValueAt((tableKey ^ (doubledKey & stepOffset) + (doubledKey | stepOffset))
                    + decoded);
            titleLength++;
        }
        titleText = new String(titleChars, 0, titleLength);
        int errorSeed = LazyKeyHolder.getKey() ^ 0x1b162b4;
        int maskSeed = LazyKeyHolder.getKey();
        // The constants are complements, so errorMask equals maskSeed ^ 0x31887689.
        int errorMask = ~maskSeed & 0x31887689 | 0xce778976 & maskSeed;
        short errorKey = (short) (errorSeed ^ LazyKeyHolder.getKey());
        int offsetSeed = LazyKeyHolder.getKey();
        // errorOffset is errorMask XOR offsetSeed, cut to 16 bits.
        short errorOffset = (short) (errorMask & ~offsetSeed | ~errorMask & offsetSeed);
        int[] errorChars = new int[17];
        StringCursor errorCursor = new StringCursor("");
        int errorLength = 0;
        while (errorCursor.hasNext()) {
            int codePoint = errorCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int decoded = codec.getIndexOf(codePoint);
            // The carry loop gives shift = errorKey + errorLength. For key 6 at position 3 the
            // passes give 5 carry 4, then 1 carry 8, then 9.
            int shift = errorKey;
            int carry = errorLength;
            while (carry != 0) {
                int sum = shift ^ carry;
                carry = (carry & shift) << 1;
                shift = sum;
            }
            // The index first loses the position-dependent shift and then gains the fixed
            // errorOffset.
            errorChars[errorLength] = codec.getValueAt(decoded - shift + errorOffset);
            // (x | 1) + (x & 1) equals x + 1, so 2 gives 3 + 0 and 3 gives 3 + 1.
            errorLength = (errorLength | 1) + (errorLength & 1);
        }
        errorText = new String(errorChars, 0, errorLength);
        int spreadSeed = LazyKeyHolder.getKey();
        // The constants are complements, so hintMask equals spreadSeed ^ 0x38137aff.
        int hintMask = (~spreadSeed | 0xc7ec8500) & (0x38137aff | spreadSeed);
        short hintKey = (short) (LazyKeyHolder.getKey() ^ 0x1b02);
        int stepSeed = LazyKeyHolder.getKey();
        // (~a | ~b) & (b | a) is hintMask XOR stepSeed.
        short hintStep = (short) ((~hintMask | ~stepSeed) & (stepSeed | hintMask));
        int[] hintChars = new int[10];
        StringCursor hintCursor = new StringCursor("");
        int hintLength = 0;
        while (hintCursor.hasNext()) {
            int codePoint = hintCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int decoded = codec.getIndexOf(codePoint);
            int stepOffset = hintLength * hintStep;
            // This is stepOffset XOR hintKey, written with AND, OR and NOT.
            int mixed = (~stepOffset | ~hintKey) & (stepOffset | hintKey);
            // (m & d) + (d | m) equals m + d, so the index gains mixed.
            hintChars[hintLength] = codec.getValueAt((mixed & decoded) + (decoded | mixed));
            hintLength = (hintLength | 1) + (hintLength & 1);
        }
        hintText = new String(hintChars, 0, hintLength);
        int helpSeed = LazyKeyHolder.getKey() ^ 0xce77ea81;
        int helpMaskSeed = LazyKeyHolder.getKey();
        // The constants are complements, so helpMask equals helpMaskSeed ^ 0xce77b0a7.
        int helpMask = (~helpMaskSeed | 0x31884f58) & (0xce77b0a7 | helpMaskSeed);
        int blendSeed = LazyKeyHolder.getKey();
        // helpKey is helpSeed XOR blendSeed, and helpOffset below is helpMask XOR helpOffsetSeed,
        // each cut to 16 bits.
        short helpKey = (short) (helpSeed & ~blendSeed | ~helpSeed & blendSeed);
        int helpOffsetSeed = LazyKeyHolder.getKey();
        short helpOffset = (short) (helpMask & ~helpOffsetSeed | ~helpMask & helpOffsetSeed);
        int[] helpChars = new int[5];
        StringCursor helpCursor = new StringCursor("");
        int helpLength = 0;
        while (helpCursor.hasNext()) {
            int codePoint = helpCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int decoded = codec.getIndexOf(codePoint);
            int keyed = helpKey + helpLength;
            // total starts as keyed + decoded, and the carry loop then adds helpOffset. Overall
            // that is helpKey + helpLength + index + helpOffset.
            int total = (keyed & decoded) + (decoded | keyed);
            int carry = helpOffset;
            while (carry != 0) {
                int sum = total ^ carry;
                carry = (carry & total) << 1;
                total = sum;
            }
            helpChars[helpLength] = codec.getValueAt(total);
            int increment = 1;
            // Same carry-based increment, so helpLength rises by one per character.
            while (increment != 0) {
                int next = helpLength ^ increment;
                increment = (helpLength & increment) << 1;
                helpLength = next;
            }
        }
        helpText = new String(helpChars, 0, helpLength);
    }

    @Override
    public Object[] execute(String functionName, Object[] parameters) {
        int numPrams = parameters.length;
        short messageKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8d7d);
        int[] messageChars = new int[34];
        StringCursor messageCursor = new StringCursor("");
        // Declared at method scope, starting at 0, but only the scroll-name loop in the non-size
        // branch advances it.
        int scrollLength = 0;
        int messageLength = 0;
        while (messageCursor.hasNext()) {
            int codePoint = messageCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Offset is messageKey ^ position, added to the codec index.
            messageChars[messageLength] = codec.getValueAt((messageKey ^ messageLength) + codec.getIndexOf(codePoint));
            messageLength++;
        }
        // Built before any check, so each 202 error, including the final fallback throw, can use
        // it.
        String invalidParamsMessage = new String(messageChars, 0, messageLength);
        String ERROR_TAG = LibraryLocator.decodeLiteral("",
                (short) (LazyKeyHolder.getKey() ^ 0xffffc47b));
        // Check if first parameter is present and of type LuaTable
        if (numPrams >= 1) {
            Object firstParameter = parameters[0];
            if (firstParameter instanceof LuaTable) {
                // From here on every branch works on this String array of widget identifiers, not
                // on the LuaTable.
                String[] widgetList = KonyUtils.toStringArray(firstParameter);
                // Interning does not change the result, because Objects.equals compares the names
                // with equals.
                functionName = functionName.intern();
                boolean isSetSize = Objects.equals(functionName,
                        LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x306e)));
                short logTagKey = (short) (LazyKeyHolder.getKey() ^ 0x562d);
                int[] logTagChars = new int[16];
                StringCursor logTagCursor = new StringCursor("");
                int logTagLength = 0;
                while (logTagCursor.hasNext()) {
                    int codePoint = logTagCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    int decoded = codec.getIndexOf(codePoint);
                    logTagChars[logTagLength] = codec.getValueAt(
                            (KeyTable.values[logTagLength % KeyTable.values.length] ^ logTagKey + logTagKey + logTagLength)
                                    + decoded);
                    logTagLength++;
                }
                // Log tag used for the detailed error messages written before a 202 is thrown.
                String errorLogTag = new String(logTagChars, 0, logTagLength);
                short boundsKey = (short) (LazyKeyHolder.getKey() ^ 0xbea);
                short boundsStep = (short) (LazyKeyHolder.getKey() ^ 0x1cbd);
                int[] boundsChars = new int[48];
                StringCursor boundsCursor = new StringCursor("");
                int boundsLength = 0;
                while (boundsCursor.hasNext()) {
                    int codePoint = boundsCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    boundsChars[boundsLength] = codec.getValueAt(codec.getIndexOf(codePoint)
                            - (boundsLength * boundsStep ^ boundsKey));
                    boundsLength++;
                }
                // Message reserved for code 206, used when the second table lacks one of the two
                // coordinate keys.
                String invalidBoundsMessage = new String(boundsChars, 0, boundsLength);
                short secondLimitKey = (short) (LazyKeyHolder.getKey() ^ 0xffffa08a);
                int[] secondLimitChars = new int[3];
                StringCursor secondLimitCursor = new StringCursor("");
                int secondLimitLength = 0;
                while (secondLimitCursor.hasNext()) {
                    int codePoint = secondLimitCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // Offset is 2 * secondLimitKey + position. The resulting key names the second
                    // float passed to WidgetBridge.
                    secondLimitChars[secondLimitLength] = codec.getValueAt(secondLimitKey + secondLimitKey
                            + secondLimitLength + codec.getIndexOf(codePoint));
                    secondLimitLength++;
                }
                String secondLimit = new String(secondLimitChars, 0, secondLimitLength);
                short limitKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff1a5);
                int[] limitChars = new int[3];
                StringCursor limitCursor = new StringCursor("");
                int limitLength = 0;
                while (limitCursor.hasNext()) {
                    int codePoint = limitCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // Offset is 3 * limitKey + position, subtracted. The resulting key names the
                    // first float passed to WidgetBridge.
                    limitChars[limitLength] = codec.getValueAt(codec.getIndexOf(codePoint)
                            - (limitKey + limitKey + limitKey + limitLength));
                    limitLength++;
                }
                String limit = new String(limitChars, 0, limitLength);
                if (isSetSize) {
                    NativeLogger logger = KonyApplication.rz();
                    String startMessage = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6f0c),
                            (short) (LazyKeyHolder.getKey() ^ 0x761f));
                    String TAG = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xd1b));
                    // The start log is written before validation, so it shows up even when the
                    // call then fails.
                    logger.logToNative(1, TAG, startMessage);
                    // Validate input has valid parameters
                    Object sizeBounds;
                    // Short-circuit order means sizeBounds is assigned only once every earlier
                    // test passes, and Java definite assignment lets it be used after the if.
                    // Exactly two arguments are required here even though the outer check allows
                    // any count of one or more.
                    if (parameters.length != 2 || parameters[0] == LuaNil.nil || !(parameters[0] instanceof LuaTable)
                            || parameters[1] == LuaNil.nil || !((sizeBounds = parameters[1]) instanceof LuaTable)) {
                        NativeLogger errorLogger = KonyApplication.rz();
                        short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x65ec);
                        int[] errorChars = new int[50];
                        StringCursor errorCursor = new StringCursor("");
                        int errorLength = 0;
                        while (errorCursor.hasNext()) {
                            int codePoint = errorCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            errorChars[errorLength] = codec.getValueAt(errorKey + errorKey + errorKey + errorLength
                                    + codec.getIndexOf(codePoint));
                            errorLength++;
                        }
                        // The detailed reason is logged under errorLogTag, and the script then
                        // sees the shared 202 message.
                        errorLogger.logToNative(1, errorLogTag, new String(errorChars, 0, errorLength));
                        throw new LuaError(202, ERROR_TAG, invalidParamsMessage);
                    }
                    // Both keys must be present in the second table. Existence is checked before
                    // parsing, so missing keys give 206 rather than an exception from toString.
                    if (((LuaTable) sizeBounds).getTable(limit) == LuaNil.nil
                            || ((LuaTable) parameters[1]).getTable(secondLimit) == LuaNil.nil) {
                        throw new LuaError(206, ERROR_TAG, invalidBoundsMessage);
                    }
                    // Each value goes through toString and Double.parseDouble and is then narrowed
                    // to float, so "12.5" becomes 12.5f. Text that is not a number throws
                    // NumberFormatException, not LuaError.
                    WidgetBridge.setSize(widgetList,
                            (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(limit).toString()),
                            (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(secondLimit).toString()));
                    NativeLogger doneLogger = KonyApplication.rz();
                    short doneKey = (short) (LazyKeyHolder.getKey() ^ 0x7331);
                    int[] doneChars = new int[30];
                    StringCursor doneCursor = new StringCursor("");
                    int doneLength = 0;
                    while (doneCursor.hasNext()) {
                        int codePoint = doneCursor.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        doneChars[doneLength] = codec.getValueAt(doneKey + doneLength + codec.getIndexOf(codePoint));
                        doneLength++;
                    }
                    // The completion log runs only after setSize returns normally.
                    doneLogger.logToNative(1, TAG, new String(doneChars, 0, doneLength));
                } else {
                    short scrollKey = (short) (LazyKeyHolder.getKey() ^ 0xfffffa60);
                    short scrollOffset = (short) (LazyKeyHolder.getKey() ^ 0xffff99dd);
                    int[] scrollChars = new int[4];
                    StringCursor scrollCursor = new StringCursor("");
                    // This loop uses the method-level scrollLength, which is still 0 here because
                    // nothing else has advanced it.
                    while (scrollCursor.hasNext()) {
                        int codePoint = scrollCursor.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        scrollChars[scrollLength] = codec.getValueAt(codec.getIndexOf(codePoint)
                                - (scrollKey + scrollLength) - scrollOffset);
                        scrollLength++;
                    }
                    if (Objects.equals(functionName, new String(scrollChars, 0, scrollLength))) {
                        Object index;
                        // The scroll branch expects a number (Double), not a table, as its second
                        // argument.
                        if (parameters.length != 2 || parameters[0] == LuaNil.nil || !(parameters[0] instanceof LuaTable)
                                || parameters[1] == LuaNil.nil || !((index = parameters[1]) instanceof Double)) {
                            throw new LuaError(202, ERROR_TAG, invalidParamsMessage);
                        }
                        // intValue truncates toward zero, so 2.9 becomes index 2 and -1.5 becomes
                        // -1.
                        WidgetBridge.setScrollIndex(widgetList, ((Double) index).intValue());
                    } else if (Objects.equals(functionName,
                            NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffa7af),
                                    (short) (LazyKeyHolder.getKey() ^ 0xffffa131)))) {
                        Object offsetBounds;
                        if (parameters.length != 2 || parameters[0] == LuaNil.nil || !(parameters[0] instanceof LuaTable)
                                || parameters[1] == LuaNil.nil || !((offsetBounds = parameters[1]) instanceof LuaTable)) {
                            // Logs the reason under errorLogTag before the shared 202 error.
                            KonyApplication.rz()
                                    .logToNative(1, errorLogTag,
                                            LibraryLocator.decodeLiteral("",
                                                    (short) (LazyKeyHolder.getKey() ^ 0x53a2)));
                            throw new LuaError(202, ERROR_TAG, invalidParamsMessage);
                        }
                        if (((LuaTable) offsetBounds).getTable(limit) == LuaNil.nil
                                || ((LuaTable) parameters[1]).getTable(secondLimit) == LuaNil.nil) {
                            throw new LuaError(206, ERROR_TAG, invalidBoundsMessage);
                        }
                        // Same order as setSize: the limit key value comes first and the
                        // secondLimit key value second.
                        WidgetBridge.setOffset(widgetList,
                                (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(limit).toString()),
                                (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(secondLimit).toString()));
                    } else if (Objects.equals(functionName,
                            NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffcabc),
                                    (short) (LazyKeyHolder.getKey() ^ 0xffffaa87)))) {
                        Object positionBounds;
                        if (parameters.length != 2 || parameters[0] == LuaNil.nil || !(parameters[0] instanceof LuaTable)
                                || parameters[1] == LuaNil.nil || !((positionBounds = parameters[1]) instanceof LuaTable)) {
                            // Builds a 62-slot detailed reason with offset errorOffset minus
                            // (errorKey + position), then logs it before throwing 202.
                            NativeLogger logger = KonyApplication.rz();
                            short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x672f);
                            short errorOffset = (short) (LazyKeyHolder.getKey() ^ 0x67ec);
                            int[] errorChars = new int[62];
                            StringCursor errorCursor = new StringCursor("");
                            int errorLength = 0;
                            while (errorCursor.hasNext()) {
                                int codePoint = errorCursor.next();
                                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(codePoint)
                                        - (errorKey + errorLength) + errorOffset);
                                errorLength++;
                            }
                            logger.logToNative(1, errorLogTag, new String(errorChars, 0, errorLength));
                            throw new LuaError(202, ERROR_TAG, invalidParamsMessage);
                        }
                        if (((LuaTable) positionBounds).getTable(limit) == LuaNil.nil
                                || ((LuaTable) parameters[1]).getTable(secondLimit) == LuaNil.nil) {
                            throw new LuaError(206, ERROR_TAG, invalidBoundsMessage);
                        }
                        // Same key order and float narrowing as the other two-coordinate calls.
                        WidgetBridge.setPosition(widgetList,
                                (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(limit).toString()),
                                (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(secondLimit).toString()));
                    } else {
                        short scaleKey = (short) (LazyKeyHolder.getKey() ^ 0xffffbccb);
                        short scaleStep = (short) (LazyKeyHolder.getKey() ^ 0xfffff8a3);
                        int[] scaleChars = new int[14];
                        StringCursor scaleCursor = new StringCursor("");
                        int scaleLength = 0;
                        while (scaleCursor.hasNext()) {
                            int codePoint = scaleCursor.next();
                            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            // Offset is (position * scaleStep) ^ scaleKey, added to the index. The
                            // scale name is built only after every earlier name has failed to
                            // match.
                            scaleChars[scaleLength] = codec.getValueAt((scaleLength * scaleStep ^ scaleKey)
                                    + codec.getIndexOf(codePoint));
                            scaleLength++;
                        }
                        // When this name also fails to match, no WidgetBridge call is made and no
                        // error is raised, and control still reaches the calls below.
                        if (Objects.equals(functionName, new String(scaleChars, 0, scaleLength))) {
                            Object scaleBounds;
                            if (parameters.length != 2 || parameters[0] == LuaNil.nil
                                    || !(parameters[0] instanceof LuaTable) || parameters[1] == LuaNil.nil
                                    || !((scaleBounds = parameters[1]) instanceof LuaTable)) {
                                throw new LuaError(202, ERROR_TAG, invalidParamsMessage);
                            }
                            if (((LuaTable) scaleBounds).getTable(limit) == LuaNil.nil
                                    || ((LuaTable) parameters[1]).getTable(secondLimit) == LuaNil.nil) {
                                throw new LuaError(206, ERROR_TAG, invalidBoundsMessage);
                            }
                            WidgetBridge.setScale(widgetList,
                                    (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(limit).toString()),
                                    (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(secondLimit).toString()));
                        }
                    }
                }
                // Runs after every branch that does not throw, including the unmatched-name path,
                // and before the null return.
                ExitHandler.exit(KonyUtils.getRuntimeFlag());
                KonyMain.hj();
                return null;
            }
        }
        // Reached when there are no arguments or the first one is not a LuaTable.
        throw new LuaError(202, ERROR_TAG, invalidParamsMessage);
    }

    @Override
    public String getNameSpace() {
        short nameSpaceKey = (short) (LazyKeyHolder.getKey() ^ 0x7870);
        short nameSpaceOffset = (short) (LazyKeyHolder.getKey() ^ 0x416c);
        int[] nameSpaceChars = new int[15];
        StringCursor nameSpaceCursor = new StringCursor("");
        int nameSpaceLength = 0;
        while (nameSpaceCursor.hasNext()) {
            int codePoint = nameSpaceCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            nameSpaceChars[nameSpaceLength] = codec.getValueAt(nameSpaceKey + nameSpaceLength + codec.getIndexOf(codePoint)
                    + nameSpaceOffset);
            nameSpaceLength++;
        }
        return new String(nameSpaceChars, 0, nameSpaceLength);
    }
}
