/*
 * Holds two mutable public static numbers, an int and a double, both starting at zero.
 */
package melvoRix.bridge;

public class NumericConstants {
    public static int intConstant = 0;
    public static double doubleConstant = 0.0;
}
