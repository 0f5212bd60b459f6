/*
 * Offers a static method that does nothing when called.
 */
package melvoRix.bridge;

public class NoOp {
   public static void touch() {
   }
}
