/*
 * Registers a JavaScript-facing library whose instances are Transform2D objects, one per script
 * object id. The static initializer builds the class's string constants and the five-entry method
 * name list once, when the class loads. getNameSpace and execute build their strings again on
 * every call. execute then routes a method name to the matching Transform2D operation, logging
 * once before and once after the change.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

public class BridgeLibrary5 extends JSLibrary {
    /**
     * The six single-value constants below are built in the static block and are not read again
     * within this class.
     */
    private static final String prefixValue;
    private static final String suffixValue;
    private static final String separatorValue;
    private static final String actionValue;
    private static final String eventValue;
    private static final String typeValue;
    /**
     * Holds the method names reported by getMethods, in the order they are placed at the end of
     * the static block.
     */
    private static final String[] methodNames;

    static {
        // Each key is truncated to 16 bits by the short cast, but the offset sums below are
        // computed in int, so a sum such as key + key + index can go beyond the short range.
        short prefixKey = (short)(LazyKeyHolder.getKey() ^ 0x6422);
        FlagsMapper mapper;
        int decodeIndex = 0;
        int[] prefixBuffer = new int[9];
        StringCursor prefixCursor = new StringCursor("");
        // The same pattern repeats for every constant: read one code point, find its index in the
        // FlagsMapper chosen for it, shift that index by a key-based offset and store the mapped
        // value.
        while (prefixCursor.hasMore()) {
            int codePoint = prefixCursor.nextCode();
            mapper = FlagsMapper.forFlags(codePoint);
            // The offset grows by one at each position: with key k, position 0 subtracts 2k and
            // position 3 subtracts 2k + 3.
            prefixBuffer[decodeIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (prefixKey + prefixKey + decodeIndex));
            decodeIndex++;
        }
        // Only the filled part of the buffer is used, so a shorter result leaves the trailing
        // slots out; more code points than the nine slots would throw
        // ArrayIndexOutOfBoundsException.
        prefixValue = new String(prefixBuffer, 0, decodeIndex);

        short suffixKey = (short)(RandomSeed.nextSeedInt() ^ 0x1dad);
        // decodeIndex is shared by all the blocks and must be reset before each one, or the next
        // buffer would be written from the previous block's end.
        decodeIndex = 0;
        int[] suffixBuffer = new int[14];
        StringCursor suffixCursor = new StringCursor("");
        while (suffixCursor.hasMore()) {
            int codePoint = suffixCursor.nextCode();
            mapper = FlagsMapper.forFlags(codePoint);
            // Unlike the first block, the key is added once, so position 2 subtracts k + 2.
            suffixBuffer[decodeIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (suffixKey + decodeIndex));
            decodeIndex++;
        }
        suffixValue = new String(suffixBuffer, 0, decodeIndex);

        short separatorKey = (short)(RandomSource.nextInt() ^ 0x1301);
        decodeIndex = 0;
        int[] separatorBuffer = new int[14];
        StringCursor separatorCursor = new StringCursor("");
        while (separatorCursor.hasMore()) {
            int codePoint = separatorCursor.nextCode();
            mapper = FlagsMapper.forFlags(codePoint);
            int base = mapper.getIndexOf(codePoint);
            // The tweak cycles through KeyTable.values, so with a table of four entries positions
            // 0 and 4 use the same entry.
            int tweak = KeyTable.values[decodeIndex % KeyTable.values.length];
            // This block adds to the index rather than subtracting, and XORs the tweak with the
            // doubled key plus position.
            separatorBuffer[decodeIndex] = mapper.getValueAt(base + (tweak ^ (separatorKey + separatorKey + decodeIndex)));
            decodeIndex++;
        }
        separatorValue = new String(separatorBuffer, 0, decodeIndex);

        short actionKey = (short)(RandomSource.nextInt() ^ 0x1529);
        short actionIndexer = (short)(RandomSource.nextInt() ^ 0x317);
        decodeIndex = 0;
        int[] actionBuffer = new int[5];
        StringCursor actionCursor = new StringCursor("");
        while (actionCursor.hasMore()) {
            int codePoint = actionCursor.nextCode();
            mapper = FlagsMapper.forFlags(codePoint);
            // The offset here is key XOR (position times indexer), so position 0 uses the key
            // alone and later positions change it multiplicatively, not by one.
            actionBuffer[decodeIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (actionKey ^ (decodeIndex * actionIndexer)));
            decodeIndex++;
        }
        actionValue = new String(actionBuffer, 0, decodeIndex);

        short eventKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9a75);
        decodeIndex = 0;
        int[] eventBuffer = new int[8];
        StringCursor eventCursor = new StringCursor("");
        while (eventCursor.hasMore()) {
            int codePoint = eventCursor.nextCode();
            mapper = FlagsMapper.forFlags(codePoint);
            // This offset is added to the index: 2k + position.
            eventBuffer[decodeIndex] = mapper.getValueAt(eventKey + eventKey + decodeIndex + mapper.getIndexOf(codePoint));
            decodeIndex++;
        }
        eventValue = new String(eventBuffer, 0, decodeIndex);

        short typeKey = (short)(LazyKeyHolder.getKey() ^ 0x2ac1);
        decodeIndex = 0;
        int[] typeBuffer = new int[6];
        StringCursor typeCursor = new StringCursor("");
        while (typeCursor.hasMore()) {
            int codePoint = typeCursor.nextCode();
            mapper = FlagsMapper.forFlags(codePoint);
            typeBuffer[decodeIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (typeKey + typeKey + typeKey + decodeIndex));
            decodeIndex++;
        }
        typeValue = new String(typeBuffer, 0, decodeIndex);

        // The five method names are built partly by helper routines from other classes and partly
        // by inline loops; which one is used does not change how the names are later consumed.
        String initRotate = NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd797),
            (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd7d3));
        short rotateKey = (short)(RandomSeed.nextSeedInt() ^ 0x611f);
        decodeIndex = 0;
        int[] scaleBuffer = new int[14];
        StringCursor scaleCursor = new StringCursor("");
        while (scaleCursor.hasMore()) {
            int codePoint = scaleCursor.nextCode();
            mapper = FlagsMapper.forFlags(codePoint);
            int base = mapper.getIndexOf(codePoint);
            int tweak = KeyTable.values[decodeIndex % KeyTable.values.length];
            // Same table-cycling tweak as the separator block, but subtracted and XORed with key +
            // position instead of the doubled key.
            scaleBuffer[decodeIndex] = mapper.getValueAt(base - (tweak ^ (rotateKey + decodeIndex)));
            decodeIndex++;
        }
        String initScale = new String(scaleBuffer, 0, decodeIndex);

        String initTranslate = LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x50b1));
        String initSkew = AppBootstrap.decodeWithKey("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffbc7a));

        short skewKey = (short)(LazyKeyHolder.getKey() ^ 0x65e4);
        short skewIndexer = (short)(LazyKeyHolder.getKey() ^ 0x2753);
        decodeIndex = 0;
        int[] skewBuffer = new int[9];
        StringCursor skewCursor = new StringCursor("");
        while (skewCursor.hasMore()) {
            int codePoint = skewCursor.nextCode();
            mapper = FlagsMapper.forFlags(codePoint);
            // A second key is subtracted after key + position, so position 1 subtracts k + 1 + j
            // for keys k and j.
            skewBuffer[decodeIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (skewKey + decodeIndex) - skewIndexer);
            decodeIndex++;
        }
        String initSkewExtra = new String(skewBuffer, 0, decodeIndex);

        // This order is what getMethods reports; execute does not read this array and builds its
        // own names for matching.
        methodNames = new String[]{initTranslate, initSkew, initSkewExtra, initRotate, initScale};
    }

    @Override
    public String[] getMethods() {
        // Returns the same array instance every time, so a caller writing into it changes what
        // later calls see.
        return methodNames;
    }

    @Override
    public String getNameSpace() {
        // The namespace is rebuilt on each call rather than cached, using a tripled key added to
        // the index.
        short nsKey = (short)(LazyKeyHolder.getKey() ^ 0xc07);
        int[] nsBuffer = new int[14];
        StringCursor nsCursor = new StringCursor("");
        int nsIndex = 0;
        while (nsCursor.hasMore()) {
            int codePoint = nsCursor.nextCode();
            FlagsMapper nsMapper = FlagsMapper.forFlags(codePoint);
            // The offset is 3k + position added to the index, so position 2 adds 3k + 2.
            nsBuffer[nsIndex] = nsMapper.getValueAt(nsKey + nsKey + nsKey + nsIndex + nsMapper.getIndexOf(codePoint));
            nsIndex++;
        }
        return new String(nsBuffer, 0, nsIndex);
    }

    @Override
    public Object createInstance(Object[] args, long jsObjId) {
        return new Transform2D(jsObjId);
    }

    @Override
    public Object[] execute(String method, Object[] args) {
        // An empty argument array or a null first element ends the call with null; a first element
        // of another type fails the cast with ClassCastException.
        Transform2D transform2D = (Transform2D)(args.length >= 1 ? args[0] : null);
        if (transform2D == null) {
            return null;
        }
        // Comparison below uses Objects.equals, so matching depends on string content, not on the
        // interned reference.
        method = method.intern();
        // Each candidate name is built only when the earlier ones did not match, so later names
        // cost nothing on an early match.
        String currentTransformOps = ProtectionUtils.decodeStringKeyed("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe351),
            (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffafbc));
        boolean isCurrentTransformOps = Objects.equals(method, currentTransformOps);
        // One log tag is shared by the before and after messages of every branch.
        String logTag = LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x185f));
        String transformOpsUpdateText;
        // The first branch returns at once; every other branch falls through to the shared return
        // null at the end.
        if (isCurrentTransformOps) {
            KonyLogger2 log = KonyApplication.rz();
            String message = AppBootstrap.decodeWithKeys("",
                (short)(LazyKeyHolder.getKey() ^ 0x280f),
                (short)(LazyKeyHolder.getKey() ^ 0x199d));
            log.logToNative(1, logTag, message);
            // One parameter, args[1], is passed to addRotateOp.
            transform2D.addRotateOp(args[1]);
            log = KonyApplication.rz();
            transformOpsUpdateText = ProtectionUtils.decodeString("",
                (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff94ff),
                (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff99b8));
            log.logToNative(1, logTag, transformOpsUpdateText);
            return null;
        }
        short scaleKey = (short)(LazyKeyHolder.getKey() ^ 0x406a);
        short scaleIndexer = (short)(LazyKeyHolder.getKey() ^ 0x79c7);
        int[] scaleBuffer = new int[5];
        StringCursor scaleCursor = new StringCursor("");
        int scaleIndex = 0;
        while (scaleCursor.hasMore()) {
            int codePoint = scaleCursor.nextCode();
            FlagsMapper scaleMapper = FlagsMapper.forFlags(codePoint);
            // The offset is (position times indexer) XOR key, added to the code point's index.
            scaleBuffer[scaleIndex] = scaleMapper.getValueAt(((scaleIndex * scaleIndexer) ^ scaleKey) + scaleMapper.getIndexOf(codePoint));
            scaleIndex++;
        }
        String scaleOpsUpdateText = new String(scaleBuffer, 0, scaleIndex);
        // A matching name logs, passes args[1] and args[2] to addScaleOp, then logs again.
        if (Objects.equals(method, scaleOpsUpdateText)) {
            KonyLogger2 scaleLog = KonyApplication.rz();
            short scaleLogKey = (short)(RandomSource.nextInt() ^ 0x429e);
            short scaleLogIndexer = (short)(RandomSource.nextInt() ^ 0x7421);
            int[] scaleLogBuffer = new int[39];
            StringCursor scaleLogCursor = new StringCursor("");
            int scaleLogIndex = 0;
            while (scaleLogCursor.hasMore()) {
                int codePoint = scaleLogCursor.nextCode();
                FlagsMapper scaleLogMapper = FlagsMapper.forFlags(codePoint);
                // Both keys and the position are added, so position 0 shifts the index by k + j.
                scaleLogBuffer[scaleLogIndex] = scaleLogMapper.getValueAt(scaleLogKey + scaleLogIndex + scaleLogMapper.getIndexOf(codePoint) + scaleLogIndexer);
                scaleLogIndex++;
            }
            String scaleLogMessage = new String(scaleLogBuffer, 0, scaleLogIndex);
            scaleLog.logToNative(1, logTag, scaleLogMessage);
            // The log entry before the operation is written even if the operation throws, while
            // the one after it is not.
            transform2D.addScaleOp(args[1], args[2]);
            scaleLog = KonyApplication.rz();
            scaleLogMessage = LibraryLocator.decodeLiteral("",
                (short)(SeedGenerator.getSeedInt() ^ 0x48));
            scaleLog.logToNative(1, logTag, scaleLogMessage);
        } else {
            // Checked only when neither of the first two names matched; this branch passes args[1]
            // and args[2] to addTranslateOp.
            String translateOpsUpdateText = ReflectionUtil.decodeStringWithShift("",
                (short)(RandomSource.nextInt() ^ 0x6622));
            if (Objects.equals(method, translateOpsUpdateText)) {
                KonyLogger2 translateLog = KonyApplication.rz();
                translateOpsUpdateText = LibraryLocator.decodeSequence("",
                    (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8af0));
                translateLog.logToNative(1, logTag, translateOpsUpdateText);
                transform2D.addTranslateOp(args[1], args[2]);
                translateLog = KonyApplication.rz();
                translateOpsUpdateText = ReflectionHelper.decodeStringXor("",
                    (short)(LazyKeyHolder.getKey() ^ 0x70a9));
                translateLog.logToNative(1, logTag, translateOpsUpdateText);
            } else {
                // The fourth candidate forwards a single parameter, args[1], to setCameraDistance.
                String cameraDistanceUpdateText = ReflectionUtil.decodeStringWithKey("",
                    (short)(SeedGenerator.getSeedInt() ^ 0x7c33),
                    (short)(SeedGenerator.getSeedInt() ^ 0xe85));
                if (Objects.equals(method, cameraDistanceUpdateText)) {
                    KonyLogger2 cameraLog = KonyApplication.rz();
                    short cameraKey = (short)(LazyKeyHolder.getKey() ^ 0xbc0);
                    int[] cameraBuffer = new int[48];
                    StringCursor cameraCursor = new StringCursor("");
                    int cameraIndex = 0;
                    while (cameraCursor.hasMore()) {
                        int codePoint = cameraCursor.nextCode();
                        FlagsMapper cameraMapper = FlagsMapper.forFlags(codePoint);
                        // The offset is position + 2k, added to the index.
                        cameraBuffer[cameraIndex] = cameraMapper.getValueAt((cameraIndex + cameraMapper.getIndexOf(codePoint)) + cameraKey + cameraKey);
                        cameraIndex++;
                    }
                    String cameraMessage = new String(cameraBuffer, 0, cameraIndex);
                    cameraLog.logToNative(1, logTag, cameraMessage);
                    transform2D.setCameraDistance(args[1]);
                    cameraLog = KonyApplication.rz();
                    short cameraMessageKey = (short)(RandomSource.nextInt() ^ 0x5000);
                    int[] cameraMessageBuffer = new int[47];
                    StringCursor cameraMessageCursor = new StringCursor("");
                    int cameraMessageIndex = 0;
                    while (cameraMessageCursor.hasMore()) {
                        int codePoint = cameraMessageCursor.nextCode();
                        FlagsMapper cameraMessageMapper = FlagsMapper.forFlags(codePoint);
                        int index = cameraMessageMapper.getIndexOf(codePoint);
                        // The offset is 3k + position, subtracted from the index.
                        cameraMessageBuffer[cameraMessageIndex] = cameraMessageMapper.getValueAt(index - (cameraMessageKey + cameraMessageKey + cameraMessageKey + cameraMessageIndex));
                        cameraMessageIndex++;
                    }
                    cameraMessage = new String(cameraMessageBuffer, 0, cameraMessageIndex);
                    cameraLog.logToNative(1, logTag, cameraMessage);
                } else {
                    // Last candidate; it needs args[1] through args[4], so at least five elements.
                    short rotate3dKey = (short)(LazyKeyHolder.getKey() ^ 0x1033);
                    short rotate3dIndexer = (short)(LazyKeyHolder.getKey() ^ 0x24bc);
                    int[] rotate3dBuffer = new int[8];
                    StringCursor rotate3dCursor = new StringCursor("");
                    int rotate3dIndex = 0;
                    while (rotate3dCursor.hasMore()) {
                        int codePoint = rotate3dCursor.nextCode();
                        FlagsMapper rotate3dMapper = FlagsMapper.forFlags(codePoint);
                        // The index is shifted by key + position minus the second key.
                        rotate3dBuffer[rotate3dIndex] = rotate3dMapper.getValueAt(rotate3dKey + rotate3dIndex + rotate3dMapper.getIndexOf(codePoint) - rotate3dIndexer);
                        rotate3dIndex++;
                    }
                    String rotate3dOpsUpdateText = new String(rotate3dBuffer, 0, rotate3dIndex);
                    // A name that matches none of the candidates falls through with no change and
                    // no log entry.
                    if (Objects.equals(method, rotate3dOpsUpdateText)) {
                        KonyLogger2 rotate3dLog = KonyApplication.rz();
                        String rotate3dMessage = LibraryLocator.decodeLiteral("",
                            (short)(LazyKeyHolder.getKey() ^ 0x1ee7));
                        rotate3dLog.logToNative(1, logTag, rotate3dMessage);
                        transform2D.setRotation3D(args[1], args[2], args[3], args[4]);
                        rotate3dLog = KonyApplication.rz();
                        rotate3dMessage = LibraryLocator.decodeLiteral("",
                            (short)(RandomSource.nextInt() ^ 0x2995));
                        rotate3dLog.logToNative(1, logTag, rotate3dMessage);
                    }
                }
            }
        }
        // Every path returns null, so callers receive no result array from any operation.
        return null;
    }
}
