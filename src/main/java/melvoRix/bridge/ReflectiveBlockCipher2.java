/*
 * Runs a two-word block transform over byte arrays, keyed by a schedule of int round keys built
 * once in the constructor. Each round combines additions, XORs and two rotation amounts read from
 * CipherParameters. Almost every helper is looked up by name through reflection and invoked each
 * time it is needed: word reads taking (byte[], int, int), two-int helpers fed rotationAlpha or
 * rotationBeta, word writes taking (int, byte[], int, int), the parameters getter and the random
 * source. decryptBlock runs the rounds forward over the schedule and encryptBlock runs the
 * opposite steps backward over it. reset XORs the shared schedule in place, so it changes how both
 * block methods behave afterwards.
 */
package melvoRix.bridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

public class ReflectiveBlockCipher2 implements BlockCipher {
    /**
     * Supplies wordSize, rounds, rotationAlpha, rotationBeta and blockSize; it is read during key
     * expansion and in every block call.
     */
    private final CipherParameters config;
    /**
     * Round keys, one int per round; both block methods loop over all of them, and reset XORs them
     * in place.
     */
    private final int[] keySchedule;

    /**
     * The two-word transform needs the schedule before any block call, so the constructor builds
     * it here and fails with the invoked method's own exception if the key is rejected.
     */
    public ReflectiveBlockCipher2(byte[] keyBytes, CipherParameters cfg) throws Throwable {
        this.config = cfg;
        // The class name is decoded from a cursor string with a key taken from LazyKeyHolder; the
        // decoded text is passed straight to Class.forName, so a wrong key gives
        // ClassNotFoundException.
        Class<?> clazz = Class.forName(AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x6936)));
        Class[] paramTypes = {byte[].class};
        Object[] args = {keyBytes};
        short base = (short) (LazyKeyHolder.getKey() ^ 0x495b);
        short offset = (short) (LazyKeyHolder.getKey() ^ 0x2722);
        // The buffer has room for two code points, so a decoded method name longer than two would
        // throw ArrayIndexOutOfBoundsException. Each character is mapped through its FlagsMapper
        // index minus (base + position) minus offset.
        int[] codePoints = new int[2];
        StringCursor iterator = new StringCursor("");
        int count = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            codePoints[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (base + count) - offset);
            count++;
        }
        // The lookup matches a declared method that takes exactly one byte[] parameter.
        Method method = clazz.getDeclaredMethod(new String(codePoints, 0, count), paramTypes);
        Object result;
        try {
            method.setAccessible(true);
            // The call passes this as the receiver, and config was assigned just before, so the
            // invoked method can read this.config during expansion.
            result = method.invoke(this, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The invoked method must return an int[]; any other type fails here with
        // ClassCastException.
        this.keySchedule = (int[]) result;
    }

    // Builds the round keys from the raw key; only reached through reflection from the constructor.
    private int[] expandKey(byte[] keyBytes) throws Throwable {
        CipherParameters params = this.config;
        // The name mask mixes a RandomSeed value with LazyKeyHolder; the decoded name is valid
        // only if these sources agree with the encoded string.
        int seed = RandomSeed.nextSeedInt();
        short base = (short) (seed ^ 0x1d522d84 ^ LazyKeyHolder.getKey());
        short step = (short) (LazyKeyHolder.getKey() ^ 0x6369);
        int[] codePoints = new int[20];
        StringCursor iterator = new StringCursor("");
        int count = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int value = codec.getIndexOf(codePoint);
            short key = KeyTable.table[count % KeyTable.table.length];
            int mask = count * step + base;
            // Each position subtracts KeyTable.table[count % length] XOR (count * step + base), so
            // the key cycles through the table when the name is longer than the table.
            codePoints[count] = codec.getValueAt(value - (key ^ mask));
            count++;
        }
        Class<?> configClass = Class.forName(new String(codePoints, 0, count));
        Class[] noTypes = new Class[0];
        Object[] noArgs = new Object[0];
        int getterMask = LazyKeyHolder.getKey() ^ 0x31884d87;
        // A public no-argument getter is looked up on the decoded class and invoked on
        // this.config; its result is treated as the list of accepted key lengths in bytes.
        Method getter = configClass.getMethod(LibraryLocator.decodeLiteral("", (short) (getterMask ^ LazyKeyHolder.getKey())), noTypes);
        Object result;
        try {
            getter.setAccessible(true);
            result = getter.invoke(params, noArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int[] keySizes = (int[]) result;
        int sizeCount = keySizes.length;
        int index = 0;
        // The key is accepted only if its length equals one of the listed sizes; with an empty
        // list the loop never runs and execution falls through to the exception.
        while (index < sizeCount) {
            int keySize = keySizes[index];
            if (keyBytes.length == keySize) {
                int wordSize = this.config.wordSize;
                int keyWords = keyBytes.length / wordSize;
                // With wordSize 4 and a 16-byte key, keyWords is 4, so the schedule gets rounds +
                // 2 entries. A key length that is not a multiple of wordSize drops the remainder
                // through integer division.
                int totalRounds = this.config.rounds + keyWords - 2;
                int[] roundKeys = new int[totalRounds];
                int lastWord = keyWords - 1;
                Class<?> loaderClass = Class.forName(AppBootstrap.decodeWithKeys("",
                        (short) (LazyKeyHolder.getKey() ^ 0x7a13), (short) (LazyKeyHolder.getKey() ^ 0x11ea)));
                Class[] loadTypes = new Class[3];
                Class byteArrayType = loadTypes[0] = byte[].class;
                loadTypes[1] = int.class;
                loadTypes[2] = int.class;
                // The first round key comes from the last word of the key: with keyWords 4 and
                // wordSize 4 the read starts at byte 12 and covers 4 bytes.
                Object[] loadArgs = {keyBytes, lastWord * wordSize, wordSize};
                short nameBase = (short) (SeedGenerator.getSeedInt() ^ 0x61bb);
                short nameOffset = (short) (SeedGenerator.getSeedInt() ^ 0x818);
                int[] nameCodePoints = new int[2];
                StringCursor nameIterator = new StringCursor("");
                int nameLength = 0;
                while (nameIterator.hasNext()) {
                    int codePoint = nameIterator.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    int shifted = codec.getIndexOf(codePoint) - (nameBase + nameLength);
                    nameCodePoints[nameLength] = codec.getValueAt(shifted + nameOffset);
                    nameLength++;
                }
                Method loadWord = loaderClass.getDeclaredMethod(new String(nameCodePoints, 0, nameLength), loadTypes);
                Object loaded;
                try {
                    loadWord.setAccessible(true);
                    loaded = loadWord.invoke(null, loadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The invoked helper must return an Integer, since the result is unboxed here.
                roundKeys[0] = (Integer) loaded;
                // tempKeys has keyWords slots, but the loop below fills only the first keyWords -
                // 1. The last slot stays zero until the round loop writes it.
                int[] tempKeys = new int[keyWords];
                for (int i = 0; i < keyWords - 1; i++) {
                    // Words are read from the end of the key towards its start: with keyWords 4
                    // and wordSize 4, i = 0, 1, 2 read offsets 8, 4, 0. The last-word offset 12
                    // has already gone into roundKeys[0].
                    int wordOffset = (keyWords - i - 2) * wordSize;
                    short wordBase = (short) (LazyKeyHolder.getKey() ^ 0xffffd118);
                    short wordStep = (short) (LazyKeyHolder.getKey() ^ 0xffffe8ac);
                    int[] wordCodePoints = new int[20];
                    StringCursor wordIterator = new StringCursor("");
                    int wordLength = 0;
                    while (wordIterator.hasNext()) {
                        int codePoint = wordIterator.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        int value = codec.getIndexOf(codePoint);
                        int mask = wordLength * wordStep;
                        wordCodePoints[wordLength] = codec.getValueAt((mask ^ wordBase) + value);
                        wordLength++;
                    }
                    Class<?> wordClass = Class.forName(new String(wordCodePoints, 0, wordLength));
                    Class[] wordTypes = {byteArrayType, int.class, int.class};
                    Object[] wordArgs = {keyBytes, wordOffset, wordSize};
                    short wordKey = (short) (LazyKeyHolder.getKey() ^ 0xffffee45);
                    Method readWord = wordClass.getDeclaredMethod(NativeUtils.decodeString("", wordKey,
                            (short) (LazyKeyHolder.getKey() ^ 0xfffff0dd)), wordTypes);
                    Object word;
                    try {
                        readWord.setAccessible(true);
                        word = readWord.invoke(null, wordArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    tempKeys[i] = (Integer) word;
                }
                // Runs totalRounds - 1 times and fills roundKeys[1] through roundKeys[totalRounds
                // - 1], since index 0 is already set. Each step reads one temp slot and writes
                // another.
                for (int round = 0; round < totalRounds - 1; round++) {
                    // With keyWords 4, round 0 reads slot 0 and writes slot 3, and round 1 reads
                    // slot 1 and writes slot 0. Each written value is read again keyWords - 1
                    // rounds later, and slot 3 is first read at round 3.
                    int target = (round + keyWords - 1) % keyWords;
                    int tempKey = tempKeys[round % keyWords];
                    int shift = this.config.rotationAlpha;
                    Class<?> alphaClass = Class.forName(LibraryLocator.decodeLiteral("",
                            (short) (RandomSeed.nextSeedInt() ^ 0x4a33)));
                    Class[] alphaTypes = {int.class, int.class};
                    Object[] alphaArgs = {tempKey, shift};
                    Method rotateAlpha = alphaClass.getDeclaredMethod(LibraryLocator.decodeLiteral("",
                            (short) (RandomSeed.nextSeedInt() ^ 0xb85)), alphaTypes);
                    Object rotated;
                    try {
                        rotateAlpha.setAccessible(true);
                        rotated = rotateAlpha.invoke(this, alphaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    int rotatedKey = (Integer) rotated;
                    // Mixes the value from the rotationAlpha helper with the current round key,
                    // then XORs in the round index, so equal inputs still yield different temp
                    // words in different rounds.
                    tempKeys[target] = (rotatedKey + roundKeys[round]) ^ round;
                    int next = round + 1;
                    int previousKey = roundKeys[round];
                    int beta = this.config.rotationBeta;
                    short betaBase = (short) (LazyKeyHolder.getKey() ^ 0xffffb8c8);
                    int[] betaCodePoints = new int[19];
                    StringCursor betaIterator = new StringCursor("");
                    int betaLength = 0;
                    while (betaIterator.hasNext()) {
                        int codePoint = betaIterator.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        betaCodePoints[betaLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (betaBase + betaLength));
                        betaLength++;
                    }
                    Class<?> betaClass = Class.forName(new String(betaCodePoints, 0, betaLength));
                    Class[] betaTypes = {int.class, int.class};
                    Object[] betaArgs = {previousKey, beta};
                    Method rotateBeta = betaClass.getDeclaredMethod(LibraryLocator.decodeLiteral("",
                            (short) (LazyKeyHolder.getKey() ^ 0x2e3a)), betaTypes);
                    Object rotatedOther;
                    try {
                        rotateBeta.setAccessible(true);
                        rotatedOther = rotateBeta.invoke(this, betaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // The next round key is the fresh temp word XOR the rotationBeta helper's
                    // result on the previous round key. This chains each key to the one before it.
                    roundKeys[next] = tempKeys[target] ^ (Integer) rotatedOther;
                }
                return roundKeys;
            }
            index++;
        }
        // Reached only when no accepted size matched. The message embeds the accepted sizes
        // through Arrays.toString.
        throw new IllegalArgumentException(NativeUtils.decodeString("",
                (short) (RandomSeed.nextSeedInt() ^ 0x648d), (short) (RandomSeed.nextSeedInt() ^ 0x164d))
                + Arrays.toString(keySizes)
                + LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x213d)));
    }

    // Rotates value left by shift bits within the configured word size.
    private int rotateLeft(int value, int shift) {
        // Java masks int shift counts to five bits, so with wordSize 4 and shift 8, 0xAB000000
        // becomes 0x000000AB. With shift 0, value >>> 32 acts as value >>> 0 and the value comes
        // back unchanged. The & -1 keeps all 32 bits.
        return (value << shift | value >>> this.config.wordSize * 8 - shift) & -1;
    }

    // Rotates value right by shift bits within the configured word size.
    private int rotateRight(int value, int shift) {
        // With wordSize 4 and shift 8, 0x000000AB becomes 0xAB000000. This is the opposite of
        // rotateLeft for the same shift.
        return (value << this.config.wordSize * 8 - shift | value >>> shift) & -1;
    }

    /**
     * Reads two words of wordSize bytes from plainBlock at srcPos and srcPos + wordSize. It
     * applies every round key from first to last and writes the two results to dstBlock at dstPos
     * and dstPos + wordSize. The caller must provide 2 * wordSize readable and writable bytes at
     * those positions.
     */
    @Override
    public int decryptBlock(byte[] plainBlock, int srcPos, byte[] dstBlock, int dstPos) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException {
        try {
            int blockLength = this.config.wordSize;
            short base = (short) ~(LazyKeyHolder.getKey() ^ 0x141c);
            int[] codePoints = new int[20];
            StringCursor iterator = new StringCursor("");
            int count = 0;
            while (iterator.hasNext()) {
                int codePoint = iterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int value = codec.getIndexOf(codePoint);
                codePoints[count] = codec.getValueAt(value + (count ^ base));
                count++;
            }
            Class<?> loadClass = Class.forName(new String(codePoints, 0, count));
            Class[] loadTypes = new Class[3];
            Class byteArrayType = byte[].class;
            loadTypes[0] = byteArrayType;
            loadTypes[1] = int.class;
            loadTypes[2] = int.class;
            Object[] loadArgs = new Object[3];
            loadArgs[0] = plainBlock;
            loadArgs[1] = srcPos;
            // The slot index is computed at run time from LazyKeyHolder; any value outside 0..2
            // throws ArrayIndexOutOfBoundsException before the call.
            loadArgs[LazyKeyHolder.getKey() ^ 0x38135f65] = blockLength;
            int loadMask = SeedGenerator.getSeedInt() ^ 0x4d266916;
            Method loadWord = loadClass.getDeclaredMethod(LibraryLocator.decodeLiteral("",
                    (short) (loadMask ^ RandomSeed.nextSeedInt())), loadTypes);
            Object loaded;
            try {
                loadWord.setAccessible(true);
                loaded = loadWord.invoke(null, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int wordA = (Integer) loaded;
            // The second word starts right after the first, so the block spans 2 * wordSize bytes
            // even though getBlockSize reports config.blockSize.
            int secondPos = srcPos + blockLength;
            short secondBase = (short) (RandomSeed.nextSeedInt() ^ 0x1bb4);
            int[] secondCodePoints = new int[20];
            StringCursor secondIterator = new StringCursor("");
            int secondLength = 0;
            while (secondIterator.hasNext()) {
                int codePoint = secondIterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                secondCodePoints[secondLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (secondBase + secondLength));
                secondLength++;
            }
            Class<?> secondClass = Class.forName(new String(secondCodePoints, 0, secondLength));
            Class[] secondTypes = {byteArrayType, int.class, int.class};
            Object[] secondArgs = {plainBlock, secondPos, blockLength};
            Method loadSecond = secondClass.getDeclaredMethod(LibraryLocator.decodeLiteral("",
                    (short) (SeedGenerator.getSeedInt() ^ 0x6086)), secondTypes);
            Object loadedSecond;
            try {
                loadSecond.setAccessible(true);
                loadedSecond = loadSecond.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int wordB = (Integer) loadedSecond;
            int[] keySchedule = this.keySchedule;
            int rounds = keySchedule.length;
            // Rounds use keySchedule[0] first. encryptBlock walks the same array from its last
            // index down, applying the opposite operations.
            for (int round = 0; round < rounds; round++) {
                int roundKey = keySchedule[round];
                int alpha = this.config.rotationAlpha;
                Class<?> alphaClass = Class.forName(NativeUtils.decodeString("",
                        (short) (RandomSeed.nextSeedInt() ^ 0x5cbc), (short) (RandomSeed.nextSeedInt() ^ 0x52e5)));
                Class[] alphaTypes = {int.class, int.class};
                Object[] alphaArgs = {wordB, alpha};
                Method rotateAlpha = alphaClass.getDeclaredMethod(LibraryLocator.decodeLiteral("",
                        (short) ~(LazyKeyHolder.getKey() ^ 0x2b17)), alphaTypes);
                Object rotatedB;
                try {
                    rotateAlpha.setAccessible(true);
                    rotatedB = rotateAlpha.invoke(this, alphaArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // wordB becomes (rotationAlpha helper result on wordB + wordA) XOR roundKey. The
                // addition wraps modulo 2^32 as ordinary int arithmetic.
                wordB = (((Integer) rotatedB) + wordA) ^ roundKey;
                int beta = this.config.rotationBeta;
                short betaBase = (short) (LazyKeyHolder.getKey() ^ 0x5f42);
                int[] betaCodePoints = new int[19];
                StringCursor betaIterator = new StringCursor("");
                int betaLength = 0;
                while (betaIterator.hasNext()) {
                    int codePoint = betaIterator.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    betaCodePoints[betaLength] = codec.getValueAt(codec.getIndexOf(codePoint)
                            - (betaBase + betaBase + betaBase + betaLength));
                    betaLength++;
                }
                Class<?> betaClass = Class.forName(new String(betaCodePoints, 0, betaLength));
                Class[] betaTypes = {int.class, int.class};
                Object[] betaArgs = {wordA, beta};
                Method rotateBeta = betaClass.getDeclaredMethod(NativeUtils.decodeString("",
                        (short) ~(LazyKeyHolder.getKey() ^ 0x73de),
                        (short) (LazyKeyHolder.getKey() ^ 0xffffd4a9)), betaTypes);
                Object rotatedA;
                try {
                    rotateBeta.setAccessible(true);
                    rotatedA = rotateBeta.invoke(this, betaArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // wordA is updated only after wordB, because it XORs in the new wordB; swapping
                // the two steps would change every output.
                wordA = ((Integer) rotatedA) ^ wordB;
            }
            Class<?> storeClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4209)));
            Class[] storeTypes = {int.class, byteArrayType, int.class, int.class};
            // wordA goes to the first half of the destination and wordB to the second, matching
            // the order they were read in.
            Object[] storeArgs = {wordA, dstBlock, dstPos, blockLength};
            Method storeWord = storeClass.getDeclaredMethod(LibraryLocator.decodeLiteral("",
                    (short) (SeedGenerator.getSeedInt() ^ 0x409d)), storeTypes);
            try {
                storeWord.setAccessible(true);
                storeWord.invoke(null, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int secondDstPos = dstPos + blockLength;
            short storeBase = (short) (LazyKeyHolder.getKey() ^ 0x7014);
            int[] storeCodePoints = new int[20];
            StringCursor storeIterator = new StringCursor("");
            int storeLength = 0;
            while (storeIterator.hasNext()) {
                int codePoint = storeIterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int value = codec.getIndexOf(codePoint);
                storeCodePoints[storeLength] = codec.getValueAt(value + storeBase + storeBase + storeBase + storeLength);
                storeLength++;
            }
            Class<?> secondStoreClass = Class.forName(new String(storeCodePoints, 0, storeLength));
            Class[] secondStoreTypes = {int.class, byteArrayType, int.class, int.class};
            Object[] secondStoreArgs = {wordB, dstBlock, secondDstPos, blockLength};
            short nameBase = (short) (LazyKeyHolder.getKey() ^ 0xffffc3a3);
            short nameOffset = (short) (LazyKeyHolder.getKey() ^ 0xffffc5c4);
            int[] nameCodePoints = new int[2];
            StringCursor nameIterator = new StringCursor("");
            int nameLength = 0;
            while (nameIterator.hasNext()) {
                int codePoint = nameIterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                nameCodePoints[nameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (nameBase + nameLength) - nameOffset);
                nameLength++;
            }
            Method storeSecond = secondStoreClass.getDeclaredMethod(new String(nameCodePoints, 0, nameLength), secondStoreTypes);
            try {
                storeSecond.setAccessible(true);
                storeSecond.invoke(null, secondStoreArgs);
                // Returns the number of bytes consumed and produced, 2 * wordSize, for example 8
                // when wordSize is 4.
                return blockLength * 2;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            // Any failure is rethrown as is through sneakyThrow, including the causes unwrapped
            // from reflective calls, so checked exceptions outside the throws clause can still
            // escape.
            throw sneakyThrow(t);
        }
    }

    @Override
    public int getBlockSize() {
        // This value comes from configuration and is not derived from wordSize, while both block
        // methods return 2 * wordSize.
        return config.blockSize;
    }

    /**
     * Reads two words like decryptBlock and runs the rounds from the last round key down to the
     * first, then writes wordA and wordB back in the same positions. Each round recovers the
     * earlier words from the later ones.
     */
    @Override
    public int encryptBlock(byte[] plainBlock, int index, byte[] cipherBlock, int cipherOffset) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException {
        try {
            int blockSize = this.config.wordSize;
            int loadMask = LazyKeyHolder.getKey() ^ 0x31883d9f;
            short base = (short) (loadMask ^ LazyKeyHolder.getKey());
            int[] codePoints = new int[20];
            StringCursor iterator = new StringCursor("");
            int roundNameLength = 0;
            int count = 0;
            while (iterator.hasNext()) {
                int codePoint = iterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                codePoints[count] = codec.getValueAt(codec.getIndexOf(codePoint) - (base + base + base + count));
                count++;
            }
            Class<?> loadClass = Class.forName(new String(codePoints, 0, count));
            // The array length is computed at run time from LazyKeyHolder; it must be at least 3
            // because slots 0 to 2 are written next.
            Class[] loadTypes = new Class[LazyKeyHolder.getKey() ^ 0x1b15e1c];
            Class byteArrayType = byte[].class;
            loadTypes[0] = byteArrayType;
            loadTypes[1] = int.class;
            loadTypes[2] = int.class;
            // As with the types array, the length is computed at run time and must leave room for
            // the three arguments set below.
            Object[] loadArgs = new Object[LazyKeyHolder.getKey() ^ 0xe1b7fca7];
            loadArgs[0] = plainBlock;
            loadArgs[1] = index;
            loadArgs[2] = blockSize;
            short nameBase = (short) (RandomSeed.nextSeedInt() ^ 0x1d524cc5 ^ LazyKeyHolder.getKey());
            short nameOffset = (short) (LazyKeyHolder.getKey() ^ 0x5c9a);
            int[] nameCodePoints = new int[2];
            StringCursor nameIterator = new StringCursor("");
            int nameLength = 0;
            while (nameIterator.hasNext()) {
                int codePoint = nameIterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                nameCodePoints[nameLength] = codec.getValueAt(nameBase + nameLength + codec.getIndexOf(codePoint) - nameOffset);
                nameLength++;
            }
            Method loadWord = loadClass.getDeclaredMethod(new String(nameCodePoints, 0, nameLength), loadTypes);
            Object loaded;
            try {
                loadWord.setAccessible(true);
                loaded = loadWord.invoke(null, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int wordA = (Integer) loaded;
            // index is advanced in place to point at the second word; the caller's value is not
            // affected because Java passes ints by value.
            index += blockSize;
            short secondBase = (short) (LazyKeyHolder.getKey() ^ 0x5cdf);
            int[] secondCodePoints = new int[20];
            StringCursor secondIterator = new StringCursor("");
            int secondLength = 0;
            while (secondIterator.hasNext()) {
                int codePoint = secondIterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                secondCodePoints[secondLength] = codec.getValueAt(codec.getIndexOf(codePoint)
                        - (KeyTable.table[secondLength % KeyTable.table.length] ^ (secondBase + secondLength)));
                secondLength++;
            }
            Class<?> secondClass = Class.forName(new String(secondCodePoints, 0, secondLength));
            Class[] secondTypes = {byteArrayType, int.class, int.class};
            Object[] secondArgs = {plainBlock, index, blockSize};
            Method loadSecond = secondClass.getDeclaredMethod(LibraryLocator.decodeLiteral("",
                    (short) (RandomSeed.nextSeedInt() ^ 0x1ab)), secondTypes);
            Object loadedSecond;
            try {
                loadSecond.setAccessible(true);
                loadedSecond = loadSecond.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int wordB = (Integer) loadedSecond;
            // Starts at the last round key and counts down to 0, the reverse of decryptBlock's
            // order.
            int round = keySchedule.length - 1;
            while (round >= 0) {
                // XORing the words first removes the final XOR step of decryptBlock's round before
                // the rotationBeta helper is applied.
                int mixed = wordA ^ wordB;
                int beta = this.config.rotationBeta;
                short betaBase = (short) (SeedGenerator.getSeedInt() ^ 0x350f);
                int[] betaCodePoints = new int[19];
                StringCursor betaIterator = new StringCursor("");
                int betaLength = 0;
                while (betaIterator.hasNext()) {
                    int codePoint = betaIterator.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    betaCodePoints[betaLength] = codec.getValueAt(betaBase + betaBase + betaBase + betaLength
                            + codec.getIndexOf(codePoint));
                    betaLength++;
                }
                Class<?> betaClass = Class.forName(new String(betaCodePoints, 0, betaLength));
                Class[] betaTypes = {int.class, int.class};
                Object[] betaArgs = {mixed, beta};
                Method rotateBeta = betaClass.getDeclaredMethod(NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x25b8),
                        (short) (LazyKeyHolder.getKey() ^ 0x690d)), betaTypes);
                Object rotatedA;
                try {
                    rotateBeta.setAccessible(true);
                    rotatedA = rotateBeta.invoke(this, betaArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                wordA = (Integer) rotatedA;
                int roundKey = keySchedule[round];
                // XORs out the round key and subtracts the recovered wordA, taking apart
                // decryptBlock's (rotated wordB + wordA) XOR key. The subtraction wraps like the
                // addition it reverses.
                int difference = (wordB ^ roundKey) - wordA;
                int alpha = this.config.rotationAlpha;
                short alphaBase = (short) (LazyKeyHolder.getKey() ^ 0xffffb9dd);
                short alphaStep = (short) ~(LazyKeyHolder.getKey() ^ 0x5a2b);
                int[] alphaCodePoints = new int[19];
                StringCursor alphaIterator = new StringCursor("");
                while (alphaIterator.hasNext()) {
                    int codePoint = alphaIterator.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    int value = codec.getIndexOf(codePoint);
                    // roundNameLength is declared outside the round loop, so this name-building
                    // loop depends on it being zero at the start of each round.
                    short key = KeyTable.table[roundNameLength % KeyTable.table.length];
                    int mask = roundNameLength * alphaStep + alphaBase;
                    alphaCodePoints[roundNameLength] = codec.getValueAt(value - (key ^ mask));
                    roundNameLength++;
                }
                Class<?> alphaClass = Class.forName(new String(alphaCodePoints, 0, roundNameLength));
                Class[] alphaTypes = {int.class, int.class};
                Object[] alphaArgs = {difference, alpha};
                Method rotateAlpha = alphaClass.getDeclaredMethod(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x13ea)), alphaTypes);
                Object rotatedB;
                try {
                    rotateAlpha.setAccessible(true);
                    rotatedB = rotateAlpha.invoke(this, alphaArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                wordB = (Integer) rotatedB;
                round--;
                // The reset is required: without it the next round would start writing at the
                // previous name's length, build a wrong name and could run past the 19-slot
                // buffer.
                roundNameLength = 0;
            }
            Class<?> storeClass = Class.forName(AppBootstrap.decodeWithKeys("",
                    (short) (RandomSeed.nextSeedInt() ^ 0x4f63), (short) (RandomSeed.nextSeedInt() ^ 0x1af9)));
            Class[] storeTypes = {int.class, byteArrayType, int.class, int.class};
            // Output goes to cipherBlock at cipherOffset and cipherOffset + wordSize, so the
            // destination must hold 2 * wordSize bytes from cipherOffset.
            Object[] storeArgs = {wordA, cipherBlock, cipherOffset, blockSize};
            Method storeWord = storeClass.getDeclaredMethod(ProtectionUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x6600), (short) (LazyKeyHolder.getKey() ^ 0xeac)), storeTypes);
            try {
                storeWord.setAccessible(true);
                storeWord.invoke(null, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int secondOffset = cipherOffset + blockSize;
            short storeBase = (short) (RandomSeed.nextSeedInt() ^ 0x26d0);
            short storeStep = (short) (RandomSeed.nextSeedInt() ^ 0x6345);
            int[] storeCodePoints = new int[20];
            StringCursor storeIterator = new StringCursor("");
            int storeLength = 0;
            while (storeIterator.hasNext()) {
                int codePoint = storeIterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int value = codec.getIndexOf(codePoint);
                int mask = storeLength * storeStep ^ storeBase;
                storeCodePoints[storeLength] = codec.getValueAt(mask + value);
                storeLength++;
            }
            Class<?> secondStoreClass = Class.forName(new String(storeCodePoints, 0, storeLength));
            Class[] secondStoreTypes = {int.class, byteArrayType, int.class, int.class};
            Object[] secondStoreArgs = {wordB, cipherBlock, secondOffset, blockSize};
            short storeNameBase = (short) (LazyKeyHolder.getKey() ^ 0x23c8);
            short storeNameOffset = (short) (LazyKeyHolder.getKey() ^ 0x1333);
            int[] storeNameCodePoints = new int[2];
            StringCursor storeNameIterator = new StringCursor("");
            int storeNameLength = 0;
            while (storeNameIterator.hasNext()) {
                int codePoint = storeNameIterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                storeNameCodePoints[storeNameLength] = codec.getValueAt(storeNameBase + storeNameLength
                        + codec.getIndexOf(codePoint) + storeNameOffset);
                storeNameLength++;
            }
            Method storeSecond = secondStoreClass.getDeclaredMethod(new String(storeNameCodePoints, 0, storeNameLength),
                    secondStoreTypes);
            try {
                storeSecond.setAccessible(true);
                storeSecond.invoke(null, secondStoreArgs);
                // Returns 2 * wordSize bytes processed, the same count as decryptBlock.
                return blockSize * 2;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            // As in decryptBlock, any throwable propagates unwrapped and unchanged.
            throw sneakyThrow(t);
        }
    }

    // Scrambles the key schedule with fresh random values.
    @Override
    public void reset() throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException {
        // The class to instantiate is found by a decoded name, built with the same cycling
        // KeyTable scheme used in expandKey but with a 26-slot buffer.
        try {
            int mask = LazyKeyHolder.getKey() ^ 0x8e390d14;
            int stepMask = LazyKeyHolder.getKey() ^ 0x38132769;
            short base = (short) (mask ^ LazyKeyHolder.getKey());
            short step = (short) (stepMask ^ LazyKeyHolder.getKey());
            int[] codePoints = new int[26];
            StringCursor iterator = new StringCursor("");
            int count = 0;
            while (iterator.hasNext()) {
                int codePoint = iterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                int value = codec.getIndexOf(codePoint);
                short key = KeyTable.table[count % KeyTable.table.length];
                int keyMask = count * step + base;
                codePoints[count] = codec.getValueAt(value - (key ^ keyMask));
                count++;
            }
            Class<?> randomClass = Class.forName(new String(codePoints, 0, count));
            Class[] noTypes = new Class[0];
            Object[] noArgs = new Object[0];
            // getConstructor finds only a public no-argument constructor; if none exists the call
            // throws NoSuchMethodException, which sneakyThrow passes on.
            Constructor<?> constructor = randomClass.getConstructor(noTypes);
            Object instance;
            try {
                constructor.setAccessible(true);
                instance = constructor.newInstance(noArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The new instance must be a SecureRandom, or the cast throws ClassCastException
            // before any key is changed.
            Random random = (SecureRandom) instance;
            for (int i = 0; i < this.keySchedule.length; i++) {
                // Each round key is XORed with its own nextInt value in place. Once this runs,
                // blocks handled before the reset cannot be reproduced by this instance, and only
                // constructing a new one rebuilds the schedule from a key.
                this.keySchedule[i] ^= random.nextInt();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler treat the throwable as unchecked, so the
        // method never returns. Callers write throw sneakyThrow(t) so the compiler sees that the
        // branch ends there.
        throw (T) thrown;
    }
}
