/*
 * Maps integers into 1..127 and back to 0-based indices. getValueAt wraps any int, including
 * negatives: -1 % 127 = -1, which becomes 126 and then 127.
 */
package melvoRix.bridge;

public final class ZeroFlags extends FlagsMapper {
   private static final int MIN_INCLUSIVE = 1;
   private static final int EXCLUSIVE_MAX = 128;
   private static final int MODULUS = 127;

   @Override
   public int getCount() {
      return 127;
   }

   @Override
   public int getValueAt(int value) {
      int result = value % 127;
      if (result < 0) {
         result += 127;
      }

      return result + 1;
   }

   @Override
   public int getIndexOf(int value) {
      // The inverse of the +1 offset, so the value 1 maps to index 0.
      return value - 1;
   }

   @Override
   public boolean isSupported(int value) {
      return value >= 1 && value < 128;
   }
}
