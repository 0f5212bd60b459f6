/*
 * Exposes a MediaServerPlayer to script code as a JSLibrary. createInstance builds a player, and
 * getMethods reports the six names fixed in the static block. execute routes a call by name to the
 * player's play, pausePlayback, stopPlayback, seekTo, release or setCallbacks, with the player as
 * args[0] and any parameter as args[1]. Namespace, method names, log text, table keys and error
 * messages come from decoding calls at run time, so execute rebuilds most of its strings on each
 * call. Successful branches log the prefix and method name at level 1 and return null, while bad
 * parameters raise LuaError code 100.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class ShareLibrary extends JSLibrary {
    private static final String data;
    private static final String sndNamespace;
    private static final String sndTitle;
    private static final String flNamespace;
    private static final String tempNamespace;
    private static final String appNamespace;
    private static final String dirNamespace;
    /**
     * Holds the six method names that getMethods returns, in this order. It is not the namespace
     * string, which getNameSpace decodes separately.
     */
    public static final String[] nameSpace;

    static {
        data = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x38ab));
        short base = (short) (LazyKeyHolder.getKey() ^ 0x4fc1);
        short offset = (short) (LazyKeyHolder.getKey() ^ 0x56a9);
        // Loops of this shape walk the source's code points and look each one up in the
        // FlagsMapper chosen for that code point. The index is shifted by a key-derived amount
        // that changes with the position, and the mapped value is stored. The array must be at
        // least as long as the source, since count indexes it without a bound check.
        int[] codes = new int[4];
        StringCursor cursor = new StringCursor("");
        int count = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Here the lookup index is base + position + original index - offset. For example,
            // base 10, offset 3, position 2 and original index 5 give index 14.
            codes[count] = codec.getValueAt(base + count + codec.getIndexOf(codePoint) - offset);
            count++;
        }
        sndNamespace = new String(codes, 0, count);
        sndTitle = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffc824));
        flNamespace = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7af8));
        tempNamespace = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5b6b));
        appNamespace = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x74b0), (short) (LazyKeyHolder.getKey() ^ 0x1045));
        dirNamespace = ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0x3cbd), (short) (LazyKeyHolder.getKey() ^ 0x64c8));
        short methodKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa96f);
        int[] methodCodes = new int[12];
        StringCursor methodCursor = new StringCursor("");
        int methodCount = 0;
        while (methodCursor.hasNext()) {
            int codePoint = methodCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // The key is XORed with the position before it is subtracted, so successive code
            // points shift by different amounts even with a fixed key.
            methodCodes[methodCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (methodKey ^ methodCount));
            methodCount++;
        }
        // The fifth name comes from the loop above and the sixth from NativeUtils. The order here
        // is the order getMethods reports.
        String[] methods = new String[6];
        String fifthMethod = new String(methodCodes, 0, methodCount);
        String sixthMethod = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff8775), (short) (LazyKeyHolder.getKey() ^ 0xffffc6b2));
        methods[0] = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffd178), (short) (LazyKeyHolder.getKey() ^ 0xffffae20));
        methods[1] = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x348b), (short) (LazyKeyHolder.getKey() ^ 0x452e));
        methods[2] = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x8d4), (short) (LazyKeyHolder.getKey() ^ 0x17dc));
        methods[3] = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2b25));
        methods[4] = fifthMethod;
        methods[5] = sixthMethod;
        nameSpace = methods;
    }

    /**
     * Builds a fresh MediaServerPlayer for each instance from the raw arguments and id. execute
     * later receives that player back as args[0].
     */
    @Override
    public Object createInstance(Object[] args, long instanceId) {
        return new MediaServerPlayer(args, instanceId);
    }

    @Override
    public String getNameSpace() {
        // Rebuilt on each call rather than cached. The index shift is twice the key plus the
        // position.
        short key = (short) (LazyKeyHolder.getKey() ^ 0x6fd4);
        int[] codes = new int[10];
        StringCursor cursor = new StringCursor("");
        int count = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            codes[count] = codec.getValueAt(key + key + count + codec.getIndexOf(codePoint));
            count++;
        }
        return new String(codes, 0, count);
    }

    @Override
    public String[] getMethods() {
        return nameSpace;
    }

    /**
     * Tests methodName against decoded names one after another and acts on the first match.
     * Unmatched names fall through to the final check and return null, with only the entry message
     * logged.
     */
    @Override
    public Object[] execute(String methodName, Object[] args) {
        PlatformLogger logger = KonyApplication.rz();
        // The entry message, methodName appended to decoded text, is logged at level 1 before any
        // argument check, so even rejected calls leave a log line.
        String entryMessage = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xfffff8a9)) + methodName;
        String sharePlugin = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4d05));
        logger.logToNative(1, sharePlugin, entryMessage);
        // A null or empty args array means there is no player. A first element that is not a
        // MediaServerPlayer fails the cast with ClassCastException before any dispatch.
        MediaServerPlayer mediaPlayer = (args == null || args.length == 0) ? null : (MediaServerPlayer) args[0];
        short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0xe8d);
        int[] prefixCodes = new int[17];
        StringCursor prefixCursor = new StringCursor("");
        int prefixCount = 0;
        while (prefixCursor.hasNext()) {
            int codePoint = prefixCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int value = codec.getIndexOf(codePoint);
            // Java binds + before ^, so the shift is KeyTable.entries[position mod table length]
            // XOR (2 * prefixKey + position), added to the original index.
            prefixCodes[prefixCount] = codec.getValueAt((KeyTable.entries[prefixCount % KeyTable.entries.length] ^ prefixKey + prefixKey + prefixCount) + value);
            prefixCount++;
        }
        String messagePrefix = new String(prefixCodes, 0, prefixCount);
        // Without a player, the call logs the prefix, name and a decoded suffix, then returns null
        // instead of raising an error.
        if (mediaPlayer == null) {
            PlatformLogger nullLogger = KonyApplication.rz();
            StringBuilder builder = new StringBuilder().append(messagePrefix).append(methodName);
            short suffixBase = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc438);
            short suffixStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8a34);
            int[] suffixCodes = new int[20];
            StringCursor suffixCursor = new StringCursor("");
            int suffixCount = 0;
            while (suffixCursor.hasNext()) {
                int codePoint = suffixCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Here * binds before ^, so the subtracted amount is (position * suffixStep) XOR
                // suffixBase.
                suffixCodes[suffixCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (suffixCount * suffixStep ^ suffixBase));
                suffixCount++;
            }
            nullLogger.logToNative(1, sharePlugin, builder.append(new String(suffixCodes, 0, suffixCount)).toString());
            return null;
        }
        // methodName must be non-null here, because intern is called on it. Matching below uses
        // Objects.equals, so it compares contents.
        String s = methodName.intern();
        boolean isResumePrepared = Objects.equals(s, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x643a)));
        short invalidKey = (short) (LazyKeyHolder.getKey() ^ 0xffffba8b);
        int[] invalidCodes = new int[29];
        StringCursor invalidCursor = new StringCursor("");
        int invalidCount = 0;
        while (invalidCursor.hasNext()) {
            int codePoint = invalidCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            invalidCodes[invalidCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (invalidKey + invalidKey + invalidKey + invalidCount));
            invalidCount++;
        }
        // The invalid-argument text and errorType are built before branching because both the play
        // and seek branches use them.
        String invalidArgument = new String(invalidCodes, 0, invalidCount);
        String errorType = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6fb6), (short) (LazyKeyHolder.getKey() ^ 0x1629));
        if (isResumePrepared) {
            Object prepared;
            // A missing, null or LuaNil second argument is not an error here. The player is
            // started with the value 1 and nothing further is logged.
            if (args.length <= 1 || (prepared = args[1]) == null || prepared == LuaNil.nil) {
                mediaPlayer.play(1);
                return null;
            }
            Object mediaServerVideoState = CommonUtil.Yz(args[1], 1);
            if (mediaServerVideoState != null) {
                // intValue truncates toward zero, so 2.9 becomes 2 and -0.5 becomes 0.
                int mediaServerVideo = ((Double) mediaServerVideoState).intValue();
                // Values at or below -1 collapse to -1, so -5 becomes -1, while 0 and above pass
                // through.
                mediaServerVideo = (mediaServerVideo <= -1) ? -1 : mediaServerVideo;
                mediaPlayer.play(mediaServerVideo);
                KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName);
                return null;
            }
            // A second argument for which CommonUtil.Yz gives null is logged with the
            // invalid-argument text and raised as LuaError 100.
            KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName + invalidArgument);
            short detailKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd3fc);
            int[] detailCodes = new int[63];
            StringCursor detailCursor = new StringCursor("");
            int detailCount = 0;
            while (detailCursor.hasNext()) {
                int codePoint = detailCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // The subtracted amount is KeyTable.entries[position mod table length] XOR
                // (detailKey + position), since + binds before ^.
                detailCodes[detailCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.entries[detailCount % KeyTable.entries.length] ^ detailKey + detailCount));
                detailCount++;
            }
            throw new LuaError(100, errorType, new String(detailCodes, 0, detailCount));
        }
        short pauseKey = (short) (LazyKeyHolder.getKey() ^ 0x2cf3);
        int[] pauseCodes = new int[5];
        StringCursor pauseCursor = new StringCursor("");
        int pauseCount = 0;
        while (pauseCursor.hasNext()) {
            int codePoint = pauseCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            pauseCodes[pauseCount] = codec.getValueAt(pauseKey + pauseCount + codec.getIndexOf(codePoint));
            pauseCount++;
        }
        // The second candidate name pauses the player. It is compared only after the first name
        // failed to match.
        if (Objects.equals(s, new String(pauseCodes, 0, pauseCount))) {
            mediaPlayer.pausePlayback();
            KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName);
            return null;
        }
        short stopKey = (short) (LazyKeyHolder.getKey() ^ 0x775f);
        int[] stopCodes = new int[4];
        StringCursor stopCursor = new StringCursor("");
        int stopCount = 0;
        while (stopCursor.hasNext()) {
            int codePoint = stopCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // The index shift here is three times stopKey plus the position.
            stopCodes[stopCount] = codec.getValueAt(stopKey + stopKey + stopKey + stopCount + codec.getIndexOf(codePoint));
            stopCount++;
        }
        // The third candidate name stops playback.
        if (Objects.equals(s, new String(stopCodes, 0, stopCount))) {
            mediaPlayer.stopPlayback();
            KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName);
            return null;
        }
        short seekBase = (short) (LazyKeyHolder.getKey() ^ 0x755d);
        short seekOffset = (short) (LazyKeyHolder.getKey() ^ 0x17ac);
        int[] seekCodes = new int[4];
        StringCursor seekCursor = new StringCursor("");
        int seekCount = 0;
        while (seekCursor.hasNext()) {
            int codePoint = seekCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            seekCodes[seekCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (seekBase + seekCount) - seekOffset);
            seekCount++;
        }
        if (Objects.equals(s, new String(seekCodes, 0, seekCount))) {
            Object position;
            // Unlike the play branch, a missing, null or LuaNil position is an error here: it is
            // logged and raised as LuaError 100.
            if (args.length <= 1 || (position = args[1]) == null || position == LuaNil.nil) {
                PlatformLogger missingLogger = KonyApplication.rz();
                StringBuilder builder = new StringBuilder().append(messagePrefix).append(methodName);
                short missingKey = (short) (LazyKeyHolder.getKey() ^ 0x125);
                int[] missingCodes = new int[38];
                StringCursor missingCursor = new StringCursor("");
                int missingCount = 0;
                while (missingCursor.hasNext()) {
                    int codePoint = missingCursor.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    missingCodes[missingCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (missingKey ^ missingCount));
                    missingCount++;
                }
                missingLogger.logToNative(1, sharePlugin, builder.append(new String(missingCodes, 0, missingCount)).toString());
                String missingDetail = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x606), (short) (LazyKeyHolder.getKey() ^ 0x37e0));
                throw new LuaError(100, errorType, missingDetail);
            }
            Object mediaServerVideoState = CommonUtil.Yz(args[1], 1);
            if (mediaServerVideoState != null) {
                // The position is truncated by intValue but not clamped, so negative values reach
                // seekTo unchanged, unlike the clamped value in the play branch.
                mediaPlayer.seekTo(((Double) mediaServerVideoState).intValue());
                KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName);
                return null;
            }
            KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName + invalidArgument);
            short detailBase = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc978);
            short detailStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe131);
            int[] detailCodes = new int[60];
            StringCursor detailCursor = new StringCursor("");
            int detailCount = 0;
            while (detailCursor.hasNext()) {
                int codePoint = detailCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // The subtracted amount is KeyTable.entries[position mod table length] XOR
                // (position * detailStep + detailBase).
                detailCodes[detailCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.entries[detailCount % KeyTable.entries.length] ^ detailCount * detailStep + detailBase));
                detailCount++;
            }
            throw new LuaError(100, errorType, new String(detailCodes, 0, detailCount));
        }
        if (Objects.equals(s, ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffa11a), (short) (LazyKeyHolder.getKey() ^ 0xffffd467)))) {
            // This name releases the player and logs in the same way as the other successful
            // branches.
            mediaPlayer.release();
            KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName);
            return null;
        }
        // Only the last name, with at least two arguments, goes on to callback registration. Any
        // other name, or a shorter args array, returns null silently.
        if (!Objects.equals(s, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffdbf0), (short) (LazyKeyHolder.getKey() ^ 0xffff82ac))) || args.length <= 1) {
            return null;
        }
        Object eventTable = args[1];
        // A second argument that is not a LuaTable returns null without logging or error.
        if (eventTable == null || !(eventTable instanceof LuaTable)) {
            return null;
        }
        LuaTable eventData = (LuaTable) eventTable;
        // The three entries read from the table by decoded keys are passed to setCallbacks in the
        // order they are read here.
        Object success = eventData.getTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x737e), (short) (LazyKeyHolder.getKey() ^ 0x784a)));
        short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x1c83);
        int[] errorCodes = new int[16];
        StringCursor errorCursor = new StringCursor("");
        int errorCount = 0;
        while (errorCursor.hasNext()) {
            int codePoint = errorCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            errorCodes[errorCount] = codec.getValueAt((errorKey ^ errorCount) + codec.getIndexOf(codePoint));
            errorCount++;
        }
        Object error = eventData.getTable(new String(errorCodes, 0, errorCount));
        short completeKey = (short) (LazyKeyHolder.getKey() ^ 0x3acf);
        int[] completeCodes = new int[13];
        StringCursor completeCursor = new StringCursor("");
        int completeCount = 0;
        while (completeCursor.hasNext()) {
            int codePoint = completeCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            completeCodes[completeCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (completeKey + completeKey + completeCount));
            completeCount++;
        }
        Object complete = eventData.getTable(new String(completeCodes, 0, completeCount));
        // Each entry must be LuaNil or a Function. The checks run on success, error and complete
        // in that order, and the first failure raises LuaError 100 with its own message. So
        // setCallbacks is not reached when any entry is invalid.
        if (success != LuaNil.nil && !(success instanceof Function)) {
            short detailKey = (short) (LazyKeyHolder.getKey() ^ 0x4a93);
            int[] detailCodes = new int[77];
            StringCursor detailCursor = new StringCursor("");
            int detailCount = 0;
            while (detailCursor.hasNext()) {
                int codePoint = detailCursor.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                detailCodes[detailCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (detailKey + detailCount));
                detailCount++;
            }
            throw new LuaError(100, errorType, new String(detailCodes, 0, detailCount));
        }
        if (error != LuaNil.nil && !(error instanceof Function)) {
            throw new LuaError(100, errorType, LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffff30)));
        }
        if (complete != LuaNil.nil && !(complete instanceof Function)) {
            throw new LuaError(100, errorType, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3846), (short) (LazyKeyHolder.getKey() ^ 0x5c25)));
        }
        // Entries that passed the checks, LuaNil or Function, are handed over unchanged.
        mediaPlayer.setCallbacks(success, error, complete);
        KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName);
        return null;
    }
}
