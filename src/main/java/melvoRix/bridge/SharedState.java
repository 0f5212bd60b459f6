/*
 * Two mutable static fields that any code in the process can read or overwrite without
 * synchronization.
 */
package melvoRix.bridge;

public class SharedState {
  public static double value = 0.0D;
  
  public static String label = "";
}
