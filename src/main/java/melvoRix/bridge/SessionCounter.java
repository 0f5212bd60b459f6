/*
 * Holds one static int shared by all code in the same class loader, starting at zero.
 */
package melvoRix.bridge;

public class SessionCounter {
    public static int count;
}
