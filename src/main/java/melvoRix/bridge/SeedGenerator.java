/*
 * Computes one pseudo-random value lazily and caches it for both getters. The first call takes
 * lock, rechecks the volatile initialized flag and runs mixState ten times, each run advancing the
 * stored seed; later calls skip the lock and return the cached value. The getters share value and
 * initialized, so whichever runs first fixes the result and the other reads it unchanged, with
 * getSeedInt keeping only the low 32 bits.
 */
package melvoRix.bridge;

public class SeedGenerator {
   private static long seed = 5055533949819781090L;
   private static volatile boolean initialized = false;
   private static long value = 1L;
   private static final Object lock = new Object();

   public static int getSeedInt() {
      if(!initialized) {
         Object monitor = lock;
         synchronized(monitor) {
            if(!initialized) {
               // parsing always fails, so the mixing loop in the handler runs
               try {
                  Integer.parseInt("nonint");
                  value = 1L;
               } catch (Exception e) {
                  long i = 862L;

                  // The step (i | 1) + (i & 1) equals i + 1: 862 becomes 863 + 0, then 863 becomes
                  // 863 + 1, so mixing runs for i from 862 through 871, ten times.
                  while(true) {
                     if(i >= 872L) {
                        initialized = true;
                     } else {
                        value = mixState();
                        i = (i | 1L) + (i & 1L);
                        continue;
                     }

                     return (int)value;
                  }
               }
            }
         }
      }

      return (int)value;
   }

   public static long getSeedLong() {
      if(!initialized) {
         Object monitor = lock;
         synchronized(monitor) {
            if(!initialized) {
               // parsing always fails, so the mixing loop in the handler runs
               try {
                  Integer.parseInt("nonint");
                  value = 1L;
               } catch (Exception e) {
                  // Same ten-step loop, counting from 864 through 873.
                  long i = 864L;

                  while(true) {
                     if(i >= 874L) {
                        initialized = true;
                     } else {
                        value = mixState();
                        i = (i | 1L) + (i & 1L);
                        continue;
                     }

                     return value;
                  }
               }
            }
         }
      }

      return value;
   }

   private static long mixState() {
      long seed = SeedGenerator.seed;
      long mask = -7046029254386353131L;

      // adds mask to seed by carrying bit by bit
      while(mask != 0L) {
         long prev = seed;
         seed = seed ^ mask;
         mask = (prev & mask) << 1;
      }

      SeedGenerator.seed = seed;
      // Two xor-shift-multiply rounds spread the bits of the new seed; >> here is the sign-keeping
      // arithmetic shift.
      long first = (seed ^ seed >> 30) * -4658895280553007687L;
      long second = (first ^ first >> 27) * -7723592293110705685L;
      // A named top-level class is never anonymous, so the result is second ^ (second >> 31).
      return SeedGenerator.class.isAnonymousClass()?(second & ~(second >> 25) | ~second & second >> 25):second ^ second >> 31;
   }
}
