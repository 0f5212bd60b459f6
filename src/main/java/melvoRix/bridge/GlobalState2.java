/*
 * Three public mutable static values that any code in the package can read or write.
 */
package melvoRix.bridge;

public class GlobalState2 {
    public static int counter = 0;
    public static double ratio = 0.0d;
    public static String label = "";
}
