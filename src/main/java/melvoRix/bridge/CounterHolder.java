/*
 * Holds a single public static counter that starts at zero.
 */
package melvoRix.bridge;

public class CounterHolder {
    public static int count = 0;
}
