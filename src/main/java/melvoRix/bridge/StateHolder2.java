/*
 * Two process-wide mutable values, both starting at zero, read and written without
 * synchronisation.
 */
package melvoRix.bridge;

public class StateHolder2 {
	public static int count = 0;
	public static double ratio = 0;
}
