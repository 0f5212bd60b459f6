/*
 * Holds two mutable static values shared across the whole process.
 */
package melvoRix.bridge;

public class Settings2 {
	/**
	 * Not final, so any code can overwrite it at any time.
	 */
	public static double scale = 0.0;
	public static String label = "";
}
