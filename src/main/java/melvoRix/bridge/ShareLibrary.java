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
    public static final String[] nameSpace;

    static {
        data = ShiftDecoder.decode("", (short) (BuildSeed.seed() ^ 0x38ab));
        short base = (short) (DeviceSeed.seed() ^ 0x4fc1);
        short offset = (short) (DeviceSeed.seed() ^ 0x56a9);
        int[] codes = new int[4];
        CodePointCursor cursor = new CodePointCursor("");
        int count = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            codes[count] = codec.fromValue(base + count + codec.toValue(codePoint) - offset);
            count++;
        }
        sndNamespace = new String(codes, 0, count);
        sndTitle = ShiftDecoder.unscramble("", (short) (SessionSeed.seed() ^ 0xffffc824));
        flNamespace = MaskDecoder.decode("", (short) (StartupSeed.seed() ^ 0x7af8));
        tempNamespace = PairDecoder.decode("", (short) (BuildSeed.seed() ^ 0x5b6b));
        appNamespace = KeyedDecoder.decode("", (short) (RuntimeSeed.seed() ^ 0x74b0), (short) (RuntimeSeed.seed() ^ 0x1045));
        dirNamespace = ProtectionUtils.decodeStringKeyed("", (short) (StartupSeed.seed() ^ 0x3cbd), (short) (StartupSeed.seed() ^ 0x64c8));
        short methodKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa96f);
        int[] methodCodes = new int[12];
        CodePointCursor methodCursor = new CodePointCursor("");
        int methodCount = 0;
        while (methodCursor.hasNext()) {
            int codePoint = methodCursor.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            methodCodes[methodCount] = codec.fromValue(codec.toValue(codePoint) - (methodKey ^ methodCount));
            methodCount++;
        }
        String[] methods = new String[6];
        String fifthMethod = new String(methodCodes, 0, methodCount);
        String sixthMethod = PairDecoder.decodePair("", (short) (SessionSeed.seed() ^ 0xffff8775), (short) (SessionSeed.seed() ^ 0xffffc6b2));
        methods[0] = ProtectionUtils.decodeStringPaired("", (short) (SessionSeed.seed() ^ 0xffffd178), (short) (SessionSeed.seed() ^ 0xffffae20));
        methods[1] = OffsetDecoder.decode("", (short) (RuntimeSeed.seed() ^ 0x348b), (short) (RuntimeSeed.seed() ^ 0x452e));
        methods[2] = BlockDecoder.decode("", (short) (BuildSeed.seed() ^ 0x8d4), (short) (BuildSeed.seed() ^ 0x17dc));
        methods[3] = MaskDecoder.unscramble("", (short) (StartupSeed.seed() ^ 0x2b25));
        methods[4] = fifthMethod;
        methods[5] = sixthMethod;
        nameSpace = methods;
    }

    @Override
    public Object createInstance(Object[] args, long instanceId) {
        return new MediaServerPlayer(args, instanceId);
    }

    @Override
    public String getNameSpace() {
        short key = (short) (DeviceSeed.seed() ^ 0x6fd4);
        int[] codes = new int[10];
        CodePointCursor cursor = new CodePointCursor("");
        int count = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            codes[count] = codec.fromValue(key + key + count + codec.toValue(codePoint));
            count++;
        }
        return new String(codes, 0, count);
    }

    @Override
    public String[] getMethods() {
        return nameSpace;
    }

    @Override
    public Object[] execute(String methodName, Object[] args) {
        PlatformLogger logger = KonyApplication.rz();
        String entryMessage = StreamDecoder.decode("", (short) (SessionSeed.seed() ^ 0xfffff8a9)) + methodName;
        String sharePlugin = LibraryLocator.decodeText("", (short) (RuntimeSeed.seed() ^ 0x4d05));
        logger.logToNative(1, sharePlugin, entryMessage);
        MediaServerPlayer mediaPlayer = (args == null || args.length == 0) ? null : (MediaServerPlayer) args[0];
        short prefixKey = (short) (IntegritySeed.seed() ^ 0xe8d);
        int[] prefixCodes = new int[17];
        CodePointCursor prefixCursor = new CodePointCursor("");
        int prefixCount = 0;
        while (prefixCursor.hasNext()) {
            int codePoint = prefixCursor.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            int value = codec.toValue(codePoint);
            prefixCodes[prefixCount] = codec.fromValue((KeyTable.entries[prefixCount % KeyTable.entries.length] ^ prefixKey + prefixKey + prefixCount) + value);
            prefixCount++;
        }
        String messagePrefix = new String(prefixCodes, 0, prefixCount);
        if (mediaPlayer == null) {
            PlatformLogger nullLogger = KonyApplication.rz();
            StringBuilder builder = new StringBuilder().append(messagePrefix).append(methodName);
            short suffixBase = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc438);
            short suffixStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8a34);
            int[] suffixCodes = new int[20];
            CodePointCursor suffixCursor = new CodePointCursor("");
            int suffixCount = 0;
            while (suffixCursor.hasNext()) {
                int codePoint = suffixCursor.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                suffixCodes[suffixCount] = codec.fromValue(codec.toValue(codePoint) - (suffixCount * suffixStep ^ suffixBase));
                suffixCount++;
            }
            nullLogger.logToNative(1, sharePlugin, builder.append(new String(suffixCodes, 0, suffixCount)).toString());
            return null;
        }
        String s = methodName.intern();
        boolean isResumePrepared = Objects.equals(s, TableDecoder.decode("", (short) (SecureRandomSource.nextSecureInt() ^ 0x643a)));
        short invalidKey = (short) (SessionSeed.seed() ^ 0xffffba8b);
        int[] invalidCodes = new int[29];
        CodePointCursor invalidCursor = new CodePointCursor("");
        int invalidCount = 0;
        while (invalidCursor.hasNext()) {
            int codePoint = invalidCursor.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            invalidCodes[invalidCount] = codec.fromValue(codec.toValue(codePoint) - (invalidKey + invalidKey + invalidKey + invalidCount));
            invalidCount++;
        }
        String invalidArgument = new String(invalidCodes, 0, invalidCount);
        String errorType = OffsetDecoder.unscramble("", (short) (RuntimeSeed.seed() ^ 0x6fb6), (short) (RuntimeSeed.seed() ^ 0x1629));
        if (isResumePrepared) {
            Object prepared;
            if (args.length <= 1 || (prepared = args[1]) == null || prepared == LuaNil.nil) {
                mediaPlayer.play(1);
                return null;
            }
            Object mediaServerVideoState = CommonUtil.Yz(args[1], 1);
            if (mediaServerVideoState != null) {
                int mediaServerVideo = ((Double) mediaServerVideoState).intValue();
                mediaServerVideo = (mediaServerVideo <= -1) ? -1 : mediaServerVideo;
                mediaPlayer.play(mediaServerVideo);
                KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName);
                return null;
            }
            KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName + invalidArgument);
            short detailKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd3fc);
            int[] detailCodes = new int[63];
            CodePointCursor detailCursor = new CodePointCursor("");
            int detailCount = 0;
            while (detailCursor.hasNext()) {
                int codePoint = detailCursor.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                detailCodes[detailCount] = codec.fromValue(codec.toValue(codePoint) - (KeyTable.entries[detailCount % KeyTable.entries.length] ^ detailKey + detailCount));
                detailCount++;
            }
            throw new LuaError(100, errorType, new String(detailCodes, 0, detailCount));
        }
        short pauseKey = (short) (StartupSeed.seed() ^ 0x2cf3);
        int[] pauseCodes = new int[5];
        CodePointCursor pauseCursor = new CodePointCursor("");
        int pauseCount = 0;
        while (pauseCursor.hasNext()) {
            int codePoint = pauseCursor.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            pauseCodes[pauseCount] = codec.fromValue(pauseKey + pauseCount + codec.toValue(codePoint));
            pauseCount++;
        }
        if (Objects.equals(s, new String(pauseCodes, 0, pauseCount))) {
            mediaPlayer.pausePlayback();
            KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName);
            return null;
        }
        short stopKey = (short) (SecureRandomSource.nextSecureInt() ^ 0x775f);
        int[] stopCodes = new int[4];
        CodePointCursor stopCursor = new CodePointCursor("");
        int stopCount = 0;
        while (stopCursor.hasNext()) {
            int codePoint = stopCursor.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            stopCodes[stopCount] = codec.fromValue(stopKey + stopKey + stopKey + stopCount + codec.toValue(codePoint));
            stopCount++;
        }
        if (Objects.equals(s, new String(stopCodes, 0, stopCount))) {
            mediaPlayer.stopPlayback();
            KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName);
            return null;
        }
        short seekBase = (short) (RuntimeSeed.seed() ^ 0x755d);
        short seekOffset = (short) (RuntimeSeed.seed() ^ 0x17ac);
        int[] seekCodes = new int[4];
        CodePointCursor seekCursor = new CodePointCursor("");
        int seekCount = 0;
        while (seekCursor.hasNext()) {
            int codePoint = seekCursor.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            seekCodes[seekCount] = codec.fromValue(codec.toValue(codePoint) - (seekBase + seekCount) - seekOffset);
            seekCount++;
        }
        if (Objects.equals(s, new String(seekCodes, 0, seekCount))) {
            Object position;
            if (args.length <= 1 || (position = args[1]) == null || position == LuaNil.nil) {
                PlatformLogger missingLogger = KonyApplication.rz();
                StringBuilder builder = new StringBuilder().append(messagePrefix).append(methodName);
                short missingKey = (short) (StartupSeed.seed() ^ 0x125);
                int[] missingCodes = new int[38];
                CodePointCursor missingCursor = new CodePointCursor("");
                int missingCount = 0;
                while (missingCursor.hasNext()) {
                    int codePoint = missingCursor.next();
                    GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                    missingCodes[missingCount] = codec.fromValue(codec.toValue(codePoint) - (missingKey ^ missingCount));
                    missingCount++;
                }
                missingLogger.logToNative(1, sharePlugin, builder.append(new String(missingCodes, 0, missingCount)).toString());
                String missingDetail = PairDecoder.decodePair("", (short) (DeviceSeed.seed() ^ 0x606), (short) (DeviceSeed.seed() ^ 0x37e0));
                throw new LuaError(100, errorType, missingDetail);
            }
            Object mediaServerVideoState = CommonUtil.Yz(args[1], 1);
            if (mediaServerVideoState != null) {
                mediaPlayer.seekTo(((Double) mediaServerVideoState).intValue());
                KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName);
                return null;
            }
            KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName + invalidArgument);
            short detailBase = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc978);
            short detailStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe131);
            int[] detailCodes = new int[60];
            CodePointCursor detailCursor = new CodePointCursor("");
            int detailCount = 0;
            while (detailCursor.hasNext()) {
                int codePoint = detailCursor.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                detailCodes[detailCount] = codec.fromValue(codec.toValue(codePoint) - (KeyTable.entries[detailCount % KeyTable.entries.length] ^ detailCount * detailStep + detailBase));
                detailCount++;
            }
            throw new LuaError(100, errorType, new String(detailCodes, 0, detailCount));
        }
        if (Objects.equals(s, ProtectionUtils.decodeStringPaired("", (short) (SessionSeed.seed() ^ 0xffffa11a), (short) (SessionSeed.seed() ^ 0xffffd467)))) {
            mediaPlayer.release();
            KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName);
            return null;
        }
        if (!Objects.equals(s, OffsetDecoder.decode("", (short) (SessionSeed.seed() ^ 0xffffdbf0), (short) (SessionSeed.seed() ^ 0xffff82ac))) || args.length <= 1) {
            return null;
        }
        Object eventTable = args[1];
        if (eventTable == null || !(eventTable instanceof LuaTable)) {
            return null;
        }
        LuaTable eventData = (LuaTable) eventTable;
        Object success = eventData.getTable(BlockDecoder.decode("", (short) (IntegritySeed.seed() ^ 0x737e), (short) (IntegritySeed.seed() ^ 0x784a)));
        short errorKey = (short) (RuntimeSeed.seed() ^ 0x1c83);
        int[] errorCodes = new int[16];
        CodePointCursor errorCursor = new CodePointCursor("");
        int errorCount = 0;
        while (errorCursor.hasNext()) {
            int codePoint = errorCursor.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            errorCodes[errorCount] = codec.fromValue((errorKey ^ errorCount) + codec.toValue(codePoint));
            errorCount++;
        }
        Object error = eventData.getTable(new String(errorCodes, 0, errorCount));
        short completeKey = (short) (SecureRandomSource.nextSecureInt() ^ 0x3acf);
        int[] completeCodes = new int[13];
        CodePointCursor completeCursor = new CodePointCursor("");
        int completeCount = 0;
        while (completeCursor.hasNext()) {
            int codePoint = completeCursor.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            completeCodes[completeCount] = codec.fromValue(codec.toValue(codePoint) - (completeKey + completeKey + completeCount));
            completeCount++;
        }
        Object complete = eventData.getTable(new String(completeCodes, 0, completeCount));
        if (success != LuaNil.nil && !(success instanceof Function)) {
            short detailKey = (short) (SecureRandomSource.nextSecureInt() ^ 0x4a93);
            int[] detailCodes = new int[77];
            CodePointCursor detailCursor = new CodePointCursor("");
            int detailCount = 0;
            while (detailCursor.hasNext()) {
                int codePoint = detailCursor.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                detailCodes[detailCount] = codec.fromValue(codec.toValue(codePoint) - (detailKey + detailCount));
                detailCount++;
            }
            throw new LuaError(100, errorType, new String(detailCodes, 0, detailCount));
        }
        if (error != LuaNil.nil && !(error instanceof Function)) {
            throw new LuaError(100, errorType, TableDecoder.unscramble("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffff30)));
        }
        if (complete != LuaNil.nil && !(complete instanceof Function)) {
            throw new LuaError(100, errorType, StreamDecoder.decodePair("", (short) (RuntimeSeed.seed() ^ 0x3846), (short) (RuntimeSeed.seed() ^ 0x5c25)));
        }
        mediaPlayer.setCallbacks(success, error, complete);
        KonyApplication.rz().logToNative(1, sharePlugin, messagePrefix + methodName);
        return null;
    }
}
