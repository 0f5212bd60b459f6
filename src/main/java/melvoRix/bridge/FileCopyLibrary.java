/*
 * JS-callable library that takes a source path and a target path from script arguments and hands
 * the source file to AppPaths.unzipFile. execute logs entry, builds a log tag and an expected
 * method name, and calls copyFile only when methodName equals that name. It then logs again and
 * returns null. copyFile raises LuaError code 100 when fewer than two arguments arrive or the
 * source file is absent, and code 101 when either of the first two arguments is not a String. The
 * static block sets libraryName and decodedTag once, at class load.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;

import java.io.File;
import java.util.Objects;

public class FileCopyLibrary extends JSLibrary {
    private static final String libraryName;
    private static final String decodedTag;

    static {
        libraryName = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x7967));
        int seed = LazyKeyHolder.getKey();
        // The two masks are bitwise complements, so this equals seed ^ 0x71c6bd16.
        int mixed = ~seed & 0x71c6bd16 | 0x8e3942e9 & seed;
        int salt = LazyKeyHolder.getKey();
        // (~a | ~b) & (a | b) is a XOR b, so the key is mixed ^ salt truncated to 16 bits.
        short key = (short) ((~mixed | ~salt) & (salt | mixed));
        int[] codePoints = new int[7];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int value = mapper.getIndexOf(codePoint);
            // sum and carry start at 2*key and key. The loop below ends with sum = 3*key. For key
            // = 5: partial = 10 ^ 5 = 15, carry = (10 & 5) << 1 = 0, so sum = 15.
            int sum = key + key;
            int carry = key;
            // adds the key a third time with carry arithmetic
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // Each output character comes from the mapper table at 3*key plus its position plus
            // the input character's own index.
            codePoints[index] = mapper.getValueAt(sum + index + value);
            index++;
        }
        decodedTag = new String(codePoints, 0, index);
    }

    private void copyFile(Object[] args) {
        int length = args.length;
        short key = (short) (RandomSource.nextInt() ^ 0x7091);
        short offset = (short) (RandomSource.nextInt() ^ 0x4505);
        int[] codePoints = new int[5];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            codePoints[index] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + index) - offset);
            index++;
        }
        String tag = new String(codePoints, 0, index);
        // With fewer than two arguments, control skips to the error at the end of the method.
        if (length >= 2) {
            int argCount = args.length;
            String targetPath = null;
            Object first;
            String sourcePath;
            // A missing or non-String first argument leaves sourcePath null, which leads to the
            // code 101 error below.
            if (argCount > 0 && (first = args[0]) instanceof String) {
                sourcePath = (String) first;
            } else {
                sourcePath = null;
            }
            if (args.length > 1) {
                Object second = args[1];
                if (second instanceof String) {
                    targetPath = (String) second;
                }
            }
            if (sourcePath != null && targetPath != null) {
                File file = new File(sourcePath);
                // A missing source file raises code 100 before any copy is attempted.
                if (!file.exists()) {
                    String message = LibraryLocator.decodeLiteral("",
                            (short) (RandomIntSource.nextRandomInt() ^ 0xffffe461));
                    throw new LuaError(100, tag, message);
                }
                new File(targetPath);
                // The existence check is repeated here. Only when it still holds is the file
                // passed on and the method returns normally; otherwise it falls through to another
                // code 100 error.
                if (file.exists()) {
                    AppPaths.unzipFile(file, targetPath);
                    return;
                }
                short messageKey = (short) (RandomSeed.nextSeedInt() ^ 0x5bdd);
                short messageStep = (short) (RandomSeed.nextSeedInt() ^ 0x4039);
                int[] messageCodePoints = new int[46];
                StringCursor messageCursor = new StringCursor("");
                int messageIndex = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.nextChar();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // Each message character is shifted back by a KeyTable entry chosen cyclically
                    // by position, XORed with a per-position step plus messageKey.
                    messageCodePoints[messageIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                            - (KeyTable.keys[messageIndex % KeyTable.keys.length] ^ messageIndex * messageStep + messageKey));
                    messageIndex++;
                }
                String message = new String(messageCodePoints, 0, messageIndex);
                throw new LuaError(100, tag, message);
            }
            short messageKey = (short) (RandomSeed.nextSeedInt() ^ 0x2b2a);
            short messageStep = (short) (RandomSeed.nextSeedInt() ^ 0x4f99);
            int[] messageCodePoints = new int[45];
            StringCursor messageCursor = new StringCursor("");
            int messageIndex = 0;
            while (messageCursor.hasNext()) {
                int codePoint = messageCursor.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int value = mapper.getIndexOf(codePoint);
                messageCodePoints[messageIndex] = mapper.getValueAt((KeyTable.keys[messageIndex % KeyTable.keys.length]
                        ^ messageKey + messageKey + messageIndex * messageStep) + value);
                messageIndex++;
            }
            String message = new String(messageCodePoints, 0, messageIndex);
            // Reached when there are at least two arguments but at least one of the first two is
            // not a String.
            throw new LuaError(101, tag, message);
        }
        // Reached only when args holds fewer than two elements.
        short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x214f);
        short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0x41d4);
        int[] messageCodePoints = new int[47];
        StringCursor messageCursor = new StringCursor("");
        int messageIndex = 0;
        while (messageCursor.hasNext()) {
            int codePoint = messageCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            messageCodePoints[messageIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageKey + messageIndex) + messageOffset);
            messageIndex++;
        }
        String message = new String(messageCodePoints, 0, messageIndex);
        throw new LuaError(100, tag, message);
    }

    @Override
    public Object[] execute(String methodName, Object[] args) {
        // The first log marks entry into the call, before the method name is checked.
        KonyLogger2 logger = KonyApplication.rz();
        String message = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x442b),
                (short) (RandomSeed.nextSeedInt() ^ 0x3790));
        short key = (short) (LazyKeyHolder.getKey() ^ 0x7ba4);
        short offset = (short) (LazyKeyHolder.getKey() ^ 0x44ba);
        int[] codePoints = new int[7];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            codePoints[index] = mapper.getValueAt(key + index + mapper.getIndexOf(codePoint) + offset);
            index++;
        }
        String tag = new String(codePoints, 0, index);
        logger.logToNative(1, tag, message);
        // intern() is called directly on methodName, so a null name throws NullPointerException
        // here.
        String internedName = methodName.intern();
        short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x2275);
        int[] nameCodePoints = new int[5];
        StringCursor nameCursor = new StringCursor("");
        int nameIndex = 0;
        while (nameCursor.hasNext()) {
            int codePoint = nameCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            nameCodePoints[nameIndex] = mapper.getValueAt((nameKey ^ nameIndex) + mapper.getIndexOf(codePoint));
            nameIndex++;
        }
        // Any other method name skips the copy and goes straight to the exit log.
        if (Objects.equals(internedName, new String(nameCodePoints, 0, nameIndex))) {
            copyFile(args);
        }
        // This exit log runs only if copyFile returned. A LuaError thrown by copyFile propagates
        // past it.
        KonyApplication.rz()
                .logToNative(1, tag,
                ReflectionUtil.decodeStringWithShift("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8b67)));
        // The script receives no return values from any method of this library.
        return null;
    }

    @Override
    public String getNameSpace() {
        // The namespace string is rebuilt on every call rather than cached.
        return LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x176e));
    }
}
