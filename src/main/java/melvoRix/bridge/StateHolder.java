/*
 * Holds two mutable static integers, counter starting at 0 and marker defaulting to 0.
 */
package melvoRix.bridge;

public class StateHolder {
    public static int counter = 0;
    public static int marker;
}
