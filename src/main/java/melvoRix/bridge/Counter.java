/*
 * Holds a single shared, mutable static int counter that starts at zero.
 */
package melvoRix.bridge;

public class Counter {
    public static int count = 0;
}
