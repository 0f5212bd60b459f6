/*
 * Generates a byte stream from a seed using the SHA-1 compression function. compute creates an
 * instance, begin absorbs the seed, and finish pads it, appends a running block counter,
 * compresses, and copies up to 20 bytes per block. begin must run before finish, which otherwise
 * throws IllegalStateException. The chaining words carry over from block to block, so each output
 * block depends on the previous one.
 */
package melvoRix.bridge;

class Sha1Digest {

   private static final int ZERO_A = 0;
   private static final int ZERO_B = 0;
   private static final int ZERO_C = 0;
   private static final int ONE = 1;
   private static final int TWO = 2;
   private static final int FIVE = 5;
   private static final int BLOCK_HALF = 16;
   private static final int INIT_A = 1732584193;
   private static final int INIT_C = -1732584194;
   private static final int INIT_D = -271733879;
   private static final int CONST_B = 271733878;
   private static final int CONST_E = -1009589776;
   private static final int ROUNDS_A = 21;
   private static final int STATE_INDEX_A = 82;
   private static final int LENGTH_INDEX = 81;
   private static final int ROUNDS_B = 20;
   private static final int WORD_COUNT = 20;
   private static final int[] PAD_MASKS;
   private static final int[] SHIFT_LENGTHS;
   private static final int[] BYTE_SHIFTS;
   private static final int[] EMPTY_SHIFTS;
   private static final int[] EMPTY_MASKS;
   private static final int LENGTH_OFFSET = 48;
   /**
    * Holds message words and schedule at 0..79, the byte position within the current 64-byte block
    * at 81, and the five chaining words at 82..86.
    */
   private transient int[] workWords;
   /**
    * Counts the total seed bytes; finish uses it for the length field.
    */
   private transient long byteCount;
   /**
    * Holds 37 words. 0..4 keep the post-seed chaining words, 5..20 form a second padding block
    * when the counter overflows one block, and 21..36 save the first block's words meanwhile.
    */
   private transient int[] savedState;
   /**
    * Keeps the last 20 output bytes; bufferPos is the next unread index, and 20 means empty.
    */
   private transient byte[] buffer;
   private transient int bufferPos;
   /**
    * Appended to the seed for each output block and incremented afterwards, so consecutive blocks
    * differ.
    */
   private transient long blockCount;
   /**
    * 0 means unseeded, 1 means seeded but not yet padded, and 2 means output has started.
    */
   private transient int phase;

   /**
    * A request for 45 bytes runs three output blocks, copying 20, 20 and 5 bytes.
    */
   public static byte[] compute(byte[] seed, int outLength) {
      Sha1Digest sha1 = new Sha1Digest();
      sha1.begin(seed);
      byte[] output = new byte[outLength];
      sha1.finish(output);
      return output;
   }

   /**
    * `length` is the last index, inclusive. Bytes are packed big-endian into the words; each 16
    * full words trigger a compression.
    */
   private static void absorb(int[] state, byte[] incoming, int offset, int length) {
      int bitPos = state[81];
      int wordIndex = bitPos >> 2;
      int bytePos = bitPos & 3;
      // Advances the byte position modulo 64, so 60 plus 10 bytes gives 6.
      state[81] = bitPos + (length - offset) + 1 & 63;
      if(bytePos != 0) {
         while(offset <= length && bytePos < 4) {
            // Finishes a word left partly filled by an earlier call by ORing bytes into its free
            // low positions. This relies on those bytes having been left zero.
            state[wordIndex] |= (incoming[offset] & 255) << ((3 - bytePos << 3) + 0);
            ++bytePos;
            ++offset;
         }

         if(bytePos == 4) {
            ++wordIndex;
            if(wordIndex == 16) {
               processBlock(state);
               wordIndex = 0;
            }
         }

         if(offset > length) {
            return;
         }
      }

      // Counts the whole 4-byte words left; 11 remaining bytes give 2 words plus a 3-byte tail.
      int wordCount = (length - offset + 1) >> 2;

      for(int w = 0; w < wordCount; ++w) {
         state[wordIndex] = (incoming[offset] & 255) << 24 | (incoming[offset + 1] & 255) << 16 | (incoming[offset + 2] & 255) << 8 | incoming[offset + 3] & 255;
         offset += 4;
         ++wordIndex;
         if(wordIndex >= 16) {
            processBlock(state);
            wordIndex = 0;
         }
      }

      // The 0..3 tail bytes go into the next word's high bytes with zeros below, ready for the
      // next call or for padding.
      int remaining = length - offset + 1;
      if(remaining != 0) {
         int partial = (incoming[offset] & 255) << 24;
         if(remaining != 1) {
            partial |= (incoming[offset + 1] & 255) << 16;
            if(remaining != 2) {
               partial |= (incoming[offset + 2] & 255) << 8;
            }
         }

         state[wordIndex] = partial;
      }

   }

   /**
    * Expands the 16 words into 80 by rotating the XOR of words i-3, i-8, i-14 and i-16 left by 1.
    * It then runs four 20-step stages using choose, parity, majority and parity functions, and
    * adds the result into 82..86. Words 16..79 are overwritten.
    */
   private static void processBlock(int[] state) {
      int a = state[82];
      int b = state[83];
      int c = state[84];
      int d = state[85];
      int e = state[86];

      for(int i = 16; i < 80; ++i) {
         int temp = state[i - 3] ^ state[i - 8] ^ state[i - 14] ^ state[i - 16];
         state[i] = temp << 1 | temp >>> 31;
      }

      for(int round = 0; round < 20; ++round) {
         int temp1 = e + ((b & c | ~b & d) + (a << 5 | a >>> 27)) + state[round] + 1518500249;
         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = temp1;
      }

      for(int round = 20; round < 40; ++round) {
         int temp2 = e + ((b ^ c ^ d) + (a << 5 | a >>> 27)) + state[round] + 1859775393;
         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = temp2;
      }

      for(int round = 40; round < 60; ++round) {
         int temp3 = e + ((b & c | b & d | c & d) + (a << 5 | a >>> 27)) + state[round] - 1894007588;
         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = temp3;
      }

      for(int round = 60; round < 80; ++round) {
         int temp4 = e + ((b ^ c ^ d) + (a << 5 | a >>> 27)) + state[round] - 899497514;
         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = temp4;
      }

      state[82] += a;
      state[83] += b;
      state[84] += c;
      state[85] += d;
      state[86] += e;
   }

   /**
    * Loads the standard SHA-1 initial chaining values. bufferPos starts at 20 so the first finish
    * computes a fresh block.
    */
   private Sha1Digest() {
      this.workWords = new int[87];
      this.workWords[82] = INIT_A;
      this.workWords[83] = INIT_D;
      this.workWords[84] = INIT_C;
      this.workWords[85] = CONST_B;
      this.workWords[86] = CONST_E;
      this.byteCount = 0L;
      this.savedState = new int[ROUNDS_A + BLOCK_HALF];
      this.buffer = new byte[WORD_COUNT];
      this.bufferPos = WORD_COUNT;
      this.blockCount = 0L;
      this.phase = ZERO_C;
   }

   private void begin(byte[] seed) {
      if(seed == null) {
         throw new NullPointerException("seed == null");
      } else {
         // After output has started, further seeding restores the post-seed chaining words, so
         // output-stage changes are discarded.
         if(this.phase == 2) {
            System.arraycopy(this.savedState, ZERO_C, this.workWords, 82, FIVE);
         }

         this.phase = 1;
         // An empty seed only sets the phase; nothing is absorbed.
         if(seed.length != 0) {
            this.feed(seed);
         }

      }
   }

   private void feed(byte[] incoming) {
      absorb(this.workWords, incoming, 0, incoming.length - 1);
      this.byteCount += (long)incoming.length;
   }

   /**
    * In phase 1 this first saves the chaining words and writes the length, then switches to phase
    * 2. It serves any buffered bytes, then generates blocks until the array is full.
    */
   protected synchronized void finish(byte[] digest) {
      if(digest == null) {
         throw new NullPointerException("bytes == null");
      } else {
         // Derived from the byte position; it is 0 when the current block is empty.
         int filledWords = this.workWords[81] == 0?0:(this.workWords[81] + 7 >> 2);
         switch(this.phase) {
            case 0:
               throw new IllegalStateException("No seed supplied!");
            case 2:
            default:
               break;
            case 1:
               System.arraycopy(this.workWords, 82, this.savedState, 0, FIVE);

               int i;
               // Clears the words after the counter and pad slots up to 17. Words 16 and 17 may
               // later spill into savedState.
               for(i = filledWords + 3; i < 18; ++i) {
                  this.workWords[i] = 0;
               }

               // Counts the seed bits plus 64 for the counter; a 10-byte seed gives 80 + 64 = 144.
               long bitLength = (this.byteCount << 3) + 64L;
               // Below 48 bytes the length fits in words 14 and 15 of this block. Otherwise it
               // goes to the end of the second block held in savedState.
               if(this.workWords[81] < LENGTH_OFFSET) {
                  this.workWords[14] = (int)(bitLength >>> 32);
                  this.workWords[15] = (int)bitLength;
               } else {
                  this.savedState[19] = (int)(bitLength >>> 32);
                  this.savedState[20] = (int)bitLength;
               }

               // Drops any leftover bytes, so output after seeding starts from a new block.
               this.bufferPos = WORD_COUNT;
         }

         this.phase = 2;
         if(digest.length != 0) {
            int offset = this.bufferPos;
            // Takes min(buffered, requested): with bufferPos 15 and 8 bytes wanted, 5 come from
            // the buffer.
            int limit = WORD_COUNT - offset < digest.length?WORD_COUNT - offset:digest.length;
            if(limit > 0) {
               System.arraycopy(this.buffer, offset, digest, 0, limit);
               this.bufferPos += limit;
            } else {
               limit = 0;
            }

            if(limit < digest.length) {
               int i = this.workWords[81] & 3;

               do {
                  int block;
                  int byteWrote;
                  // When the seed ends on a word boundary, the counter fills two whole words and
                  // the pad bit starts the third. Otherwise the tables split the counter across
                  // three words after the partial bytes.
                  if(i == 0) {
                     this.workWords[filledWords] = (int)(this.blockCount >>> 32);
                     this.workWords[filledWords + 1] = (int)this.blockCount;
                     this.workWords[filledWords + 2] = PAD_MASKS[0];
                  } else {
                     block = this.workWords[filledWords];
                     byteWrote = i;
                     this.workWords[filledWords] = block | (int)(this.blockCount >>> SHIFT_LENGTHS[byteWrote] & (long)EMPTY_MASKS[byteWrote]);
                     this.workWords[filledWords + 1] = (int)(this.blockCount >>> BYTE_SHIFTS[byteWrote]);
                     this.workWords[filledWords + 2] = (int)(this.blockCount << EMPTY_SHIFTS[byteWrote] | (long)PAD_MASKS[byteWrote]);
                  }

                  // The counter and pad reach words 16 and 17, so those words start the second
                  // block in savedState[5..20].
                  if(this.workWords[81] > LENGTH_OFFSET) {
                     this.savedState[5] = this.workWords[16];
                     this.savedState[ZERO_B + 6] = this.workWords[17];
                  }

                  processBlock(this.workWords);
                  // The first block's words are parked in savedState[21..36] while the second
                  // block compresses. They are restored afterwards so the next pass rewrites only
                  // the counter slots.
                  if(this.workWords[81] > LENGTH_OFFSET) {
                     System.arraycopy(this.workWords, ZERO_C, this.savedState, 21, 16);
                     System.arraycopy(this.savedState, 5, this.workWords, ZERO_C, 16);
                     processBlock(this.workWords);
                     System.arraycopy(this.savedState, 21, this.workWords, ZERO_C, 16);
                  }

                  ++this.blockCount;

                  int w;
                  // Each chaining word is written big-endian into the 20-byte buffer.
                  for(w = 0; w < FIVE; ++w) {
                     int word = this.workWords[w + 82];
                     this.buffer[w * 4 + 0] = (byte)(word >>> 24);
                     this.buffer[w * 4 + 1] = (byte)(word >>> 16);
                     this.buffer[w * 4 + 2] = (byte)(word >>> 8);
                     this.buffer[w * 4 + 3] = (byte)word;
                  }

                  this.bufferPos = ZERO_C;
                  block = 20;
                  byteWrote = digest.length - limit;
                  // Copies 20 bytes, or only what remains on the last block.
                  int copyLen = block < byteWrote?20:digest.length - limit;
                  if(copyLen > 0) {
                     System.arraycopy(this.buffer, ZERO_C, digest, limit, copyLen);
                     limit += copyLen;
                     this.bufferPos += copyLen;
                  }
               } while(limit < digest.length);
            }
         }

      }
   }

   static {
      // PAD_MASKS set the pad bit at byte 0..3 of a word, and the char literal widens to 32768.
      // SHIFT_LENGTHS, BYTE_SHIFTS and EMPTY_SHIFTS split the 64-bit counter after 0..3 used
      // bytes. EMPTY_MASKS keep the low 32, 24, 16 or 8 bits.
      PAD_MASKS = new int[]{-2147483648, 8388608, '耀', 128};
      SHIFT_LENGTHS = new int[]{ZERO_C, 40, 48, 56};
      BYTE_SHIFTS = new int[]{ZERO_C, 8, 16, 24};
      EMPTY_SHIFTS = new int[]{ZERO_C, 24, 16, 8};
      EMPTY_MASKS = new int[]{-1, 16777215, 65535, 255};
   }
}
