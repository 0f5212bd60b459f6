/*
 * Holds one mutable static int counter, starting at zero, that is shared by all code through the
 * class.
 */
package melvoRix.bridge;

public class Counters2 {
   public static int count = 0;
   
   public Counters2() {
      super();
   }
}
