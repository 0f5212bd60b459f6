/*
 * Wraps another BlockCipher so that each block passes through both that cipher and a buffer kept
 * across calls. Every class and method name it calls through reflection is built at run time from
 * a literal and a 16-bit shift. Each shift is derived from values returned by key and seed
 * holders, so each lookup depends on what those calls return. Both block methods run three steps:
 * the wrapped cipher's block method, a static five-argument method, and a copy into or out of the
 * buffer. The constructor sizes the buffer, and reset mixes random bytes into it before resetting
 * the wrapped cipher.
 */
package melvoRix.bridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Holds one wrapped cipher and one mutable byte buffer. Each encrypt or decrypt call reads the
 * buffer and leaves it changed for the next call, so calls on one instance depend on their order
 * and instances should not be shared across threads without outside locking.
 */
public class ReflectiveBlockCipher implements BlockCipher {

  /**
   * The delegate that performs the per-block transform; the block methods and reset reach its
   * methods only by reflection.
   */
  private final BlockCipher cipher;
  /**
   * The buffer, allocated once in the constructor and never replaced, so its length fixes
   * getBlockSize. It is updated in place by both block methods and by reset.
   */
  private final byte[] buffer;

  /**
   * Takes the initial buffer contents and the cipher to wrap, then sizes its own copy of the
   * buffer from a no-argument method of that cipher. Reflection failures, or any exception thrown
   * inside the invoked method, propagate to the caller unchanged.
   */
  public ReflectiveBlockCipher(byte[] buffer, BlockCipher cipher) throws Throwable {
    this.cipher = cipher;
    int cacheKey = RuntimeKeyCache.getCachedKeyInt();
    // The two masks are bitwise complements, so this is cacheKey XOR 0xe1b7e6fa.
    int classKey = ~cacheKey & 0xe1b7e6fa | 0x1e481905 & cacheKey;
    int classKey2 = RuntimeKeyCache.getCachedKeyInt() ^ 0xe1b7bca3;
    int maskKey = LazyKeyHolder.getKey();
    // (~a | ~b) & (a | b) equals a ^ b, so the first shift is classKey XOR maskKey; both shifts
    // are truncated to 16 bits.
    Class<?> cipherClass = Class.forName(NativeUtils.decodeString("", (short) ((~classKey | ~maskKey) & (maskKey | classKey)),
        (short) (classKey2 ^ LazyKeyHolder.getKey())));
    Class[] noTypes = new Class[0];
    Object[] noArgs = new Object[0];
    int seed = RandomSeed.nextSeedInt();
    // Like the class-name shift, this uses two complementary masks, so it reduces to seed XOR
    // 0x1b1129e, then XOR with the lazy key.
    Method sizeMethod = cipherClass.getMethod(IntegrityChecks.decodeStringWithKey("",
        (short) ((~seed & 0x1b1129e | 0xfe4eed61 & seed) ^ LazyKeyHolder.getKey())), noTypes);
    Object size;
    try {
      sizeMethod.setAccessible(true);
      size = sizeMethod.invoke(cipher, noArgs);
    } catch (InvocationTargetException e) {
      // Unwraps InvocationTargetException, so the caller sees the exception the invoked method
      // actually threw.
      throw e.getCause();
    }
    // the chaining buffer is sized to the wrapped cipher's block size
    this.buffer = Arrays.copyOf(buffer, ((Integer) size).intValue());
  }

  /**
   * Writes exactly blockSize bytes to out at outOffset and returns that count. Every Throwable is
   * rethrown through sneakyThrow, so checked exceptions other than the declared ones can still
   * escape.
   */
  @Override
  public int decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset) throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      int lazyKey = LazyKeyHolder.getKey();
      // 0x31885905 is the complement of 0xce77a6fa, so this XNOR form equals lazyKey XOR
      // 0x31885905.
      int mixedKey = (~lazyKey | 0xce77a6fa) & (0x31885905 | lazyKey);
      int seed = SeedGenerator.getSeedInt();
      short shift = (short) ((~mixedKey | ~seed) & (seed | mixedKey));
      int seed2 = SeedGenerator.getSeedInt();
      short offset = (short) (~seed2 & 0x3ca6 | ~0x3ca6 & seed2);
      // Holds at most 20 code points; a longer name throws ArrayIndexOutOfBoundsException, which
      // is caught and rethrown below.
      int[] ownClassChars = new int[20];
      StringCursor ownClassReader = new StringCursor("");
      // A boxed zero, reused as the offset argument in the reflective calls that follow.
      Integer zero = 0;
      int ownClassLength = 0;
      while (true) {
        boolean more = ownClassReader.hasNext();
        int carry = 1;
        if (!more) {
          break;
        }
        int codePoint = ownClassReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        // (a & b) + (a | b) equals a + b, so each character's index becomes decoded index - (shift
        // + position) + offset before mapping back to a code point.
        ownClassChars[ownClassLength] = codec.getValueAt(codec.getIndexOf(codePoint) - ((shift & ownClassLength) + (shift | ownClassLength)) + offset);
        // Ripple-carry addition. It XORs in the carry and shifts the common bits left until no
        // carry remains, so the net effect is ownClassLength += 1.
        while (carry != 0) {
          int sum = ownClassLength ^ carry;
          carry = (ownClassLength & carry) << 1;
          ownClassLength = sum;
        }
      }
      Class<?> ownClass = Class.forName(new String(ownClassChars, 0, ownClassLength));
      Class[] noTypes = new Class[0];
      Object[] noArgs = new Object[0];
      int sourceKey = LazyKeyHolder.getKey();
      // The two masks are complements, making the bracket the XNOR of sourceKey and 0x71c6f98a. It
      // is then XORed with a fresh seed and truncated to 16 bits.
      short sizeShift = (short) ((~sourceKey | 0x71c6f98a) & (0x8e390675 | sourceKey) ^ SeedGenerator.getSeedInt());
      int seed3 = SeedGenerator.getSeedInt();
      short sizeFactor = (short) ((~seed3 | 0xffff8f75) & (seed3 | 0x708a));
      int[] sizeNameChars = new int[12];
      StringCursor sizeNameReader = new StringCursor("");
      int sizeNameLength = 0;
      while (sizeNameReader.hasNext()) {
        int codePoint = sizeNameReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        int decoded = codec.getIndexOf(codePoint);
        int scaled = sizeNameLength * sizeFactor;
        int mask = (scaled | sizeShift) & (~sizeShift | ~scaled);
        // With mask = (position * sizeFactor) XOR sizeShift, the sum identity gives index =
        // decoded + mask.
        sizeNameChars[sizeNameLength] = codec.getValueAt((mask & decoded) + (mask | decoded));
        int carry = 1;
        while (carry != 0) {
          int sum = sizeNameLength ^ carry;
          carry = (carry & sizeNameLength) << 1;
          sizeNameLength = sum;
        }
      }
      Method sizeMethod = ownClass.getMethod(new String(sizeNameChars, 0, sizeNameLength), noTypes);
      Object size;
      try {
        sizeMethod.setAccessible(true);
        // The no-argument method is invoked on this object, and its Integer result becomes
        // blockSize for both the combine step and the final copy.
        size = sizeMethod.invoke(this, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      int blockSize = (Integer) size;
      // This is a reference to the instance buffer, not a copy, so the combine step writes
      // straight into the object's state.
      byte[] chain = this.buffer;
      int lazyKey2 = LazyKeyHolder.getKey();
      short combineShift = (short) ((~lazyKey2 | 0xffffbbbe) & (lazyKey2 | 0x4441));
      short combineOffset = (short) (LazyKeyHolder.getKey() ^ 0x5942);
      int[] combineClassChars = new int[20];
      StringCursor combineClassReader = new StringCursor("");
      int combineClassLength = 0;
      while (combineClassReader.hasNext()) {
        int codePoint = combineClassReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        int decoded = codec.getIndexOf(codePoint);
        // The loop below adds decoded to total by carries, so the final index is combineShift +
        // position + decoded + combineOffset.
        int total = combineShift + combineClassLength;
        while (decoded != 0) {
          int sum = total ^ decoded;
          decoded = (decoded & total) << 1;
          total = sum;
        }
        combineClassChars[combineClassLength] = codec.getValueAt(total + combineOffset);
        combineClassLength++;
      }
      Class<?> combineClass = Class.forName(new String(combineClassChars, 0, combineClassLength));
      Class[] combineTypes = new Class[5];
      Class byteArrayType = byte[].class;
      combineTypes[0] = byteArrayType;
      combineTypes[1] = int.class;
      combineTypes[2] = byteArrayType;
      combineTypes[3] = int.class;
      combineTypes[4] = int.class;
      // Argument order is (buffer, 0, input block, inOffset, blockSize). The static method
      // therefore receives the buffer first and the incoming block second, over blockSize bytes.
      Object[] combineArgs = {chain, zero, in, inOffset, blockSize};
      int sourceKey2 = LazyKeyHolder.getKey();
      short combineNameShift = (short) ((~sourceKey2 | 0xffff86ff) & (sourceKey2 | 0x7900));
      int[] combineNameChars = new int[2];
      StringCursor combineNameReader = new StringCursor("");
      int combineNameLength = 0;
      while (combineNameReader.hasNext()) {
        int codePoint = combineNameReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        int decoded = codec.getIndexOf(codePoint);
        // The index is (combineNameShift XOR position) + decoded. Position advances by one through
        // the (n & 1) + (n | 1) identity.
        int total = combineNameShift ^ combineNameLength;
        while (decoded != 0) {
          int sum = total ^ decoded;
          decoded = (decoded & total) << 1;
          total = sum;
        }
        combineNameChars[combineNameLength] = codec.getValueAt(total);
        combineNameLength = (combineNameLength & 1) + (combineNameLength | 1);
      }
      // getDeclaredMethod finds methods declared on that class itself, of any visibility.
      // setAccessible below allows calling a non-public one, and passing null as receiver requires
      // it to be static.
      Method combineMethod = combineClass.getDeclaredMethod(new String(combineNameChars, 0, combineNameLength), combineTypes);
      try {
        combineMethod.setAccessible(true);
        combineMethod.invoke(null, combineArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      BlockCipher target = this.cipher;
      // Same array as chain, so the block method reads and writes the buffer in place at offset 0.
      byte[] state = this.buffer;
      int randomKey = RandomIntSource.nextRandomInt();
      short cipherShift = (short) ((~randomKey | 0x77f8) & (randomKey | 0xffff8807));
      int[] cipherClassChars = new int[20];
      StringCursor cipherClassReader = new StringCursor("");
      int cipherClassLength = 0;
      while (cipherClassReader.hasNext()) {
        int codePoint = cipherClassReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        int decoded = codec.getIndexOf(codePoint);
        // The first loop adds cipherShift to itself, and the second adds the position. Each
        // character's index is therefore decoded - (2 * cipherShift + position).
        int addend = cipherShift;
        int total = addend;
        while (addend != 0) {
          int sum = total ^ addend;
          addend = (addend & total) << 1;
          total = sum;
        }
        int index = cipherClassLength;
        while (index != 0) {
          int sum = total ^ index;
          index = (index & total) << 1;
          total = sum;
        }
        cipherClassChars[cipherClassLength] = codec.getValueAt(decoded - total);
        int carry = 1;
        while (carry != 0) {
          int sum = cipherClassLength ^ carry;
          carry = (cipherClassLength & carry) << 1;
          cipherClassLength = sum;
        }
      }
      Class<?> cipherClass = Class.forName(new String(cipherClassChars, 0, cipherClassLength));
      Class[] processTypes = {byteArrayType, int.class, byteArrayType, int.class};
      // Both source and destination are the buffer at offset 0, so the wrapped cipher transforms
      // the buffer in place.
      Object[] processArgs = {state, zero, state, zero};
      int cacheKey = RuntimeKeyCache.getCachedKeyInt();
      short processShift = (short) ((~cacheKey | 0x4b11) & (cacheKey | 0xffffb4ee));
      int[] processNameChars = new int[3];
      StringCursor processNameReader = new StringCursor("");
      int processNameLength = 0;
      while (processNameReader.hasNext()) {
        int codePoint = processNameReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        int decoded = codec.getIndexOf(codePoint);
        // total becomes processShift + position, giving index decoded - (processShift + position).
        int total = processShift;
        int index = processNameLength;
        while (index != 0) {
          int sum = total ^ index;
          index = (index & total) << 1;
          total = sum;
        }
        processNameChars[processNameLength] = codec.getValueAt(decoded - total);
        processNameLength = (processNameLength | 1) + (processNameLength & 1);
      }
      Method processMethod = cipherClass.getMethod(new String(processNameChars, 0, processNameLength), processTypes);
      try {
        processMethod.setAccessible(true);
        processMethod.invoke(target, processArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      // The buffer now holds the transformed block. It is copied to the caller and also stays in
      // place for the next call.
      System.arraycopy(this.buffer, 0, out, outOffset, blockSize);
      return blockSize;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Equals the size fixed in the constructor, because the buffer array is never reallocated.
   */
  @Override
  public int getBlockSize() {
    return buffer.length;
  }

  /**
   * The opposite ordering to decryptBlock. The input block goes through the wrapped cipher first,
   * the output is then combined with the buffer, and finally the input block replaces the buffer.
   * Returns blockSize.
   */
  @Override
  public int encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset) throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException {
    try {
      int sourceKey = LazyKeyHolder.getKey();
      int mixedKey = (~sourceKey | 0x71c6f854) & (0x8e3907ab | sourceKey);
      int salt = LazyKeyHolder.getKey();
      // Two complementary masks make mixedKey the XNOR of sourceKey and 0x71c6f854. The bracket
      // then reduces to mixedKey XOR salt.
      short shift = (short) ((~mixedKey | ~salt) & (salt | mixedKey));
      int[] ownClassChars = new int[20];
      StringCursor ownClassReader = new StringCursor("");
      int processNameLength = 0;
      int ownClassLength = 0;
      while (true) {
        boolean more = ownClassReader.hasNext();
        int carry = 1;
        if (!more) {
          break;
        }
        int codePoint = ownClassReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        int decoded = codec.getIndexOf(codePoint);
        int total = (shift & ownClassLength) + (shift | ownClassLength);
        // Both sums use the (a & b) + (a | b) identity, so the index is decoded + shift +
        // position.
        ownClassChars[ownClassLength] = codec.getValueAt((total & decoded) + (decoded | total));
        while (carry != 0) {
          int sum = ownClassLength ^ carry;
          carry = (ownClassLength & carry) << 1;
          ownClassLength = sum;
        }
      }
      Class<?> ownClass = Class.forName(new String(ownClassChars, 0, ownClassLength));
      Class[] noTypes = new Class[0];
      Object[] noArgs = new Object[0];
      short sizeShift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xe1b7f0bc ^ RandomSeed.nextSeedInt());
      int[] sizeNameChars = new int[12];
      StringCursor sizeNameReader = new StringCursor("");
      int sizeNameLength = 0;
      while (sizeNameReader.hasNext()) {
        int codePoint = sizeNameReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        int decoded = codec.getIndexOf(codePoint);
        // (s & s) + (s | s) is 2s, so total starts at 3 * sizeShift + position, and the loop then
        // adds decoded.
        int total = (sizeShift & sizeShift) + (sizeShift | sizeShift) + sizeShift + sizeNameLength;
        while (decoded != 0) {
          int sum = total ^ decoded;
          decoded = (decoded & total) << 1;
          total = sum;
        }
        sizeNameChars[sizeNameLength] = codec.getValueAt(total);
        int carry = 1;
        while (carry != 0) {
          int sum = sizeNameLength ^ carry;
          carry = (sizeNameLength & carry) << 1;
          sizeNameLength = sum;
        }
      }
      Method sizeMethod = ownClass.getMethod(new String(sizeNameChars, 0, sizeNameLength), noTypes);
      Object size;
      try {
        sizeMethod.setAccessible(true);
        size = sizeMethod.invoke(this, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      // Because this value is unboxed straight from the reflective result, a non-Integer return
      // throws ClassCastException, which is rethrown below.
      int blockSize = (Integer) size;
      BlockCipher target = this.cipher;
      int cacheKey = RuntimeKeyCache.getCachedKeyInt();
      short cipherShift = (short) (~cacheKey & ~0x4884 | 0x4884 & cacheKey);
      int cacheKey2 = RuntimeKeyCache.getCachedKeyInt();
      short cipherOffset = (short) (~cacheKey2 & ~0x5af9 | 0x5af9 & cacheKey2);
      int[] cipherClassChars = new int[20];
      StringCursor cipherClassReader = new StringCursor("");
      int cipherClassLength = 0;
      while (cipherClassReader.hasNext()) {
        int codePoint = cipherClassReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        int decoded = codec.getIndexOf(codePoint);
        int total = cipherShift;
        int index = cipherClassLength;
        while (index != 0) {
          int sum = total ^ index;
          index = (index & total) << 1;
          total = sum;
        }
        // total is cipherShift + position, so the index is decoded - cipherShift - position -
        // cipherOffset.
        cipherClassChars[cipherClassLength] = codec.getValueAt(decoded - total - cipherOffset);
        cipherClassLength = (cipherClassLength | 1) + (cipherClassLength & 1);
      }
      Class<?> cipherClass = Class.forName(new String(cipherClassChars, 0, cipherClassLength));
      Class[] processTypes = new Class[4];
      Class byteArrayType = byte[].class;
      processTypes[0] = byteArrayType;
      processTypes[1] = int.class;
      processTypes[2] = byteArrayType;
      processTypes[3] = int.class;
      // The wrapped cipher reads from in at inOffset and writes its result straight into the
      // caller's out array at outOffset.
      Object[] processArgs = {in, inOffset, out, outOffset};
      int maskKey = LazyKeyHolder.getKey();
      short processShift = (short) (~maskKey & 0x42ed | ~0x42ed & maskKey);
      int maskKey2 = LazyKeyHolder.getKey();
      short processFactor = (short) (~0x2b0d & maskKey2 | ~maskKey2 & 0x2b0d);
      int[] processNameChars = new int[3];
      StringCursor processNameReader = new StringCursor("");
      while (processNameReader.hasNext()) {
        int codePoint = processNameReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        int decoded = codec.getIndexOf(codePoint);
        // KeyTable.keys is indexed modulo its length, so positions cycle through the table. For
        // example, with a table of 2 entries, position 2 uses keys[0] again.
        short tableKey = KeyTable.keys[processNameLength % KeyTable.keys.length];
        int scaled = processNameLength * processFactor;
        int total = (scaled & processShift) + (scaled | processShift);
        // The subtracted term is tableKey XOR (position * processFactor + processShift), written
        // with the a & ~b | ~a & b XOR form.
        processNameChars[processNameLength] = codec.getValueAt(decoded - (~tableKey & total | ~total & tableKey));
        processNameLength++;
      }
      Method processMethod = cipherClass.getMethod(new String(processNameChars, 0, processNameLength), processTypes);
      try {
        processMethod.setAccessible(true);
        processMethod.invoke(target, processArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      byte[] chain = this.buffer;
      short combineShift = (short) (LazyKeyHolder.getKey() ^ 0x6cdc);
      int[] combineClassChars = new int[20];
      StringCursor combineClassReader = new StringCursor("");
      int combineClassLength = 0;
      while (combineClassReader.hasNext()) {
        int codePoint = combineClassReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        // Index is decoded - (position XOR combineShift).
        combineClassChars[combineClassLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (~combineClassLength & combineShift | ~combineShift & combineClassLength));
        combineClassLength = (combineClassLength | 1) + (combineClassLength & 1);
      }
      Class<?> combineClass = Class.forName(new String(combineClassChars, 0, combineClassLength));
      Class[] combineTypes = {byteArrayType, int.class, byteArrayType, int.class, int.class};
      // Here the output block comes first, at outOffset, and the buffer second, at 0. This is the
      // reverse of the argument order used in decryptBlock.
      Object[] combineArgs = {out, outOffset, chain, 0, blockSize};
      short combineNameShift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9379);
      int cacheKey3 = RuntimeKeyCache.getCachedKeyInt();
      short combineNameFactor = (short) ((~cacheKey3 | 0x55b9) & (cacheKey3 | 0xffffaa46));
      int[] combineNameChars = new int[2];
      StringCursor combineNameReader = new StringCursor("");
      int combineNameLength = 0;
      while (combineNameReader.hasNext()) {
        int codePoint = combineNameReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        int decoded = codec.getIndexOf(codePoint);
        short tableKey = KeyTable.keys[combineNameLength % KeyTable.keys.length];
        // The carry loop doubles combineShift. mixed is then 2 * combineNameShift + position *
        // combineNameFactor.
        int addend = combineNameShift;
        int doubled = addend;
        while (addend != 0) {
          int sum = doubled ^ addend;
          addend = (addend & doubled) << 1;
          doubled = sum;
        }
        int scaled = combineNameLength * combineNameFactor;
        int mixed = (doubled & scaled) + (scaled | doubled);
        // The XOR of tableKey and mixed, to which the following loop adds decoded.
        int total = (~tableKey | ~mixed) & (tableKey | mixed);
        while (decoded != 0) {
          int sum = total ^ decoded;
          decoded = (decoded & total) << 1;
          total = sum;
        }
        combineNameChars[combineNameLength] = codec.getValueAt(total);
        combineNameLength = (combineNameLength | 1) + (combineNameLength & 1);
      }
      Method combineMethod = combineClass.getDeclaredMethod(new String(combineNameChars, 0, combineNameLength), combineTypes);
      try {
        combineMethod.setAccessible(true);
        combineMethod.invoke(null, combineArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      // The buffer must be overwritten only after the combine step, because that step reads the
      // buffer's previous contents. The input block saved here is what the next call combines
      // with.
      System.arraycopy(in, inOffset, this.buffer, 0, blockSize);
      return blockSize;
    } catch (Throwable t) {
      // sneakyThrow always throws, so this throw statement is never reached. It exists only to
      // satisfy the compiler's check that the method cannot complete normally.
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates a random-number source, XORs as many random bytes into the buffer as it has, then
   * invokes a no-argument method on the wrapped cipher. Exceptions propagate through sneakyThrow
   * as in the block methods.
   */
  @Override
  public void reset() throws ClassNotFoundException, IllegalAccessException, InstantiationException,
      NoSuchMethodException {
    try {
      Class<?> randomClass = Class.forName(ReflectionHelper.decodeStringXor("",
          (short) (LazyKeyHolder.getKey() ^ 0x16b9)));
      Class[] noTypes = new Class[0];
      Object[] noArgs = new Object[0];
      // Requires a public no-argument constructor on the looked-up class. The instance is then
      // cast to SecureRandom, so any other type throws ClassCastException.
      Constructor<?> constructor = randomClass.getConstructor(noTypes);
      Object instance;
      try {
        constructor.setAccessible(true);
        instance = constructor.newInstance(noArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      SecureRandom random = (SecureRandom) instance;
      // Sized to the buffer so each buffer byte gets exactly one random byte.
      byte[] randomBuffer = new byte[this.buffer.length];
      int randomKey = RandomIntSource.nextRandomInt();
      short shift = (short) (~randomKey & ~0x4f70 | 0x4f70 & randomKey);
      int randomKey2 = RandomIntSource.nextRandomInt();
      short factor = (short) ((~randomKey2 | 0xd5a) & (randomKey2 | 0xfffff2a5));
      int[] fillClassChars = new int[26];
      StringCursor fillClassReader = new StringCursor("");
      int fillClassLength = 0;
      while (fillClassReader.hasNext()) {
        int codePoint = fillClassReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        int decoded = codec.getIndexOf(codePoint);
        int scaled = fillClassLength * factor;
        // Index is decoded - ((position * factor) XOR shift). Position advances by one through the
        // (n | 1) + (n & 1) identity.
        fillClassChars[fillClassLength] = codec.getValueAt(decoded - (~scaled & shift | ~shift & scaled));
        fillClassLength = (fillClassLength | 1) + (fillClassLength & 1);
      }
      Class<?> fillClass = Class.forName(new String(fillClassChars, 0, fillClassLength));
      Class[] fillTypes = {byte[].class};
      Object[] fillArgs = {randomBuffer};
      int randomKey3 = RandomIntSource.nextRandomInt();
      Method fillMethod = fillClass.getMethod(ReflectionHelper.decodeString("", (short) (~randomKey3 & ~0x3f68 | 0x3f68 & randomKey3)), fillTypes);
      int index;
      try {
        fillMethod.setAccessible(true);
        // Invoked on the SecureRandom instance with randomBuffer as its only argument. index is
        // set to 0 only after this call returns, which starts the mixing loop.
        fillMethod.invoke(random, fillArgs);
        index = 0;
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      // mix fresh random bytes into the chaining buffer
      while (true) {
        byte[] chain = this.buffer;
        if (index >= chain.length) {
          break;
        }
        byte current = chain[index];
        byte noise = randomBuffer[index];
        // ~a & b | ~b & a is a XOR b. Each buffer byte becomes itself XORed with the random byte
        // at the same position, so an empty buffer leaves nothing to change.
        chain[index] = (byte) (~current & noise | ~noise & current);
        int carry = 1;
        while (carry != 0) {
          // Ripple-carry increment of index by one.
          int sum = index ^ carry;
          carry = (index & carry) << 1;
          index = sum;
        }
      }
      BlockCipher target = this.cipher;
      int seed = RandomSeed.nextSeedInt();
      Class<?> cipherClass = Class.forName(IntegrityChecks.decodeString("",
          (short) ((~seed | 0xffffc6d1) & (seed | 0x392e))));
      Class[] resetTypes = new Class[0];
      Object[] resetArgs = new Object[0];
      int maskKey = LazyKeyHolder.getKey();
      short resetShift = (short) ((~maskKey | 0xffffb027) & (maskKey | 0x4fd8));
      int maskKey2 = LazyKeyHolder.getKey();
      short resetOffset = (short) (~maskKey2 & 0x70be | ~0x70be & maskKey2);
      int[] resetNameChars = new int[5];
      StringCursor resetNameReader = new StringCursor("");
      int resetNameLength = 0;
      while (resetNameReader.hasNext()) {
        int codePoint = resetNameReader.next();
        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
        int decoded = codec.getIndexOf(codePoint);
        int total = resetShift + resetNameLength;
        // total is resetShift + position, so the index is decoded + resetShift + position -
        // resetOffset.
        resetNameChars[resetNameLength] = codec.getValueAt((total & decoded) + (decoded | total) - resetOffset);
        resetNameLength++;
      }
      Method resetMethod = cipherClass.getMethod(new String(resetNameChars, 0, resetNameLength), resetTypes);
      try {
        resetMethod.setAccessible(true);
        // The return sits inside the inner try, so a successful call ends reset here, and only a
        // failing call reaches the catch.
        resetMethod.invoke(target, resetArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // rethrows any throwable without the compiler requiring it to be declared
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
